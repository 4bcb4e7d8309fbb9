package com.pririlin.local.gsonmodels

import io.objectbox.query.QueryBuilder
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Both helpers build the query from this builder; single reads it once, observable emits the
 * results now and after every change of the box.
 */
fun <T> QueryBuilder<T>.single(): Single<List<T>> {
    val query = this.build()
    return Single.fromCallable { query.find() }
}

fun <T> QueryBuilder<T>.observable(): Observable<List<T>> {
    val query = this.build()
    return Observable.create { emitter ->
        val subscription = query.subscribe().observer { emitter.onNext(it) }
        emitter.setCancellable { subscription.cancel() }
    }
}
