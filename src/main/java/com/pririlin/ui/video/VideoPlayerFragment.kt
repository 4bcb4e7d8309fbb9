/*
 * Plays one looping video from a URI kept in the fragment arguments, using an ExoPlayer attached
 * to a PlayerView in the layout. The player is created when the fragment becomes visible and
 * released when it is hidden. Above API 23 this happens in onStart/onStop; at API 23 or below it
 * happens in onResume/onPause. Controller visibility changes go to an
 * OnControlsVisibilityListener, looked up on the activity first and the parent fragment second.
 * The back button pops the parent fragment manager's back stack.
 */
package com.pririlin.ui.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import androidx.core.net.toUri
import com.pririlin.utils.FragmentUtils

/**
 * initVideoUri defaults to empty so the framework can recreate the fragment through the
 * no-argument constructor. The URI then comes back from the retained arguments.
 */
class VideoPlayerFragment(initVideoUri: String = "") : BaseFragment() {

    companion object {
        private const val ARGS_VIDEO_URI = "com.pririlin.ui.video.VideoPlayerFragment.ARGS_VIDEO_URI"
    }

    /**
     * Non-null only between initializePlayer and releasePlayer; onResume treats null as "build
     * one".
     */
    private var player: SimpleExoPlayer? = null

    private var listener: OnControlsVisibilityListener? = null

    /**
     * Empty means unset. The getter falls back to ARGS_VIDEO_URI in the arguments and caches the
     * result, and the setter ignores empty values, so the default constructor argument never
     * clears a stored URI.
     */
    private var videoUri: String = ""
        get() {
            if (field.isEmpty()) {
                field = arguments?.getString(ARGS_VIDEO_URI, "") ?: ""
            }
            return field
        }
        set(value) {
            if (value != "") {
                // Writing into the arguments Bundle, created if absent, keeps the URI across
                // recreation, when the field itself is lost.
                arguments = (arguments ?: Bundle()).apply { putString(ARGS_VIDEO_URI, value) }
                field = value
            }
        }

    init {
        // Goes through the setter, so the default empty string leaves the arguments untouched.
        videoUri = initVideoUri
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from the start and tied to this fragment's lifecycle. While the fragment lives,
        // back removes it by popping the parent manager's back stack.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity wins if both implement the interface. If neither does, listener stays null
        // and visibility changes are dropped.
        listener = activity as? OnControlsVisibilityListener ?: parentFragment as? OnControlsVisibilityListener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_publication_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<PlayerView>(Id.playerView).setControllerVisibilityListener {
            // Any visibility other than GONE, such as VISIBLE, is reported as true.
            listener?.onControlsVisibilityChanged(it != View.GONE)
        }
        // RESIZE_MODE_FILL stretches the video to fill the view, ignoring its aspect ratio.
        view.findViewById<PlayerView>(Id.playerView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    override fun onStart() {
        super.onStart()
        // On API 24, for example, the player is built here, and onResume then skips creation
        // because player is already set.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            if (view?.findViewById<PlayerView>(Id.playerView) != null) {
                requireView().findViewById<PlayerView>(Id.playerView).onResume()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // At API 23 or below, onStart did nothing, so the player is built here. Above 23, this
        // also retries when onStart left player null, for example after an unsupported format.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            if (view?.findViewById<PlayerView>(Id.playerView) != null) {
                requireView().findViewById<PlayerView>(Id.playerView).onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Release mirrors creation: it pairs with onResume at API 23 or below, and with onStop
        // above.
        if (Util.SDK_INT <= 23) {
            if (view?.findViewById<PlayerView>(Id.playerView) != null) {
                requireView().findViewById<PlayerView>(Id.playerView).onPause()
            }
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            if (view?.findViewById<PlayerView>(Id.playerView) != null) {
                requireView().findViewById<PlayerView>(Id.playerView).onPause()
            }
            releasePlayer()
        }
    }

    private fun initializePlayer() {
        context?.let { ctx ->
            var mediaSource: MediaSource? = null
            // The HTTP data source sends a user agent built from the context and the app name.
            val userAgent = Util.getUserAgent(/* context = */ ctx, /* applicationName = */ getString(R.string.app_name))
            val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(userAgent)
            val uri = videoUri.toUri()
            if (uri != null) {
                // The type is inferred from the URI. DASH and TYPE_OTHER (progressive files) get a
                // media source. Any other type, such as HLS, shows an error and returns with
                // player still null.
                val type = Util.inferContentType(uri)
                when (type) {
                    C.TYPE_DASH -> {
                        mediaSource = DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                    }
                    C.TYPE_OTHER -> {
                        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                    }
                    else -> {
                        showError(R.string.wrong_video_format)
                        return
                    }
                }
                player = SimpleExoPlayer.Builder(ctx).build()
                player?.apply {
                    setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    // Playback starts on its own once preparation finishes.
                    playWhenReady = true
                    prepare(mediaSource!!)
                }

                // requireView holds here because this runs only from onStart or onResume, after
                // the view exists.
                requireView().findViewById<PlayerView>(Id.playerView).player = player
                // REPEAT_MODE_ALL loops the single video endlessly.
                player?.repeatMode = Player.REPEAT_MODE_ALL
            } else {
                showError(R.string.wrong_video_uri)
            }
        }
    }

    private fun releasePlayer() {
        // The view is detached before release so it never holds a released player. Nulling player
        // lets onResume rebuild it later.
        requireView().findViewById<PlayerView>(Id.playerView).player = null
        player?.release()
        player = null
    }

    private fun showError(@StringRes messageRes: Int) {
        // Passes the message resource and this fragment to FragmentUtils.showMessage.
        FragmentUtils.showMessage(this, messageRes)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnControlsVisibilityListener {
        fun onControlsVisibilityChanged(isVisible: Boolean)
    }
}
