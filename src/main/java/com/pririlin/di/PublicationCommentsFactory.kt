/*
 * Builds a PublicationRepository for a Koin definition and ignores the passed parameters. The
 * first two dependencies are resolved by type, and the comment store by the PUBLICATION_COMMENTS
 * qualifier.
 */
package com.pririlin.di

import com.pririlin.data.PublicationRepository as PublicationsRepositoryImpl
import com.pririlin.data.repository.PublicationsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.pririlin.data.api.local.CommentRepository

internal class PublicationCommentsFactory(private val scope: Scope) : Function1<DefinitionParameters, PublicationsRepository> {
    override fun invoke(it: DefinitionParameters): PublicationsRepository =
            PublicationsRepositoryImpl(
                    scope.get(),
                    scope.get(),
                    scope.get(named<CommentRepository>("PUBLICATION_COMMENTS"))
            )
}
