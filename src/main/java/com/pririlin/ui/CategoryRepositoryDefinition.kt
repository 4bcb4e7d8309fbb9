package com.pririlin.ui

import com.pririlin.data.repository.ApiSource
import com.pririlin.ui.querycreation.category.CategoryRepository
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [CategoryRepository] from the resolved [ApiSource]. */
class CategoryRepositoryDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> CategoryRepository {
    /**
     * Parameters are ignored; CategoryRepository needs just the unqualified ApiSource binding,
     * which must be registered or resolution throws.
     */
    override fun invoke(p1: org.koin.b.c.a_2): CategoryRepository =
            CategoryRepository(scope.f().a().a<ApiSource>(d("", ApiSource::class, null, b_2.a())))
}
