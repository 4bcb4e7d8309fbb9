/*
 * Adds Android helpers as extension functions: hiding the soft keyboard, showing long or short
 * toasts from a Context or Fragment, and attaching arguments to a Fragment. FragmentUtils wraps
 * the same calls as JvmStatic methods for Java callers. Every toast helper shows the toast before
 * returning it.
 */
package com.pririlin.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a newly created View supplies the window token instead.
    inputMethodManager.hideSoftInputFromWindow(
        (this@hideKeyboard.currentFocus
            ?: View(this@hideKeyboard)).windowToken, 0
    )
}

fun Context.longToast(res: Int): Toast {
    // The resource id is resolved to text with getString before the toast is made.
    return Toast.makeText(this, getString(res), Toast.LENGTH_LONG).apply { show() }
}

fun Context.longToast(message: CharSequence): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
}

fun Context.toast(message: CharSequence): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
}

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    // The arguments bundle is replaced, not merged, and the same fragment is returned for
    // chaining.
    return this.apply { arguments = bundleOf(*params) }
}

fun Fragment.longToast(text: CharSequence): Toast {
    // requireActivity throws if the fragment is not attached to an activity.
    return requireActivity().longToast(text)
}

fun Fragment.longToast(res: Int): Toast {
    return requireActivity().longToast(res)
}

object FragmentUtils {

    @JvmStatic
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

    @JvmStatic
    fun <T : Fragment> withArguments(fragment: T, vararg params: Pair<String, Any?>): T = fragment.withArguments(*params)

    @JvmStatic
    fun showMessage(fragment: Fragment, message: String) = fragment.longToast(message)

    @JvmStatic
    fun showMessage(fragment: Fragment, @StringRes messageRes: Int) = fragment.longToast(messageRes)

    @JvmStatic
    fun showMessage(context: Context, message: String) = context.longToast(message)

    @JvmStatic
    fun showToast(fragment: Fragment, message: String) = fragment.requireActivity().toast(message)

    /**
     * The string resource is resolved through the fragment, then shown as a short toast.
     */
    @JvmStatic
    fun showToast(fragment: Fragment, @StringRes messageRes: Int) = fragment.requireActivity().toast(fragment.getString(messageRes))
}
