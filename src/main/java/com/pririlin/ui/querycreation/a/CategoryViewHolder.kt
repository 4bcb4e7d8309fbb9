/*
 * Holds one data-bound category row. bind sets the item and runs the pending bindings at once, so
 * the row shows the new category before it is drawn.
 */
package com.pririlin.ui.querycreation.a

import androidx.recyclerview.widget.RecyclerView
import com.pririlin.binding.CategoryItemBinding
import com.pririlin.data.domain.model.Category
import com.pririlin.ui.querycreation.ClickHandler

class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(category: Category, clickHandler: ClickHandler<Category>) {
        binding.item = category
        binding.executePendingBindings()
    }
}
