/*
 * Returns a new DateFilterModel on every call; it needs no scope and ignores any definition
 * parameters.
 */
package com.pririlin.ui

import com.pririlin.ui.search.DateFilterModel
import org.koin.core.parameter.DefinitionParameters

object DateFilterModelDefinition :
    Function1<DefinitionParameters, DateFilterModel> {

    override fun invoke(it: DefinitionParameters): DateFilterModel {
        return DateFilterModel()
    }
}
