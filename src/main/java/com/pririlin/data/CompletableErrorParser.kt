/*
 * Default error mapper for completableToResult, wrapping any Throwable as a failed Resource of
 * Unit.
 */
package com.pririlin.data

import com.pririlin.data.model.Resource

object CompletableErrorParser : (Throwable) -> Resource.Failure<Unit> {
        override fun invoke(it: Throwable): Resource.Failure<Unit> = Resource.failure(it)
    }
