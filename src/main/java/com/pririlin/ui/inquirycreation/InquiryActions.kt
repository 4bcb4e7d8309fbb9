/*
 * Builds ActivityAction objects that do their work only when launch is called with a
 * FragmentActivity, as CreateInquiryActivity does from its navigation observer. Each object
 * captures its arguments when built. Fragment steps replace the content of flFragmentContainer and
 * are added to the back stack, so a back press returns to the previous step. The map and video
 * pickers use request codes 102 and 103, which CreateInquiryActivity.onActivityResult matches. The
 * single-action dialog uses the tag that the activity also looks up.
 */
package com.pririlin.ui.inquirycreation

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.SingleActionProgressDialogFragment
import com.pririlin.ui.common.relevancedate.RelevancePeriodFragment
import com.pririlin.ui.inquirycreation.fragments.ChooseCityDialog
import com.pririlin.ui.inquirycreation.fragments.InquirySummaryFragment
import com.pririlin.ui.inquirycreation.tags.ChooseTagFragment
import com.pririlin.ui.querycreation.maps.QueryCreationMapsActivity
import io.reactivex.functions.Consumer

class InquiryActions {

    /**
     * The name given to addToBackStack only labels the back stack entry. Lookups by tag use the
     * third argument of replace.
     */
    fun queryDetailsAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.flFragmentContainer, InquirySummaryFragment(),
                    "BACK_STACK_TAG_QUERY_DETAILS"
                )
                .addToBackStack("CHOOSE_TAG_FRAGMENT")
                .commit()
        }
    }

    fun chooseTagAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction().replace(
                R.id.flFragmentContainer,
                ChooseTagFragment.newInstance(),
                "CHOOSE_TAG_FRAGMENT"
            ).addToBackStack("CHOOSE_GROUP_FRAGMENT").commit()
        }
    }

    fun relevancePeriodAction(period: QueryPeriod?) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {

            // A known period is passed into the fragment; null falls back to the no-argument
            // factory.
            val fragment = period?.let {
                RelevancePeriodFragment.newInstance(it)
            } ?: RelevancePeriodFragment.newInstance()

            activity.supportFragmentManager.beginTransaction().replace(
                R.id.flFragmentContainer,
                fragment,
                "BACK_STACK_TAG_CHOOSE_RELEVANCE_PERIOD"
            ).addToBackStack("BACK_STACK_TAG_QUERY_DETAILS").commit()
        }
    }

    fun backPressAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.onBackPressed()
        }
    }

    /**
     * The id is resolved with the activity's resources at launch time, so it must refer to a
     * string resource.
     */
    fun showToastRes(stringIdRes: Int) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val message = activity.resources.getString(stringIdRes)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    fun showToast(message: String) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * month follows DatePickerDialog's zero-based convention, e.g. 0 is January. minDate and
     * maxDate are epoch milliseconds that bound the selectable days.
     */
    fun showDatePicker(
        year: Int, month: Int, dayOfMonth: Int,
        minDate: Long, maxDate: Long,
        dateListener: DatePickerDialog.OnDateSetListener
    ) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val datePickerDialog =
                DatePickerDialog(activity, dateListener, year, month, dayOfMonth)
            datePickerDialog.datePicker.minDate = minDate
            datePickerDialog.datePicker.maxDate = maxDate
            datePickerDialog.show()
        }
    }

    fun showLocationPicker(location: Long?) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val fragment = ChooseCityDialog.newInstance(location)
            // The transaction is added to the back stack before show commits it, so a back press
            // pops the dialog as its own entry.
            val transaction = activity.supportFragmentManager.beginTransaction()
                .addToBackStack("CHOOSE_TAG_LOCATION_FRAGMENT")
            fragment.show(transaction, "CHOOSE_TAG_LOCATION_FRAGMENT")
        }
    }

    fun openMaps(latLng: LatLng?) = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, QueryCreationMapsActivity::class.java)
            // The location chosen comes back to CreateInquiryActivity under this same key, with
            // request code 102.
            intent.putExtra("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG", latLng)
            activity.startActivityForResult(intent, 102)
        }
    }

    fun showMessageDialog(messageIdRes: Int, actionTextIdRes: Int): ActivityAction {
        return object : ActivityAction {
            override fun launch(activity: FragmentActivity) {

                // Any dialog already under the tag is dismissed first, so two single-action
                // dialogs do not stack. The allowing-state-loss variant also works after the
                // activity state has been saved.
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG")
                (fragment as? DialogFragment)?.dismissAllowingStateLoss()

                val message = activity.getString(messageIdRes)
                val actionText = activity.getString(actionTextIdRes)
                SingleActionProgressDialogFragment
                    .newInstance(message, actionText)
                    .show(activity.supportFragmentManager, "BACK_STACK_TAG_CREATION_DIALOG")
            }
        }
    }

    /**
     * RESULT_OK is set before finishing, so the activity that started this one receives a success
     * result.
     */
    fun finishWithResultAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    companion object {
    }

    // Asks for storage access, then opens the video gallery picker
    fun pickVideoAction() = object : ActivityAction {
        override fun launch(activity: FragmentActivity) {
            // The permission answer arrives asynchronously. On denial nothing happens and no
            // message is shown.
            RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(Consumer<Boolean> { permissionGranted ->
                    if (permissionGranted) {
                        val intent =
                            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        intent.type = "video/*"
                        // The MIME types extra narrows the generic video type to mp4 for pickers
                        // that honour it.
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/mp4"))
                        // The picked video's URI is read back in
                        // CreateInquiryActivity.onActivityResult under request code 103.
                        activity.startActivityForResult(intent, 103)
                    }
                })
        }
    }
}
