package com.pririlin.di

import com.pririlin.data.AnswerRepositoryImpl
import com.pririlin.data.datasource.RemoteAnswerDataSource
import com.pririlin.data.datasource.local.CommentRepository
import com.pririlin.data.datasource.remote.CommentDataSource
import com.pririlin.data.repository.AnswerRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Publication answer repository provider */
internal class PublicationAnswerRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> AnswerRepository {
    /**
     * Same as the inquiry provider but with PUBLICATION_COMMENTS for both comment dependencies.
     * The remote answer source is the same shared DATASOURCE_REMOTE instance.
     */
    override fun invoke(it: ParameterList): AnswerRepository =
            AnswerRepositoryImpl(
            module.get<CommentDataSource>("PUBLICATION_COMMENTS"),
        module.get<RemoteAnswerDataSource>("DATASOURCE_REMOTE"),
    module.get<CommentRepository>("PUBLICATION_COMMENTS"))
}
