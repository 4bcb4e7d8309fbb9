package com.pririlin.ui

import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.search.SearchResultsViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a SearchResultsViewModel for one tag, taking the tag id from the definition parameters
 * and both repositories from the scope.
 */
class SearchResultsViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, SearchResultsViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): SearchResultsViewModel {

        // The first parameter must be a Number; any numeric type is widened or truncated to Long,
        // and anything else throws ClassCastException.
        val tagId = (p1.a() as Number).toLong()

        return SearchResultsViewModel(
            scope.f().a().a<TagsRepository>(
                d(
                    "",
                    TagsRepository::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<GroupsRepository>(
                d(
                    "",
                    GroupsRepository::class,
                    null,
                    b_2.a()
                )
            ),
            tagId
        )
    }
}
