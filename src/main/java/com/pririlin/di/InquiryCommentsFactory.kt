package com.pririlin.di

import com.pririlin.data.InquiriesRepositoryImpl
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.source.InquiryRemoteSource
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds an inquiry comments repository from two parameters: a remote source name and an inquiry
 * id. The third dependency is looked up under "INQUIRY_COMMENTS".
 */
internal class InquiryCommentsFactory(private val scope: ModuleDefinition) : Function1<ParameterList, InquiriesRepository> {
    override fun invoke(params: ParameterList): InquiriesRepository {
        // The first parameter names the remote source definition, the second is passed on to it
        val (identifier: String, inquiryId: Long) = params
        // Only the remote source receives the inquiry id; the other dependencies are resolved
        // without parameters.
        return InquiriesRepositoryImpl(
                scope.get<InquiryRemoteSource>(identifier) { parametersOf(inquiryId) },
                scope.get(),
                scope.get("INQUIRY_COMMENTS")
        )
    }
}
