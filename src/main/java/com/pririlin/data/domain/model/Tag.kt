/*
 * Tag model whose text form is its name and which offers an equality check that ignores selection
 * state.
 */
package com.pririlin.data.domain.model

data class Tag(
    var id: Long? = null,
    var groupId: Long? = null,
    var isFeatured: Boolean? = null,
    var isSelected: Boolean? = null,
    var name: String? = null
) {
    /**
     * A null name prints as an empty string.
     */
    override fun toString(): String {
        return name ?: ""
    }

    // Compares all fields except isSelected.
    fun sameAs(o: Any?): Boolean {
        if (this === o) return true
        // A null o yields a null class, so this returns false.
        if (javaClass != o?.javaClass) return false

        // The cast cannot fail here because the class check above already matched.
        o as Tag

        if (id != o.id) return false
        if (groupId != o.groupId) return false
        if (isFeatured != o.isFeatured) return false
        if (name != o.name) return false
        return true
    }

}
