/*
 * Shows the photos in a three-column grid fed by the photo view model. It switches to an
 * empty-state adapter when the model reports an empty list and switches back when photos arrive.
 * In editable mode, taps toggle selection, which drives the delete button's visibility. The upload
 * button and the empty state start the system content picker, whose result goes to the view model.
 */
package com.pririlin.ui.profile.details.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.utils.longToast
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A user's personal photos; when editable, photos are uploaded from the device's images and the
 * selected ones deleted.
 */
class GalleryFragment : BaseFragment() {

    companion object {
        private const val KEY_USER_ID = "com.pririlin.ui.profile.details.gallery.GalleryFragment.KEY_USER_ID"
        private const val KEY_EDITABLE = "com.pririlin.ui.profile.details.gallery.GalleryFragment.KEY_EDITABLE"
        private const val REQUEST_CODE_PICK_IMAGE = 2

        fun newInstance(userId: Long, editable: Boolean): Fragment =
            GalleryFragment().withArguments(KEY_USER_ID to userId, KEY_EDITABLE to editable)
    }

    /**
     * Read from the arguments on every access; missing arguments count as not editable.
     */
    private val editable get() = arguments?.getBoolean(KEY_EDITABLE) ?: false

    /**
     * With no arguments, null is passed as the user id parameter.
     */
    private val viewModel: UserPhotosViewModel by viewModel { parametersOf(arguments?.getLong(KEY_USER_ID)) }

    /**
     * Taps in a read-only gallery are ignored, so nothing is ever selected there.
     */
    private val photosAdapter = UserPhotosAdapter { photo, position -> if (editable) toggleSelection(photo, position) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_user_photos, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvPhotos = view.findViewById<RecyclerView>(R.id.rvPhotos)!!
        rvPhotos.layoutManager = GridLayoutManager(view.context, 3)
        rvPhotos.adapter = photosAdapter
        view.findViewById<View>(R.id.btnUploadPhoto)!!.apply {
            visibility = if (editable) View.VISIBLE else View.GONE
            setOnClickListener { pickImage() }
        }
        view.findViewById<View>(R.id.btnDeletePhotos)!!.setOnClickListener {
            // The selection is turned into a new set before it is cleared, so the delete request
            // keeps the chosen photos.
            viewModel.deletePhotos(photosAdapter.getSelectedPhotos().toSet())
            photosAdapter.clearSelection()
            it.visibility = View.GONE
        }

        viewModel.photos.observe(viewLifecycleOwner, Observer {
            photosAdapter.submitList(it)
            // Puts the grid adapter back after an empty state replaced it; an empty list leaves
            // the current adapter in place.
            if (it.isNotEmpty()) rvPhotos.adapter = photosAdapter
        })
        viewModel.emptyList.observe(viewLifecycleOwner, Observer {
            // A new empty-state adapter is built on each event, given the editable flag and a
            // callback that opens the picker.
            rvPhotos.adapter = EmptyStateAdapter(getString(R.string.user_photos_empty_description), editable) { pickImage() }
        })
        viewModel.errorMessages.observe(viewLifecycleOwner, Observer { longToast(it) })
    }

    private fun toggleSelection(photo: com.pririlin.data.domain.model.UserPhoto, position: Int) {
        photosAdapter.toggleSelection(photo, position)
        // Visibility follows the selection, so deselecting the last photo hides the button again.
        view?.findViewById<View>(R.id.btnDeletePhotos)?.visibility =
            if (photosAdapter.getSelectedPhotos().isEmpty()) View.GONE else View.VISIBLE
    }

    private fun pickImage() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks and other request codes are ignored; the picked uri, possibly null, goes
        // to the view model.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            viewModel.uploadPhoto(data?.data)
        }
    }
}
