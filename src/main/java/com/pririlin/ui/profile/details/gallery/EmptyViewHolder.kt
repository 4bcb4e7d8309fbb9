/*
 * Fills the empty-state row: bind sets the description, shows or hides the download button and
 * attaches a listener that forwards taps to the given callback.
 */
package com.pririlin.ui.profile.details.gallery

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R

class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bind(description: String, visible: Boolean, onDownloadClicked: () -> Unit) {
        // Views are looked up on every bind rather than cached, and the !! throws if the inflated
        // layout lacks either id.
        itemView.findViewById<AppCompatTextView>(R.id.tvEmptyListDescription)!!
            .text = description

        itemView.findViewById<AppCompatButton>(R.id.btnDownload)!!
            .setOnClickListener(DownloadClickListener(description, onDownloadClicked, visible))

        itemView.findViewById<AppCompatButton>(R.id.btnDownload)!!
            .visibility = if (visible) View.VISIBLE else View.GONE
    }

    private class DownloadClickListener(
        private val description: String,
        private val onDownloadClicked: () -> Unit,
        private val visible: Boolean
    ) : View.OnClickListener {
        /**
         * Ignores the clicked view and only runs the callback; each bind installs a new listener
         * that replaces the previous one.
         */
        override fun onClick(view: View?) {
            onDownloadClicked()
        }
    }
}
