package com.pririlin.data.api

import io.reactivex.Single

interface PathSource {
    /**
     * Emits the tags as one list of strings in a single emission.
     */
    fun listTags() : Single<List<String>>
}
