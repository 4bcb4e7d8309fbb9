package kotlinx.android.synthetic.main.fragment_profile_details_groups

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

// Synthetic view properties of layout fragment_profile_details_groups, as the Kotlin Android Extensions plugin would generate them.

val Fragment.rvGroupsList: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvGroupsList)!!
