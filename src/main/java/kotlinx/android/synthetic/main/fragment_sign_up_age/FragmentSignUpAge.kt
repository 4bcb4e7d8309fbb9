// The synthetic view properties of layout fragment_sign_up_age, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.fragment_sign_up_age

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pririlin.R

/**
 * Each read searches the fragment's current view; the !! throws before the view exists, after it
 * is gone, or when the id is absent.
 */
val Fragment.btnNext: Button get() = view?.findViewById<Button>(R.id.btnNext)!!

val Fragment.tvAge: TextView get() = view?.findViewById<TextView>(R.id.tvAge)!!
