package com.pririlin.di

import com.pririlin.data.source.DefaultMapper
import com.pririlin.local.gsonmodels.GsonModelMapper

/**
 * This needs no dependencies, so a single object serves all requests and ignores its parameters.
 */
internal object DefaultMapperDefinition : Function1<org.koin.b.c.a_2, DefaultMapper> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): DefaultMapper {
        return GsonModelMapper.createDefaultMapper()
    }

}
