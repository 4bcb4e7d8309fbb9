// The synthetic view properties of layout fragment_create_publication, as the Kotlin Android
// Extensions plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code
// reads.
package kotlinx.android.synthetic.main.fragment_create_publication

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ui.common.AutoCompleteTv

/**
 * Looked up in the fragment's current view on each read; a null view or a missing id makes the !!
 * throw, so read only while the view exists.
 */
val Fragment.acSearchTags: AutoCompleteTv get() = view?.findViewById<AutoCompleteTv>(R.id.acSearchTags)!!

val Fragment.rvImagesList: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvImagesList)!!

/**
 * Typed AppCompatButton; a view of another class under this id fails at the read.
 */
val Fragment.btnPublish: AppCompatButton get() = view?.findViewById<AppCompatButton>(R.id.btnPublish)!!
