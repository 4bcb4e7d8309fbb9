/*
 * Creates the inquiries feed view model for Koin with a fixed data source name, resolving its
 * repositories from the scope. The inquiries repository is the one registered under the
 * INQUIRIES_FEED_KEY qualifier, not the parameterized one.
 */
package com.pririlin.ui

import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.pririlin.di.named

internal class InquiriesFeedDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, InquiriesFeedViewModel2> {
    /**
     * Definition parameters are ignored; whether the four repositories are shared or new depends
     * on how each is registered in the scope.
     */
    override fun invoke(it: DefinitionParameters) = InquiriesFeedViewModel2(
        feedDataSourceName = "FEED_QUERIES_DS",
        repository = scope.get<InquiriesRepository>(named<InquiriesRepository>("INQUIRIES_FEED_KEY")),
        userRepository = scope.get<UserRepository2>(),
        tagsRepository = scope.get<TagsRepository>(),
        inquiryFiltersRepository = scope.get<InquiryFiltersRepository>()
    )
}
