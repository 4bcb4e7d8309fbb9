package com.pririlin.ui.auth.signup.avatar

/**
 * Navigation target for the avatar step; paths may be null.
 */
interface AvatarRouter {
    fun showPreview(imageUrl: String)
    /**
     * selectedPaths is an out-array that receives the captured file's path.
     */
    fun capturePhoto(fileName: String, extension: String, selectedPaths: Array<String?>)

    fun goBack()
}
