package com.pririlin.di

import com.pririlin.data.datasource.RemoteTagDataSource
import com.pririlin.data.datasource.TagRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.TagsRepositoryImpl

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class TagsRepositoryDefinition(private val scope: ModuleDefinition) : (ParameterList) -> TagsRepository {
    override fun invoke(it: ParameterList): TagsRepository {
        // Named lookups separate the remote and local tag sources. "REMOTE_TAG_DS" and
        // "LOCAL_TAG_DS" must match their registrations.
        val remoteTagDataSource: RemoteTagDataSource = this.scope.get("REMOTE_TAG_DS")
        val tagRepository: TagRepository = this.scope.get("LOCAL_TAG_DS")
        return TagsRepositoryImpl(
            remoteTagDataSource,
            tagRepository
        )
    }
}
