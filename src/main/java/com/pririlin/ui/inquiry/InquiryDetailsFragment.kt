/*
 * Shows a single inquiry in full at the top of the screen, with its comments underneath, for the
 * inquiry id passed in the fragment arguments. Two view models are shared with the host activity
 * and keyed by that id: onViewCreated observes them, and the first inquiry emission inflates a
 * feed-style item into containerQueryItem. Once currentUser emits, the comments adapter is built
 * and the comments list is observed. Events from inquiryViewModel.actions drive finishing, the
 * progress overlay and the removal result. feedItemView and inquiryLoaded are reset in
 * onDestroyView, so a recreated view inflates the item and sets up comments again.
 */
package com.pririlin.ui.inquiry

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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.binding.QueryItemBinding
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ToastUtils
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiriesfeed.AutoInquiryViewHolder
import com.pririlin.ui.inquiriesfeed.InquiriesFeedListener
import com.pririlin.ui.inquiriesfeed.InquiryListener
import com.pririlin.ui.inquiriesfeed.InquiryViewHolder
import com.pririlin.ui.inquiryproposal.InquiryProposalActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.ui.query.comments.CommentsViewModel
import com.pririlin.ui.query.comments2.CommentsAdapter
import com.pririlin.utils.ActivityUtils
import com.pririlin.utils.FragmentUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class InquiryDetailsFragment : Fragment() {

    // ----------------------------------------------------------
    // Public
    // ----------------------------------------------------------

    companion object {
        /**
         * Argument key for the inquiry id; both view-model parameter blocks read it with
         * requireArguments, so it must be set before either view model is first touched.
         */
        const val ARGS_QUERY_ID =
            "com.pririlin.ui.inquiry.InquiryDetailsFragment.ARGS_QUERY_ID"
    }

    // ----------------------------------------------------------
    // Private variables
    // ----------------------------------------------------------

    private lateinit var binding: QueryItemBinding

    /**
     * Holder bound into containerQueryItem; null means the item layout has not yet been inflated
     * for the current view.
     */
    private var feedItemView: InquiryListener? = null
    /**
     * Built only inside setupCommentsAdapterFor after currentUser emits; until then the calls
     * through it are skipped by safe calls.
     */
    private var commentsAdapter: CommentsAdapter? = null

    // Both view models are stored in the parent activity
    private val inquiryViewModel: InquiryViewModel by sharedViewModel(
        from = { activity ?: error("Parent activity should not be null") }
    ) {
        // Delegates are lazy and activity-scoped, so the id parameter only takes effect when the
        // activity's store has no instance yet; a later fragment in the same activity reuses that
        // instance.
        parametersOf(requireArguments().get(ARGS_QUERY_ID))
    }
    /**
     * The qualifier selects the Koin definition registered as INQUIRY_COMMENTS rather than any
     * other CommentsViewModel binding.
     */
    private val commentsViewModel: CommentsViewModel by sharedViewModel(
        qualifier = named("INQUIRY_COMMENTS"),
        from = { activity ?: error("Parent activity should not be null") }
    ) {
        parametersOf(requireArguments().get(ARGS_QUERY_ID))
    }

    /**
     * Guards the one-time comments setup per view; it is set in inquiryObserver and cleared in
     * onDestroyView.
     */
    private val inquiryLoaded = AtomicBoolean(false)

    // ----------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------

    private val feedListener: InquiriesFeedListener =
        object : InquiriesFeedListener {
            // Selecting the inquiry does nothing on this screen.
            override fun onInquirySelected(item: Inquiry) = Unit
            override fun onInquiryOptionsRequested(item: Inquiry) {
                // Any dialog already shown under the same tag is dismissed first, so repeated
                // option taps do not stack two dialogs.
                getActivity()?.let { activity ->
                    activity.supportFragmentManager.findFragmentByTag("com.pririlin.ui.inquiry.InquiryDetailsFragment.QueryItemActionDialog")
                        ?.let { (it as? DialogFragment)?.dismiss() }
                    // Owners get InquiryActionDialog2 and everyone else InquiryActionDialog; both
                    // receive only the inquiry id.
                    when (item.isOwner) {
                        true -> InquiryActionDialog2.newInstance(item.id)
                            .show(activity.supportFragmentManager, "com.pririlin.ui.inquiry.InquiryDetailsFragment.QueryItemActionDialog")
                        else -> InquiryActionDialog.newInstance(item.id)
                            .show(activity.supportFragmentManager, "com.pririlin.ui.inquiry.InquiryDetailsFragment.QueryItemActionDialog")
                    }
                }
            }

            // The flag is ignored; every profile click opens the external profile screen.
            override fun onProfileClick(userId: Long, flag: Boolean) = openProfile(userId)
            override fun onPostInquiry(id: Long) = inquiryViewModel.showInquiry(id)

            // The tag id is passed to TagQueriesActivity under the extra key named after
            // ProfileDetailsActivity.
            override fun onTagClick(tagId: Long) {
                getContext()?.let { context ->
                    ActivityUtils.startActivity(context, TagQueriesActivity::class.java,
                        *arrayOf(
                            "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID" to tagId
                        ))
                }
            }
        }

    private val inquiryObserver = Observer<Inquiry> {
        // The item layout is inflated only on the first emission for each view; later emissions
        // rebind the existing holder, because inflating again would attach a second copy into
        // containerQueryItem.
        if (feedItemView == null) inflateInquiryItem(it)
        // Runs before the adapter exists on the first emission, so the safe call skips it; the
        // owner id then comes from the constructor argument in setupCommentsAdapterFor.
        commentsAdapter?.updatePublicationUserId(it.user.id)
        feedItemView?.onInquirySelected(it)
        // The content container and its overlay are made non-clickable on every emission, not just
        // the first.
        requireView().findViewById<ConstraintLayout>(R.id.clContentContainer)?.isClickable = false
        requireView().findViewById<View>(R.id.viewRecyclerViewOverlapping)?.isClickable = false
        // The screen title becomes the inquiry author's name.
        activity?.title = it.user.name

        // getAndSet makes the comments adapter setup run once per view, even though the inquiry
        // LiveData re-emits on every update.
        if (!inquiryLoaded.getAndSet(true)) setupCommentsAdapterFor(it)
    }

    /**
     * A null event is skipped, and events not listed in the when block are ignored.
     */
    private val uiEventObserver = Observer<ViewEvent?> { viewEvent: ViewEvent? ->
        viewEvent?.let {
            when (it) {
                ViewEvent.FINISH -> activity?.finish()
                ViewEvent.SHOW_LOADING -> {
                    // The !! throws if the inflated layout has no progress container.
                    requireView().findViewById<FrameLayout>(R.id.flProgressBarContainer)!!.visibility =
                        View.VISIBLE
                }
                ViewEvent.HIDE_LOADING -> {
                    requireView().findViewById<FrameLayout>(R.id.flProgressBarContainer)!!.visibility =
                        View.GONE
                }
                ViewEvent.ON_REMOVED -> {
                    // Result for the caller: the inquiry id plus a removed flag; getLong yields 0
                    // if the argument is absent.
                    val intent = Intent().apply {
                        putExtra(
                            "InquiryDetailsActivity.EXTRA_KEY_QUERY_ID",
                            arguments?.getLong(ARGS_QUERY_ID)
                        )
                        putExtra("InquiryDetailsActivity.EXTRA_KEY_IS_REMOVED", true)
                    }
                    // The result is set before finish so it is delivered with the closing
                    // activity.
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
                else -> Unit
            }
        }
    }

    /**
     * Only attached once the adapter exists, so each emitted list replaces the adapter's contents.
     */
    private val commentsObserver = Observer<List<Comment>> {
        commentsAdapter?.submitList(it)
    }

    /**
     * Any selected-comment emission toggles the keyboard for the message input; the comment itself
     * is not used.
     */
    private val keyboardObserver = Observer<Comment> {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { inputMethodManager ->
            inputMethodManager.toggleSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.etMessageInput)!!.applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
        }
    }

    /**
     * Errors are printed and then shown to the user as one generic message.
     */
    private val errorObserver = Observer<Throwable> {
        it.printStackTrace()
        showError()
    }

    // ----------------------------------------------------------
    // OnBackPressedCallback
    // ----------------------------------------------------------

    private val backPressCallback = object : OnBackPressedCallback(true) {
        // Back presses go through the view model instead of popping directly, so closing depends
        // on what finishScreen emits.
        override fun handleOnBackPressed() {
            inquiryViewModel.finishScreen()
        }
    }

    // ----------------------------------------------------------
    // Fragment lifecycle
    // ----------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the FragmentManager attaches the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_query_details,
            container,
            false
        )
        // Setting lifecycleOwner lets LiveData expressions in the layout update while this
        // fragment is active.
        binding.setViewModel(commentsViewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Layout manager and divider are set here; the adapter is assigned later, once the current
        // user is known.
        requireView().findViewById<RecyclerView>(R.id.rvComments)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration =  DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvComments)!!.addItemDecoration(dividerItemDecoration)

        // All of these observers use viewLifecycleOwner, so they detach when the view is
        // destroyed.
        inquiryViewModel.inquiry.observe(viewLifecycleOwner, inquiryObserver)
        inquiryViewModel.actions.observe(viewLifecycleOwner, uiEventObserver)
        inquiryViewModel.messages
            .observe(viewLifecycleOwner,
                Observer<String> { message ->
                    activity?.let { ToastUtils.showToast(it, message) }
                })
        inquiryViewModel.errors.observe(viewLifecycleOwner, errorObserver)
        // A reminder emits a receiver id, which opens a conversation with that user.
        inquiryViewModel.reminder
            .observe(viewLifecycleOwner, Observer<Long> { openConversation(it) })
        // An inquiry update opens the proposal screen for that inquiry.
        inquiryViewModel.inquiryUpdates
            .observe(viewLifecycleOwner, Observer<Inquiry> { proposeInquiryFor(it) })

        commentsViewModel.selectedCommentEvent.observe(viewLifecycleOwner, keyboardObserver)

        // Each dialog action is launched on the host activity; it is dropped if the fragment is
        // detached.
        commentsViewModel.observeDialogs(viewLifecycleOwner, Observer<ActivityAction> { action -> activity?.let { action.launch(it) } })
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_query_details, menu)
    }

    /**
     * Share copies the inquiry link, and the toolbar home button behaves like back; other items
     * return false so other handlers can take them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_share_link -> {
            inquiryViewModel.copyLink()
            true
        }
        android.R.id.home -> {
            inquiryViewModel.finishScreen()
            true
        }
        else -> false
    }

    /**
     * Clearing these lets the next view inflate the item again and rerun the comments setup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commentsViewModel.comments.removeObservers(viewLifecycleOwner)
        commentsViewModel.selectedCommentEvent.removeObservers(viewLifecycleOwner)
        feedItemView = null
        inquiryLoaded.set(false)
    }

    // ----------------------------------------------------------
    // Private methods
    // ----------------------------------------------------------

    private fun inflateInquiryItem(item: Inquiry?) {
        // A null item is ignored; isInitial selects the auto layout and AutoInquiryViewHolder,
        // otherwise the regular feed layout and InquiryViewHolder.
        item?.let { viewHolder ->
            context?.let { context ->
                val (layoutRes, viewHolderBuilder) = if (viewHolder.isInitial) {
                    Pair<Int, () -> InquiryListener>(R.layout.item_feed_inquiry_auto) {
                        AutoInquiryViewHolder(
                            itemView = requireView().findViewById<FrameLayout>(
                                R.id.containerQueryItem
                            )!!, listener = feedListener
                        )
                    }
                } else {
                    Pair<Int, () -> InquiryListener>(R.layout.item_feed_inquiry) {
                        InquiryViewHolder(
                            v = requireView().findViewById<FrameLayout>(
                                R.id.containerQueryItem
                            )!!, listener = feedListener
                        )
                    }
                }
                // The layout is inflated into the container before the builder runs, so the holder
                // finds the item's child views already attached.
                LayoutInflater.from(context)
                    .inflate(layoutRes, requireView().findViewById(R.id.containerQueryItem), true)
                feedItemView = viewHolderBuilder()
                // Feed styling is stripped for the details view: backgrounds removed, card corners
                // squared, description shown without a line limit.
                requireView().findViewById<ConstraintLayout>(R.id.clContentContainer)
                    ?.background = null
                requireView().findViewById<View>(R.id.viewRecyclerViewOverlapping)
                    ?.background = null
                requireView().findViewById<CardView>(R.id.cardFeedUsersItem)?.radius = 0f
                requireView().findViewById<TextView>(R.id.tvInquiryFeedDescr)?.maxLines =
                    Int.MAX_VALUE
            }
        }
    }

    /**
     * A null id opens nothing; otherwise the id goes to ExternalUserProfileActivity as an extra.
     */
    private fun openProfile(userId: Long?) {
        if (userId != null) {
            getContext()?.let { context ->
                ActivityUtils.startActivity(
                    context,
                    ExternalUserProfileActivity::class.java,
                    *arrayOf("com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId)
                )
            }
        }
    }

    private fun setupCommentsAdapterFor(inquiry: Inquiry) {
        // Removes itself on the first user emission, so the adapter is built only once per setup.
        val userObserver = object : Observer<UserInfo> {
            override fun onChanged(user: UserInfo) {
                inquiryViewModel.currentUser.removeObserver(this)
                // A missing current-user id becomes -1, which no real user id matches.
                commentsAdapter = CommentsAdapter(
                    avatarClickListener = { openProfile(it.user.id) },
                    answerCommentSelectionEvent = commentsViewModel.selectedCommentEvent,
                    editCommentEvent = commentsViewModel.commentEvents,
                    publicationUserId = inquiry.user.id,
                    currentUserId = user.id ?: -1L
                )
                // The adapter is assigned before comments are observed, so the first list has
                // somewhere to go.
                requireView().findViewById<RecyclerView>(R.id.rvComments)!!.adapter =
                    commentsAdapter
                commentsViewModel.comments.observe(viewLifecycleOwner, commentsObserver)
            }
        }
        // Tied to the view lifecycle, so requireView inside it always finds a view.
        inquiryViewModel.currentUser.observe(viewLifecycleOwner, userObserver)
    }

    private fun showError() = FragmentUtils.showMessage(this, R.string.default_error_message)

    private fun openConversation(receiverId: Long) {
        // Reads the cached current user; if it has not loaded yet, the conversation is silently
        // not opened.
        val currentUserId = inquiryViewModel.currentUser.value?.id

        if (currentUserId != null) {
            activity?.let { activity ->
                ActivityUtils.startActivity(
                    activity, ConversationActivity::class.java, *arrayOf(
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID" to receiverId,
                        "com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_CURRENT_USER_ID" to currentUserId
                    )
                )
            }
        }
    }

    private fun proposeInquiryFor(inquiry: Inquiry) {
        getContext()?.let { context ->
            inquiry.groups.firstOrNull()?.id?.let { professionalId ->
                startActivity(InquiryProposalActivity.newIntent(context, professionalId, inquiry.id))
            }
        }
    }

}
