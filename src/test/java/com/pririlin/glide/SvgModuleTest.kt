/*
 * Decodes a 24 by 16 SVG document with SvgStreamDecoder, turns the result into a drawable with
 * SvgDrawableTranscoder and checks that the drawable reports that same size.
 */
package com.pririlin.glide

import com.bumptech.glide.load.Options
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SVG icons: the module's decoder parses the stream and the transcoder renders it at its own size. */
@RunWith(RobolectricTestRunner::class)
class SvgModuleTest {

    @Test
    fun svgStreamBecomesPictureOfItsSize() {
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="24" height="16"><rect width="24" height="16"/></svg>"""
        // The requested width and height are 0, so the size checked below can only come from the
        // document's own width and height.
        val decoded = SvgStreamDecoder().decode(svg.byteInputStream(), 0, 0, Options())
        val drawable = SvgDrawableTranscoder().transcode(decoded, Options()).get()
        assertEquals(24, drawable.intrinsicWidth)
        assertEquals(16, drawable.intrinsicHeight)
    }
}
