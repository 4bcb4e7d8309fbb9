/*
 * Manages a user's personal photos on the secured RemoteApi and uploads local or remote media to
 * storage through ApiService. The three upload methods share one flow: createTempAttachment is
 * called with a generated filename, the reply is kept only if it has a presigned URL, the bytes
 * are PUT to that URL, and the public URL is emitted. Images are downsampled toward imageMaxSize
 * and re-encoded as JPEG, while video is sent through UriRequestBody without decoding. Bitmap
 * loading runs inside flatMapSingle and blocks whichever thread emits the attachment reply.
 */
package com.pririlin.remote

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pririlin.data.api.LabelApi
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.ImageUrlsGson
import com.pririlin.remote.model.InquiryAttachmentGson
import com.pririlin.remote.model.PersonalPhotoResponse
import com.pririlin.remote.model.UserPhotosResponse
import com.pririlin.remote.network.UriRequestBody
import com.pririlin.remote.api.ApiService
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

class PhotoRemoteDataSource(
    private val context: Context,
    private val commonService: ApiService,
    private val securedService: RemoteApi
) : LabelApi {

    /**
     * Pixel size used both as Glide's override width and height and as the target for
     * calculateSampleSize.
     */
    private val imageMaxSize = 1024

    override fun fetchUserPhotos(userId: Long, page: Int?, perPage: Int?): Single<List<UserPhoto>> {
        return securedService.fetchUserPersonalPhotos(userId, page, perPage)
                             .map(PhotosResponseMapper)
    }

    override fun deleteUserPhoto(userId: Long, photoId: Long): Completable {
        return securedService.deletePersonalPhoto(userId, photoId)
    }

    override fun uploadUserPhoto(userId: Long, imageS3Url: String): Single<String> {
        // The server receives the already uploaded image's URL under "url"; the reply is reduced
        // to the photo's CDN URL.
        return securedService.uploadPersonalPhoto(userId, mapOf("url" to imageS3Url))
                             .map(MainImageUrlMapper)
    }

    override fun uploadImage(fileName: String): Single<String> {
        // The generated name combines nanoTime and currentTimeMillis to vary between calls; the
        // fileName argument is only the image source, not the stored name.
        val filename = "image_client_${System.nanoTime()}_${System.currentTimeMillis()}.jpg"
        val createRequest = commonService.createTempAttachment(mapOf("filename" to filename))

        // filter turns the Single into a Maybe; when the reply has no presigned URL it completes
        // empty and flatMapSingle then signals NoSuchElementException instead of uploading.
        return createRequest
                .filter(HasSourcePhotoPredicate)
                .map(SourcePhotoExtractor)
                .flatMapSingle { imageUrls ->
                    val bitmap = fetchBitmapWithGlide(fileName)
                    // The Glide call above waits for the image to load, so this lambda must not
                    // run on the main thread.
                    val stream = ByteArrayOutputStream()
                    // Quality 100 keeps JPEG loss to a minimum; the whole encoded image is held in
                    // memory before sending.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val requestBody = RequestBody.create(MediaType.parse("image/jpg"), stream.toByteArray())

                    // The !! is reached only after the filter has confirmed presignedUrl is
                    // non-null; the public URL is emitted only once the PUT completes.
                    commonService.putFile(imageUrls.presignedUrl!!, requestBody).andThen(Single.just(imageUrls.publicUrl))
                }
    }

    override fun uploadVideo(fileName: String): Single<String> {
        val filename = "video_client_${System.nanoTime()}_${System.currentTimeMillis()}.mp4"
        val createRequest = commonService.createTempAttachment(mapOf("filename" to filename))

        return createRequest
                .filter(HasVideoPhotoPredicate)
                .map(VideoPhotoExtractor)
                .flatMapSingle { imageUrls ->
                    val uri = Uri.parse(fileName)
                    // The video is streamed through the content resolver, so it is neither resized
                    // nor re-encoded.
                    val requestBody = UriRequestBody(uri, context.contentResolver)

                    commonService.putFile(imageUrls.presignedUrl!!, requestBody).andThen(Single.just(imageUrls.publicUrl))
                }
    }

    override fun uploadPhoto(fileName: String): Single<String> {
        val filename = "image_client_${System.nanoTime()}_${System.currentTimeMillis()}.jpg"
        val createRequest = commonService.createTempAttachment(mapOf("filename" to filename))

        // Unlike uploadImage, the bytes come from decodeBitmap, which accepts file paths, content
        // URIs and http URLs and applies EXIF rotation to non-http sources.
        return uploadFromSource(createRequest, fileName)
    }

    private fun uploadFromSource(source: Single<InquiryAttachmentGson>, fileName: String): Single<String> {
        return source
                .filter(HasUploadedPhotoPredicate)
                .map(UploadedPhotoExtractor)
                .flatMapSingle { imageUrls ->
                    val bitmap = decodeBitmap(fileName)
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val requestBody = RequestBody.create(MediaType.parse("image/jpg"), stream.toByteArray())

                    // toSingleDefault emits the public URL after the PUT completes, with the same
                    // effect as andThen(Single.just(...)) in the other uploads.
                    commonService.putFile(imageUrls.presignedUrl!!, requestBody).toSingleDefault(imageUrls.publicUrl)
                }
    }


    /**
     * Loads the URL through Glide as a Bitmap sized to imageMaxSize on each side and blocks until
     * it is ready; a load failure is thrown from get().
     */
    private fun fetchBitmapWithGlide(url: String): Bitmap {
        return Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(RequestOptions().override(imageMaxSize, imageMaxSize))
            .submit()
            .get()
    }

    /**
     * Strings that are not absolute URIs are treated as file paths; http sources are decoded at
     * full size without EXIF handling, and all other sources are downsampled and then rotated when
     * EXIF can be read.
     */
    private fun decodeBitmap(path: String): Bitmap {
        val uri = Uri.parse(path)
        // Example: "/sdcard/a.jpg" has no scheme, so it becomes a file URI, while a content URI is
        // kept as parsed.
        val imgUri = if (uri.isAbsolute) Uri.parse(path) else Uri.fromFile(File(path))

        val imgScheme = imgUri.scheme
        val bitmap: Bitmap

        if (imgScheme != null && imgScheme.startsWith("http", ignoreCase = true)) {
            val bmOptions = BitmapFactory.Options()
            val connection = URL(imgUri.toString()).openConnection()
            // decodeStream returns null when the data is not a decodable image, and the !! then
            // throws, failing the upload Single.
            bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, bmOptions)!!
        } else {
            // First pass reads only the dimensions, second pass decodes a downsampled bitmap
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            BitmapFactory.decodeStream(context.contentResolver.openInputStream(imgUri), null, o)
            o.inSampleSize = calculateSampleSize(o, imageMaxSize, imageMaxSize)
            o.inJustDecodeBounds = false
            // A new stream is opened because the bounds pass has already read the first one.
            bitmap = BitmapFactory.decodeStream(context.contentResolver.openInputStream(imgUri), null, o)!!

            // A third stream is opened for EXIF; if it is null, the downsampled bitmap is returned
            // unrotated.
            val imgExif = context.contentResolver.openInputStream(imgUri)
                    ?.use { ExifInterface(it) }
            if (imgExif != null) {
                return rotateBitmapByExif(bitmap, imgExif)
            }

        }
        return bitmap
    }

    // Doubles the sample size until both halved dimensions fit within the requested size
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var sampleSize = 1
        // Images within the requested size on both sides keep sample size 1, as do failed bounds
        // reads, where outWidth and outHeight are -1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Example: a 4000x3000 image has halves 2000x1500; at size 1, 1500 >= 1024, so it
            // becomes 2, then 750 and 1000 are both below 1024 and the loop stops, decoding to
            // 2000x1500.
            while (halfHeight / sampleSize >= reqHeight || halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    private fun rotateBitmapByExif(original: Bitmap, imgExif: ExifInterface): Bitmap {
        var rotatedBmp = original
        // rotationDegrees is 0, 90, 180 or 270, taken from the EXIF orientation tag.
        val orientation = imgExif.rotationDegrees.toFloat()
        val isFlipped = imgExif.isFlipped

        // With no rotation and no flip, the original bitmap is returned without creating a new
        // one.
        if (isFlipped || orientation != 0f) {
            val matrix = Matrix()
            // Rotation is about the bitmap centre; createBitmap fits the output to the transformed
            // bounds, so turning 2000x1500 by 90 degrees gives 1500x2000.
            matrix.setRotate(orientation, rotatedBmp.width / 2.0f, rotatedBmp.height / 2.0f)

            if (isFlipped) {
                // postScale applies a horizontal mirror after the rotation.
                matrix.postScale(-1f, 1f)
            }
            rotatedBmp = Bitmap.createBitmap(rotatedBmp, 0, 0,
                    rotatedBmp.width, rotatedBmp.height,
                    matrix, true)
        }
        return rotatedBmp
    }

    /**
     * The three predicate and extractor pairs behave the same; each extractor's !! relies on its
     * predicate having already passed.
     */
    private object HasSourcePhotoPredicate : Predicate<InquiryAttachmentGson> {
        override fun test(inquiry: InquiryAttachmentGson): Boolean {
            return inquiry.attachment?.presignedUrl != null
        }
    }

    private object SourcePhotoExtractor : Function<InquiryAttachmentGson, ImageUrlsGson> {
        override fun apply(inquiry: InquiryAttachmentGson): ImageUrlsGson {
            return inquiry.attachment!!
        }
    }

    private object HasUploadedPhotoPredicate : Predicate<InquiryAttachmentGson> {
        override fun test(inquiry: InquiryAttachmentGson): Boolean {
            return inquiry.attachment?.presignedUrl != null
        }
    }

    private object UploadedPhotoExtractor : Function<InquiryAttachmentGson, ImageUrlsGson> {
        override fun apply(inquiry: InquiryAttachmentGson): ImageUrlsGson {
            return inquiry.attachment!!
        }
    }

    private object HasVideoPhotoPredicate : Predicate<InquiryAttachmentGson> {
        override fun test(inquiry: InquiryAttachmentGson): Boolean {
            return inquiry.attachment?.presignedUrl != null
        }
    }

    private object VideoPhotoExtractor : Function<InquiryAttachmentGson, ImageUrlsGson> {
        override fun apply(inquiry: InquiryAttachmentGson): ImageUrlsGson {
            return inquiry.attachment!!
        }
    }

    private object MainImageUrlMapper : Function<PersonalPhotoResponse, String> {
        override fun apply(personalPhoto: PersonalPhotoResponse): String {
            // A missing personalPhoto or CDN URL becomes an empty string, which the upload Single
            // emits as a normal value.
            return personalPhoto.personalPhoto?.imageCdnUrl.orEmpty()
        }
    }

    private object PhotosResponseMapper : Function<UserPhotosResponse, List<UserPhoto>> {
        override fun apply(response: UserPhotosResponse): List<UserPhoto> {
            // A null personalPhotos list maps to an empty list.
            return response.personalPhotos.orEmpty().map(RemoteMapper::toDomain)
        }
    }
}
