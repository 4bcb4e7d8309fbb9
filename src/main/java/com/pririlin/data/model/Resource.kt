/*
 * Wraps an outcome as either Success holding a value or Failure holding a throwable, with equality
 * based on that single held field.
 */
package com.pririlin.data.model

sealed class Resource<V> {
    /**
     * The as? cast yields null for a Success, so callers can read error without first matching on
     * the subtype.
     */
    val error: Throwable?
        get() = (this as? Failure)?.throwable

    class Success<V>(val value: V): Resource<V>() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Success<*> && value == other.value)
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "Success(value=$value)"
        }
    }

    class Failure<V>(val throwable: Throwable): Resource<V>() {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Failure<*> && throwable == other.throwable)
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            // Prints as Error rather than Failure, so log text differs from the class name.
            return "Error(throwable=$throwable)"
        }
    }

    companion object {
        fun <V> success(value: V): Success<V> = Success(value)

        fun <V> failure(throwable: Throwable): Failure<V> = Failure(throwable)
    }
}
