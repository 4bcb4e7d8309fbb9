/*
 * Serves category pages from the local store and fills that store from the remote source on a
 * miss. getCategories reads the requested page locally. If the page is empty, loadCategories
 * fetches one remote batch, replaces the local items with it, and the page is read locally again.
 */
package com.pririlin.data

import com.pririlin.data.api.CategoryQueries
import com.pririlin.data.api.CategoryRepository
import com.pririlin.data.domain.model.Category
import com.pririlin.data.repository.ApiSource
import io.reactivex.Single
import io.reactivex.functions.Function

class CategoriesRepositoryImpl(
    private val categoriesRemoteDS: CategoryQueries,
    private val categoriesLocalDS: CategoryRepository
) : ApiSource {
    // Falls back to the remote source when nothing is stored locally.
    override fun getCategories(page: Int, perPage: Int): Single<List<Category>> {
        return categoriesLocalDS.getCategories(
            CategoryQueries.CategoryRequest(page, perPage)
        ).flatMap(
            Function { items ->
                if (items.isEmpty()) loadCategories().flatMap(
                    Function<List<Category>, Single<List<Category>>> {
                        // Reads the local page again instead of returning the remote list, so the
                        // caller still gets only the requested page. If that page is still empty,
                        // the empty list is emitted and nothing is retried.
                        categoriesLocalDS.getCategories(CategoryQueries.CategoryRequest(page, perPage))
                    }
                )
                else Single.just(items)
            }
        )
    }

    fun loadCategories(): Single<List<Category>> {
        return categoriesRemoteDS.getCategories(
            CategoryQueries.CategoryRequest(1, 100)
        ).flatMap(
            Function { items ->
                categoriesLocalDS.replaceItems(items).toSingleDefault(items)
            }
        )
    }
}
