package com.pririlin.glide

import com.bumptech.glide.request.RequestOptions

/** The app's request options type, applied to loads with apply(ImageOptions()). */
class ImageOptions : RequestOptions()
