/*
 * Builds explicit Intents for an Activity class and starts them, either plainly or for a result
 * with a request code. Extras arrive as name/value pairs. createIntent hands them to putExtras,
 * which picks the Intent.putExtra overload from each value's runtime type and throws
 * WrongIntentExtraType for types it cannot store. The launch overloads and JvmStatic annotations
 * give Java callers the same entry points.
 */
package com.pririlin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object ActivityUtils {

    @JvmStatic
    fun startActivity(
        context: Context?, activityClass: Class<out Activity>, vararg extras: Pair<String, Any?>
    ) {
        // A null context means nothing is started.
        context?.startActivity(createIntent(context, activityClass, extras))
    }

    @JvmStatic
    fun launch(activity: Activity, activityClass: Class<out Activity>, vararg extras: Pair<String, Any?>) =
        startActivity(activity, activityClass, *extras)

    @JvmStatic
    fun launch(activity: Activity, activityClass: Class<out Activity>, requestCode: Int, vararg extras: Pair<String, Any?>) =
        startActivityForResult(activity, activityClass, requestCode, extras)

    @JvmStatic
    fun startActivityForResult(
        act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }

    @JvmStatic
    fun <T> createIntent(
        ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>
    ): Intent {
        val intent = Intent(ctx, clazz)
        // With no pairs, putExtras is skipped and the Intent is returned without extras.
        if (params.isNotEmpty()) putExtras(intent, params)
        return intent
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    private fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
        // Pairs are applied in order, so a repeated key keeps the later value.
        params.forEach {
            val value = it.second
            // The first matching branch wins, so branch order decides the overload; for example,
            // ("id", 5) hits the Int branch and is stored as an int extra.
            when (value) {
                // The null is cast to Serializable to select a single overload, so the key is
                // present with a null value.
                null -> intent.putExtra(it.first, null as Serializable?)
                is Int -> intent.putExtra(it.first, value)
                is Long -> intent.putExtra(it.first, value)
                is CharSequence -> intent.putExtra(it.first, value)
                is String -> intent.putExtra(it.first, value)
                is Float -> intent.putExtra(it.first, value)
                is Double -> intent.putExtra(it.first, value)
                is Char -> intent.putExtra(it.first, value)
                is Short -> intent.putExtra(it.first, value)
                is Boolean -> intent.putExtra(it.first, value)
                is Serializable -> intent.putExtra(it.first, value)
                is Bundle -> intent.putExtra(it.first, value)
                is Parcelable -> intent.putExtra(it.first, value)
                is Array<*> -> when {
                    // Object arrays are stored as Serializable only after their element type has
                    // been checked; any other element type throws.
                    value.isArrayOf<CharSequence>() -> intent.putExtra(
                        it.first, value as Serializable
                    )
                    value.isArrayOf<String>() -> intent.putExtra(
                        it.first, value as Serializable
                    )
                    value.isArrayOf<Parcelable>() -> intent.putExtra(
                        it.first, value as Serializable
                    )
                    else -> throw WrongIntentExtraType(
                        "Intent extra ${it.first} has wrong type ${value.javaClass.name}"
                    )
                }
                is IntArray -> intent.putExtra(it.first, value)
                is LongArray -> intent.putExtra(it.first, value)
                is FloatArray -> intent.putExtra(it.first, value)
                is DoubleArray -> intent.putExtra(it.first, value)
                is CharArray -> intent.putExtra(it.first, value)
                is ShortArray -> intent.putExtra(it.first, value)
                is BooleanArray -> intent.putExtra(it.first, value)
                else -> throw WrongIntentExtraType(
                    "Intent extra ${it.first} has wrong type ${value.javaClass.name}"
                )
            }
        }
    }
}
