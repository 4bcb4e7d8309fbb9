/*
 * An exception type with no message or cause, told apart only by its class.
 */
package com.pririlin.remote

class NoDataException : Exception()
