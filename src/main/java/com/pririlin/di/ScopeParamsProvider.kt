/*
 * Wraps its Long id as Koin parameters, giving the Long first element that the id-based remote
 * definitions destructure.
 */
package com.pririlin.di
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf


class ScopeParamsProvider(private val id: Long) : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters =
        parametersOf(id)
}
