package com.pririlin.ui

import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.inquirycreation.tags.TagsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [TagsViewModel] for the id passed as the first parameter. */
class TagsViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> TagsViewModel {
    /**
     * The first definition parameter must be a number holding the draft id, and it is widened to
     * Long.
     */
    override fun invoke(p1: org.koin.b.c.a_2): TagsViewModel {
        val draftId = p1.a<Number>().toLong()
        // Only the unqualified TagsRepository binding is used; parameters beyond the first are
        // ignored.
        val tagsRepository = scope.f().a().a<TagsRepository>(
                d("", TagsRepository::class, null, b_2.a()))
        return TagsViewModel(draftId, tagsRepository)
    }
}
