// Synthetic view properties of layout dialog_progress, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.dialog_progress.view

import com.pririlin.R

/**
 * Searches the receiver view and its descendants on every read; the !! throws when the given view
 * does not hold this id.
 */
val android.view.View.tvProgressDialogMessage: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvProgressDialogMessage)!!
val android.view.View.dialog_progress_bar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.dialog_progress_bar)!!
