// The synthetic view properties of layout item_feed_publication, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.item_feed_publication.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.pririlin.R

/**
 * All properties search the receiver view and its descendants on every read. The !! throws
 * NullPointerException when the view was not inflated from a layout holding the id, so a row
 * holder that reads a view often can keep the result.
 */
val View.tvPublicationCity: TextView get() = findViewById<TextView>(R.id.tvPublicationCity)!!
val View.tvPublicationUsername: TextView get() = findViewById<TextView>(R.id.tvPublicationUsername)!!
val View.tvCreationDate: TextView get() = findViewById<TextView>(R.id.tvCreationDate)!!
val View.tvPublicationTag: TextView get() = findViewById<TextView>(R.id.tvPublicationTag)!!
val View.tvPublicationDescription: TextView get() = findViewById<TextView>(R.id.tvPublicationDescription)!!
val View.tvPublicationLike: TextView get() = findViewById<TextView>(R.id.tvPublicationLike)!!
val View.tvCommentsCount: TextView get() = findViewById<TextView>(R.id.tvCommentsCount)!!
val View.tvMoreTagPublications: TextView get() = findViewById<TextView>(R.id.tvMoreTagPublications)!!
val View.ivPublicationPreviewImage: ImageView get() = findViewById<ImageView>(R.id.ivPublicationPreviewImage)!!
val View.ivFavoritePublication: ImageView get() = findViewById<ImageView>(R.id.ivFavoritePublication)!!
val View.ivPublicationUserAvatar: ImageView get() = findViewById<ImageView>(R.id.ivPublicationUserAvatar)!!
val View.ivVideoMarker: ImageView get() = findViewById<ImageView>(R.id.ivVideoMarker)!!
val View.ivPublicationMenu: ImageView get() = findViewById<ImageView>(R.id.ivPublicationMenu)!!
/**
 * Typed as plain View, like clContentContainer below, so any view class under the id fits; only
 * View methods are reachable through it.
 */
val View.viewTagClickArea: View get() = findViewById<View>(R.id.viewTagClickArea)!!
/**
 * The other item packages declare clContentContainer as ConstraintLayout; this one gives View, and
 * the imported package decides which type a caller gets.
 */
val View.clContentContainer: View get() = findViewById<View>(R.id.clContentContainer)!!
/**
 * Typed as CardView; a view of another class under this id fails at the read.
 */
val View.cardItemPublicationRoot: CardView get() = findViewById<CardView>(R.id.cardItemPublicationRoot)!!
