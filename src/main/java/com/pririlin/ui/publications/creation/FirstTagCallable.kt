/*
 * Yields the first tag of a list when called; an empty list throws NoSuchElementException.
 */
package com.pririlin.ui.publications.creation

import com.pririlin.data.domain.model.Tag

import java.util.concurrent.Callable

class FirstTagCallable(val list: List<Tag>) : Callable<Tag> {
    fun getFirstTag() = list.first()
    override fun call() = getFirstTag()
}
