/*
 * Drives the new publication screen's image chooser end to end. A provider registered under the
 * media store authority answers every query with two image paths, read storage permission is
 * granted and StandIn.signInApp runs before the activity starts. The test finds the form binding
 * among the fragments, taps add, waits for a two-row list, then taps the second row twice, reading
 * the selection from the activity's PublicationCreationViewModel.
 */
package com.pririlin.imagechooser

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.PublicationCreationBinding
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.creation.CreatePublicationActivity
import com.pririlin.ui.publications.creation.PublicationCreationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** F17: "add images" on the new publication screen lists the device's images (newest first); a tap selects one, a second tap unselects it. */
@RunWith(RobolectricTestRunner::class)
class F17ChooseImagesTest {

    /** The device's media store: two pictures, newest first as asked. */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores uri, selection and sort order and always returns the same two rows in this
         * order; each row has one value, so the caller's projection must name exactly one column.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf("/sdcard/DCIM/beach.jpg"))
                addRow(arrayOf("/sdcard/DCIM/forest.jpg"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun deviceImagesAreListedAndPicked() {
        // Registering under MediaStore.AUTHORITY makes queries to the media store authority land
        // in DeviceImages.
        Robolectric.setupContentProvider(DeviceImages::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        StandIn.signInApp("Poster")

        val activity = Robolectric.buildActivity(CreatePublicationActivity::class.java).setup().get()
        // The form is in a fragment; the first fragment whose view carries a
        // PublicationCreationBinding supplies it.
        val form = activity.supportFragmentManager.fragments.firstNotNullOf { f -> f.view?.let { DataBindingUtil.getBinding<PublicationCreationBinding>(it) } }
        form.addButton.performClick()
        var list: RecyclerView? = null
        // Waits until the list exists and shows two rows, one per provider row.
        awaitMain { list = activity.findViewById(R.id.rvImagesList); list != null && list!!.childCount == 2 }
        // Child 1 is the provider's second row, forest.jpg, since the list keeps the provider's
        // order.
        list!!.getChildAt(1).performClick()
        // Using the activity as owner returns the same view model instance the screen gets for
        // that owner, so this is the screen's live selection.
        val selection = ViewModelProvider(activity).get(PublicationCreationViewModel::class.java).getSelectedImages()
        // The selection mark is shown once the click has been processed, so this wait comes before
        // the value is read.
        awaitMain { list!!.getChildAt(1).findViewById<View>(R.id.ivSelection)!!.visibility == View.VISIBLE }
        assertEquals(setOf("/sdcard/DCIM/forest.jpg"), selection.value)
        // The row that was not tapped stays unmarked.
        assertEquals(View.GONE, list!!.getChildAt(0).findViewById<View>(R.id.ivSelection)!!.visibility)
        list!!.getChildAt(1).performClick()
        // A second tap on the same row empties the selection.
        awaitMain { selection.value!!.isEmpty() }
    }
}
