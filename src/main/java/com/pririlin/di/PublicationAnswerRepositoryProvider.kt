/*
 * Builds the publication comments repository with the same implementation as the inquiry one. It
 * looks up the remote and local comment sources under PUBLICATION_COMMENTS.
 */
package com.pririlin.di

import com.pririlin.data.CommentsRepositoryImpl as AnswerRepositoryImpl
import com.pririlin.data.api.ClearApi as RemoteAnswerDataSource
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.api.remote.PostApi as CommentDataSource
import com.pririlin.data.repository.AnswerRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Publication answer repository provider */
internal class PublicationAnswerRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> AnswerRepository {
    /**
     * Only the ClearApi source under DATASOURCE_REMOTE is the same instance the inquiry comments
     * repository gets. The other two arguments are publication-specific.
     */
    override fun invoke(it: DefinitionParameters): AnswerRepository =
            AnswerRepositoryImpl(
            module.get<CommentDataSource>(named<CommentDataSource>("PUBLICATION_COMMENTS")),
        module.get<RemoteAnswerDataSource>(named<RemoteAnswerDataSource>("DATASOURCE_REMOTE")),
    module.get<CommentRepository>(named<CommentRepository>("PUBLICATION_COMMENTS")))
}
