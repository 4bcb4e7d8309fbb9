/*
 * Binds a link row so that its edit field reports text changes. bind and unbind must pair around
 * recycling so that at most one watcher is attached.
 */
package com.pririlin.ui.profile.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.WebLink
import com.pririlin.ui.profile.details.links.validators.Validator

/**
 * An editable social link; every change of the text is reported with the link's type.
 */
class EditableTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val editText = itemView.findViewById<EditText>(R.id.etValue)!!
    private var watcher: TextWatcher? = null

    fun bind(link: WebLink, validator: Validator?, onLinkChanged: (WebLink.WebLinkType, String) -> Unit) {
        itemView.findViewById<ImageView>(R.id.ivCellIcon)!!.setImageResource(link.iconId)
        itemView.findViewById<TextView>(R.id.tvCellTitle)!!.setText(link.stringId)
        // Removes the previous row's watcher first, so setting the new text below does not report
        // a change for the old link.
        unbind()
        // Clears any filters left by an earlier validator before this one configures the field.
        editText.filters = arrayOf()
        validator?.configure(editText)
        // The text is set before the watcher is added, so loading the saved link is not reported
        // as an edit.
        editText.setText(link.link)
        watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = onLinkChanged(link.type, s?.toString() ?: "")
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { editText.addTextChangedListener(it) }
    }

    fun unbind() {
        watcher?.let { editText.removeTextChangedListener(it) }
        watcher = null
    }
}
