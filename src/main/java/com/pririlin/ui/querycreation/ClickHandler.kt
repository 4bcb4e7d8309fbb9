/*
 * Callback contract that delivers a chosen item; the in-projection lets broader handlers stand in.
 */
package com.pririlin.ui.querycreation

interface ClickHandler<in I> {
    fun onResult(item: I)
}
