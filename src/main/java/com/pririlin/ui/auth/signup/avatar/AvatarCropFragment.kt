/*
 * Crop step of avatar selection. newInstance puts the image URL in the fragment arguments, and the
 * base fragment reads it back through getImageUrl. A finished crop posts the result URI to an
 * activity-scoped AvatarViewModel and then pops this fragment off the back stack.
 */
package com.pririlin.ui.auth.signup.avatar

import android.os.Bundle
import com.pririlin.base.BaseAvatarFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

private const val ARGUMENTS_KEY_IMAGE_URL =
    "com.pririlin.ui.auth.signup.avatar.SingUpCropAvatarFragment.ARGUMENTS_KEY_IMAGE_URL"

class AvatarCropFragment : BaseAvatarFragment() {

    private val viewModel: AvatarViewModel by sharedViewModel { parametersOf(requireActivity()) }

    companion object {
        fun newInstance(imageUrl: String) =
            AvatarCropFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENTS_KEY_IMAGE_URL, imageUrl)
                }
            }
    }

    override fun getImageUrl(): String {
        // Missing arguments or a missing key yield an empty string.
        return arguments?.getString(ARGUMENTS_KEY_IMAGE_URL) ?: ""
    }

    override fun onImageCropped(imageUri: String) {
        viewModel.postAvatarUrl(imageUri)

        // fragmentManager is null once detached, and then nothing is popped.
        fragmentManager?.popBackStack()
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
