// The synthetic view properties of layout fragment_query_details, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.fragment_query_details

import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

/**
 * Every property searches the fragment's view on each read and throws NullPointerException while
 * there is no view, or no view with the id.
 */
val Fragment.containerQueryItem: FrameLayout get() = view?.findViewById<FrameLayout>(R.id.containerQueryItem)!!

/**
 * rvComments and etMessageInput share their names with the fragment_query_comments properties; the
 * import picks one, and both look up the same ids.
 */
val Fragment.rvComments: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvComments)!!

val Fragment.etMessageInput: EditText get() = view?.findViewById<EditText>(R.id.etMessageInput)!!

val Fragment.flProgressBarContainer: FrameLayout get() = view?.findViewById<FrameLayout>(R.id.flProgressBarContainer)!!

val Fragment.loadingProgress: androidx.core.widget.ContentLoadingProgressBar get() = view?.findViewById<androidx.core.widget.ContentLoadingProgressBar>(R.id.loadingProgress)!!
