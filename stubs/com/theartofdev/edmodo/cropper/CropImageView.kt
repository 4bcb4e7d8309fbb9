// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
// which no registry here serves. It loads an image from a uri off the main thread, shows it, and
// crops it to its crop window: the whole image, or with a fixed aspect ratio the largest centred
// area of that ratio (1:1 unless set).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ScaleType(internal val imageScaleType: ImageView.ScaleType) {
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        CENTER(ImageView.ScaleType.CENTER),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
        CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE)
    }

    private val imageView = ImageView(context)
    private val progressBar = ProgressBar(context)
    private var bitmap: Bitmap? = null
    private var fixedAspectRatio = false
    private var aspectRatioX = 1
    private var aspectRatioY = 1
    private var showProgressBar = true
    private var autoZoomEnabled = true

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        progressBar.visibility = View.GONE
    }

    var scaleType: ScaleType = ScaleType.FIT_CENTER
        set(value) {
            field = value
            imageView.scaleType = value.imageScaleType
        }

    fun setFixedAspectRatio(fixedAspectRatio: Boolean) {
        this.fixedAspectRatio = fixedAspectRatio
    }

    /**
     * Takes any values without checking that both are positive, whereas the real view throws
     * IllegalArgumentException on zero or negative ones.
     */
    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
        fixedAspectRatio = true
    }

    /**
     * Only stored, since nothing zooms here; the real view zooms in on the crop window as it
     * shrinks.
     */
    fun setAutoZoomEnabled(autoZoomEnabled: Boolean) {
        this.autoZoomEnabled = autoZoomEnabled
    }

    fun setShowProgressBar(showProgressBar: Boolean) {
        this.showProgressBar = showProgressBar
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
    }

    fun setImageUriAsync(uri: Uri) {
        if (showProgressBar) progressBar.visibility = View.VISIBLE
        Thread {
            // Decodes at full size with no EXIF rotation; the real view samples large images down
            // and turns them upright by their EXIF orientation.
            val loaded = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            post {
                progressBar.visibility = View.GONE
                setImageBitmap(loaded)
            }
        }.start()
    }

    /** The image inside the crop window, or null while no image is loaded. */
    val croppedImage: Bitmap?
        get() {
            val source = bitmap ?: return null
            if (!fixedAspectRatio) return Bitmap.createBitmap(source)
            val width = minOf(source.width, source.height * aspectRatioX / aspectRatioY)
            val height = width * aspectRatioY / aspectRatioX
            return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        }
}
