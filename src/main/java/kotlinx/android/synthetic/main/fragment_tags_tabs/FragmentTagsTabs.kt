/*
 * Finds the pager and tab strip in a fragment's view on each read, throwing while no view exists.
 */
package kotlinx.android.synthetic.main.fragment_tags_tabs

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pririlin.R

val Fragment.vpTags: ViewPager get() = view?.findViewById<ViewPager>(R.id.vpTags)!!
val Fragment.tlTabs: TabLayout get() = view?.findViewById<TabLayout>(R.id.tlTabs)!!
