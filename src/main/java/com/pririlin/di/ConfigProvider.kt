/*
 * Creates a fresh Config with its no-argument constructor and ignores any parameters.
 */
package com.pririlin.di

import com.pririlin.data.config.Config
import org.koin.core.parameter.DefinitionParameters

/** Config provider */
internal object ConfigProvider : (DefinitionParameters) -> Config {
    override fun invoke(it: DefinitionParameters): Config =
            Config()
}
