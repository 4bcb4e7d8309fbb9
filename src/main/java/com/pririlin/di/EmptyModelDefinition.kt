package com.pririlin.di

import com.pririlin.data.model.EmptyModel

/**
 * This is stateless, so a single object serves every request, and the parameters are ignored.
 */
internal object EmptyModelDefinition : Function1<org.koin.b.c.a_2, EmptyModel> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): EmptyModel {
        return EmptyModel()
    }

}
