package kotlinx.android.synthetic.main.fragment_tags

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

val Fragment.rvTagsList: RecyclerView get() = view?.findViewById<RecyclerView>(R.id.rvTagsList)!!
