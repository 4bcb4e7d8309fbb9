package com.pririlin.di

import com.pririlin.data.QueriesRepositoryImpl
import com.pririlin.data.datasource.QueriesDataSource
import com.pririlin.data.datasource.local.CommentRepository
import com.pririlin.data.repository.QueriesRepository
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf
import org.koin.dsl.context.ModuleDefinition

/** Queries repository by id provider */
internal class QueriesRepositoryByIdProvider(private val module: ModuleDefinition) :
    (ParameterList) -> QueriesRepository {
    override fun invoke(it: ParameterList): QueriesRepository {
        // Parameters are positional: a String data source name, then a Long id. A missing value or
        // a wrong type, such as an Int id, fails here.
        val (name: String, id: Long) = it
        // The caller's name chooses the QueriesDataSource definition, and the id is passed on to
        // it. The comment store stays fixed to inquiry comments whatever name is given.
        return QueriesRepositoryImpl(
            module.get<QueriesDataSource>(name) { parametersOf(id) },
            module.get<CommentRepository>("INQUIRY_COMMENTS"))
    }
}
