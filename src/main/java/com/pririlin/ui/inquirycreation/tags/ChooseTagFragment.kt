/*
 * Builds a paged tag list for the group held by the shared creation view model and reports a
 * tapped tag back to that view model. The tags view model is created per fragment with the group
 * id as its parameter. Its paged list feeds a PagedListAdapter that is diffed by tag id.
 */
package com.pririlin.ui.inquirycreation.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.Tag
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import com.pririlin.ui.querycreation.ClickHandler
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Lists the tags of the group chosen for the new inquiry; a tap selects the tag and goes back.
 */
class ChooseTagFragment : Fragment(), ClickHandler<Tag> {

    private val creationViewModel: InquiryCreationViewModel by sharedViewModel()

    /**
     * The group id is read when this view model is first created; with no selected group the id
     * passed is -1.
     */
    private val tagsViewModel: TagsViewModel by viewModel { parametersOf(creationViewModel.selectedGroup.value?.id ?: -1L) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_choose_tag, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a selected group the screen stays empty: no adapter is set and the tags view
        // model is never created.
        val group = creationViewModel.selectedGroup.value ?: return
        val adapter = object : PagedListAdapter<Tag, TagViewHolder>(TagDiff) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_choose_tag, parent, false), this@ChooseTagFragment)

            override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
                // getItem returns null for a row that is not loaded yet; such a row is left
                // unbound.
                getItem(position)?.let { holder.bind(it, group) }
            }
        }
        view.findViewById<RecyclerView>(R.id.rvTags)!!.adapter = adapter
        tagsViewModel.pagedTags.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }

    /**
     * Called by the row holder on tap, since the fragment is passed to each holder as its click
     * handler.
     */
    override fun onResult(item: Tag) = creationViewModel.selectTag(item)

    private object TagDiff : DiffUtil.ItemCallback<Tag>() {
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Tag, newItem: Tag) = oldItem == newItem
    }

    companion object {
        fun newInstance(): Fragment = ChooseTagFragment()
    }
}
