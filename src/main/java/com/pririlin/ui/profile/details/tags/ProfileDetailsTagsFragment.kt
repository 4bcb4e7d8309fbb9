/*
 * Shows a user's tags grouped in a list. onCreate picks the view model binding: "USER_QUERIES_DS"
 * when editable, otherwise "REMOTE_TAGS_DS", and passes the user id to it. onViewCreated observes
 * only the groups. The first non-empty groups build the adapter and attach it to the list, and
 * only then do paged tags and selected-tag observers start feeding that adapter. onDestroyView
 * clears the adapter so the next view repeats this setup.
 */
package com.pririlin.ui.profile.details.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.Tag
import com.pririlin.subscription.Group
import com.pririlin.ui.feed.InquiryDetailsViewModel
import com.pririlin.ui.feed.ProfileTagsAdapter
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.utils.ActivityUtils
import kotlinx.android.synthetic.main.fragment_tags.*
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * User profile tags page.
 */
class ProfileDetailsTagsFragment : BaseFragment() {

    /**
     * When there is no arguments bundle this is false; newInstance always stores this flag.
     */
    private val editable: Boolean by lazy { arguments?.getBoolean(ARGUMENTS_KEY_EDITABLE) ?: false }
    /**
     * -1 applies only when there is no arguments bundle, because Bundle.getLong returns 0 for a
     * missing key.
     */
    private val userId: Long by lazy { arguments?.getLong(ARGUMENTS_KEY_USER_ID) ?: -1 }

    private lateinit var viewModel: InquiryDetailsViewModel

    private var adapter: ProfileTagsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vmSource = if (editable) "USER_QUERIES_DS" else "REMOTE_TAGS_DS"
        viewModel = get(named(vmSource)) { parametersOf(userId) }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tags, group, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags and selection are not observed here because they need the adapter that handleGroups
        // creates first.
        viewModel.observeGroups(this, Observer { handleGroups(it) })
    }

    override fun onDestroyView() {
        // Clearing the adapter lets the next view's first non-empty groups create a new adapter
        // and register the tag observers again.
        adapter = null
        super.onDestroyView()
    }

    private fun handleGroups(groups: List<Group>?) {
        // Setup runs once per view; null or empty groups leave the list without an adapter until a
        // later emission.
        if (adapter == null && !groups.isNullOrEmpty()) {
            adapter = ProfileTagsAdapter(
                    groups,
                    itemClickList = fun(position: Int, tag: Tag) {
                        // Position 1 opens the tag queries screen in either mode; any other
                        // position toggles the tag only when editable, otherwise the click does
                        // nothing.
                        if (position == 1) {
                            // show open profile tag queries page
                            activity?.also {
                                ActivityUtils.startActivity(it, TagQueriesActivity::class.java,
                                        "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID" to tag.id)
                            }
                        } else
                            if (editable)
                                viewModel.toggleTag(tag)
                    })
            rvTagsList.adapter = adapter

            // These observers are registered only after the adapter exists, so their updates have
            // a target.
            viewModel.observeTags(this, Observer { handlePagedTags(it) })
            viewModel.observeSelectedTagId(this, Observer { handleSelectedTagId(it) })
        }
    }

    private fun handlePagedTags(pagedTags: PagedList<Tag>?) {
        // Does nothing while no adapter exists.
        adapter?.submitList(pagedTags)
    }

    private fun handleSelectedTagId(tagId: Long) {
        adapter?.notifyGroupChanged(tagId)
    }

    companion object {

        /**
         * The values are read back lazily into editable and userId.
         */
        fun newInstance(userId: Long, editable: Boolean): ProfileDetailsTagsFragment = ProfileDetailsTagsFragment().also {
            it.arguments = Bundle().apply {
                putLong(ARGUMENTS_KEY_USER_ID, userId)
                putBoolean(ARGUMENTS_KEY_EDITABLE, editable)
            }
        }

        private const val ARGUMENTS_KEY_USER_ID = "com.pririlin.ui.profile.details.tags.ProfileDetailsTagsFragment.ARGUMENTS_KEY_USER_ID"
        private const val ARGUMENTS_KEY_EDITABLE = "com.pririlin.ui.profile.details.tags.ProfileDetailsTagsFragment.ARGUMENTS_KEY_EDITABLE"
    }
}
