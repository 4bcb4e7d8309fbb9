// Synthetic view properties of layout activity_group_inquiries, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_group_inquiries

import com.pririlin.R

/**
 * Looked up on every read; throws while the activity's content holds no view with this id.
 */
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
