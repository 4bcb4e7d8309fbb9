/*
 * Builds the media repository from a path source and the LabelApi source, both resolved from the
 * Koin scope.
 */
package com.pririlin.di

import com.pririlin.data.ImageRepository as MediaRepositoryImpl
import com.pririlin.data.api.LabelApi as MediaDataSource
import com.pririlin.data.api.PathSource
import com.pririlin.data.repository.MediaRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Media repository provider */
internal class MediaRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> MediaRepository {
    /**
     * PathSource is bound as a factory, so a new path source is created each time this provider
     * runs.
     */
    override fun invoke(it: DefinitionParameters): MediaRepository =
            MediaRepositoryImpl(
        module.get<PathSource>(),
        module.get<MediaDataSource>())
}
