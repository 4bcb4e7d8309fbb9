/*
 * Stores categories in an ObjectBox box for the category repository, though reads return a fixed
 * one-item list instead of querying the box. Writes go through replaceItems, whose action runs one
 * transaction that empties the box and then stores the mapped entities.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.CategoryQueries.CategoryRequest
import com.pririlin.data.api.CategoryRepository
import com.pririlin.data.domain.model.Category
import com.pririlin.local.gsonmodels.EntityMapper
import com.pririlin.local.gsonmodels.models.CategoryOB
import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action

class CategoryLocalDs(private val categoriesBox: Box<CategoryOB>) : CategoryRepository {

    override fun getCategories(request: CategoryRequest): Single<List<Category>> {
        return Single.just(listOf(Category(1,
            "Stub!!",
            "https://cdn.example/icons/png/talk-icon.png")))
    }

    override fun replaceItems(categories: List<Category>): Completable {
        // Nothing runs until the Completable is subscribed, and each subscription repeats the
        // whole replace.
        return Completable.fromAction(SaveCategoriesAction(categories))
    }

    private inner class SaveCategoriesAction(private val categories: List<Category>) : Action {
        override fun run() {
            // removeAll and put share one transaction, so they commit together.
            categoriesBox.store.runInTx(SaveCategoriesRunnable())
        }

        private inner class SaveCategoriesRunnable : Runnable {
            override fun run() {
                categoriesBox.removeAll()
                categoriesBox.put(categories.map(EntityMapper::toCategoryOB))
            }
        }
    }
}
