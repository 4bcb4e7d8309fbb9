package com.pririlin.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier

/**
 * Koin 2.0.1 keys a named definition by its name alone, whatever its type, while the app gives
 * definitions of different types the same name ("INQUIRY_COMMENTS", "REMOTE_QUERIES_DS", ...).
 * This qualifier joins the type to the name, so each type keeps its own names. The names the screens
 * ask for (view models, "REMOTE_QUERIES_DS" repository) stay plain Koin names.
 */
inline fun <reified T : Any> named(name: String): Qualifier = StringQualifier("${T::class.java.name}:$name")
