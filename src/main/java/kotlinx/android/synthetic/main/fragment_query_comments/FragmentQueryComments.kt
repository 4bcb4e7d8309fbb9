// The synthetic view properties of layout fragment_query_comments, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.fragment_query_comments

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

/**
 * Both properties search the fragment's view anew on every read, and the !! throws
 * NullPointerException when the view is null or lacks the id.
 */
val Fragment.etMessageInput: EditText get() = view?.findViewById<EditText>(R.id.etMessageInput)!!

val Fragment.rvComments: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvComments)!!
