package com.pririlin.di

import com.pririlin.data.InquiriesRepositoryImpl
import com.pririlin.data.datasource.RemoteQueriesDs
import com.pririlin.data.datasource.comments.CommentRepository
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.inquiry.InquiryLocalDs

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class InquiriesRepositoryDefinition(private val scope: ModuleDefinition) :
    (ParameterList) -> InquiriesRepository {
    override fun invoke(it: ParameterList): InquiriesRepository {
        // Named lookups: the strings must match the registration names exactly, or resolution
        // fails at creation time.
        val remoteQueriesDs: RemoteQueriesDs = this.scope.get("REMOTE_QUERIES_DS")
        val inquiryLocalDs: InquiryLocalDs = this.scope.get()
        // The name "INQUIRY_COMMENTS" picks which CommentRepository is used, since more than one
        // definition of that type exists.
        val commentRepository: CommentRepository = this.scope.get("INQUIRY_COMMENTS")
        return InquiriesRepositoryImpl(
            remoteQueriesDs,
            inquiryLocalDs,
            commentRepository
        )
    }
}
