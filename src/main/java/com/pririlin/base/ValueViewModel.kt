/*
 * ViewModel base holding one payload of type I, fixed at construction.
 */
package com.pririlin.base

import androidx.lifecycle.ViewModel

abstract class ValueViewModel<I>(val payload: I) : ViewModel()
