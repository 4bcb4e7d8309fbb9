/*
 * Koin definition that resolves the unqualified ProjectLookupApi, aliased ProfileTagDs, from the
 * given scope and wraps it in SearchRepository, imported here as ProfileTagRepositoryImpl and
 * returned as ProfileTagRepository.
 */
package com.pririlin.di

import com.pririlin.data.api.ProjectLookupApi as ProfileTagDs
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.data.SearchRepository as ProfileTagRepositoryImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters


class ProfileTagRepositoryDefinition(private val scope: Scope) :
    (DefinitionParameters) -> ProfileTagRepository {
    override fun invoke(it: DefinitionParameters): ProfileTagRepository {
        val profileTagDs: ProfileTagDs = this.scope.get()
        return ProfileTagRepositoryImpl(
            profileTagDs
        )
    }
}
