/*
 * Robolectric end-to-end test of inquiry creation against AppBackend. It first checks that cancel
 * closes a fresh screen. It then walks a second screen through group, tag, city dialog, map
 * result, gallery video and description, trying publish once without a validity period and once
 * with one week. Map and gallery results are injected with receiveResult, and the video comes from
 * the Videos provider plus a stream registered on the resolver. Finally it reads the user's
 * inquiries from the server and checks every field the screen set.
 */
package com.pririlin.ui.inquirycreation

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.binding.InquiryCreationBinding
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** D12: the creation screen (group, tag, city, map point, video, description counter) publishes only with a period, and the backend holds all of it; cancel sends nothing. */
@RunWith(RobolectricTestRunner::class)
class D12CreateInquiryTest {

    /** The gallery's one video (64 bytes): its size; the resolver is given its content. */
    class Videos : ContentProvider() {
        override fun onCreate() = true
        /**
         * Whatever the uri or selection, this returns one row: size 64 and a null data column, so
         * no file path is offered.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA)).apply { addRow(arrayOf<Any?>(64L, null)) }
        /**
         * Every uri is reported as video/mp4, matching the media_type video asserted at the end.
         */
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Waits until a row containing [text] is attached, then returns it. Unlike FeedScreens.row, it
     * matches substrings of a row's texts.
     */
    private fun rowWith(list: RecyclerView, text: String): View {
        awaitMain { (0 until list.childCount).any { i -> StandIn.texts(list.getChildAt(i)).any { text in it } } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { row -> StandIn.texts(row).any { text in it } }
    }

    @Test
    fun publishWantsAPeriodThenTheBackendHoldsEveryField() {
        AppBackend.start()
        val email = "creator-${System.nanoTime()}@example.org"
        // Registered over HTTP in group 4 so the token can read what the app publishes.
        val token = AppBackend.call("POST", "api/v1/auth/users/registration", """{"email":"$email","name":"Maker","password":"secret1","group_ids":[4]}""").first
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // The app signs in with the same account, so what it publishes belongs to me below.
        users.signIn(email, "secret1").blockingGet()
        val me = users.getCurrentUser().blockingGet().id
        val tagName = "guide-${System.nanoTime()}"
        // A tag name unique to this run, so its row in the tag list can be found by name.
        val tag = StandIn.call(token, "POST", "api/v1/tags", """{"name":"$tagName","group_id":4}""").getAsJsonObject("tag")["id"].asLong
        // Called afresh each time, so it shows what the server holds at that moment.
        fun held() = StandIn.call(token, "GET", "api/v1/users/$me/inquiries").getAsJsonArray("inquiries").map { it.asJsonObject }

        val cancelled = Robolectric.buildActivity(CreateInquiryActivity::class.java).setup().get()
        // The cancel item appears after setup, hence the wait.
        awaitMain { cancelled.findViewById<View>(R.id.item_menu_cancel_root_view) != null }
        cancelled.findViewById<View>(R.id.item_menu_cancel_root_view)!!.performClick()
        // Cancel finishes at once, and the empty check further down shows nothing was sent.
        assertTrue(cancelled.isFinishing)

        val screen = Robolectric.buildActivity(CreateInquiryActivity::class.java).setup().get()
        // Looked up on every call because the screen swaps fragments between steps, and the
        // summary's view returns only after each sub-screen closes.
        fun summary() = DataBindingUtil.getBinding<InquiryCreationBinding>(screen.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_QUERY_DETAILS")!!.requireView())!!
        // Travel is the group whose id 4 the server must hold at the end.
        rowWith(screen.findViewById(R.id.rvGroupsList)!!, "Travel").performClick()
        // The publish button showing means the summary is back on screen.
        awaitMain { screen.findViewById<View>(R.id.btnPublish) != null }
        summary().tagsHint.performClick()
        awaitMain { screen.findViewById<RecyclerView>(R.id.rvTags) != null }
        // The tag row is matched by this run's unique name.
        rowWith(screen.findViewById(R.id.rvTags)!!, tagName).performClick()
        awaitMain { screen.findViewById<View>(R.id.btnPublish) != null }
        assertEquals(tagName, summary().tagsHint.text.toString())

        summary().locationText.performClick()
        awaitMain { screen.supportFragmentManager.findFragmentByTag("CHOOSE_TAG_LOCATION_FRAGMENT") != null }
        val cities = screen.supportFragmentManager.findFragmentByTag("CHOOSE_TAG_LOCATION_FRAGMENT") as DialogFragment
        // The city list is the second child of the dialog's root view, so a change in that
        // layout's order breaks this lookup.
        val cityList = (cities.requireView() as ViewGroup).getChildAt(1) as RecyclerView
        rowWith(cityList, "Kazan").performClick()
        cities.requireView().findViewById<View>(R.id.btnApply)!!.performClick()
        // Applying the dialog writes the chosen city into the summary.
        awaitMain { summary().locationText.text.toString() == "Kazan" }

        summary().pinText.performClick()
        // The pin text opens the map for a result, and the reply below gives it a point.
        val map = shadowOf(screen).nextStartedActivityForResult
        // The extra key is written as a literal, and the point is checked again as lat and lon at
        // the end.
        shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG", LatLng(55.79, 49.12)))
        awaitMain { summary().pinText.text.toString() == screen.getString(R.string.create_inquiry_map_pin_set) }

        // Registers Videos for the d12.videos authority so the clip uri resolves to it.
        Robolectric.setupContentProvider(Videos::class.java, "d12.videos")
        val clip = Uri.parse("content://d12.videos/clip")
        // The clip's content is 64 bytes, 0 to 63, matching the size the provider reports.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(clip) { ByteArray(64) { it.toByte() }.inputStream() }
        // Granted beforehand so the pick does not wait on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // removeTagText is the control that starts the gallery pick here.
        summary().removeTagText.performClick()
        // The pick starts asynchronously, so the wait comes before taking it.
        awaitMain { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        // Answers the pick with the clip uri, as a gallery would.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(clip))

        summary().titleInput.setText("Need a guide in Kazan")
        // The description is 21 characters long, so the counter reads 21/1000.
        awaitMain { summary().errorText.text.toString() == "21/1000" }
        summary().btnPublish.performClick()
        // Without a period, publish only shows this warning.
        awaitMain { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.query_creation_warning_empty_till_date) }
        // Nothing reached the server, neither from the refused publish nor from the cancelled
        // screen.
        assertTrue(held().isEmpty())

        // addTagText opens the period picker.
        summary().addTagText.performClick()
        awaitMain { screen.findViewById<View>(R.id.rbRelevancePeriodWeek) != null }
        screen.findViewById<RadioButton>(R.id.rbRelevancePeriodWeek)!!.performClick()
        screen.findViewById<View>(R.id.btnDone)!!.performClick()
        // Back on the summary, which now shows the one-week label.
        awaitMain { screen.findViewById<View>(R.id.btnPublish) != null && QueryPeriod.OneWeek.getLabel() in summary().addTagText.text.toString() }
        summary().btnPublish.performClick()
        // The server holds the inquiry before the creation dialog's action is looked at.
        awaitMain { held().isNotEmpty() }
        val action = screen.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG")!!.requireView().findViewById<View>(R.id.tvAction)!!
        // The action shows once loading is over.
        awaitMain { action.visibility == View.VISIBLE }
        // Loading is over: only the creation dialog shows, no progress dialog is left over it.
        val creation = screen.supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG") as DialogFragment
        awaitMain { ShadowDialog.getShownDialogs().filter { it.isShowing } == listOf(creation.dialog) }
        action.performClick()
        // The dialog's action closes the screen with RESULT_OK.
        awaitMain { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // single() also fails if publish made more than one inquiry.
        val inquiry = held().single()
        // Prints what the server holds to the test output.
        println("D12 held: $inquiry")
        assertEquals("Need a guide in Kazan", inquiry["description"].asString)
        // Group 4 is the one picked as Travel.
        assertEquals(4L, inquiry.getAsJsonObject("group")["id"].asLong)
        assertEquals(tag, inquiry.getAsJsonObject("tag")["id"].asLong)
        assertEquals("Kazan", inquiry["location_name"].asString)
        // The point given in the map result.
        assertEquals(listOf(55.79, 49.12), listOf(inquiry["lat"].asDouble, inquiry["lon"].asDouble))
        // The one attachment is the picked clip.
        assertEquals("video", inquiry.getAsJsonArray("attachments")[0].asJsonObject["media_type"].asString)
        // Only the date part is compared, against one week from the moment of this check.
        assertTrue(inquiry["valid_till_date"].asString.startsWith(java.text.SimpleDateFormat("yyyy-MM-dd").format(QueryPeriod.OneWeek.getDate())))
    }
}
