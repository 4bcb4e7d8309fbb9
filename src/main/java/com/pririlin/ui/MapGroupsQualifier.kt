/*
 * Wraps its single string constant in a new DefinitionParameters on each call.
 * MapViewModelDefinition passes it where Koin expects a parameters definition.
 */
package com.pririlin.ui
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf


object MapGroupsQualifier : Function0<DefinitionParameters> {

    override fun invoke(): DefinitionParameters {
        return parametersOf("SHARED_PREFERENCE_NAME_MAP_GROUPS")
    }
}
