/*
 * Koin definition that ignores its parameters and constructs a new CommentLocalDs on every call,
 * exposed as a CommentRepository.
 */
package com.pririlin.di

import com.pririlin.data.api.local.CommentRepository
import com.pririlin.local.gsonmodels.enummap.CommentLocalDs
import org.koin.core.parameter.DefinitionParameters


object CommentRepositoryDefinition : (DefinitionParameters) -> CommentRepository {
    override fun invoke(it: DefinitionParameters): CommentRepository = CommentLocalDs()
}
