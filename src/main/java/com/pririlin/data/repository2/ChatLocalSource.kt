/*
 * Contract whose trigger runs an action that reports only completion or an error.
 */
package com.pririlin.data.repository2

import io.reactivex.Completable

interface ChatLocalSource {

    fun trigger(): Completable

}
