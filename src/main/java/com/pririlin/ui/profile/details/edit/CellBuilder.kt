/*
 * Turns profile-cell edit requests into deferred ActivityAction objects: each factory method only
 * stores its arguments in a private action class, and the UI work runs later when launch is called
 * with a FragmentActivity. Launching either swaps a fragment into flFragmentContainer on the back
 * stack, shows a dialog, or starts the camera for a result. Results reach the caller through the
 * date lambda, the shared path array, or the shown fragment or dialog.
 */
package com.pririlin.ui.profile.details.edit

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.ToastActionFactory
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Date

class CellBuilder : ToastActionFactory() {

    fun imageViewerAction(id: Long, imageUrl: String): ActivityAction = CropAvatarAction(id, imageUrl)

    /**
     * photoPathCallback needs at least one slot because launch writes index 0, and the caller must
     * keep the same array to read the path later.
     */
    fun photoPickerAction(photoUrl: String, imageSuffix: String, photoPathCallback: Array<String?>): ActivityAction = CapturePhotoAction(photoUrl, imageSuffix, photoPathCallback)

    fun locationPickerAction(s: String?): ActivityAction = SelectLocationAction(s)

    fun datePickerAction(date: Date?, onDateSelected: (year: Int, month: Int, dayOfMonth: Int) -> Unit): ActivityAction = DatePickerAction(date, onDateSelected)

    fun cellEditorAction(type: ProfileCell.CellType): ActivityAction = EditTagsAction(type)

    private class CropAvatarAction(private val id: Long, private val imageUrl: String) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // Replacing with addToBackStack lets the back button pop the crop screen and restore
            // the previous fragment in flFragmentContainer.
            activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.flFragmentContainer, CropImageFragment.newInstance(id, imageUrl), "ProfileEditRouter.TAG_CROP_AVATAR")
                    .addToBackStack("ProfileEditRouter.BACK_STACK_EDIT_TO_CROP")
                    .commit()
        }
    }

    // The created file's path is written to photoPathCallback[0] so the caller can read it once the camera returns.
    private class CapturePhotoAction(private val photoUrl: String, private val imageSuffix: String, private val photoPathCallback: Array<String?>) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // With no camera app to handle the intent, nothing is launched and photoPathCallback
            // is left unchanged.
            if (cameraIntent.resolveActivity(activity.packageManager) != null) {
                var photoFile: File? = null
                try {
                    // If storageDir is null, createTempFile uses the system temp directory; an
                    // IOException leaves photoFile null, so the camera simply isn't started.
                    photoFile = File.createTempFile(photoUrl, imageSuffix, storageDir)
                } catch (ignore: IOException) {
                }
                if (photoFile != null) {
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    val photoURI = FileProvider.getUriForFile(activity, "com.pririlin.fileprovider", photoFile)
                    // The path is stored before the camera starts, so it is already set when the
                    // result for request code 1 arrives.
                    photoPathCallback[0] = photoFile.absolutePath
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    activity.startActivityForResult(cameraIntent, 1)
                }
            }
        }
    }

    private class SelectLocationAction(private val s: String?) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            ChooseCityDialog.newInstance(s).show(activity.supportFragmentManager, "ProfileEditRouter.TAG_SELECT_LOCATION")
        }
    }

    private class DatePickerAction(private val date: Date?, private val onDateSelected: (year: Int, month: Int, dayOfMonth: Int) -> Unit) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val calendarNow = Calendar.getInstance()
            // A null date opens the picker on today; for example, 15 March 1990 opens with year
            // 1990, month 2 (Calendar months start at 0) and day 15.
            val calendarBefore = date?.let { Calendar.getInstance().apply { time = date } }

            val dialog = DatePickerDialog(activity,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        onDateSelected(year, monthOfYear, dayOfMonth)
                    },
                    (calendarBefore ?: calendarNow).get(Calendar.YEAR),
                    (calendarBefore ?: calendarNow).get(Calendar.MONTH),
                    (calendarBefore ?: calendarNow).get(Calendar.DAY_OF_MONTH))
            // Caps the range at the current moment so future dates can't be picked.
            dialog.datePicker.maxDate = Date().time
            dialog.show()
        }
    }

    private class EditTagsAction(private val type: ProfileCell.CellType) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.flFragmentContainer, ProfileEditTagsFragment.newInstance(type), "ProfileEditRouter.TAG_PROFILE_EDIT_TAGS")
                    .addToBackStack("ProfileEditRouter.BACK_STACK_PROFILE_EDIT_TAGS")
                    .commit()
        }
    }
}
