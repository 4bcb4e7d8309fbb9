package com.pririlin.base

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment

/*
* Base for dialog fragments, provide common behaviour
* */
open class BaseDialogFragment : DialogFragment() {

    /**
     * Kept as an override so subclasses must chain to super.
     */
    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
