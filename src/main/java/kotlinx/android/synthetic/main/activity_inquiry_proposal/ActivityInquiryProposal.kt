// Synthetic view properties of layout activity_inquiry_proposal, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_inquiry_proposal

import com.pririlin.R

/**
 * Every property runs findViewById on each read, with no cache, and its !! throws
 * NullPointerException when the activity's content has no view with that id.
 */
val android.app.Activity.ivClearMsg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivClearMsg)!!
val android.app.Activity.flProgressBarContainer: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.flProgressBarContainer)!!
val android.app.Activity.ivClose: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivClose)!!
/**
 * The result is used as AppCompatButton, so a view of another class under btnSend fails at the
 * read.
 */
val android.app.Activity.btnSend: androidx.appcompat.widget.AppCompatButton get() = findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.btnSend)!!
val android.app.Activity.tagGroup: com.google.android.material.chip.ChipGroup get() = findViewById<com.google.android.material.chip.ChipGroup>(R.id.tagGroup)!!
