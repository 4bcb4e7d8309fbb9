/*
 * Drives the query list end to end against data seeded through StandIn: one fresh tag with two
 * inquiries, one in each city, then an app user registered with Moscow as its location, then
 * QueryListFragment hosted in a bare AppCompatActivity. The data arrives asynchronously, so each
 * step waits with awaitMain for a visible result before it acts. The order is: the Moscow-only
 * list, the filter dialog, its nested city dialog, the chosen city shown in the filter, and last
 * the narrowed list.
 */
package com.pririlin.ui.querylist

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.LocationDialogBindingBase
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.PublicationsKit.layout
import com.pririlin.ui.querylist.filterdialogs.NewsFeedFilterFragment
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext
import com.pririlin.data.repository.UserRepository2
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E11: the query list (nothing in the app opens it yet) starts with the user's city; its filter chip opens the news-feed filter dialog, where another city chosen and applied narrows the list to that city. */
@RunWith(RobolectricTestRunner::class)
class E11QueryListFilterTest {

    /**
     * Searches depth-first in child order. It returns the view itself if it is a RecyclerView,
     * otherwise the first one found among its descendants, and null when the tree holds none. It
     * reaches the city dialog's list without using an id.
     */
    private fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { recycler(group.getChildAt(it)) } }

    @Test
    fun cityChosenInTheFilterDialogNarrowsTheList() {
        val (author, _) = StandIn.register("Plumber")
        // Looks up a location id by city name and takes the first match. An empty locations array
        // makes get(0) throw, so the test fails before any UI is built.
        fun city(name: String) = StandIn.call(author, "GET", "api/v1/locations?city=$name").getAsJsonArray("locations")[0].asJsonObject["id"].asLong
        // The nanoTime suffix gives a new tag name on every run, so each run tags its two
        // inquiries with a tag of its own.
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"pipes-${System.nanoTime()}","group_id":3}""").getAsJsonObject("tag")["id"].asLong
        StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"Plumber in Kazan","location_id":${city("Kazan")},"group_id":3,"category_id":1,"tag_id":$tag}""")
        StandIn.call(author, "POST", "api/v1/inquiries", """{"description":"Plumber in Moscow","location_id":${city("Moscow")},"group_id":3,"category_id":1,"tag_id":$tag}""")
        // Registered through the app's own repository with the Moscow location id. blockingGet
        // waits for the registration before the screen is built, which is why the first wait
        // expects only the Moscow inquiry.
        GlobalContext.get().koin.get<UserRepository2>().register(UserRepository2.CreateUserParam("Muscovite", "secret1",
            "muscovite-${System.nanoTime()}@example.org", null, city("Moscow"), "email", null, null, setOf(3L), -1, "", "")).blockingGet()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so the views created during setup already use it.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val screen = QueryListFragment()
        // commitNow runs the transaction at once, so the findViewById calls below already see the
        // fragment's views.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvQueryList)!!
        val chips = activity.findViewById<RecyclerView>(R.id.rvFeedFilters)!!
        // Polls until the chips exist and the first load shows Moscow but not Kazan. Laying out on
        // each round lets the RecyclerViews bind rows whose texts can be read.
        awaitMain { layout(activity); chips.childCount > 0 && StandIn.texts(list).let { "Plumber in Moscow" in it && "Plumber in Kazan" !in it } }

        (chips.getChildAt(0) as ViewGroup).getChildAt(0).performClick() // the filter chip's icon
        // The filter dialog is a child of the list fragment and is found by its tag. Waiting for
        // its view makes its binding available on the next lines.
        awaitMain { screen.childFragmentManager.findFragmentByTag(NewsFeedFilterFragment.tag)?.view != null }
        val filter = screen.childFragmentManager.findFragmentByTag(NewsFeedFilterFragment.tag) as NewsFeedFilterFragment
        // getBinding returns the binding already attached to the dialog's root; the !! fails if
        // that root was never bound.
        val form = DataBindingUtil.getBinding<LocationDialogBindingBase>(filter.requireView())!!
        form.locationCard.performClick()
        // The city picker has no known tag, so it is taken as any other DialogFragment that has a
        // view.
        awaitMain { screen.childFragmentManager.fragments.any { it is DialogFragment && it !== filter && it.view != null } }
        val cities = screen.childFragmentManager.fragments.first { it is DialogFragment && it !== filter } as DialogFragment
        val rows = recycler(cities.requireView())!!
        // The picker's window is not part of the activity's view tree, so its decor view must be
        // laid out separately before rows exist.
        awaitMain { layout(cities.dialog!!.window!!.decorView); "Kazan" in StandIn.texts(rows) }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Kazan" in StandIn.texts(it) }.performClick()
        cities.requireView().findViewById<View>(R.id.btnApply)!!.performClick()
        // Waiting for Kazan in the filter's own view confirms that the picker's choice reached the
        // filter before the filter's apply is pressed.
        awaitMain { "Kazan" in StandIn.texts(filter.requireView()) }
        form.applyButton.performClick()

        // Scrolling to the top and laying out on each round rebinds the first rows. The wait ends
        // only once the filter dialog is closed and the Kazan inquiry is shown.
        awaitMain { list.scrollToPosition(0); layout(activity); filter.dialog?.isShowing != true && "Plumber in Kazan" in StandIn.texts(list) }
        // Checked once after the wait, so a Moscow row still in the list fails the test at once.
        assertFalse("Plumber in Moscow" in StandIn.texts(list))
    }
}
