/*
 * Koin definition that ignores its parameters and constructs a new CommentCache, imported under
 * the alias EnumMapLocalDs, on every call, exposed as a CommentRepository.
 */
package com.pririlin.di

import com.pririlin.data.api.local.CommentRepository
import com.pririlin.local.gsonmodels.enummap.CommentCache as EnumMapLocalDs
import org.koin.core.parameter.DefinitionParameters


object EnumMapCommentRepositoryDefinition : (DefinitionParameters) -> CommentRepository {
    override fun invoke(it: DefinitionParameters): CommentRepository = EnumMapLocalDs()
}
