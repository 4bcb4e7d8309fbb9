/*
 * A singleton object that returns a newly constructed PublicationCreationRepository on every
 * invocation. It takes nothing from Koin and ignores the parameters.
 */
package com.pririlin.ui

import com.pririlin.ui.publications.creation.PublicationCreationRepository
import org.koin.core.parameter.DefinitionParameters

internal object PublicationCreationRepositoryFactory :
    (DefinitionParameters) -> PublicationCreationRepository {
    override fun invoke(params: DefinitionParameters): PublicationCreationRepository {
        return PublicationCreationRepository()
    }
}
