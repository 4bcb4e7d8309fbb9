package com.pririlin.di

import com.pririlin.data.datasource.ProfileTagDs
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.data.ProfileTagRepositoryImpl

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Wraps the single ProfileTagDs from the scope; parameters are ignored.
 */
class ProfileTagRepositoryDefinition(private val scope: ModuleDefinition) :
    (ParameterList) -> ProfileTagRepository {
    override fun invoke(it: ParameterList): ProfileTagRepository {
        val profileTagDs: ProfileTagDs = this.scope.get()
        return ProfileTagRepositoryImpl(
            profileTagDs
        )
    }
}
