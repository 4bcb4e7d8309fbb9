package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.TagRepository
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.toResult
import com.pririlin.local.gsonmodels.EntityMapper
import com.pririlin.local.gsonmodels.observable
import com.pririlin.local.gsonmodels.single
import com.pririlin.local.gsonmodels.models.TagOB
import com.pririlin.local.gsonmodels.models.TagOBInfo
import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TagLocalRepository(
        val tagBox: Box<TagOB>
) : TagRepository {
    override fun addWishlistItems(tagsList: List<Tag>): Completable = Completable.fromCallable {
        // Clearing and refilling run in one transaction, so readers never see a half-replaced tag
        // set.
        tagBox.store.runInTx {
            tagBox.removeAll()
            tagBox.put( 
                    tagsList.map { tag -> 
                        tag.isSelected = true
                        EntityMapper.toTagOB(tag) 
                    } 
                    )
        }
    }

    override fun addWishlistItem(id: Long): Single<Resource<Unit>> = tagBox.query().equal(TagOBInfo.idProperty, id)
            .single()
            .map {
                // An id with no stored row gets a new entity with that id, so enabling always
                // leaves a stored, subscribed tag.
                val tag = it.firstOrNull() ?: TagOB(id = id)
                tag.subscribed = true
                tagBox.put(tag)
            }
            .map(EnableTagUnitMapper)
            .toResult()
            .subscribeOn(Schedulers.io())

    override fun removeWishlistItem(id: Long): Single<Resource<Unit>> = tagBox.query().equal(TagOBInfo.idProperty, id)
            .single()
            .map {
                // As with enabling, an unknown id is stored as a new, unsubscribed tag rather than
                // ignored.
                val tag = it.firstOrNull() ?: TagOB(id = id)
                tag.subscribed = false
                tagBox.put(tag)
            }
            .map(DisableTagUnitMapper)
            .toResult()
            .subscribeOn(Schedulers.io())

    /**
     * Tags missing from the box count as disabled.
     */
    override fun isWishlisted(id: Long): Boolean = tagBox.get(id)?.subscribed ?: false

    override fun clearTags(): Completable = Completable.fromCallable {
        tagBox.removeAll()
    }

    /**
     * One equality condition is added per id on the same query builder.
     */
    override fun fetchWishlistItems(vararg id: Long): Observable<List<Tag>> = tagBox.query().apply { id.forEach {
        equal(TagOBInfo.idProperty, it) }
    }.observable()
            .map(TagListMapper)

    private object TagListMapper : Function1<List<TagOB>, List<Tag>> {
        override fun invoke(tags: List<TagOB>): List<Tag> = tags.map(EntityMapper::toTagData)
    }

    private object EnableTagUnitMapper : Function1<Long, Unit> {
        override fun invoke(p1: Long) = Unit
    }

    private object DisableTagUnitMapper : Function1<Long, Unit> {
        override fun invoke(p1: Long) = Unit
    }
}
