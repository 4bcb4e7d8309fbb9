package com.pririlin.ui

import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.publications.creation.TagSearchViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [TagSearchViewModel] from the resolved [TagsRepository]. */
class TagSearchViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> TagSearchViewModel {
    /**
     * Parameters are ignored; only the unqualified TagsRepository binding is needed, and
     * resolution throws if it is absent.
     */
    override fun invoke(p1: org.koin.b.c.a_2): TagSearchViewModel {
        return TagSearchViewModel(
                scope.f().a().a<TagsRepository>(d("", TagsRepository::class, null, b_2.a())))
    }
}
