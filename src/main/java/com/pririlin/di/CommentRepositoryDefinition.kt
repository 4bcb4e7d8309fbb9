package com.pririlin.di

import com.pririlin.data.datasource.comments.CommentRepository
import com.pririlin.local.gsonmodels.enummap.CommentLocalDs

import org.koin.core.parameter.ParameterList

/**
 * Stateless factory: each call returns a new CommentLocalDs and ignores its parameters.
 */
object CommentRepositoryDefinition : (ParameterList) -> CommentRepository {
    override fun invoke(it: ParameterList): CommentRepository = CommentLocalDs()
}
