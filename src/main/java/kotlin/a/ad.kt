@file:JvmName("ad")

package kotlin.a

/**
 * The returned set is immutable and holds exactly one element.
 */
fun <T> a(element: T): Set<T> = java.util.Collections.singleton(element)
