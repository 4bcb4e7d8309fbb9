/*
 * Fills in the create-publication form, publishes it, and reads the post back from the backend to
 * check every field. The Media provider, registered under the "media" authority, answers as the
 * device's media store. Video queries report a 300 MiB size, so the screen refuses the clip, and
 * other queries point at a small JPEG in a temp file. The picker screens are answered by handing
 * results to the activity with receiveResult, while the city and period pickers are driven through
 * their own views. The form helper waits for the tag field to show and returns its parent, whose
 * children are tapped by index.
 */
package com.pririlin.ui.publications

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.ui.publications.PublicationsKit.layout
import com.pririlin.ui.publications.creation.ChooseCityDialog
import com.pririlin.ui.publications.creation.CreatePublicationActivity
import com.pririlin.ui.publications.creation.images.CreationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * E8: the create-publication screen: text, a tag suggested while typing and then a new tag, an image from the device,
 * a too large video refused with the screen's message, city, period and map point; publish stores the post.
 */
@RunWith(RobolectricTestRunner::class)
class E8CreatePublicationTest {

    /** The device's media store: one picture, and a 300 MiB video. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers by path: a uri containing "video" gets one SIZE row of 300 × 1024 × 1024 =
         * 314,572,800 bytes, and any other uri gets a _data row holding the temp picture's path.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if ("video" in uri.path!!) MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(300L * 1024 * 1024)) }
            else MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(picture.path)) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Created once for the class and read by the provider through the companion, so the provider
     * and the test share the same file.
     */
    companion object { val picture = File.createTempFile("photo", ".jpg") }

    @Test
    fun publishStoresTheFilledInPost() {
        // Writes a real 40 × 30 JPEG at quality 90 into the shared file before the provider can
        // return its path.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Robolectric.setupContentProvider(Media::class.java, "media")
        // The permission is granted up front so the screen's storage reads are not blocked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (other, _) = StandIn.register("Tagger")
        val known = "yardwork${System.nanoTime()}"
        // Another user's tag with a unique name, so the suggestion found while typing can only
        // come from the backend's existing tags.
        PublicationsKit.tag(other, known)
        val (me, myId) = PublicationsKit.signIn("Creator")
        val activity = Robolectric.buildActivity(CreatePublicationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CreatePublicationActivity::class.java)).setup().get()
        val tagInput = activity.findViewById<AutoCompleteTextView>(R.id.acSearchTags)!!
        fun form(): ViewGroup {
            awaitMain { activity.findViewById<View>(R.id.acSearchTags)?.isShown == true }
            return activity.findViewById<View>(R.id.acSearchTags)!!.parent as ViewGroup
        }
        fun tap(index: Int) { form().getChildAt(index).performClick() }
        fun started(): Intent {
            var next: Intent? = null
            awaitMain { next = shadowOf(activity).nextStartedActivityForResult?.intent; next != null }
            return next!!
        }

        (form().getChildAt(1) as EditText).setText("Bike repair in the yard")
        // Typing only the first 12 characters, "yardwork" plus four digits, checks that
        // suggestions are found from a prefix of the stored name.
        tagInput.setText(known.take(12))
        awaitMain { tagInput.adapter.count > 0 }
        // The first suggestion must contain the full known name.
        assertTrue(tagInput.adapter.getItem(0).toString(), known in tagInput.adapter.getItem(0).toString())
        val created = "fresh${System.nanoTime()}"
        // A name no tag has yet, so publishing must create the tag; the post's tag name is checked
        // after publishing.
        tagInput.setText(created)

        tap(4) // video
        // Answers the picker with a video uri; the provider's 300 MiB size for it leads to the
        // screen's wrong_video_size toast.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/video/media/7")))
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.wrong_video_size), ShadowToast.getTextOfLatestToast())

        tap(3) // images
        awaitMain { activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is CreationFragment }
        val chooser = activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer)!!.requireView().findViewById<RecyclerView>(R.id.rvImagesList)!!
        // Lays out the activity on each poll so the chooser can bind; the provider returns one
        // picture, so exactly one row is expected.
        awaitMain { layout(activity); chooser.isAttachedToWindow && chooser.childCount == 1 }
        chooser.getChildAt(0).performClick()
        // Back returns to the form after the picture is picked; the single attachment checked
        // after publishing is this picture.
        activity.onBackPressedDispatcher.onBackPressed()

        tap(5) // city
        // The city picker is added under this tag, and waiting for its view makes its binding
        // usable.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CHOOSE_CITY")?.view != null }
        val cities = activity.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CHOOSE_CITY") as ChooseCityDialog
        val list = cities.binding.citiesList
        // The dialog has its own window, so its decor view is laid out separately before its rows
        // can bind.
        awaitMain { layout(cities.dialog!!.window!!.decorView); "Moscow" in StandIn.texts(list) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Moscow" in StandIn.texts(it) }.performClick()
        cities.requireView().findViewById<View>(R.id.btnApply)!!.performClick()

        tap(6) // period
        awaitMain { activity.findViewById<View>(R.id.rbRelevancePeriodWeek) != null }
        activity.findViewById<View>(R.id.rbRelevancePeriodWeek)!!.performClick()
        activity.findViewById<View>(R.id.btnDone)!!.performClick()

        tap(7) // map point
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK,
            Intent().putExtra("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG", LatLng(55.75, 37.62)))
        // The form must show both the chosen city and the one-week label before publishing, so
        // every picker's result has been applied.
        awaitMain { StandIn.texts(form()).let { "Moscow" in it && it.any { t -> QueryPeriod.OneWeek.getLabel() in t } } }

        activity.findViewById<View>(R.id.btnPublish)!!.performClick()
        // Creator is a new user, so exactly one post means the publish request has been stored.
        awaitMain { StandIn.call(me, "GET", "api/v1/users/$myId/posts").getAsJsonArray("posts").size() == 1 }
        val post = StandIn.call(me, "GET", "api/v1/users/$myId/posts").getAsJsonArray("posts")[0].asJsonObject
        assertEquals("Bike repair in the yard", post["description"].asString)
        assertEquals(created, post.getAsJsonObject("tag")["name"].asString)
        assertEquals("Moscow", post["location_name"].asString)
        // Compares doubles within 1e-6.
        assertEquals(55.75, post["lat"].asDouble, 1e-6)
        // Only the picture is attached; the refused video added nothing.
        assertEquals(1, post.getAsJsonArray("attachments").size())
        val done = activity.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG") as DialogFragment
        awaitMain { done.view?.findViewById<View>(R.id.tvAction)?.isShown == true }
        // Waits until this dialog is the only one still showing, so the click goes to it and not
        // to a dialog left from the pickers.
        awaitMain { ShadowDialog.getShownDialogs().filter { it.isShowing } == listOf(done.dialog) }
        done.requireView().findViewById<View>(R.id.tvAction)!!.performClick()
        assertTrue(activity.isFinishing)
        // Its action finishes the create screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
