/*
 * Shows a zoomable, scrollable gallery of image URLs that opens at a chosen position, and loads
 * each URL through QueryListFragment's image loader. While attached it paints the status bar
 * black, and it restores the app's primary dark colour on detach. A back press pops the parent
 * fragment manager's back stack instead of leaving the activity. Create it with newInstance so the
 * URL list and position arguments are present.
 */
package com.pririlin.ui.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.ui.querylist.QueryListFragment
import com.pririlin.utils.withArguments
import com.veinhorn.scrollgalleryview.MediaInfo
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import org.koin.android.ext.android.inject

class ImagesGalleryFragment : Fragment() {

    private val viewModel: GalleryViewModel by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Black status bar while the gallery is shown
        requireActivity().window.apply {
            // A translucent status bar ignores statusBarColor, so that flag is cleared and drawing
            // of the system bar backgrounds is enabled first.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireActivity(), android.R.color.black)
        }

        // Bound to this fragment's lifecycle, so the callback stops intercepting back presses once
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })
    }

    override fun onDetach() {
        // Restore the app's status bar color
        requireActivity().window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireActivity(), R.color.colorPrimaryDark)
        }
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_images_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both keys must match the ones written by newInstance; a missing position falls back to
        // 0.
        val images: ArrayList<String>? = arguments?.getStringArrayList("ARGS_URLS")
        view.findViewById<ScrollGalleryView>(ResourceIds.Id.scrollGalleryView)
            .setThumbnailSize(resources.getDimensionPixelSize(R.dimen.gallery_thumbnail_size))
            .setZoom(true)
            .setFragmentManager(childFragmentManager)
            .addMedia(images?.map { MediaInfo.mediaLoader(QueryListFragment.UrlImageLoader(it)) })
            .setCurrentItem(arguments?.getInt("ARGS_INITIAL_POSITION", 0) ?: 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * initialPosition is the index of the first image shown, e.g. 2 opens on the third URL.
         */
        fun newInstance(urls: List<String>, initialPosition:Int = 0): ImagesGalleryFragment {
            return ImagesGalleryFragment().withArguments(
                "ARGS_URLS" to urls,
                "ARGS_INITIAL_POSITION" to initialPosition
            )
        }
    }
}
