package com.pririlin.utils

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.pririlin.navigation.ActivityAction

/**
 * The string is resolved when launched, against the activity's resources.
 */
class ToastAction(@StringRes private val stringIdRes: Int) : ActivityAction {

    override fun launch(activity: FragmentActivity) {
        val text = activity.resources.getString(stringIdRes)
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }
}
