/*
 * Implementations act on the fragment they are given.
 */
package com.pririlin.ui.search

import androidx.fragment.app.Fragment

/**
 * A navigation step the search screen runs on itself.
 */
interface FragmentAction {
    fun execute(fragment: Fragment)
}
