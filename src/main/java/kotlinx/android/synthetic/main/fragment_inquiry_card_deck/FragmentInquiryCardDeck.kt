// The synthetic view properties of layout fragment_inquiry_card_deck, as the Kotlin Android
// Extensions plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code
// reads.
package kotlinx.android.synthetic.main.fragment_inquiry_card_deck

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pririlin.R

/**
 * Looks in the fragment's view on each read; throws NullPointerException while the fragment has no
 * view or the view lacks the id.
 */
val Fragment.flProgressBarContainer: FrameLayout get() = view?.findViewById<FrameLayout>(R.id.flProgressBarContainer)!!
