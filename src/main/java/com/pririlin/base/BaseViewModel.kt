/*
 * ViewModel base that is Koin-aware and exposes NavigationBlocker by delegating it, by default to
 * a blocker starting blocked.
 */
package com.pririlin.base

import androidx.lifecycle.ViewModel
import org.koin.core.KoinComponent

open class BaseViewModel(private val navigationBlocker: NavigationBlocker = DefaultNavigationBlocker()) : ViewModel(), NavigationBlocker by navigationBlocker, KoinComponent
