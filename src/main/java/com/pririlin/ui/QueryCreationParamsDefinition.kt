package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.querycreation.params.QueryCreationParams
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds [QueryCreationParams] for the id passed as the first parameter. */
class QueryCreationParamsDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> QueryCreationParams {
    /**
     * The first definition parameter must be a number holding the category id; a missing or
     * non-numeric parameter fails the cast.
     */
    override fun invoke(p1: org.koin.b.c.a_2): QueryCreationParams {
        // Widened to Long, so an Int 7 becomes 7L; it is passed last, after the two repositories.
        val categoryId = p1.a<Number>().toLong()
        return QueryCreationParams(
                scope.f().a().a<TagsRepository>(d("", TagsRepository::class, null, b_2.a())),
                scope.f().a().a<GroupsRepository>(d("", GroupsRepository::class, null, b_2.a())),
                categoryId)
    }
}
