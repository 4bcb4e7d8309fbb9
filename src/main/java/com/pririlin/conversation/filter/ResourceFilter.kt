/*
 * Filter2 subtype for filters described entirely by a drawable resource id.
 */
package com.pririlin.conversation.filter

abstract class ResourceFilter(val drawableRes: Int) : Filter2()
