/*
 * Abstract root type for filter choices; it holds no state or members.
 */
package com.pririlin.conversation.filter

abstract class Filter2
