@file:JvmName("af")

package kotlin.a

infix fun <T> Set<T>.a(elements: Iterable<T>): Set<T> {
    val thisCollection = this
    val other = h.a(elements, thisCollection)
    // Nothing to remove, so a copy of this set is returned.
    if (other.isEmpty())
        return toSet()
    if (other is Set<T>) {
        // Filtering keeps this set's iteration order.
        return thisCollection.filterNotTo(LinkedHashSet<T>()) { it in other }
    } else {
        val result = LinkedHashSet<T>(this)
        result.removeAll(other)
        return result
    }
}

infix fun <T> Set<T>.b(elements: Iterable<T>): Set<T> {
    // Capacity uses the size of elements when h.a reports one, else double this set's size.
    val result = LinkedHashSet<T>(x.a(h.a(elements)?.let { this.size + it } ?: this.size * 2))
    result.addAll(this)
    h.a(result, elements)
    return result
}
