package com.pririlin.di

import com.pririlin.data.QueriesRepositoryImpl
import com.pririlin.data.datasource.QueriesDataSource
import com.pririlin.data.datasource.local.CommentRepository
import com.pririlin.data.repository.QueriesRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Queries repository provider */
internal class QueriesRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> QueriesRepository {
    /**
     * The remote queries source is used here with no parameters. The INQUIRY_COMMENTS store is
     * shared with the inquiry AnswerRepository, so comments written through one are seen by the
     * other.
     */
    override fun invoke(it: ParameterList): QueriesRepository =
            QueriesRepositoryImpl(
            module.get<QueriesDataSource>("REMOTE_QUERIES_DS"),
            module.get<CommentRepository>("INQUIRY_COMMENTS"))
}
