/*
 * Creates a NetworkClient around the MediaRepository resolved from the held scope by class, with
 * no qualifier or parameters. The incoming definition parameters are not used.
 */
package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.imagechooser.NetworkClient
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class NetworkClientDefinition(private val scope: Scope) :
    (DefinitionParameters) -> NetworkClient {

    override fun invoke(p1: DefinitionParameters): NetworkClient {
        return NetworkClient(
            scope.get<MediaRepository>(
                    MediaRepository::class,
                    null,
                    null
            )
        )
    }
}
