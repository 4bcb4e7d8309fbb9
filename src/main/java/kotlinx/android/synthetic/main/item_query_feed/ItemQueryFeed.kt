// The synthetic view properties of layout item_query_feed, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.item_query_feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.pririlin.R

/**
 * These search a fragment's view, not a row view, on every read; a fragment with no view, or whose
 * view lacks the id, makes the !! throw.
 */
val Fragment.ivPreviewImage: ImageView get() = view?.findViewById<ImageView>(R.id.ivPreviewImage)!!

val Fragment.tvDescription: TextView get() = view?.findViewById<TextView>(R.id.tvDescription)!!

val Fragment.layoutUserInfo: View get() = view?.findViewById<View>(R.id.layoutUserInfo)!!

val Fragment.tvUserName: TextView get() = view?.findViewById<TextView>(R.id.tvUserName)!!

val Fragment.viewTagClickArea: View get() = view?.findViewById<View>(R.id.viewTagClickArea)!!

/**
 * Typed as CardView, so the view under cardItemQueryRoot must be one or the read fails.
 */
val Fragment.cardItemQueryRoot: CardView get() = view?.findViewById<CardView>(R.id.cardItemQueryRoot)!!
