package kotlinx.android.synthetic.main.fragment_search_queries_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

// Synthetic view properties of layout fragment_search_queries_list, as the Kotlin Android Extensions plugin would generate them.

val Fragment.rvQueriesList: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.rvQueriesList)
