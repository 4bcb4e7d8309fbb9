// Synthetic view properties of layout activity_query_creation, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_query_creation

import com.pririlin.R

/**
 * Each read calls findViewById again; with no view of that id in the content view, the !! throws
 * NullPointerException.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
/**
 * Typed as a plain Button, so an AppCompatButton in the layout also fits.
 */
val android.app.Activity.btnFinish: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btnFinish)!!
val android.app.Activity.flErrorContainer: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flErrorContainer)!!
val android.app.Activity.flFragmentContainer: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flFragmentContainer)!!
