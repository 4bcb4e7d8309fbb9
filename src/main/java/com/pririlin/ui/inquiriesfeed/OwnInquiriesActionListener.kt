/*
 * Extends selection by id with primary and secondary action callbacks, each taking an id.
 */
package com.pririlin.ui.inquiriesfeed

interface OwnInquiriesActionListener : IdListener {

    fun onPrimaryAction(id: Long)

    fun onSecondaryAction(id: Long)

}
