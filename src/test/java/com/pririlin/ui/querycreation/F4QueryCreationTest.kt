/*
 * Walks query creation through backend calls. It picks a group from the list, creates a new tag in
 * ChooseTagsFragment, then fills QueryCreationDetailsFragment (description, city dialog, map
 * result and date picker) and submits. The fragments replace each other inside
 * flFragmentContainer, so each stage waits for the expected fragment class before it reads that
 * fragment's data binding. After the activity finishes, the user's inquiries are fetched and every
 * chosen field is compared with what the server stored.
 */
package com.pririlin.ui.querycreation

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.binding.QueryCreationBaseBinding
import com.pririlin.binding.QueryCreationBinding
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.AppUser
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.querycreation.fragments.QueryCreationDetailsFragment
import com.pririlin.ui.querycreation.maps.QueryCreationMapsActivity
import com.pririlin.ui.querycreation.tags.ChooseTagsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** F4: group, a new tag, description (too short first: the code's message), city, map point and date; submit creates the tag and the query. */
@RunWith(RobolectricTestRunner::class)
class F4QueryCreationTest {

    /**
     * row looks only at the attached children of a RecyclerView and picks the first whose texts
     * contain text as a substring; first throws when nothing matches.
     */
    private fun row(list: View, text: String): View {
        val rows = list as RecyclerView
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { StandIn.texts(it).any { shown -> text in shown } }
    }

    @Test
    fun groupTagDetailsAndSubmit() {
        // signInApp returns the AppUser, whose id and call read back the created inquiry at the
        // end.
        val me = AppUser("Creator").signInApp()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(QueryCreationActivity::class.java, Intent(app, QueryCreationActivity::class.java)).setup().get()
        val fragments = activity.supportFragmentManager
        val groups = activity.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        // Waits for at least four groups in the adapter before scrolling to index 3.
        awaitMain { (groups.adapter?.itemCount ?: 0) >= 4 }
        groups.scrollToPosition(3) // Travel, the fourth group: rows grow with their icons
        awaitMain { "Travel" in StandIn.texts(groups) }
        row(groups, "Travel").performClick()

        awaitMain { fragments.findFragmentById(R.id.flFragmentContainer) is ChooseTagsFragment }
        // nanoTime makes the tag name new on each run, so submitting it creates a tag instead of
        // matching an existing one.
        val tagName = "hiking-${System.nanoTime()}"
        // DataBindingUtil.getBinding fetches the binding already attached to the fragment's root
        // view; the !! fails at once if that view has none.
        val tags = DataBindingUtil.getBinding<QueryCreationBaseBinding>(fragments.findFragmentById(R.id.flFragmentContainer)!!.requireView())!!
        tags.tagInput.setText(tagName)
        tags.submitButton.performClick()

        awaitMain { fragments.findFragmentById(R.id.flFragmentContainer) is QueryCreationDetailsFragment }
        val details = DataBindingUtil.getBinding<QueryCreationBinding>(fragments.findFragmentById(R.id.flFragmentContainer)!!.requireView())!!
        awaitMain { "Travel" in StandIn.texts(activity) }
        // "ab" is too short: the action button must answer with the warning toast from the string
        // resource instead of submitting.
        details.queryEditText.setText("ab")
        details.actionButton.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.query_creation_warning_shot_description) }

        details.thirdActionLabel.performClick() // the city
        // The city dialog is taken as any DialogFragment whose view already shows "Kazan", which
        // waits both for the dialog and for its list to load.
        awaitMain { fragments.fragments.any { it is DialogFragment && it.view?.let { v -> StandIn.texts(v).any { shown -> "Kazan" in shown } } == true } }
        val cities = fragments.fragments.first { it is DialogFragment }.requireView()
        // findList descends the dialog's view tree to its first RecyclerView, where the Kazan row
        // is tapped before Apply.
        row(findList(cities as ViewGroup)!!, "Kazan").performClick()
        cities.findViewById<View>(R.id.btnApply)!!.performClick()
        awaitMain { "Kazan" in StandIn.texts(activity) }

        details.firstActionLabel.performClick() // the map point
        // The map screen itself is not run: its started intent is checked, and a result carrying
        // LatLng(55.79, 49.12) is delivered through receiveResult.
        awaitMain { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val map = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QueryCreationMapsActivity::class.java.name, map.intent.component!!.className)
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra(QueryCreationMapsActivity.EXTRA_KEY_LAT_LNG, LatLng(55.79, 49.12)))

        details.addTermLabel.performClick() // the date
        // tomorrow comes from the device clock, and the picker is set to it so the chosen date
        // lies in the future.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        awaitMain { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The label leaving its default add-term string shows that the picked date was taken.
        awaitMain { details.addTermLabel.text.toString() != app.getString(R.string.query_creation_add_term) }

        details.queryEditText.setText("Need a hiking guide")
        details.actionButton.performClick()
        // Submitting succeeds only when every input passed, which the activity finishing with
        // RESULT_OK marks.
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Index 0 takes the first entry of this user's inquiries from the server.
        val held = me.call("GET", "api/v1/users/${me.id}/inquiries").getAsJsonArray("inquiries")[0].asJsonObject
        assertEquals("Need a hiking guide", held["description"].asString)
        assertEquals(tagName, held.getAsJsonObject("tag")["name"].asString)
        assertEquals("Travel", held.getAsJsonObject("group")["name"].asString)
        assertEquals("Kazan", held["location_name"].asString)
        assertEquals(55.79, held["lat"].asDouble, 0.001)
        // Characters 8 to 10 of the date string are the day of month, zero padded; for example,
        // day 5 is compared as "05".
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0'), held["valid_till_date"].asString.substring(8, 10))
    }

    /**
     * findList returns the first RecyclerView in pre-order: a child that is one wins at once,
     * otherwise each ViewGroup child is searched in turn, and the result is null when none exists.
     */
    private fun findList(view: ViewGroup): RecyclerView? = (0 until view.childCount).map { view.getChildAt(it) }
        .firstNotNullOfOrNull { it as? RecyclerView ?: (it as? ViewGroup)?.let(::findList) }
}
