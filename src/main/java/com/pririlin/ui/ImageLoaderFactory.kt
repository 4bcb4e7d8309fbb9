/*
 * Builds an ImageLoader around one dependency resolved by type from the Koin scope. Any definition
 * parameters passed in are not read.
 */
package com.pririlin.ui

import com.pririlin.ui.usersfeed.ImageLoader
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ImageLoaderFactory(private val scope: Scope) :
    (DefinitionParameters) -> ImageLoader {
    override fun invoke(params: DefinitionParameters): ImageLoader {
        return ImageLoader(
            scope.get()
        )
    }
}
