/*
 * Supplies a Gson instance with default settings; the parameters are ignored.
 */
package com.pririlin.di

import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters

/** GSON provider */
internal object GsonProvider : (DefinitionParameters) -> Gson {
    override fun invoke(it: DefinitionParameters): Gson = Gson()
}
