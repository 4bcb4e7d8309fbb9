/*
 * Shows a list of Category rows in a RecyclerView and reports taps on them. setCategories swaps in
 * a whole new list, and each bound row gets a click listener that first hands the icon view to
 * shareView and then hands the tapped category to the click handler. The category is looked up by
 * the holder's current position at tap time, not at bind time.
 */
package com.pririlin.ui.querycreation.a

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.CategoryItemBinding
import com.pririlin.data.domain.model.Category
import com.pririlin.ui.querycreation.ClickHandler

/**
 * shareView defaults to doing nothing, so callers that pass only a click handler still work.
 */
class CategoryAdapter(
    private val clickHandler: ClickHandler<Category>,
    private val shareView: (View) -> Unit = {}
) : RecyclerView.Adapter<CategoryViewHolder>() {

    private var categories = listOf<Category>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun setCategories(categoriesList: List<Category>) {
        categories = categoriesList
        // There is no diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        val binding = DataBindingUtil.inflate<CategoryItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_category, parent, false
        )
        return CategoryViewHolder(binding)
    }

    fun bindHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], clickHandler)
        holder.binding.root.setOnClickListener {
            // NO_POSITION means the row was removed or not yet laid out, and indexing with it
            // would throw.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            shareView(holder.binding.ivCategoryIcon)
            // The position passed to bindHolder can be stale after list changes, so the current
            // adapterPosition is read instead.
            clickHandler.onResult(categories[holder.adapterPosition])
        }
    }
}
