/*
 * Finds the parts of a user feed row inside a view on each read. There is no !!, but the null that
 * a missing id returns still fails as an exception where Kotlin checks the platform value against
 * the non-null property type.
 */
package kotlinx.android.synthetic.main.item_feed_users.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.chip.ChipGroup
import com.pririlin.R

val View.ivUserFeedAvatar: ImageView get() = findViewById<ImageView>(R.id.ivUserFeedAvatar)
val View.clContentContainer: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clContentContainer)
val View.tvUserFeedName: TextView get() = findViewById<TextView>(R.id.tvUserFeedName)
val View.tvUserFeedCity: TextView get() = findViewById<TextView>(R.id.tvUserFeedCity)
val View.tvUserFeedAbout: TextView get() = findViewById<TextView>(R.id.tvUserFeedAbout)
val View.tvUserFeedAge: TextView get() = findViewById<TextView>(R.id.tvUserFeedAge)
val View.cgUserFeedTags: ChipGroup get() = findViewById<ChipGroup>(R.id.cgUserFeedTags)
