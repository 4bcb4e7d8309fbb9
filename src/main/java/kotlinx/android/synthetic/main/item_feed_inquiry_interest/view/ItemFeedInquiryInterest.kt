/*
 * Finds the interest row's icon and name inside a view on each read, throwing NullPointerException
 * when the view lacks either id.
 */
package kotlinx.android.synthetic.main.item_feed_inquiry_interest.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pririlin.R

// Synthetic view properties of layout item_feed_inquiry_interest, as the Kotlin Android Extensions plugin would generate them.

val View.ivInterestIcon: ImageView get() = findViewById<ImageView>(R.id.ivInterestIcon)!!

val View.tvInterestName: TextView get() = findViewById<TextView>(R.id.tvInterestName)!!
