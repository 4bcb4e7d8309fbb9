package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.querycreation.QueryCreationViewModel
import com.pririlin.ui.querycreation.category.CategoryNavigation
import com.pririlin.ui.querycreation.group.GroupNavigation
import com.pririlin.ui.querycreation.params.QueryCreationRepository
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Resolves the query creation dependencies and builds a [QueryCreationViewModel]. */
class QueryCreationViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> QueryCreationViewModel {
    /**
     * Parameters are unused; all eight dependencies come from the registry, so a missing binding
     * for any of them fails the whole build.
     */
    override fun invoke(p1: org.koin.b.c.a_2): QueryCreationViewModel {
        return QueryCreationViewModel(
                scope.f().a().a<QueryCreationRepository>(d("", QueryCreationRepository::class, null, b_2.a())),
                scope.f().a().a<CategoryNavigation>(d("", CategoryNavigation::class, null, b_2.a())),
                scope.f().a().a<GroupNavigation>(d("", GroupNavigation::class, null, b_2.a())),
                scope.f().a().a<UserRepository2>(d("", UserRepository2::class, null, b_2.a())),
                scope.f().a().a<GroupsRepository>(d("", GroupsRepository::class, null, b_2.a())),
                scope.f().a().a<MediaRepository>(d("", MediaRepository::class, null, b_2.a())),
                scope.f().a().a<QueriesRepository>(d("REMOTE_QUERIES_DS", QueriesRepository::class, null, b_2.a())),
                scope.f().a().a<TagsRepository>(d("", TagsRepository::class, null, b_2.a())))
    }
}
