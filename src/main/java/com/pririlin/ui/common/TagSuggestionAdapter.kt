/*
 * Holds Tag items for an autocomplete dropdown. Each getFilter call returns a new
 * AutoCompleteFilter, which produces empty results and publishes nothing, so the list shows only
 * the items callers add.
 */
package com.pririlin.ui.common

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import com.pririlin.data.domain.model.Tag

class TagSuggestionAdapter(context: Context, resourceId: Int) : ArrayAdapter<Tag>(context, resourceId) {

    override fun getFilter(): Filter {
        return AutoCompleteFilter()
    }

    class AutoCompleteFilter : Filter() {

        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            return FilterResults()
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {

        }
    }

}
