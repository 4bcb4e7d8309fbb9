/*
 * Builds deferred UI actions for the publication creation screen. Each public method only wraps
 * its arguments in a private ActivityAction, and nothing runs until a caller passes a
 * FragmentActivity to launch. When launched, an action does one of four things: finishes the
 * activity with RESULT_OK, shows a dialog or toast, swaps a fragment into R.id.flFragmentContainer
 * on the back stack, or starts an activity for a result. Image and video picking first request
 * READ_EXTERNAL_STORAGE through RxPermissions, and their Consumer callbacks act only when the
 * grant emits true. The repository holds no state, so actions can be created in any order and
 * launched later.
 */
package com.pririlin.ui.publications.creation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.SingleActionProgressDialogFragment
import com.pririlin.ui.common.relevancedate.RelevancePeriodFragment
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.ui.publications.creation.images.CreationFragment
import com.pririlin.ui.querycreation.maps.QueryCreationMapsActivity
import io.reactivex.functions.Consumer

class PublicationCreationRepository {

    /**
     * The returned action does not open a system gallery; once permission is granted it places
     * CreationFragment in the fragment container.
     */
    fun openImagePicker(): ActivityAction {
        return PickImages()
    }

    fun openVideoPicker(): ActivityAction {
        return PickVideo()
    }

    /**
     * A null cityId is handed unchanged to ChooseCityDialog.newInstance.
     */
    fun openCityPicker(cityId: Long?): ActivityAction {
        return ShowCityChooser(cityId)
    }

    fun openPeriodPicker(period: QueryPeriod?): ActivityAction {
        return ShowRelevancePeriod(period)
    }

    fun openLocationPicker(location: LatLng?): ActivityAction {
        return OpenMaps(location)
    }

    fun showProgressDialog(messageIdRes: Int, actionTextIdRes: Int): ActivityAction {
        return ShowMessageDialog(messageIdRes, actionTextIdRes)
    }

    fun showMessage(@StringRes stringIdRes: Int): ActivityAction {
        return ShowToast(stringIdRes)
    }

    /**
     * Preview is reached only by finishing with RESULT_OK, so the activity that started this one
     * must act on that result.
     */
    fun openPreview(): ActivityAction {
        return FinishWithResult()
    }

    companion object {
        /**
         * Public so the host activity can recognise, in its result handling, the video pick
         * started by VideoPermissionCallback.
         */
        const val REQUEST_CODE_CHOOSE_VIDEO = 104
    }

    private class FinishWithResult : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    private class ShowCityChooser(private val cityId: Long?) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val chooseCityDialog: DialogFragment = ChooseCityDialog.newInstance(cityId)
            chooseCityDialog.show(activity.supportFragmentManager, "BACK_STACK_TAG_CHOOSE_CITY")
        }
    }

    private class ShowRelevancePeriod(private val period: QueryPeriod?) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val periodFragmentCreator = RelevancePeriodFragment
            // Without a period the factory's default argument is used
            val chooseRelevancePeriodFragment: Fragment = if (period == null)
                periodFragmentCreator.newInstance() else
                periodFragmentCreator.newInstance(period)
            // Replacing the container and adding the transaction to the back stack lets Back
            // restore the fragment that was shown before.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.flFragmentContainer, chooseRelevancePeriodFragment)
                .addToBackStack("BACK_STACK_TAG_CHOOSE_RELEVANCE_PERIOD")
                .commit()
        }
    }

    private class PickImages : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(ImagesPermissionCallback(activity))
        }
    }

    private class PickVideo : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(VideoPermissionCallback(activity))
        }
    }

    private class OpenMaps internal constructor(private val location: LatLng?) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val startMapsIntent = Intent(activity, QueryCreationMapsActivity::class.java)
            startMapsIntent.putExtra("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG", location)
            // The location travels under this extra key even when it is null, and the result comes
            // back with request code 103, distinct from REQUEST_CODE_CHOOSE_VIDEO (104).
            activity.startActivityForResult(startMapsIntent, 103)
        }
    }

    private class ShowToast(@StringRes private val stringIdRes: Int) : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val text = activity.resources.getString(stringIdRes)
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
    }

    private class ShowMessageDialog(private val messageIdRes: Int, private val actionTextIdRes: Int) :
            ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // The lookup uses the same tag as the show call below, so each launch first removes
            // any dialog this action showed earlier before adding the new one.
            val existingDialog = activity.supportFragmentManager
                    .findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG")
            if (existingDialog != null && existingDialog is DialogFragment) {
                // dismissAllowingStateLoss lets the old dialog be removed even if the activity has
                // already saved its state.
                existingDialog.dismissAllowingStateLoss()
            }

            val message = activity.getString(messageIdRes)
            val actionText = activity.getString(actionTextIdRes)
            val dialog = SingleActionProgressDialogFragment.newInstance(message, actionText)
            dialog.show(activity.supportFragmentManager, "BACK_STACK_TAG_CREATION_DIALOG")
        }
    }

    /**
     * Holds the activity so it can act once RxPermissions emits; on false nothing is shown and no
     * fragment is added.
     */
    private class ImagesPermissionCallback internal constructor(private val activity: FragmentActivity) : Consumer<Boolean> {
        override fun accept(it: Boolean) {
            if (it) {
                val creationFragment: Fragment = CreationFragment()
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.flFragmentContainer, creationFragment)
                    .addToBackStack("BACK_STACK_TAG_CHOOSE_IMAGES")
                    .commit()
            }
        }
    }

    /**
     * Same permission gate as for images; when the grant emits false, no picker is started and the
     * user gets no message.
     */
    private class VideoPermissionCallback internal constructor(private val activity: FragmentActivity) : Consumer<Boolean> {
        override fun accept(it: Boolean) {
            if (it) {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                intent.type = "video/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/mp4"))
                activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO)
            }
        }
    }
}
