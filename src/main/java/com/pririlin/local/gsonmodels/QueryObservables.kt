package com.pririlin.local.gsonmodels

import io.objectbox.d.a_2
import io.objectbox.query.QueryBuilder
import io.reactivex.o
import io.reactivex.v

/**
 * Both helpers build from this builder's b(); they differ in the a_2 factory and return type.
 */
fun <T> QueryBuilder<T>.single(): v<List<T>> {
    return a_2.b(this.b())
}

fun <T> QueryBuilder<T>.observable(): o<List<T>> {
    return a_2.a(this.b())
}
