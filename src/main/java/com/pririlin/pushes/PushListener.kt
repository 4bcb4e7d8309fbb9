/*
 * Contract for push receivers; returning true from handle marks the push as consumed.
 */
package com.pririlin.pushes

interface PushListener {

    fun handle(push: QueriesPush): Boolean
}
