/*
 * Carries out the sign-up screen transitions for the avatar and email/password steps. Each
 * fragment step replaces the content of fragmentContainer and pushes the transaction on the back
 * stack, so back returns to the previous step. navigateToMain leaves the flow by starting
 * MainActivity in a fresh task. capturePhoto creates a temp file, returns its path through the
 * caller's one-element array and launches the camera with request code 17, whose successful result
 * SignUpActivity passes to the avatar view model.
 */
package com.pririlin.ui.auth.signup

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.transition.Slide
import com.pririlin.R
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.signup.avatar.AvatarCropFragment
import com.pririlin.ui.auth.signup.avatar.AvatarRouter
import com.pririlin.ui.auth.signup.avatar.SignUpAvatarFragment
import com.pririlin.ui.auth.recover.RecoverPasswordFragment
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.location.LocationFragment
import java.io.File
import java.io.IOException

internal class SignUpNavigator(private val activity: AppCompatActivity) : AvatarRouter, EmailPassRouter {

    /**
     * Passes null so the avatar step opens without a preset image.
     */
    override fun navigateToProfileSetup() {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SignUpAvatarFragment.newInstance(null).apply { enterTransition = Slide(Gravity.END) })
            .addToBackStack("EmailPassFragment")
            .commit()
    }

    override fun navigateBack() {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, RecoverPasswordFragment.create().apply { enterTransition = Slide(Gravity.END) })
            .addToBackStack("EmailPassFragment")
            .commit()
    }

    override fun navigateToMain() {
        val intentMain = Intent(activity, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so back
        // from the main screen cannot return to sign-up.
        intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intentMain)
    }

    /**
     * Pushes LocationFragment as a new back-stack entry; nothing is popped.
     */
    override fun goBack() {
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, LocationFragment.newInstance().apply { enterTransition = Slide(Gravity.END) })
            .addToBackStack("com.pririlin.ui.auth.signup.name.SignUpLocationFragment.TAG")
            .commit()
    }

    /**
     * No slide transition is set here; the tag lets the crop fragment be found later with
     * findFragmentByTag.
     */
    override fun showPreview(imageUrl: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AvatarCropFragment.newInstance(imageUrl), "ProfileEditRouter.TAG_CROP_AVATAR")
            .addToBackStack("ProfileEditRouter.BACK_STACK_EDIT_TO_CROP")
            .commit()
    }

    /**
     * photoPathCallback needs at least one slot; index 0 is written only when the camera is
     * actually launched and is left untouched otherwise.
     */
    override fun capturePhoto(photoUrl: String, imageSuffix: String, photoPathCallback: Array<String?>) {
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles image capture, nothing happens and no result ever arrives.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                // photoUrl becomes the file name prefix and must be at least three characters;
                // createTempFile puts random digits between prefix and suffix, so prefix avatar
                // with suffix .jpg gives a name like avatar123456.jpg.
                photoFile = File.createTempFile(
                    photoUrl, /* prefix */
                    imageSuffix, /* suffix */
                    storageDir      /* directory */
                )
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile throws if no FileProvider with this authority is declared or if
                // the file lies outside its configured paths.
                val photoURI: Uri = FileProvider.getUriForFile(
                    activity,
                    "com.pririlin.fileprovider",
                    photoFile
                )
                // The camera writes into this file through the URI, so the caller keeps the plain
                // path to read the picture once the result arrives.
                photoPathCallback[0] = photoFile.absolutePath
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // This request code must match the one SignUpActivity.onActivityResult checks.
                activity.startActivityForResult(takePictureIntent, 17)
            }
        }
    }
}
