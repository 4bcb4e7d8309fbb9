/*
 * Turns Rx streams into a Single that never errors. A value, or completion for a Completable,
 * becomes a Resource success, and any error is mapped by a replaceable parser into a Resource
 * failure.
 */
package com.pririlin.data

import com.pririlin.data.model.Resource
import io.reactivex.Completable
import io.reactivex.Single

fun <T> Single<T>.toResult(
    errorParser: (Throwable) -> Resource.Failure<T> = DefaultErrorParser::toFailure
): Single<Resource<T>> {
    return map<Resource<T>>(SuccessMapper::wrapSuccess).onErrorReturn { errorParser(it) }
}

fun Completable.completableToResult(
    errorParser: (Throwable) -> Resource.Failure<Unit> = CompletableErrorParser
): Single<Resource<Unit>> {
    // The success carries Unit because a Completable has no value of its own.
    return toSingleDefault<Resource<Unit>>(Resource.success(Unit)).onErrorReturn { errorParser(it) }
}
