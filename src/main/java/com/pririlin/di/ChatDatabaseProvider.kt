package com.pririlin.di

import com.pririlin.data.database.ChatDatabase
import com.pririlin.storage.ChatDatabaseImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Chat database provider */
internal class ChatDatabaseProvider(private val module: ModuleDefinition) :
    (ParameterList) -> ChatDatabase {
    /**
     * Uses the application context rather than an activity context, so the single database does
     * not hold a screen alive after it closes.
     */
    override fun invoke(it: ParameterList): ChatDatabase =
            ChatDatabaseImpl(
            module.androidApplication().applicationContext)
}
