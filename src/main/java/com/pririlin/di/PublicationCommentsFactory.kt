package com.pririlin.di

import com.pririlin.data.PublicationsRepositoryImpl
import com.pririlin.data.repository.PublicationsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds a publications repository and ignores the parameters it is given. The comments-specific
 * dependency is looked up under "PUBLICATION_COMMENTS".
 */
internal class PublicationCommentsFactory(private val scope: ModuleDefinition) : Function1<ParameterList, PublicationsRepository> {
    override fun invoke(it: ParameterList): PublicationsRepository =
            PublicationsRepositoryImpl(
                    scope.get(),
                    scope.get(),
                    scope.get("PUBLICATION_COMMENTS")
            )
}
