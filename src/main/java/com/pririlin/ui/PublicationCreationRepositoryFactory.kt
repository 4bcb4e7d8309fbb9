package com.pririlin.ui

import com.pririlin.ui.publications.creation.PublicationCreationRepository
import org.koin.core.parameter.ParameterList

/**
 * Ignores parameters; a new repository is returned each time it is resolved.
 */
internal object PublicationCreationRepositoryFactory :
    (ParameterList) -> PublicationCreationRepository {
    override fun invoke(params: ParameterList): PublicationCreationRepository {
        return PublicationCreationRepository()
    }
}
