/*
 * Holds one type name string; equality falls back to identity.
 */
package com.pririlin.data.model

class TypeTag(val type: String)
