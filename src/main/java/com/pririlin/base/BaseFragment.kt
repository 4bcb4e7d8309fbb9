/*
 * Base for fragments; hideKeyboard delegates to FragmentUtils with the host activity and does
 * nothing while the fragment is detached.
 */
package com.pririlin.base

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.pririlin.utils.FragmentUtils

/*
* Base for fragments, provide common behaviour
* */
abstract class BaseFragment : Fragment() {

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun hideKeyboard() {
        activity?.let {
            FragmentUtils.hideKeyboard(it)
        }
    }
}
