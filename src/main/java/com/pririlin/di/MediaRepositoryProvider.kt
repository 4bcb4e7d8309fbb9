package com.pririlin.di

import com.pririlin.data.MediaRepositoryImpl
import com.pririlin.data.datasource.MediaDataSource
import com.pririlin.data.datasource.PathSource
import com.pririlin.data.repository.MediaRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Media repository provider */
internal class MediaRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> MediaRepository {
    /**
     * Both dependencies are resolved when the repository is first requested, so a missing
     * PathSource or MediaDataSource definition fails on that first request.
     */
    override fun invoke(it: ParameterList): MediaRepository =
            MediaRepositoryImpl(
        module.get<PathSource>(""),
        module.get<MediaDataSource>(""))
}
