// The synthetic view properties of layout activity_tag_queries, as the Kotlin Android Extensions
// plugin generates them (the plugin does not run on Kotlin 1.9); only the views the code reads.
package kotlinx.android.synthetic.main.activity_tag_queries

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.pririlin.R

/**
 * Looked up anew on each read, and throws NullPointerException while the activity's content has no
 * view with R.id.toolbar.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
