/*
 * Shows a mixed list of filters in a RecyclerView, choosing one of four row kinds from the runtime
 * class of each item. getItemViewType maps the class to a code from 0 to 3, and onCreateViewHolder
 * turns that code into a holder with its layout. onBindViewHolder then casts the item back to the
 * class that holder expects, so all three methods must keep the same mapping. The three selectable
 * holders share one resolver. Each bind wraps the filter in a new item object for the row's
 * binding, after clearing the item it replaces.
 */
package com.pririlin.ui.querylist.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.pririlin.R
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.binding.ItemQueryListBinding as ItemFilterQueriesBinding
import com.pririlin.binding.ItemQueryListHeaderBinding as ItemFilterQueriesSelectableBinding
import com.pririlin.binding.QueryItemBinding3 as ItemFilterQueriesSelectableByGroupBinding
import com.pririlin.conversation.filter.SubscriptionDetail as QueryFilterByGroupType
import com.pririlin.conversation.filter.DefaultFilter as QueryFilterCommonType
import com.pririlin.conversation.filter.HotFilter as QueryFilterPopularType
import com.pririlin.conversation.filter.SubscriptionsFilter as QueryFilterSubscriptionsType
import com.pririlin.conversation.filter.Filter2 as QueryFilterType
import com.pririlin.conversation.contract.LiveItemHolder as SingleSelectionResolver

/**
 * onItemClicked reaches only the plain rows and groupsRepository only the group rows. The one
 * resolver instance is handed to every selectable row, so all of them share its selection state.
 */
class FilterAdapter(
    private val filtersSelectionResolver: SingleSelectionResolver<QueryFilterType>,
    private val groupsRepository: GroupsRepository,
    private val onItemClicked: (QueryFilterType) -> Unit
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    private var items: List<QueryFilterType> = emptyList()

    /**
     * Keeps the passed list itself, not a copy, and redraws every row without diffing; an empty
     * list just clears the adapter.
     */
    fun setItems(value: List<QueryFilterType>) {
        items = value
        notifyDataSetChanged()
    }

    /**
     * The casts hold because each holder was built for the view type that getItemViewType chose
     * from this same item. For example, an item of QueryFilterPopularType gives type 2, so a
     * PopularFilterHolder is built and the cast back to QueryFilterPopularType matches.
     */
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        when (holder) {
            is QueryTypeHolder ->
                holder.bind(getItem(position) as QueryFilterCommonType)
            is SubscriptionFilterHolder ->
                holder.bind(getItem(position) as QueryFilterSubscriptionsType)
            is PopularFilterHolder ->
                holder.bind(getItem(position) as QueryFilterPopularType)
            is GroupFilterHolder ->
                holder.bind(getItem(position) as QueryFilterByGroupType)
        }
    }

    /**
     * Each code gets its own layout and binding. Codes 1 and 2 inflate the same selectable layout
     * and differ only in the holder, and so in the item object it later binds. Any other code,
     * including the -1 that getItemViewType returns for an unknown filter class, ends in
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            0 -> {
                val itemBinding = DataBindingUtil.inflate<ItemFilterQueriesBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_filter_queries,
                    parent,
                    false
                )
                QueryTypeHolder(
                    itemBinding,
                    onItemClicked
                )
            }
            1 -> {
                val itemBinding = DataBindingUtil.inflate<ItemFilterQueriesSelectableBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_filter_queries_selectable,
                    parent,
                    false
                )
                SubscriptionFilterHolder(
                    itemBinding,
                    filtersSelectionResolver
                )
            }
            2 -> {
                val itemBinding = DataBindingUtil.inflate<ItemFilterQueriesSelectableBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_filter_queries_selectable,
                    parent,
                    false
                )
                PopularFilterHolder(
                    itemBinding,
                    filtersSelectionResolver
                )
            }
            3 -> {
                val itemBinding = DataBindingUtil.inflate<ItemFilterQueriesSelectableByGroupBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_filter_queries_selectable_by_group,
                    parent,
                    false
                )
                GroupFilterHolder(
                    itemBinding,
                    groupsRepository,
                    filtersSelectionResolver
                )
            }
            else -> throw IllegalArgumentException("Unknown viewType")
        }


    /**
     * The item's runtime class is checked against these four in order. Any other class yields -1,
     * which onCreateViewHolder rejects, so the list must hold only these filter kinds.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is QueryFilterCommonType ->
                0
            is QueryFilterSubscriptionsType ->
                1
            is QueryFilterPopularType ->
                2
            is QueryFilterByGroupType ->
                3
            else ->
                -1
        }

    /**
     * Plain indexed read; a position outside 0 until items.size throws.
     */
    private fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Common base type, so one adapter can create and bind all four row holders.
     */
    abstract class FilterViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    class QueryTypeHolder(
        private val binding: ItemFilterQueriesBinding,
        private val onItemClicked: (QueryFilterType) -> Unit
    ) : FilterViewHolder(binding.root) {

        fun bind(filterType: QueryFilterCommonType) {
            binding.item = ActionFilterItem(
                filterType = filterType,
                onItemClicked = onItemClicked
            )
            // Applies the new item at once rather than on the next frame, so a recycled row never
            // briefly shows its previous filter.
            binding.executePendingBindings()
        }

    }

    class SubscriptionFilterHolder(
        private val binding: ItemFilterQueriesSelectableBinding,
        private val filtersSelectionResolver: SingleSelectionResolver<QueryFilterType>
    ) : FilterViewHolder(binding.root) {

        fun bind(filterType: QueryFilterSubscriptionsType) {
            // The shared resolver is narrowed to the filter type this item selects.
            binding.header?.onCleared()
            // A recycled row still holds the item from its earlier filter, which gets onCleared
            // before being replaced. On a row's first bind, header is null and nothing is called.
            binding.header = MultiChoiceFilterItem(
                filterType = filterType,
                selectionResolver = filtersSelectionResolver as SingleSelectionResolver<QueryFilterSubscriptionsType>
            )
            binding.executePendingBindings()
        }

    }

    class PopularFilterHolder(
        private val binding: ItemFilterQueriesSelectableBinding,
        private val filtersSelectionResolver: SingleSelectionResolver<QueryFilterType>
    ) : FilterViewHolder(binding.root) {

        fun bind(filterType: QueryFilterPopularType) {
            binding.header?.onCleared()
            // Uses the same layout and resolver as the subscriptions row, but wraps the filter in
            // SwitchFilterItem instead of MultiChoiceFilterItem.
            binding.header = SwitchFilterItem(
                filterType = filterType,
                selectionResolver = filtersSelectionResolver as SingleSelectionResolver<QueryFilterPopularType>
            )
            binding.executePendingBindings()
        }

    }

    class GroupFilterHolder(
        private val binding: ItemFilterQueriesSelectableByGroupBinding,
        private val groupsRepository: GroupsRepository,
        private val filtersSelectionResolver: SingleSelectionResolver<QueryFilterType>
    ) : FilterViewHolder(binding.root) {

        fun bind(filterByGroupType: QueryFilterByGroupType) {
            // Clears the group row's previous item the same way, then builds one that also carries
            // groupsRepository.
            binding.item?.onCleared()
            binding.item = QueryItem(
                filterType = filterByGroupType,
                groupsRepository = groupsRepository,
                selectionResolver = filtersSelectionResolver as SingleSelectionResolver<QueryFilterByGroupType>
            )
            binding.executePendingBindings()
        }

    }

}
