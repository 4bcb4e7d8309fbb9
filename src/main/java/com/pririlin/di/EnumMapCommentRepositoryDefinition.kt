package com.pririlin.di

import com.pririlin.data.datasource.comments.CommentRepository
import com.pririlin.local.gsonmodels.comments.EnumMapLocalDs

import org.koin.core.parameter.ParameterList

/**
 * Stateless factory: each call returns a new EnumMapLocalDs and ignores its parameters.
 */
object EnumMapCommentRepositoryDefinition : (ParameterList) -> CommentRepository {
    override fun invoke(it: ParameterList): CommentRepository = EnumMapLocalDs()
}
