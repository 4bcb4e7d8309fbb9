// Synthetic view properties of layout fragment_group_inquiries_list, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.fragment_group_inquiries_list

import com.pririlin.R

/**
 * Each property asks the fragment's view for the id on every read; with no view or no match, the
 * !! throws.
 */
val androidx.fragment.app.Fragment.rvInquiriesList: androidx.recyclerview.widget.RecyclerView get() = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvInquiriesList)!!
/**
 * The Activity-receiver property in the activity_inquiry_proposal package has the same name; the
 * receiver type keeps the two apart.
 */
val androidx.fragment.app.Fragment.flProgressBarContainer: android.widget.FrameLayout get() = view?.findViewById<android.widget.FrameLayout>(R.id.flProgressBarContainer)!!
val androidx.fragment.app.Fragment.llDescriptionContainer: android.widget.LinearLayout get() = view?.findViewById<android.widget.LinearLayout>(R.id.llDescriptionContainer)!!
