package com.pririlin.di

import com.pririlin.data.config.Config
import org.koin.core.parameter.ParameterList

/** Config provider */
internal object ConfigProvider : (ParameterList) -> Config {
    /**
     * Takes no parameters; it is registered as a single, so it runs once.
     */
    override fun invoke(it: ParameterList): Config =
            Config()
}
