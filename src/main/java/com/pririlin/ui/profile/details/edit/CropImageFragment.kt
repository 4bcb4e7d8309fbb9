/*
 * Shows an avatar image for cropping, with the loading and cropping handled by BaseAvatarFragment
 * through getImageUrl and the callbacks. It sends the cropped result to a ProfileEditViewModel
 * shared with the host activity. newInstance must be used, because it puts the user id and the
 * image URL into the arguments. Any error the view model reports reloads the image from the URL
 * treated as a local file path.
 */
package com.pririlin.ui.profile.details.edit

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.pririlin.R
import com.pririlin.base.BaseAvatarFragment
import com.pririlin.ui.profile.details.BackPressHost

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

/**
 * Fragment that displays user avatar image for crop.
 */
class CropImageFragment : BaseAvatarFragment() {

    /**
     * The user id parameter matters only if this call creates the activity-scoped instance; a
     * missing key yields 0.
     */
    private val viewModel: ProfileEditViewModel by sharedViewModel(from = { activity ?: error("Parent activity should not be null") },
            parameters = { parametersOf(arguments?.getLong(ARGUMENTS_KEY_USER_ID)) })

    companion object {

        private const val ARGUMENTS_KEY_USER_ID = "com.pririlin.ui.profile.details.edit.ProfileCropImageFragment.ARGUMENTS_KEY_USER_ID"
        private const val ARGUMENTS_KEY_IMAGE_URL = "com.pririlin.ui.profile.details.edit.ProfileCropImageFragment.ARGUMENTS_KEY_IMAGE_URL"

        fun newInstance(userId: Long, imageUrl: String): CropImageFragment {
            val args = Bundle().apply {
                putLong(ARGUMENTS_KEY_USER_ID, userId)
                putString(ARGUMENTS_KEY_IMAGE_URL, imageUrl)
            }

            return CropImageFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BackPressHost)?.backPressHandler = null
        // Every reported error reloads the image, whatever the error is.
        viewModel.observeErrors(this, Observer { reloadImage() })
    }

    override fun getImageUrl(): String {
        // A missing argument yields an empty string.
        return arguments?.getString(ARGUMENTS_KEY_IMAGE_URL) ?: ""
    }

    override fun onImageCropped(imageUri: String) {
        viewModel.uploadImage(imageUri)
    }

    override fun onError(error: Throwable) {
        viewModel.showError(error)
    }

    private fun reloadImage() {
        // Does nothing if the view is gone or the crop view is not found.
        view?.findViewById<CropImageView>(R.id.civAvatarImage)?.setImageUriAsync(Uri.fromFile(File(getImageUrl())))
    }
}
