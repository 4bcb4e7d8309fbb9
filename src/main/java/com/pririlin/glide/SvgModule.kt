package com.pririlin.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.d.a_2
import com.caverock.androidsvg.h
import java.io.InputStream

class SvgModule : a_2() {

    /**
     * The same h class is named in both registrations; keep them in step if it changes.
     */
    override fun a(context: Context, glide: c_2, registry: Registry) {
        registry.a(h::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
                .a(InputStream::class.java, h::class.java, SvgStreamDecoder())
    }

    override fun c() = false

}
