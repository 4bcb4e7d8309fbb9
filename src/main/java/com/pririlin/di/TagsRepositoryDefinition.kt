/*
 * Koin definition that builds data.TagRepository, imported as TagsRepositoryImpl and returned as
 * TagsRepository, from a CollectionApi qualified REMOTE_TAG_DS and an api.TagRepository qualified
 * LOCAL_TAG_DS.
 */
package com.pririlin.di

import com.pririlin.data.api.CollectionApi as RemoteTagDataSource
import com.pririlin.data.api.TagRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.TagRepository as TagsRepositoryImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters


class TagsRepositoryDefinition(private val scope: Scope) : (DefinitionParameters) -> TagsRepository {
    override fun invoke(it: DefinitionParameters): TagsRepository {
        val remoteTagDataSource: RemoteTagDataSource = this.scope.get(named<RemoteTagDataSource>("REMOTE_TAG_DS"))
        val tagRepository: TagRepository = this.scope.get(named<TagRepository>("LOCAL_TAG_DS"))
        // The alias keeps the two TagRepository types apart: the local source passed in is
        // api.TagRepository, while the object built is data.TagRepository.
        return TagsRepositoryImpl(
            remoteTagDataSource,
            tagRepository
        )
    }
}
