@file:JvmName("ae")

package kotlin.a

fun <T> a(): Set<T> = v.a

fun <T> a(vararg elements: T): HashSet<T> = elements.toCollection(HashSet<T>(x.a(elements.size)))

/**
 * Returns the empty set for no elements, a singleton set for one element, or [set] itself.
 */
fun <T> a(set: Set<T>): Set<T> = when (set.size) {
    0 -> a()
    1 -> a(set.iterator().next())
    else -> set
}
