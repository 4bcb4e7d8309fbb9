/*
 * Turns navigation requests from the query creation screens into ActivityAction objects that do
 * nothing until launch receives a FragmentActivity. Most actions replace the fragment in
 * flFragmentContainer and push a named back stack entry, so the flow runs categories, then group,
 * then tags, then query details. The other actions show toasts, a date picker or a city dialog,
 * ask for storage permission, start the camera or the map screen for a result, or finish the
 * activity. The router keeps no state, so every call builds a fresh action. The photo path travels
 * back through an array that the caller supplies.
 */
package com.pririlin.ui.querycreation

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.querycreation.a.CategoryNavigation
import com.pririlin.ui.querycreation.b.GroupListFragment
import com.pririlin.ui.querycreation.b.GroupNavigation
import com.pririlin.ui.querycreation.details.DetailsFragment
import com.pririlin.ui.querycreation.tags.ChooseTagsFragment
import com.pririlin.ui.querycreation.tags.QueryCreationRepository
import com.pririlin.ui.querycreation.fragments.ChooseCityFragment
import com.pririlin.ui.querycreation.fragments.QueryCreationDetailsFragment
import com.pririlin.ui.querycreation.maps.QueryCreationMapsActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException

/**
 * Serves as the navigation target for the category, group and tag steps through three interfaces,
 * and adds its own factory methods for the other actions.
 */
class QueryCreationRouter : CategoryNavigation, GroupNavigation, QueryCreationRepository {

    override fun categoryAction(): ActivityAction
        = ShowQueryDetailsAction()

    override fun groupAction(): ActivityAction
        = ShowChooseGroupAction()

    private class ShowQueryDetailsAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Each transaction names its back stack entry after the step being left. Here the
            // details fragment replaces the tags step, so the entry is named BACK_STACK_TAG_TAGS,
            // while the fragment itself is tagged BACK_STACK_TAG_QUERY_DETAILS.
            activity
                    .supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.flFragmentContainer,
                            QueryCreationDetailsFragment(),
                            BACK_STACK_TAG_QUERY_DETAILS)
                    .addToBackStack(BACK_STACK_TAG_TAGS)
                    .commit()
        }
    }

    private class ShowChooseGroupAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Follows the same naming scheme. The group list replaces the category step, so
            // pressing back restores the category screen.
            activity
                    .supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.flFragmentContainer,
                            GroupListFragment(),
                            BACK_STACK_TAG_GROUP)
                    .addToBackStack(BACK_STACK_TAG_CATEGORIES)
                    .commit()
        }
    }

    override fun tagAction(): ActivityAction
        = ShowTagChooserAction()


    private class ShowTagChooserAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // The tag chooser replaces the group list. Its entry is named BACK_STACK_TAG_GROUP, so
            // popping it returns to the groups.
            activity
                    .supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.flFragmentContainer,
                            ChooseTagsFragment.newInstance(),
                            BACK_STACK_TAG_TAGS)
                    .addToBackStack(BACK_STACK_TAG_GROUP)
                    .commit()
        }
    }


    fun popBackStack(): ActivityAction = PopBackStackAction()

    private class PopBackStackAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Undoes only the most recent committed replace. FragmentManager runs the pop
            // asynchronously, after this call returns.
            activity.supportFragmentManager.popBackStack()
        }
    }

    fun showToastResource(stringId: Int): ActivityAction = ShowToastResourceAction(stringId)

    private class ShowToastResourceAction(private val stringId: Int): ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // The resource is resolved at launch time through the activity, so the text follows
            // the activity's current configuration.
            val string = activity.resources.getString(stringId)

            Toast.makeText(
                    activity,
                    string,
                    Toast.LENGTH_LONG).show()
        }

    }

    fun showToast(message: String): ActivityAction = ShowToastAction(message)

    private class ShowToastAction(private val message: String): ActivityAction {
        override fun launch(activity: FragmentActivity) {
            Toast.makeText(
                    activity,
                    message,
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * DatePickerDialog counts months from zero. March is therefore month 2, and the listener
     * reports the chosen month the same way.
     */
    fun showDatePicker(
            year: Int,
            month: Int,
            day: Int,
            dateListener: DatePickerDialog.OnDateSetListener): ActivityAction = ShowDatePickerAction(
            dateListener,
            year,
            month,
            day)

    private class ShowDatePickerAction(
            private val listener: DatePickerDialog.OnDateSetListener,
            private val year: Int,
            private val month: Int,
            private val day: Int): ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val dialog = DatePickerDialog(
                    activity,
                    listener,
                    year,
                    month,
                    day)

            val datePicker = dialog.datePicker
            // Setting the minimum to the current instant disables every day before today, so only
            // today or later dates can be picked.
            datePicker.minDate = System.currentTimeMillis()

            dialog.show()
        }
    }

    fun showTagLocation(locationId: Long?): ActivityAction = ShowTagLocationAction(locationId)

    private class ShowTagLocationAction(private val locationId: Long?): ActivityAction{
        override fun launch(activity: FragmentActivity) {
            // Opens the city chooser as a dialog over the current screen, tagged
            // BACK_STACK_TAG_TAG_LOCATION. A null locationId is passed through as it stands.
            ChooseCityFragment.newInstance(locationId).show(
                    activity.supportFragmentManager,
                    BACK_STACK_TAG_TAG_LOCATION)
        }
    }

    fun requestReadStoragePermission(): ActivityAction = RequestStoragePermissionAction()

    private class RequestStoragePermissionAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // RxPermissions emits true or false once the user answers, or at once if the
            // permission was already decided. The consumer below reacts to that value.
            RxPermissions(activity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(ShowTagImagesOnGrantAction(activity))
        }

        private class ShowTagImagesOnGrantAction(private val activity: FragmentActivity): Consumer<Boolean> {
            override fun accept(granted: Boolean) {
                // When permission is denied, no screen change or message follows. When granted,
                // the details fragment is added without a fragment tag, under the entry
                // BACK_STACK_TAG_TAG_IMAGES.
                if(granted) {
                    activity
                            .supportFragmentManager
                            .beginTransaction()
                            .replace(
                                    R.id.flFragmentContainer,
                                    DetailsFragment())
                            .addToBackStack(BACK_STACK_TAG_TAG_IMAGES)
                            .commit()
                }
            }
        }
    }

    /**
     * photoPathCallback must have at least one element, because element 0 is overwritten with the
     * file path before the camera starts.
     */
    fun captureImage(
            photoPrefix: String,
            imageSuffix: String,
            photoPathCallback: Array<String>): ActivityAction = CaptureImageAction(
            photoPrefix,
            imageSuffix,
            photoPathCallback)

    private class CaptureImageAction(
            private val photoPrefix: String,
            private val imageSuffix: String,
            private val photoPathCallback: Array<String>): ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Points at the app-specific pictures folder. If it is null, File.createTempFile falls
            // back to the default temporary directory.
            val pictureDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // When no app can handle image capture, the action ends without creating a file or
            // starting anything.
            if(takePictureIntent.resolveActivity(activity.packageManager) != null) {
                var photoFile: File? = null
                try {
                    // The timestamp lengthens the prefix past the three-character minimum that
                    // createTempFile requires. With prefix "IMG_" and suffix ".jpg", the name
                    // looks like "IMG_1700000000000" followed by random digits and ".jpg".
                    photoFile = File.createTempFile(photoPrefix + System.currentTimeMillis(),
                            imageSuffix,
                            pictureDirectory)
                }
                catch(ex: IOException) {
                    // Without a target file the camera is not started
                }

                if(photoFile != null) {
                    // The authority has to match a FileProvider declared for this app, and the
                    // file must lie under one of its configured paths, or getUriForFile throws.
                    val accessor = FileProvider.getUriForFile(activity,
                            FILE_PROVIDER_AUTHORITY,
                            photoFile)

                    // The caller reads the photo path from the first array element
                    photoPathCallback[0] = photoFile.absolutePath

                    // With EXTRA_OUTPUT set, the camera writes the full image to this URI. The
                    // saved path in the array is then the way to find the photo.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, accessor)
                    activity.startActivityForResult(takePictureIntent, CAMERA_ACTIVITY_REQUEST_CODE)
                }
            }
        }

    }

    fun openMaps(): ActivityAction = OpenMapsAction()

    private class OpenMapsAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, QueryCreationMapsActivity::class.java)
            // The result comes back to this activity under MAP_REQUEST_CODE, which keeps it apart
            // from camera results.
            activity.startActivityForResult(intent, MAP_REQUEST_CODE)
        }

    }

    fun finishWithResult(): ActivityAction = FinishWithResultAction()

    private class FinishWithResultAction: ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // The result must be set before finish so the calling activity receives RESULT_OK. No
            // data intent is attached.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    companion object {

        /**
         * Fragment tags and back stack entry names used by the transactions above. The same value
         * can serve as a fragment tag in one transaction and as an entry name in another.
         */
        internal const val BACK_STACK_TAG_QUERY_DETAILS = "BACK_STACK_TAG_QUERY_DETAILS"
        internal const val BACK_STACK_TAG_CATEGORIES = "CHOOSE_CATEGORY_FRAGMENT"
        internal const val BACK_STACK_TAG_GROUP = "CHOOSE_GROUP_FRAGMENT"
        internal const val BACK_STACK_TAG_TAGS = "CHOOSE_TAG_FRAGMENT"
        internal const val BACK_STACK_TAG_TAG_IMAGES = "CHOOSE_TAG_IMAGES_FRAGMENT"
        internal const val BACK_STACK_TAG_TAG_LOCATION = "CHOOSE_TAG_LOCATION_FRAGMENT"

        internal const val FILE_PROVIDER_AUTHORITY = "com.pririlin.fileprovider"

        /**
         * The two request codes are distinct, so results from the camera and from the map screen
         * can be told apart.
         */
        const val CAMERA_ACTIVITY_REQUEST_CODE = 101
        const val MAP_REQUEST_CODE = 102
    }
}
