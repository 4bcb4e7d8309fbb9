/*
 * Koin definition that builds InquiriesRepositoryImpl from three dependencies looked up in the
 * given scope: a RecordApi (aliased RemoteQueriesDs) under the qualifier REMOTE_QUERIES_DS, the
 * unqualified InquiryUpdateBus (aliased InquiryLocalDs), and a CommentRepository under
 * INQUIRY_COMMENTS.
 */
package com.pririlin.di

import com.pririlin.data.InquiriesRepositoryImpl
import com.pririlin.data.api.RecordApi as RemoteQueriesDs
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.events.InquiryUpdateBus as InquiryLocalDs
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters


class InquiriesRepositoryDefinition(private val scope: Scope) :
    (DefinitionParameters) -> InquiriesRepository {
    override fun invoke(it: DefinitionParameters): InquiriesRepository {
        val remoteQueriesDs: RemoteQueriesDs = this.scope.get(named<RemoteQueriesDs>("REMOTE_QUERIES_DS"))
        val inquiryLocalDs: InquiryLocalDs = this.scope.get()
        val commentRepository: CommentRepository = this.scope.get(named<CommentRepository>("INQUIRY_COMMENTS"))
        // All three lookups run before construction, so a missing definition makes Koin's get
        // throw and no repository is built; the argument order follows the constructor.
        return InquiriesRepositoryImpl(
            remoteQueriesDs,
            inquiryLocalDs,
            commentRepository
        )
    }
}
