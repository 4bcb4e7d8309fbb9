/*
 * Builds an InquiriesRepositoryImpl for a Koin definition from parameters that hold a String and
 * then a Long. The String picks the qualified remote source, which gets the Long as its own
 * parameter. The middle dependency is resolved by type, and the comment store by the
 * INQUIRY_COMMENTS qualifier.
 */
package com.pririlin.di

import com.pririlin.data.InquiriesRepositoryImpl
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.api.RecordApi as InquiryRemoteSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import com.pririlin.data.api.local.CommentRepository

internal class InquiryCommentsFactory(private val scope: Scope) : Function1<DefinitionParameters, InquiriesRepository> {
    override fun invoke(params: DefinitionParameters): InquiriesRepository {
        // The first parameter names the remote source definition, the second is passed on to it
        val (identifier: String, inquiryId: Long) = params
        return InquiriesRepositoryImpl(
                scope.get<InquiryRemoteSource>(named<InquiryRemoteSource>(identifier)) { parametersOf(inquiryId) },
                scope.get(),
                scope.get(named<CommentRepository>("INQUIRY_COMMENTS"))
        )
    }
}
