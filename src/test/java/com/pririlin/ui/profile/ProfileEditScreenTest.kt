/*
 * Drives the profile edit screen under Robolectric and checks each change by reading the user back
 * from the backend. Every test first calls openEditScreen. It signs in, sets the shared userId and
 * launches ProfileDetailsActivity from the intent that ProfileNavigator starts. The test then
 * types, clicks and picks through the real views, found by id or by the depth-first find.
 * Asynchronous work is awaited by idling the main looper in await. Finally saved() fetches the
 * user record for the stored userId, so it only gives meaningful results after openEditScreen has
 * run in the same test.
 */
package com.pririlin.ui.profile

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.pririlin.R
import com.pririlin.binding.ProfileDetailsBinding
import com.pririlin.data.api.SessionStore
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.ui.StandIn
import com.pririlin.ui.profile.details.ProfileDetailsActivity
import com.pririlin.ui.profile.details.edit.ChooseCityDialog
import com.pririlin.ui.profile.details.edit.ProfileDetailsFragment
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** C12-C15: the profile edit screen (opened as the profile's edit action opens it) saves fields, avatar, city and tags to the backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditScreenTest {

    /**
     * Set by openEditScreen and read by saved(), which builds the request path from it; the 0
     * default is never a signed-in user's id.
     */
    private var userId = 0L

    /**
     * Runs the main looper, then polls [value] up to 300 times with 25 ms sleeps, so it allows at
     * least 7.5 s before failing. A null result means "not yet", which is why callers turn false
     * or empty values into null with takeIf or ifEmpty.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Depth-first search of the view tree that returns the first view, parent before children,
     * that is a [type] and passes [test]; it returns null when none matches.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean): T? = when {
        type.isInstance(view) && test(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type, test) }
        else -> null
    }

    private fun openEditScreen(): ProfileDetailsActivity {
        // Stores the new user's id so that saved() later reads back the same account that edits
        // its profile.
        userId = StandIn.signInApp("Editor")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare host activity only records the start request, so the edit screen gets exactly the
        // intent and extras the navigator builds.
        ProfileNavigator().openProfileEdit(userId).launch(host)
        // Builds the screen from the intent the host tried to start, as the system would.
        return Robolectric.buildActivity(ProfileDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The row of [type] in the details tab's list (rows follow CellType's order). */
    private fun ProfileDetailsActivity.cell(type: CellType): View {
        val list = await { find(window.decorView, RecyclerView::class.java) { it.adapter is ProfileDetailsFragment.CellsAdapter } }
        // Forces a tall layout so every row, down to the last CellType, is bound and has a view
        // holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 8000)
        // Works only because the adapter's positions match CellType's declaration order;
        // reordering either breaks every lookup by ordinal.
        return list.findViewHolderForAdapterPosition(type.ordinal)!!.itemView
    }

    private fun ProfileDetailsActivity.binding() =
        DataBindingUtil.getBinding<ProfileDetailsBinding>(supportFragmentManager.findFragmentByTag("DETAILS_FRAGMENT")!!.requireView())!!

    private fun ProfileDetailsActivity.save() {
        // The binding's nameText view acts as the Save button here; the label check makes sure the
        // click really lands on Save.
        binding().nameText.run { assertEquals("Save", text.toString()); performClick() }
        // A successful save closes the screen, so a finishing activity marks the end of the save.
        await { isFinishing.takeIf { it } }
    }

    /**
     * Uses the session the app stored at sign-in to GET the current user record, so each call
     * reflects whatever the backend holds at that moment.
     */
    private fun saved() = StandIn.call(GlobalContext.get().koin.get<SessionStore>().loadPreference()!!, "GET", "api/v1/users/$userId").getAsJsonObject("user")

    @Test
    fun c12_editedFieldsAreSavedAndTheScreenCloses() {
        val screen = openEditScreen()
        screen.cell(CellType.USERNAME).findViewById<EditText>(R.id.etValue)!!.setText("Renamed")
        val about = screen.cell(CellType.ABOUT_ME).findViewById<EditText>(R.id.etValue)!!
        about.setText("a".repeat(200))
        // The about-me field cuts input at 150 characters: of the 200 typed, 150 remain, and those
        // 150 are what gets saved.
        assertEquals(150, about.text.length)

        screen.save()

        assertEquals("Renamed", saved()["name"].asString)
        assertEquals("a".repeat(150), saved()["about_me"].asString)
    }

    @Test
    fun c13_aCameraPhotoIsCroppedAndBecomesTheAvatar() {
        val screen = openEditScreen()
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a resolvable camera activity the screen would have nothing to start for the
        // capture intent.
        shadowOf(screen.packageManager).addResolveInfoForIntent(camera, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        // Tapping the cover image brings up the avatar source choices; tvMakePhoto picks the
        // camera.
        screen.binding().coverImage.performClick()
        screen.binding().tvMakePhoto.performClick()
        val started = await { shadowOf(screen).nextStartedActivityForResult }
        // The screen creates this file before starting the camera, so exactly one such file must
        // exist by now.
        val photo = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.startsWith("user_avatar_photo_") }
        // Writes a real 40×40 JPEG into that file, as a camera app would, so the cropper has an
        // image to load.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries no data intent, so the screen has to read the photo from the file it
        // created itself.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null)
        cropAndAwaitTheAvatar(screen)
    }

    /** The device's media store: one picture, at [picture]. */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        /**
         * Whatever the uri, selection or order, every query gets a single row holding [picture]
         * under the requested projection.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf(picture)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        companion object { var picture = "" }
    }

    @Test
    fun c13_aDeviceImageIsPickedFromTheListCroppedAndBecomesTheAvatar() {
        val app = RuntimeEnvironment.getApplication()
        // Writes a real 40×40 JPEG and points the provider's single row at its path.
        DeviceImages.picture = File(app.cacheDir, "picked.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }.path
        // Registering under MediaStore.AUTHORITY routes the screen's media-store queries to
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages::class.java, MediaStore.AUTHORITY)
        // Without this grant the gallery list would not be filled from the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = openEditScreen()
        screen.binding().coverImage.performClick()
        screen.binding().statusText.performClick() // "open gallery"
        // Waits until the one provider row has reached the gallery adapter.
        val images = await { screen.binding().galleryList.takeIf { it.adapter?.itemCount == 1 } }
        // Lays out the list so that child 0 exists and can be clicked.
        images.measure(0, 0); images.layout(0, 0, 1080, 1000)
        images.getChildAt(0).performClick()
        cropAndAwaitTheAvatar(screen)
    }

    private fun cropAndAwaitTheAvatar(screen: ProfileDetailsActivity) {
        // croppedImage becomes non-null only once the picked image has been loaded into the crop
        // view.
        await { find(screen.window.decorView, CropImageView::class.java) { it.croppedImage != null } }
        screen.findViewById<View>(R.id.btnConfirm)!!.performClick()

        // The upload finishes asynchronously, so the user record is polled until its avatar is no
        // longer JSON null and carries a url.
        val avatar = await { saved()["avatar"].takeUnless { it.isJsonNull }?.asJsonObject?.get("url")?.asString }
        // Shows the actual url as the failure message if the check fails.
        assertTrue(avatar, avatar.endsWith(".jpg"))
        // Waits until no CropImageView is left in the window, meaning the crop step has closed
        // after confirming.
        await { true.takeIf { find(screen.window.decorView, CropImageView::class.java) { true } == null } }
    }

    @Test
    fun c14_pickedCityIsShownAndSaved() {
        val screen = openEditScreen()
        screen.cell(CellType.LOCATION).performClick()
        // The city dialog is looked up by the tag its router shows it under.
        val dialog = await { screen.supportFragmentManager.findFragmentByTag("ProfileEditRouter.TAG_SELECT_LOCATION") as ChooseCityDialog? }
        dialog.binding.searchField.setText("Kaz")
        val cities = dialog.binding.citiesList
        // Waits until the search "Kaz" has narrowed the list to exactly one city.
        await { cities.adapter?.itemCount?.takeIf { it == 1 } }
        cities.measure(0, 0); cities.layout(0, 0, 1080, 1000)
        cities.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.binding.applyButton.performClick()

        // ifEmpty turns a still-blank value into null, so the poll keeps going until the picked
        // city is shown in the row.
        assertEquals("Kazan", await { screen.cell(CellType.LOCATION).findViewById<TextView>(R.id.tvValue)!!.text.toString().ifEmpty { null } })
        screen.save()
        assertEquals("Kazan", saved().getAsJsonObject("location")["name"].asString)
    }

    @Test
    fun c15_skillsArePickedFromTheSearchAndCreatedByName() {
        // Six digits of nanoTime make the skill names unique across runs against the shared
        // backend.
        val stamp = System.nanoTime().toString().takeLast(6)
        // Another user creates Weaving first, so that this skill exists and shows up in the
        // search, while Carving does not exist yet.
        StandIn.call(StandIn.register("Teacher").first, "POST", "api/v1/skills", """{"name":"Weaving$stamp"}""")
        val screen = openEditScreen()
        screen.cell(CellType.SKILLS).performClick()
        val editor = await { screen.supportFragmentManager.findFragmentByTag("ProfileEditRouter.TAG_PROFILE_EDIT_TAGS")?.view }
        val input = editor.findViewById<EditText>(R.id.etValue)!!
        input.setText("Weaving$stamp")
        // Only a TextView inside a ChipGroup counts, which picks the search result chip and not
        // the text being typed.
        await { find(editor, TextView::class.java) { it.text == "Weaving$stamp" && it.parent is ChipGroup } }.performClick()
        input.setText("Carving$stamp")
        // Carving has no existing skill, so it goes in through the add button instead.
        editor.findViewById<View>(R.id.btnAdd)!!.performClick()
        // A third skill taken off again with a quick second tap on its remove mark.
        input.setText("Knitting$stamp")
        editor.findViewById<View>(R.id.btnAdd)!!.performClick()
        // The added skill's row is found by its text and the tvValue id; the remove mark sits
        // beside it in the same parent.
        val knitting = await { find(editor, TextView::class.java) { it.text == "Knitting$stamp" && it.id == R.id.tvValue } }
        val remove = (knitting.parent as View).findViewById<View>(R.id.ivRemove)!!
        remove.performClick()
        remove.performClick()
        // Confirming closes the tags editor and hands the chosen skills back to the details row.
        editor.findViewById<View>(R.id.ivDone)!!.performClick()

        // Two chips are expected, since Knitting was removed before confirming.
        val chips = await { screen.cell(CellType.SKILLS).findViewById<ChipGroup>(R.id.cgCellChips)!!.takeIf { it.childCount == 2 } }
        // The chips follow the order the skills were added in.
        assertEquals(listOf("Weaving$stamp", "Carving$stamp"), (0 until 2).map { (chips.getChildAt(it) as TextView).text.toString() })
        screen.save()
        assertEquals(listOf("Weaving$stamp", "Carving$stamp"), saved().getAsJsonArray("skills").map { it.asJsonObject["name"].asString })
    }
}
