/*
 * Runtime exception that ActivityUtils throws for an unsupported Intent extra type.
 */
package com.pririlin.utils

class WrongIntentExtraType(msg: String) : RuntimeException(msg)
