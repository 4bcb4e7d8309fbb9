/*
 * Binds an icon, a title and an editable value, and reports every edit through a TextWatcher that
 * is swapped on each bind. Rows are reused, so bind first drops the previous watcher and resets
 * the field's filters and input type before the optional validator configures it.
 */
package com.pririlin.ui.profile.holders

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.ui.profile.details.links.validators.Validator

/**
 * An editable text cell; every change of the text is reported with the cell's type.
 */
class ProfileTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val editText = itemView.findViewById<EditText>(R.id.etValue)!!
    private var watcher: TextWatcher? = null

    fun bind(cell: ProfileCell.DescriptionCell, validator: Validator?, onFieldValueChanged: (ProfileCell.CellType, String) -> Unit) {
        itemView.findViewById<ImageView>(R.id.ivCellIcon)!!.setImageResource(cell.iconId)
        itemView.findViewById<TextView>(R.id.tvCellTitle)!!.setText(cell.stringId)
        // Drops the old watcher first, so setText below does not report the new cell's value to
        // the previous cell's callback.
        recycle()
        editText.filters = arrayOf()
        editText.inputType = InputType.TYPE_CLASS_TEXT
        validator?.configure(editText)
        // The value is set before the new watcher is added, so the initial text is not reported as
        // an edit.
        editText.setText(cell.value)
        watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = onFieldValueChanged(cell.type, s?.toString() ?: "")
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { editText.addTextChangedListener(it) }
    }

    fun recycle() {
        watcher?.let { editText.removeTextChangedListener(it) }
        watcher = null
    }
}
