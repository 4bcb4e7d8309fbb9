package com.pririlin.ui

import com.pririlin.ui.images.ImageLoader
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds an image loader from a single dependency resolved from the module; parameters are unused.
 */
internal class ImageLoaderFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> ImageLoader {
    override fun invoke(params: ParameterList): ImageLoader {
        return ImageLoader(
            scope.get()
        )
    }
}
