/*
 * Shows one publication together with its comment thread, using the publication id passed to the
 * constructor or, failing that, stored in the arguments. Both view models are created with that
 * id: the details model is scoped to this fragment, and the comments model is shared with the host
 * activity. onViewCreated builds the publication view and attaches observers to view-model events.
 * The first publication emission starts bindComments, which waits for the current user before it
 * creates the comments adapter; comment counts then flow back to the details model. Action dialogs
 * are child fragments, and they call back through this fragment's listener overrides, which
 * forward to the details model.
 */
package com.pririlin.ui.publications.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.shareLink
import com.pririlin.base.BaseFragment
import com.pririlin.binding.QueryItemBinding
import com.pririlin.data.model.AttachmentType
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.subscription.PublicationUI
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.publications.actions.OwnPublicationActionDialog
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionDialog
import com.pririlin.ui.publications.actions.PublicationActionListener
import com.pririlin.data.model.ReportReason
import com.pririlin.ui.publications.feed.PublicationActionListener as PublicationItemListener
import com.pririlin.ui.publications.feed.PublicationViewHolder
import com.pririlin.ui.query.comments.CommentsViewModel
import com.pririlin.ui.query.comments2.CommentsAdapter
import com.pririlin.ui.video.VideoPlayerFragment
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.longToast
import com.pririlin.utils.withArguments
import kotlinx.android.synthetic.main.fragment_query_details.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A publicationId of -1 means "not set". When the system recreates the fragment through its
 * no-argument constructor, the value is -1, so resolvePublicationId reads the id from the
 * arguments that newInstance stored.
 */
class PublicationDetailsFragment(
    private var publicationId: Long = -1
): BaseFragment(), PublicationActionListener, OwnPublicationActionListener {

    /**
     * Created lazily on first access, which in practice happens in onViewCreated, after the
     * arguments are attached. resolvePublicationId supplies the id parameter.
     */
    private val detailsViewModel by viewModel<PublicationDetailsViewModel> {
        parametersOf(resolvePublicationId())
    }

    /**
     * Enabled from the start, so while this fragment is at least started, back presses go to
     * finishScreen instead of the default back handling.
     */
    private val commentsCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            detailsViewModel.finishScreen()
        }
    }

    /**
     * Scoped to the activity's store under the named qualifier, so any other fragment in the same
     * activity that uses that qualifier gets the same instance. The id parameter is used when Koin
     * creates the instance, and parentActivity throws if the fragment is not attached.
     */
    private val commentsViewModel by sharedViewModel<CommentsViewModel>(
        named("PUBLICATION_COMMENTS"),
        from = { parentActivity() }
    ) {
        parametersOf(resolvePublicationId())
    }

    /**
     * Set in onCreateView, and its layout variables are filled in onViewCreated.
     */
    private var binding: QueryItemBinding? = null
    /**
     * Wraps the feed-item layout inflated into containerQueryItem, so the shared publication row
     * also renders on this screen.
     */
    private var publicationView: PublicationViewHolder? = null

    /**
     * Stays null until the current user arrives in bindComments. Until then, publicationObserver's
     * adapter update does nothing.
     */
    private var commentAdapter: CommentsAdapter? = null

    // Comments are bound only for the first loaded publication
    private val initialLoadDone = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, commentsCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_query_details,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu is not invoked and the share action never
        // appears.
        setHasOptionsMenu(true)

        // lifecycleOwner must be set so that LiveData expressions in the layout update while the
        // view is alive.
        binding?.apply {
            this.viewModel = commentsViewModel
            this.lifecycleOwner = viewLifecycleOwner
        }
        // attachToRoot is true, so the item views become children of containerQueryItem, and the
        // view holder below is built on the container.
        LayoutInflater.from(view.context).inflate(
            R.layout.item_feed_publication,
            containerQueryItem,
            true
        )
        publicationView = PublicationViewHolder(
            containerQueryItem,
            showMoreTag = false,
            listener = itemListener
        )
        rvComments.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        rvComments.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
        )
        
        // All view-model observers use viewLifecycleOwner, so they stop when the view is destroyed
        // and are attached again if the view is recreated.
        detailsViewModel.getPublicationState().observe(viewLifecycleOwner, publicationObserver)
        detailsViewModel.getStateEvent().observe(viewLifecycleOwner, stateObserver)
        detailsViewModel.getUrlEvent().observe(viewLifecycleOwner, Observer { url ->
            activity?.let {
                it.shareLink(url)
            }
        })
        detailsViewModel.getErrorEvent().observe(viewLifecycleOwner, errorObserver)
        // Owner id events open a private conversation, which needs the current user's id (see
        // startConversation).
        detailsViewModel.getOwnerIdEvent().observe(viewLifecycleOwner, Observer { contactId ->
            startConversation(contactId)
        })
        // Choosing a comment to answer emits on selectedCommentEvent, and keyboardObserver then
        // shows the soft keyboard.
        commentsViewModel.selectedCommentEvent.observe(viewLifecycleOwner, keyboardObserver)
        commentsViewModel.observeDialogs(viewLifecycleOwner, Observer { action ->
            activity?.let { action.launch(it) }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_query_details, menu)
    }

    /**
     * Returns true only for home and share. Every other id returns false so the activity or other
     * fragments can handle it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true

        when (item.itemId) {
            android.R.id.home -> detailsViewModel.finishScreen()
            R.id.action_share_link -> detailsViewModel.sharePublicationLink()
            else -> result = false
        }

        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The comments LiveData was observed with viewLifecycleOwner from inside bindComments, and
        // here it is cleared explicitly along with the selection event.
        commentsViewModel.comments.removeObservers(viewLifecycleOwner)
        commentsViewModel.selectedCommentEvent.removeObservers(viewLifecycleOwner)
    }

    /**
     * Caches the id in publicationId after the first lookup. Example: newInstance(42) sets 42
     * directly; after recreation the field is -1, so 42 is read from the arguments. If there are
     * no arguments, the id stays -1 and the arguments are read again on the next call.
     */
    private fun resolvePublicationId(): Long {
        if (publicationId == -1L) {
            publicationId = arguments?.getLong(ARGS_PUBLICATION_ID, -1) ?: -1
        }
        return publicationId
    }

    private fun showMessage(@StringRes messageRes: Int) {
        longToast(messageRes)
    }

    /**
     * Every tag click ends here and only shows a toast.
     */
    private fun showNotImplemented(actionLabelId: Long) {
        showMessage(R.string.not_implemented)
    }

    /**
     * Does nothing when the fragment has no context. The user id is passed under the profile
     * activity's fully qualified extra key.
     */
    private fun openUserProfile(userId: Long) {
        context?.let {
            ActivityUtils.startActivity(
                it,
                ExternalUserProfileActivity::class.java,
                "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId
            )
        }
    }

    /**
     * Works only if the current user state already holds a user with a non-null id; otherwise the
     * owner id event is ignored and no conversation opens.
     */
    private fun startConversation(receiverId: Long) {
        detailsViewModel.getCurrentUserState().value?.id?.let { currentUserId ->
            activity?.let {
                ActivityUtils.startActivity(
                    it,
                    ConversationActivity::class.java,
                    "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to receiverId,
                    "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId
                )
            }
        }
    }

    /**
     * The gallery is added over the activity's content view rather than replacing it, so this
     * screen stays underneath. The shared element is matched by transitionView's transitionName,
     * and the back-stack entry lets back remove the gallery.
     */
    private fun showImagesGallery(imageList: List<String>, transitionView: View) {
        val imageGalleryFragment = ImagesGalleryFragment.newInstance(imageList).apply {
            sharedElementEnterTransition = SharedElementEnterTransition()
            sharedElementReturnTransition = SharedElementReturnTransition()

            enterTransition = Fade()
            exitTransition = Fade()
        }

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.addSharedElement(transitionView, transitionView.transitionName)
            ?.add(android.R.id.content, imageGalleryFragment, TAG_IMAGES_GALLERY)
            ?.addToBackStack(TAG_IMAGES_GALLERY)
            ?.commit()
    }

    /**
     * A null or blank URL shows a toast and returns. The player is added over the content view
     * under the same tag as the gallery.
     */
    private fun showVideo(videoUrl: String?) {
        if (videoUrl.isNullOrBlank()) {
            showMessage(R.string.wrong_video_uri)
            return
        }
        val videoPlayer = VideoPlayerFragment(videoUrl)
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(android.R.id.content, videoPlayer, TAG_IMAGES_GALLERY)
            ?.addToBackStack(TAG_IMAGES_GALLERY)
            ?.commit()
    }

    /**
     * Any action dialog already shown under the tag is dismissed first, so at most one action
     * sheet is open. Owners get the sheet with the active flag, and others get the one with the
     * tag subscription state.
     */
    private fun showItemActions(itemUi: PublicationUI) {
        val actionDialog = childFragmentManager.findFragmentByTag(TAG_QUERY_ITEM_ACTION_DIALOG)
        (actionDialog as? DialogFragment)?.dismiss()

        if (itemUi.isOwner) {
            OwnPublicationActionDialog.newInstance(
                itemUi.nestedPublication.id,
                itemUi.nestedPublication.isActive
            )
                .show(childFragmentManager, TAG_QUERY_ITEM_ACTION_DIALOG)
        } else {
            // A null subscription state is passed on as not subscribed.
            PublicationActionDialog.newInstance(
                itemUi.nestedPublication.id,
                itemUi.nestedPublication.tag.isSelected ?: false
            )
                .show(childFragmentManager, TAG_QUERY_ITEM_ACTION_DIALOG)
        }
    }

    /**
     * The user state is observed with the fragment, not its view, as owner, and the observer
     * removes itself on the first value, so the adapter is built exactly once. A null user id
     * becomes -1. Only after the adapter is set are the comments observed, on the view lifecycle.
     */
    private fun bindComments(publicationUi: PublicationUI) {
        detailsViewModel.getCurrentUserState().observe(this, object : Observer<UserInfo> {
            override fun onChanged(user: UserInfo) {
                detailsViewModel.getCurrentUserState().removeObserver(this)

                commentAdapter = CommentsAdapter(
                    avatarClickListener = { comment -> openUserProfile(comment.user.id) },
                    answerCommentSelectionEvent = commentsViewModel.selectedCommentEvent,
                    editCommentEvent = commentsViewModel.commentEvents,
                    publicationUserId = publicationUi.nestedPublication.user.id,
                    currentUserId = user.id ?: -1L
                )

                rvComments.adapter = commentAdapter

                commentsViewModel.comments.observe(viewLifecycleOwner, commentsObserver)
            }
        })
    }

    /**
     * Runs on every publication emission: it refreshes the adapter's publication owner, rebinds
     * the row and sets the activity title to the tag name. getAndSet lets only the first emission
     * start bindComments.
     */
    private val publicationObserver = Observer<PublicationUI> { publicationUi ->
        commentAdapter?.updatePublicationUserId(publicationUi!!.nestedPublication.user.id)
        publicationView?.bind(publicationUi)

        activity?.title = publicationUi!!.nestedPublication.tag.name

        if (!initialLoadDone.getAndSet(true)) {
            bindComments(publicationUi!!)
        }
    }

    /**
     * Submits the list to the adapter, then reports the total. Example: three top-level comments
     * with 2, 0 and 1 replies give 3 + 3 = 6.
     */
    private val commentsObserver = Observer<List<Comment>> { comments ->
        commentAdapter?.submitList(comments)

        // Top-level comments plus their replies
        val commentsCount = (comments?.size ?: 0) + (comments?.sumBy {
            it.comments?.size ?: 0
        } ?: 0)

        detailsViewModel.updateCommentsCount(commentsCount)
    }

    /**
     * The selected comment value is ignored; only the window token of the message input is used to
     * toggle the soft keyboard.
     */
    private val keyboardObserver = Observer<Comment> {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInputFromWindow(
            etMessageInput.applicationWindowToken,
            InputMethodManager.SHOW_FORCED,
            0
        )
    }

    /**
     * Handles clicks from the publication row. Likes and favorites go to different details-model
     * updates, and publication and comments clicks do nothing because this screen already shows
     * both.
     */
    private val itemListener = object : PublicationItemListener {
        
        override fun onLikeClick(itemUi: PublicationUI) {
            detailsViewModel.updatePublication(itemUi)
        }

        override fun onFavoriteClick(itemUi: PublicationUI) {
            detailsViewModel.updatePublicationFlags(itemUi)
        }

        override fun onMenuClick(itemUi: PublicationUI) {
            showItemActions(itemUi)
        }

        override fun onUserClick(userId: Long) {
            openUserProfile(userId)
        }

        override fun onTagClick(tagId: Long) {
            showNotImplemented(tagId)
        }

        override fun onPublicationClick(itemUi: PublicationUI) {
        }

        // Only the first attachment's type decides what opens. For images, every attachment's
        // non-null main image URL goes to the gallery; for video, only the first attachment's URL
        // is used. Other types do nothing, and an empty list shows a toast.
        override fun onPreviewClick(itemUi: PublicationUI, transitionView: View) {
            val attachments = itemUi.nestedPublication.attachments
            if (attachments.isNotEmpty()) {
                when (attachments[0].mediaType) {
                    AttachmentType.IMAGE -> showImagesGallery(attachments.mapNotNull { it.mainImageUrl }, transitionView)
                    AttachmentType.VIDEO -> showVideo(attachments[0].mainVideoUrl)
                    else -> {
                    }
                }
            } else {
                showMessage(R.string.empty_attachments_list)
            }
        }

        override fun onCommentsClick(itemUi: PublicationUI) {
        }
    }

    /**
     * Prints the stack trace and shows only a generic message, whatever the error.
     */
    private val errorObserver = Observer<Throwable> { throwable ->
        throwable.printStackTrace()
        showMessage(R.string.default_error_message)
    }

    /**
     * ON_REMOVED returns RESULT_OK with the publication id and a removed flag to whoever started
     * the activity, then finishes. Events not listed here are ignored.
     */
    private val stateObserver = Observer<DetailsEvent> { event ->
        when (event) {
            DetailsEvent.SHOW_LOADING -> {
                flProgressBarContainer.visibility = View.VISIBLE
            }
            DetailsEvent.HIDE_LOADING -> {
                flProgressBarContainer.visibility = View.GONE
            }
            DetailsEvent.FINISH -> {
                activity?.finish()
            }
            DetailsEvent.ON_REMOVED -> {
                val result = Intent().apply {
                    putExtra("PublicationDetailsActivity.EXTRA_KEY_QUERY_ID", resolvePublicationId())
                    putExtra("PublicationDetailsActivity.EXTRA_KEY_IS_REMOVED", true)
                }
                activity?.setResult(Activity.RESULT_OK, result)
                activity?.finish()
            }
            else -> {
            }
        }
    }

    // The action sheets are child fragments and find this fragment as their listener.
    override fun toggleTagSubscription(inquiryId: Long) = detailsViewModel.toggleTagSubscription(inquiryId)

    override fun reportPublication(inquiryId: Long, reportReason: ReportReason) = detailsViewModel.reportPublication(inquiryId, reportReason)

    override fun blockUsers(inquiryId: Long) = detailsViewModel.blockUsers(inquiryId)

    override fun sendPrivateMessage(inquiryId: Long) = detailsViewModel.sendPrivateMessage(inquiryId)

    override fun sharePublication(inquiryId: Long) = detailsViewModel.sharePublication(inquiryId)

    override fun deletePublication(inquiryId: Long) = detailsViewModel.deletePublication(inquiryId)

    override fun disablePublication(inquiryId: Long) = detailsViewModel.disablePublication(inquiryId)

    /**
     * Serves as the store owner for the shared comments model, so that model must not be touched
     * before the fragment is attached.
     */
    private fun parentActivity(): ViewModelStoreOwner {
        return activity ?:
            throw IllegalStateException("Parent activity should not be null")
    }

    companion object Factory {

        private const val ARGS_PUBLICATION_ID = "com.pririlin.ui.inquiry.InquiryDetailsFragment.ARGS_PUBLICATION_ID"
        private const val TAG_IMAGES_GALLERY = "com.pririlin.ui.inquiry.InquiryDetailsFragment.ImagesGalleryFragment"
        private const val TAG_QUERY_ITEM_ACTION_DIALOG = "com.pririlin.ui.inquiry.InquiryDetailsFragment.QueryItemActionDialog"

        /**
         * The id goes both to the constructor and into the arguments, so it survives recreation
         * through the arguments.
         */
        fun newInstance(publicationId: Long): Fragment = PublicationDetailsFragment(publicationId)
            .withArguments(
                ARGS_PUBLICATION_ID to publicationId
            )

    }

}
