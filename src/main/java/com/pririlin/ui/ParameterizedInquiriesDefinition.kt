/*
 * Creates the feed view model for Koin from caller-supplied parameters, a data source name and a
 * city id. Both are forwarded to the inquiries repository registered under the parameterized
 * qualifier, while the other repositories come from the scope without parameters.
 */
package com.pririlin.ui

import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import com.pririlin.di.named

internal class ParameterizedInquiriesDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, InquiriesFeedViewModel2> {
    override fun invoke(params: DefinitionParameters): InquiriesFeedViewModel2 {
        // Destructured by position: a String first and a Long second; a value of another type,
        // such as an Int city id, fails the cast here.
        val (name: String, cityId: Long) = params
        return InquiriesFeedViewModel2(
            feedDataSourceName = name,
            repository = scope.get<InquiriesRepository>(named<InquiriesRepository>("INQUIRIES_PARAMETERIZED_KEY")) {
                parametersOf(
                    name,
                    cityId
                )
            },
            userRepository = scope.get<UserRepository2>(),
            tagsRepository = scope.get<TagsRepository>(),
            inquiryFiltersRepository = scope.get<InquiryFiltersRepository>()
        )
    }
}
