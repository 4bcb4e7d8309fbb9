/*
 * Builds the inquiry comments repository. It pulls three dependencies from the Koin scope, each
 * under its own qualifier, and passes them by position to the comments repository constructor.
 */
package com.pririlin.di

import com.pririlin.data.CommentsRepositoryImpl as AnswerRepositoryImpl
import com.pririlin.data.api.ClearApi as RemoteAnswerDataSource
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.api.remote.PostApi as CommentDataSource
import com.pririlin.data.repository.AnswerRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Answer repository provider */
internal class AnswerRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> AnswerRepository {
    /**
     * Argument order must match the constructor: the remote comment source, then the ClearApi
     * source under DATASOURCE_REMOTE, then the local comment store. The parameters are ignored.
     */
    override fun invoke(it: DefinitionParameters): AnswerRepository =
            AnswerRepositoryImpl(
            module.get<CommentDataSource>(named<CommentDataSource>("INQUIRY_COMMENTS")),
        module.get<RemoteAnswerDataSource>(named<RemoteAnswerDataSource>("DATASOURCE_REMOTE")),
    module.get<CommentRepository>(named<CommentRepository>("INQUIRY_COMMENTS")))
}
