/*
 * Lets the user crop a local image to a fixed aspect ratio and saves the result as a JPEG in the
 * cache directory. The subclass supplies the source path and receives either the saved file path
 * or the error. Confirm subscribes to a save pipeline that reads the cropped bitmap and shows a
 * progress dialog. The bitmap is then written on the io scheduler, and the dialog is dismissed
 * once the pipeline terminates. The subscription is kept so onDestroyView can dispose of an
 * unfinished save.
 */
package com.pririlin.base

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.ui.ProgressDialogFragment
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/*
* Fragment that should display and perform crop for provided image
* */
abstract class BaseAvatarFragment : BaseFragment() {

    /**
     * One dialog instance is reused across saves.
     */
    private var progressDialog: DialogFragment? = null

    /**
     * Stored so onDestroyView can cancel a save that is still running.
     */
    private var saveDisposable: Disposable? = null

    /**
     * Lazy, so the subclass's getImageUrl runs on first use rather than during base construction.
     */
    protected val avatarPath: String by lazy { getImageUrl() }

    /**
     * Built lazily once and reused on each confirm tap. fromCallable reads the crop only at
     * subscribe time, so requireView is not touched until the first tap. The progress dialog
     * appears as soon as the pipeline is subscribed.
     */
    private val saveObservable: Single<String> by lazy {
        Single.fromCallable {
            val view: CropImageView = requireView().findViewById<CropImageView>(R.id.civAvatarImage)!!
            view.croppedImage
        }
            .doOnSubscribe { showProgressDialog() }
            .observeOn(Schedulers.io())
            .map { saveAvatarBitmap(it) }
    }

    /**
     * A single listener serves both buttons and dispatches on the view id.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btnCancel -> activity?.onBackPressed()
            R.id.btnConfirm -> {
                saveDisposable = saveObservable
                    .doAfterTerminate { dismissProgressDialog() }
                    .subscribe({ imagePath ->
                        onImageCropped(imagePath)
                    }, { error ->
                        onError(error)
                    })
            }
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view.findViewById<CropImageView>(R.id.civAvatarImage)!!) {
            scaleType = CropImageView.ScaleType.FIT_CENTER
            setFixedAspectRatio(true)
            setAutoZoomEnabled(true)
            setShowProgressBar(true)
            // The path goes through Uri.fromFile, so getImageUrl must return a local file path,
            // not a URL.
            setImageUriAsync(Uri.fromFile(File(avatarPath)))
        }
        view.findViewById<AppCompatTextView>(R.id.btnCancel)!!.setOnClickListener(clickListener)
        view.findViewById<AppCompatTextView>(R.id.btnConfirm)!!.setOnClickListener(clickListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_crop_image, container, false)
    }

    protected fun showProgressDialog() {
        (childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
        }
        progressDialog?.show(childFragmentManager, PROGRESS_DIALOG_TAG)
    }

    protected fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The millisecond suffix keeps prefixes distinct; subclasses may override it, but the prefix
     * must stay at least three characters for createTempFile.
     */
    open fun avatarFileName(): String {
        return "user_avatar_" + System.currentTimeMillis()
    }

    private fun saveAvatarBitmap(bitmap: Bitmap): String {
        val fileName = avatarFileName()
        // createTempFile puts random characters between the prefix and ".jpg". With a null context
        // it falls back to the system temp directory.
        val tempFile = File.createTempFile(fileName, AVATAR_EXTENSION, context?.cacheDir)

        val outStream = ByteArrayOutputStream()
        // The JPEG is compressed at quality 75 into memory first, then written in one call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream)
        val outByteArray = outStream.toByteArray()

        val output = FileOutputStream(tempFile)
        // use closes the file even if the write throws.
        output.use {
            it.write(outByteArray)
            it.flush()
        }
        return tempFile.absolutePath
    }

    abstract fun getImageUrl(): String

    abstract fun onImageCropped(imageUri: String)

    abstract fun onError(error: Throwable)

    @CallSuper
    override fun onDestroyView() {
        // Disposed before super so an unfinished save cannot deliver to a destroyed view.
        saveDisposable?.dispose()
        saveDisposable = null
        super.onDestroyView()
    }

    companion object {
        private const val PROGRESS_DIALOG_TAG = "com.pririlin.base.BaseCropImageFragment.PROGRESS_DIALOG_TAG"
        private const val AVATAR_EXTENSION = ".jpg"
    }
}
