/*
 * Wraps a value in Resource.Success and serves as toResult's success mapping.
 */
package com.pririlin.data

import com.pririlin.data.model.Resource

object SuccessMapper {
        fun <T> wrapSuccess(o: T): Resource.Success<T> = Resource.Success(o)
    }
