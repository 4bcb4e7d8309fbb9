package kotlinx.android.synthetic.main.item_feed_inquiry_interest.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pririlin.R

val View.tvInterestName: TextView get() = findViewById<TextView>(R.id.tvInterestName)
val View.ivInterestIcon: ImageView get() = findViewById<ImageView>(R.id.ivInterestIcon)
