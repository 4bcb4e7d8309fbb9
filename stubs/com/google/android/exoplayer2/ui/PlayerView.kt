// Stand-in for ExoPlayer's PlayerView (exoplayer-ui 2.11): a surface the attached player draws on;
// a tap shows or hides the (empty) controller and tells the visibility listener.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var visibilityListener: PlayerControlView.VisibilityListener? = null
    private var controllerVisibility = View.GONE

    /**
     * The mode is only stored. The surface always fills the view, while ExoPlayer's PlayerView
     * sizes its content by this mode.
     */
    var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

    var player: SimpleExoPlayer? = null
        set(value) {
            field?.setDisplay(null)
            field = value
            value?.setDisplay(surfaceView.holder)
        }

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) { player?.setDisplay(holder) }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) { player?.setDisplay(null) }
        })
        setOnClickListener {
            controllerVisibility = if (controllerVisibility == View.VISIBLE) View.GONE else View.VISIBLE
            visibilityListener?.onVisibilityChange(controllerVisibility)
        }
    }

    fun setControllerVisibilityListener(listener: PlayerControlView.VisibilityListener?) {
        visibilityListener = listener
    }

    fun onResume() {
        surfaceView.visibility = View.VISIBLE
    }

    fun onPause() {
        surfaceView.visibility = View.GONE
    }
}
