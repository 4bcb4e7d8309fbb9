/*
 * Pairs an id with nullable per-platform version strings.
 */
package com.pririlin.data.domain.model

data class AppVersion(
    val id: Long,
    val androidVersion: String?,
    val iosVersion: String?
) {
    companion object Factory {
        /**
         * Placeholder value: id 0, both versions null.
         */
        fun createEmpty(): AppVersion = AppVersion(0,null,null)
    }
}
