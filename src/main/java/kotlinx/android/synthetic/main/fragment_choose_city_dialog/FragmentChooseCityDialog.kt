// The synthetic view properties of layout fragment_choose_city_dialog, as the Kotlin Android
// Extensions plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code
// reads.
package kotlinx.android.synthetic.main.fragment_choose_city_dialog

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import com.pririlin.R

/**
 * Reads go through the fragment's view, so before onCreateView returns one, or after it is
 * destroyed, view is null and the !! throws NullPointerException.
 */
val Fragment.btnApply: AppCompatButton get() = view?.findViewById<AppCompatButton>(R.id.btnApply)!!

val Fragment.btnClose: AppCompatImageButton get() = view?.findViewById<AppCompatImageButton>(R.id.btnClose)!!
