/*
 * Extension properties that find the pager and its two tab labels in a fragment's view on each
 * read, throwing while the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_notifications

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pririlin.R

val Fragment.viewPager: ViewPager get() = view?.findViewById<ViewPager>(R.id.viewPager)!!
val Fragment.tvTabAnswers: TextView get() = view?.findViewById<TextView>(R.id.tvTabAnswers)!!
val Fragment.tvTabLikes: TextView get() = view?.findViewById<TextView>(R.id.tvTabLikes)!!
