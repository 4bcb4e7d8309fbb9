// Synthetic view properties of layout item_feed_inquiry, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.item_feed_inquiry.view

import com.pririlin.R

/**
 * Each property searches the receiver view and its children on every read, with no cache, so a
 * list adapter binding many rows pays one lookup per access. The !! throws NullPointerException
 * when the receiver was not inflated from a layout holding the id.
 */
val android.view.View.tvInquiryFeedCity: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvInquiryFeedCity)!!
val android.view.View.tvInquiryFeedName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvInquiryFeedName)!!
val android.view.View.tvInquiryFeedTagName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvInquiryFeedTagName)!!
val android.view.View.tvInquiryFeedDescr: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvInquiryFeedDescr)!!
val android.view.View.tvInquiryFeedExpiredDate: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvInquiryFeedExpiredDate)!!
val android.view.View.ivInquiryFeedAvatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivInquiryFeedAvatar)!!
val android.view.View.ivInquiryFeedMenu: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivInquiryFeedMenu)!!
val android.view.View.ivGroupIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivGroupIcon)!!
/**
 * Typed as plain View, so any view class under this id fits.
 */
val android.view.View.viewDivider: android.view.View get() = findViewById<android.view.View>(R.id.viewDivider)!!
val android.view.View.tvInquiryFeedProposeContainer: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!
val android.view.View.tvGroupName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvGroupName)!!
/**
 * clContentContainer is also declared for item_feed_publication and item_feed_users with other
 * types; the imported package decides which type a caller gets.
 */
val android.view.View.clContentContainer: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clContentContainer)!!
