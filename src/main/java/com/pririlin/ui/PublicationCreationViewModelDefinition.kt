/*
 * Works as a Koin definition function that resolves five repositories from the held scope and
 * passes them to a new PublicationCreationViewModel, ignoring the definition parameters.
 */
package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.publications.creation.PublicationCreationRepository
import com.pririlin.ui.publications.creation.PublicationCreationViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Resolves the publication creation dependencies and builds a [PublicationCreationViewModel]. */
class PublicationCreationViewModelDefinition(private val scope: Scope) : (DefinitionParameters) -> PublicationCreationViewModel {
    /**
     * Arguments are positional, so this resolution order must match the constructor; if any of
     * these unqualified bindings is missing, the get call fails and no view model is built.
     */
    override fun invoke(p1: DefinitionParameters): PublicationCreationViewModel = PublicationCreationViewModel(
            scope.get<UserRepository2>(),
            scope.get<PublicationCreationRepository>(),
            scope.get<TagsRepository>(),
            scope.get<MediaRepository>(),
            scope.get<PublicationsRepository>())
}
