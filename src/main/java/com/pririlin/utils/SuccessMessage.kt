/*
 * An ActivityAction whose launch only triggers the given activity's back-press handling.
 */
package com.pririlin.utils

import androidx.fragment.app.FragmentActivity
import com.pririlin.navigation.ActivityAction

class SuccessMessage : ActivityAction {
    override fun launch(activity: FragmentActivity) {
        activity.onBackPressed()
    }
}
