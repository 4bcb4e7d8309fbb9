/*
 * Turns each category from the binding into a row view model that shares the selection set, then
 * binds it into the row's layout through a generic binding variable.
 */
package com.pririlin.ui.querylist.filterdialogs.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.adapter.ItemBinder
import com.pririlin.data.domain.model.Category
import com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel

/**
 * Category rows of the news-feed filter dialog (item_category_filter); the binding hands the list
 * in through bindItem, and the checked ids go to the dialog's selection.
 */
class NewsFeedFilterAdapter(private val selectedIds: MutableSet<Long>) :
    RecyclerView.Adapter<NewsFeedFilterAdapter.Holder>(), ItemBinder<List<Category>> {

    private var items: List<QueryItemViewModel> = emptyList()

    override fun bindItem(item: List<Category>) {
        // Row models are rebuilt on every call; each reads its checked state from the set, so
        // checks survive a new list.
        items = item.map { QueryItemViewModel(it, selectedIds) }
        // The whole list is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_category_filter, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setVariable(VARIABLE_ITEM, items[position])
        // Runs the binding now rather than on the next frame, so a reused row never briefly shows
        // its previous category.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = items.size

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        // the id item_category_filter's binding (QueryItemBindingImpl2) takes for its item
        private const val VARIABLE_ITEM = 28
    }
}
