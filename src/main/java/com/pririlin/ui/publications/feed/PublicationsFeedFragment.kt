/*
 * Shows a paged publication list with pull-to-refresh and a search box, feeding view-model
 * LiveData into the adapter, the refresh spinner, toasts and navigation. Taps in the list arrive
 * through the listener methods: opening, profile and tag taps start activities, like and favorite
 * taps go to the view model, and the menu tap opens an action sheet. The sheets' choices come back
 * through the remaining overrides. currentUserId, filled from filterEvent, decides which sheet a
 * publication gets and goes along when a conversation opens.
 */
package com.pririlin.ui.publications.feed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pririlin.R
import com.pririlin.data.model.ReportReason
import com.pririlin.shareLink
import com.pririlin.subscription.PublicationUI
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.publications.actions.OwnPublicationActionDialog
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionDialog
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import com.pririlin.ui.publications.tags.TagPublicationActivity
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.toast
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.pririlin.ui.publications.actions.PublicationActionListener as PublicationSheetListener

/**
 * Paged publications of one user (feed type 3) or one tag (type 4), with search. The action sheets
 * are shown as child fragments, so they find this fragment as their listener; it hands their
 * actions to the view model.
 */
class PublicationsFeedFragment : Fragment(), PublicationActionListener, PublicationSheetListener,
    OwnPublicationActionListener {

    companion object {
        private const val ARGS_FEED_TYPE = "PublicationsFeedFragment.ARGS_FEED_TYPE"
        private const val ARGS_SOURCE_ID = "PublicationsFeedFragment.ARGS_SOURCE_ID"
        private const val REQUEST_DETAILS = 21

        /**
         * Both factories set the feed type and the source id, which feedType and the view model's
         * parameters read back; requireArguments throws for an instance built any other way.
         */
        fun newInstance(userId: Long, editable: Boolean) = PublicationsFeedFragment()
            .withArguments(ARGS_FEED_TYPE to 3, ARGS_SOURCE_ID to userId, "PublicationsFeedFragment.ARGS_EDITABLE" to editable)

        fun newInstance(tagId: Long) = PublicationsFeedFragment()
            .withArguments(ARGS_FEED_TYPE to 4, ARGS_SOURCE_ID to tagId)
    }

    private val feedType get() = requireArguments().getInt(ARGS_FEED_TYPE)
    /**
     * Koin builds the view model on first access, passing the feed type and the source id read
     * from the arguments.
     */
    private val viewModel: PublicationsViewModel by viewModel {
        parametersOf(feedType, requireArguments().getLong(ARGS_SOURCE_ID))
    }
    /**
     * Lazy because feedType reads the arguments, which are not yet set while the fragment is being
     * constructed; the flag is true for user feeds and false for tag feeds.
     */
    private val adapter by lazy { PublicationsAdapter(feedType != 4, this) }
    /**
     * Null until filterEvent first fires. Until then only isOwner can select the own-publication
     * sheet, and a conversation opened before it gets a null current user.
     */
    private var currentUserId: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_publications_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvPublicationsFeed)!!.adapter = adapter
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        refresh.setOnRefreshListener { viewModel.refreshPublications() }
        view.findViewById<EditText>(R.id.acSearchPublication)!!.doAfterTextChanged { viewModel.setSearchQuery(it.toString()) }

        viewModel.pagedPublications.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        viewModel.filterEvent.observe(viewLifecycleOwner, Observer { currentUserId = it.id })
        viewModel.publicationEvent.observe(viewLifecycleOwner, Observer { adapter.updatePublication(it) })
        // The loading and the processing event both drive the same spinner, so whichever posted
        // last decides whether it shows.
        viewModel.loadingEvent.observe(viewLifecycleOwner, Observer { refresh.isRefreshing = it })
        viewModel.processingEvent.observe(viewLifecycleOwner, Observer { refresh.isRefreshing = it })
        // Falls back to a generic message when the error has none.
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer {
            requireContext().toast(it.message ?: getString(R.string.default_error_message))
        })
        // Opens a conversation with the author, passing currentUserId as it is at that moment.
        viewModel.openEvent.observe(viewLifecycleOwner, Observer { authorId ->
            ActivityUtils.startActivity(context, ConversationActivity::class.java,
                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to authorId,
                "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId)
        })
        viewModel.titleEvent.observe(viewLifecycleOwner, Observer { requireContext().shareLink(it) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a details screen that returned RESULT_OK reloads the list; a cancelled details
        // screen or any other request leaves the list as it is.
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK) viewModel.refreshPublications()
    }

    override fun onPublicationClick(publicationUI: PublicationUI) {
        // Opened for a result under REQUEST_DETAILS so that its return can trigger the refresh
        // above; the id sent is the nested publication's.
        startActivityForResult(Intent(requireContext(), PublicationDetailsActivity::class.java)
            .putExtra(PublicationDetailsActivity.EXTRA_KEY_QUERY_ID, publicationUI.nestedPublication.id), REQUEST_DETAILS)
    }

    /**
     * Preview and comment taps lead to the same details screen as a plain tap.
     */
    override fun onPreviewClick(publicationUI: PublicationUI, view: View) = onPublicationClick(publicationUI)

    override fun onCommentsClick(publicationUI: PublicationUI) = onPublicationClick(publicationUI)

    override fun onUserClick(userId: Long) {
        ActivityUtils.startActivity(context, ExternalUserProfileActivity::class.java,
            "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId)
    }

    override fun onTagClick(tagId: Long) = TagPublicationActivity.start(requireContext(), tagId)

    /**
     * Like taps go to togglePinned and favorite taps go to toggleRead; the view model decides what
     * each one changes.
     */
    override fun onLikeClick(publicationUI: PublicationUI) = viewModel.togglePinned(publicationUI)

    override fun onFavoriteClick(publicationUI: PublicationUI) = viewModel.toggleRead(publicationUI)

    override fun onMenuClick(publicationUI: PublicationUI) {
        val publication = publicationUI.nestedPublication
        // The own-publication sheet is chosen when the item is marked as owned or its author
        // matches the current user, and it gets the active state. The other sheet gets whether the
        // tag is selected, with null counting as not selected.
        val dialog = if (publicationUI.isOwner || publication.user.id == currentUserId) {
            OwnPublicationActionDialog.newInstance(publication.id, publication.isActive)
        } else {
            PublicationActionDialog.newInstance(publication.id, publication.tag.isSelected == true)
        }
        dialog.show(childFragmentManager, "PublicationsFeedFragment.ACTIONS")
    }

    /**
     * The sheet callbacks pass only the publication id; each goes straight to the view model
     * method of the same name.
     */
    override fun toggleTagSubscription(inquiryId: Long) = viewModel.toggleTagSubscription(inquiryId)

    override fun reportPublication(inquiryId: Long, reportReason: ReportReason) = viewModel.reportPublication(inquiryId, reportReason)

    override fun blockUsers(inquiryId: Long) = viewModel.blockUsers(inquiryId)

    override fun sendPrivateMessage(inquiryId: Long) = viewModel.sendPrivateMessage(inquiryId)

    override fun sharePublication(inquiryId: Long) = viewModel.sharePublication(inquiryId)

    override fun deletePublication(inquiryId: Long) = viewModel.deletePublication(inquiryId)

    override fun disablePublication(inquiryId: Long) = viewModel.disablePublication(inquiryId)
}
