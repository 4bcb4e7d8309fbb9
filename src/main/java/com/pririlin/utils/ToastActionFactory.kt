/*
 * Builds a ToastAction for a string resource, returned as an ActivityAction.
 */
package com.pririlin.utils

import androidx.annotation.StringRes
import com.pririlin.navigation.ActivityAction

open class ToastActionFactory {

    fun createToastAction(@StringRes stringIdRes: Int): ActivityAction{
        return ToastAction(stringIdRes)
    }
}
