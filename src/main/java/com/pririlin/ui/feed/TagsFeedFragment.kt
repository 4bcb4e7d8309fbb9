/*
 * Shows one filtered tag list (subscriptions, popular, newest or a single group) and turns taps
 * into either opening a tag screen or toggling its subscription. The feed type and an optional
 * group id come from arguments set by the Factory methods, and onCreate uses them to choose the
 * query it passes to the view model. The adapter is built only once groups first arrive. Only then
 * are the observers for the tag list and the selected tag attached, so no tags are shown before
 * groups exist.
 */
package com.pririlin.ui.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.GroupQuery
import com.pririlin.data.model.NewQuery
import com.pririlin.data.model.PopularQuery
import com.pririlin.data.model.SubscribedQuery
import com.pririlin.subscription.Group
import com.pririlin.ui.publications.tags.TagPublicationActivity
import com.pririlin.ui.querylist.TagQueriesActivity
import kotlinx.android.synthetic.main.fragment_tags.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Fragment with the tags feed.
 */
class TagsFeedFragment: BaseFragment() {

    /**
     * Resolved through Koin with the named qualifier and this fragment as the injection parameter.
     */
    private val viewModel: InquiryDetailsViewModel by viewModel(qualifier = named("USER_QUERIES_DS")) { parametersOf(this) }

    private val feedType: Int? by lazy {
        // Null only when there are no arguments; when arguments exist but hold no type, getInt
        // returns 0, which also reaches the exception in onCreate.
        arguments?.getInt(ARGS_FEED_TYPE)
    }

    private val groupId: Long? by lazy {
        arguments?.getLong(ARGS_GROUP_ID)
    }

    private var adapter: ProfileTagsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.observeGroups(this, Observer {
            // Once an adapter exists, later group emissions are ignored, so the groups used for
            // binding stay fixed at their first non-empty value.
            if (adapter == null && !it.isNullOrEmpty()) {
                adapter = ProfileTagsAdapter(it) { type, tag ->
                    // Action 1 opens the tag, any other toggles it.
                    when (type == 1) {
                        true -> openTag(tag)
                        else -> viewModel.toggleTag(tag)
                    }
                }
                rvTagsList.adapter = adapter
                viewModel.observeTags(this, Observer { list ->
                    adapter?.submitList(list)
                })
                viewModel.observeSelectedTagId(this, Observer { tag ->
                    adapter?.notifyGroupChanged(tag)
                })
            }
        })
        when (feedType) {
            FEED_TYPE_POPULAR -> viewModel.setFilter(PopularQuery())
            FEED_TYPE_SUBSCRIPTION -> viewModel.setFilter(SubscribedQuery())
            FEED_TYPE_NEWEST -> viewModel.setFilter(NewQuery())
            // Without arguments no filter is set; when arguments exist but hold no id, getLong
            // yields 0 for the query.
            FEED_TYPE_GROUP -> groupId?.let { viewModel.setFilter(GroupQuery(it)) }
            else ->
                throw IllegalArgumentException("The tags list type $feedType doesn't supported")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_tags, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reattaches the existing adapter when the view is recreated, because the adapter outlives
        // the view.
        adapter?.let { rvTagsList.adapter = it }
    }

    /**
     * Does nothing for a tag without an id or when the fragment is detached; tags with no group
     * open TagPublicationActivity and all others open TagQueriesActivity.
     */
    private fun openTag(tag: Tag) = tag.id?.let { tagId ->
        activity?.let { ctx ->
            if (tag.groupId == null) {
                TagPublicationActivity.start(ctx, tagId)
            } else {
                TagQueriesActivity.start(ctx, tagId)
            }
        }
    }

    companion object Factory {

        private const val ARGS_FEED_TYPE = "QueriesFeedFragment.ARGS_FEED_TYPE"
        private const val ARGS_GROUP_ID = "QueriesFeedFragment.ARGS_GROUP_ID"

        private const val FEED_TYPE_POPULAR = 1
        private const val FEED_TYPE_SUBSCRIPTION = 2
        private const val FEED_TYPE_NEWEST = 3
        private const val FEED_TYPE_GROUP = 4

        fun newPopularFeed() = TagsFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_FEED_TYPE, FEED_TYPE_POPULAR)
            }
        }

        fun newSubscriptionFeed() = TagsFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_FEED_TYPE, FEED_TYPE_SUBSCRIPTION)
            }
        }

        fun newNewestFeed() = TagsFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_FEED_TYPE, FEED_TYPE_NEWEST)
            }
        }

        /**
         * Stores only the group's id, which onCreate wraps in a GroupQuery.
         */
        fun newGroupFeed(group: Group) = TagsFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_FEED_TYPE, FEED_TYPE_GROUP)
                putLong(ARGS_GROUP_ID, group.id)
            }
        }
    }
}
