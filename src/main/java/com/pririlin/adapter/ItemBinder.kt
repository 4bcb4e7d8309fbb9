/*
 * Lets an adapter take a whole item, as bindToAdapter does.
 */
package com.pririlin.adapter

interface ItemBinder<T> {
    fun bindItem(item: T)
}
