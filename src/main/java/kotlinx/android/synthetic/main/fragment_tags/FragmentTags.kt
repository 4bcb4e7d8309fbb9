package kotlinx.android.synthetic.main.fragment_tags

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

// Synthetic view properties of layout fragment_tags, as the Kotlin Android Extensions plugin would generate them.

val Fragment.rvTagsList: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvTagsList)!!
