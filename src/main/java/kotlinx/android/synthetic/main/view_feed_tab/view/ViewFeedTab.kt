/*
 * Finds a feed tab view's icon inside it on each read.
 */
package kotlinx.android.synthetic.main.view_feed_tab.view

import android.view.View
import android.widget.ImageView
import com.pririlin.R

val View.ivTabIcon: ImageView get() = findViewById<ImageView>(R.id.ivTabIcon)
