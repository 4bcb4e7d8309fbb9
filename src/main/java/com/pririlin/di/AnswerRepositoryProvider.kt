package com.pririlin.di

import com.pririlin.data.AnswerRepositoryImpl
import com.pririlin.data.datasource.RemoteAnswerDataSource
import com.pririlin.data.datasource.local.CommentRepository
import com.pririlin.data.datasource.remote.CommentDataSource
import com.pririlin.data.repository.AnswerRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Answer repository provider */
internal class AnswerRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> AnswerRepository {
    /**
     * Both comment dependencies use the INQUIRY_COMMENTS name and the remote source is shared. A
     * mismatched name would mix inquiry and publication comments.
     */
    override fun invoke(it: ParameterList): AnswerRepository =
            AnswerRepositoryImpl(
            module.get<CommentDataSource>("INQUIRY_COMMENTS"),
        module.get<RemoteAnswerDataSource>("DATASOURCE_REMOTE"),
    module.get<CommentRepository>("INQUIRY_COMMENTS"))
}
