/*
 * Generic mapper used by toResult by default, turning any Throwable into a typed Resource failure.
 */
package com.pririlin.data

import com.pririlin.data.model.Resource

object DefaultErrorParser {
        fun <T> toFailure(it: Throwable): Resource.Failure<T> = Resource.failure(it)
    }
