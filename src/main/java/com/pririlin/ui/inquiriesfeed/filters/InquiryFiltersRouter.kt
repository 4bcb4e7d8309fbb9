/*
 * Builds navigation actions for the inquiry filters screen. One shows the city picker dialog with
 * the current city name. The other closes the screen with RESULT_OK and no result data. Neither
 * does anything until launch is called with a host activity.
 */
package com.pririlin.ui.inquiriesfeed.filters

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.ToastActionFactory

class InquiryFiltersRouter : ToastActionFactory() {

    fun selectLocationRoute(
            selectedName: String?
    ) = object : ActivityAction {

        override fun launch(activity: FragmentActivity) {
            CityPickerDialog.newInstance(selectedName)
                    .show(
                            activity.supportFragmentManager,
                            TAG_SELECT_LOCATION
                    )
        }
    }

    fun closeRoute() = object : ActivityAction {

        override fun launch(activity: FragmentActivity) {
            activity.setResult(
                    Activity.RESULT_OK
            )
            activity.finish()
        }
    }

    companion object {
        private const val TAG_SELECT_LOCATION = "InquiryFiltersRouter.TAG_SELECT_LOCATION"
    }
}
