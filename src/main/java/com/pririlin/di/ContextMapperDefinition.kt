package com.pririlin.di

import android.content.Context
import com.pririlin.data.source.PathSource
import com.pririlin.local.gsonmodels.GsonModelMapper

/**
 * Factory for the PathSource, built from the Android Context registered in the scope.
 */
internal class ContextMapperDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, PathSource> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): PathSource {
        // The cast throws ClassCastException if the lookup does not yield a Context.
        return GsonModelMapper.createPathSource(scope.f().a().a(org.koin.b.b.d("", Context::class, null, org.koin.b.c.b_2.a())) as Context)
    }

}
