package com.pririlin.data.api

import io.reactivex.Single

interface PathSource {
    /**
     * Emits the image paths as one list of strings in a single emission.
     */
    fun listImagePaths() : Single<List<String>>
}
