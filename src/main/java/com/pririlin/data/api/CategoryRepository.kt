/*
 * Adds to the category queries a way to replace the stored categories.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.Category
import io.reactivex.Completable

interface CategoryRepository : CategoryQueries {
    fun replaceItems(items: List<Category>) : Completable
}
