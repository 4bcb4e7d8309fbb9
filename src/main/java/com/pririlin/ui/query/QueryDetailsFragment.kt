/*
 * Shows one query with its comment thread. The query id from the arguments is passed as a
 * parameter to both the details view model and a named comments view model shared with the
 * activity. onAttach creates the Koin scope, the back-press hook and the item view model.
 * onViewCreated inflates the query card into containerQueryItem and connects the LiveData
 * observers and Rx subscriptions. Every query emission refreshes the card, the handler map and the
 * image click. Only the first emission builds the comments adapter, and it waits for the current
 * user before observing comments.
 */
package com.pririlin.ui.query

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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.transition.Fade
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.QueryItemBinding
import com.pririlin.binding.QueryListItemBaseBinding
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.User as UserInfo
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.subscription.QueryLive
import com.pririlin.utils.toast as showShortToast
import com.pririlin.ui.conversation.ConversationChatViewModel as ConversationNavigator
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.query.comments.CommentsViewModel
import com.pririlin.ui.query.comments2.CommentsAdapter
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel
import com.pririlin.ui.querylist.actions.QueryItemActionDialog
import com.pririlin.utils.ActivityUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.fragment_query_details.containerQueryItem
import kotlinx.android.synthetic.main.fragment_query_details.etMessageInput
import kotlinx.android.synthetic.main.fragment_query_details.loadingProgress
import kotlinx.android.synthetic.main.fragment_query_details.rvComments
import kotlinx.android.synthetic.main.item_query_feed.cardItemQueryRoot
import kotlinx.android.synthetic.main.item_query_feed.ivPreviewImage
import kotlinx.android.synthetic.main.item_query_feed.layoutUserInfo
import kotlinx.android.synthetic.main.item_query_feed.tvDescription
import kotlinx.android.synthetic.main.item_query_feed.tvUserName
import kotlinx.android.synthetic.main.item_query_feed.viewTagClickArea
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.bindScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class QueryDetailsFragment : Fragment() {

    companion object {
        /**
         * Both view models read this key through requireArguments(), which throws if the fragment
         * was created without an arguments bundle.
         */
        const val ARGS_QUERY_ID = "com.pririlin.ui.query.QueryDetailsFragment.ARGS_QUERY_ID"
        const val INQUIRY_COMMENTS = "INQUIRY_COMMENTS"
        /**
         * Serves as both the scope id and the qualifier name, and the same string is handed to
         * QueryItemActionDialog.
         */
        const val LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS = "LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS"
    }

    val queryDetailsViewModel by viewModel<QueryDetailsViewModel> { parametersOf(requireArguments().get(ARGS_QUERY_ID)) }
    /**
     * sharedViewModel ties the instance to the activity, so other fragments there that ask with
     * the same qualifier get this same object.
     */
    val commentsViewModel by sharedViewModel<CommentsViewModel>(named(INQUIRY_COMMENTS)) {
        parametersOf(requireArguments().get(ARGS_QUERY_ID))
    }
    lateinit var queryItemViewModel: QueryDetailViewModel

    lateinit var binding: QueryItemBinding

    private var queryAdapter: CommentsAdapter? = null

    private var commentsDisposable: Disposable? = null

    private var visibilityDisposable: Disposable? = null

    /**
     * getAndSet returns the previous value, so the first query emission sees false and calls
     * bindQuery, and every later emission sees true and skips it.
     */
    private val initialQueryHandled = AtomicBoolean(false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The scope must exist before listItemsHandler is first read, because that getter looks up
        // an existing scope rather than creating one. bindScope closes the scope with this
        // fragment's lifecycle.
        bindScope(getKoin().getOrCreateScope(LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS, named(LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS)))
        val scopedActivity = context as FragmentActivity

        // Registered with this fragment as owner, so the callback works only while the fragment is
        // started. Because it is created enabled, back presses call onClose instead of the default
        // handling.
        scopedActivity.onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Given a query id, shows the actions dialog on the activity's fragment manager, passing
        // along the scope name.
        val launcher: (Long) -> Unit = { id ->
            QueryItemActionDialog
                    .newInstance(id, LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS)
                    .show(scopedActivity.supportFragmentManager, "QueryDetailsFragment.QueryItemActionDialog")
        }
        val conversationNavigator = get<ConversationNavigator> { parametersOf(this) }
        // The three values are passed by position to the item view model's definition.
        queryItemViewModel = getViewModel { parametersOf(launcher, conversationNavigator, null) }

        // This first read resolves the lazy handler right after its scope was created above.
        lifecycle.addObserver(listItemsHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Layout expressions bind against commentsViewModel. Setting lifecycleOwner lets the
        // LiveData-backed bindings refresh.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_query_details, container, false)
        binding.viewModel = commentsViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        queryDetailsViewModel.observeQuery(viewLifecycleOwner, queryObserver)
        queryDetailsViewModel.observeQueryEvent(viewLifecycleOwner, queryEventObserver)

        // attachToParent is true, so the card is added to containerQueryItem. The synthetic
        // lookups used below, such as tvUserName and ivPreviewImage, find their views inside it.
        val itemBinding = DataBindingUtil.inflate<QueryListItemBaseBinding>(
                LayoutInflater.from(context),
                R.layout.item_query_feed,
                containerQueryItem,
                true
        )

        itemBinding.run {
            viewModel = queryItemViewModel
            lifecycleOwner = this@QueryDetailsFragment
            layoutUserInfo.performClick()
            val clickListener = View.OnClickListener {
                // Reads the author at click time from the item view model, which queryObserver
                // keeps current. A null id opens nothing.
                val userId = queryItemViewModel.query.value?.user?.id
                openUserProfile(userId)
            }
            tvUserName.setOnClickListener(clickListener)

            // Turns off the tag area's touch feedback and clicks and squares the card's corners
            // for this screen.
            viewTagClickArea.background = null
            viewTagClickArea.isClickable = false
            cardItemQueryRoot.radius = 0f
        }
        // Lifts the line limit so the full description shows.
        tvDescription.maxLines = Integer.MAX_VALUE

        rvComments.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        rvComments.addItemDecoration(dividerItemDecoration)

        queryDetailsViewModel.attachmentsSaved.observe(viewLifecycleOwner, Observer { text ->
            activity?.showShortToast(text)
        })

        commentsViewModel.selectedCommentEvent.observe(viewLifecycleOwner, messageFocusObserver)

        // Each dialog action is launched with the host activity and is skipped while the fragment
        // is detached.
        commentsViewModel.observeDialogs(this@QueryDetailsFragment, Observer { action ->
            activity?.let {
                action.launch(it)
            }
        })

        commentsDisposable = queryItemViewModel.scrollRequests.subscribe {
            queryDetailsViewModel.deleteQuery()
        }

        // true calls showQuery and false calls hideQuery on every visibility emission.
        visibilityDisposable = queryItemViewModel.sheetVisibility.subscribe { isVisible ->
            if (isVisible)
                queryDetailsViewModel.showQuery()
            else
                queryDetailsViewModel.hideQuery()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_query_details, menu)
    }

    /**
     * Only the share-link item is consumed. Other ids return false so other handlers can take
     * them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share_link -> {
                queryDetailsViewModel.shareQueryLink()
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Rx subscriptions are disposed here and recreated in the next onViewCreated, so they
        // don't outlive the view they update.
        commentsViewModel.comments.removeObservers(viewLifecycleOwner)
        commentsViewModel.selectedCommentEvent.removeObservers(viewLifecycleOwner)
        commentsDisposable?.dispose()
        visibilityDisposable?.dispose()
    }

    /**
     * A null id does nothing. Otherwise the profile activity starts with the id under its extra
     * key.
     */
    private fun openUserProfile(id: Long?) {
        if (id != null) {
            ActivityUtils.startActivity(context, ExternalUserProfileActivity::class.java,
                    "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to id
            )
        }
    }

    /**
     * For each emission, pushes the query into the item view model and gives the adapter the
     * author id (-1 when there is no user). It then replaces the handler map with a single entry
     * keyed by query id. A null query.id throws at the !!.
     */
    private val queryObserver = Observer<QueryLive> { query ->
        queryItemViewModel.run {
            this.query.value = query
        }
        queryAdapter?.updatePublicationUserId(query.user?.id ?: -1)

        listItemsHandler.getItems().clear()
        listItemsHandler.getItems()[query.id!!] = queryItemViewModel

        // The listener is rebuilt on every emission so it captures the latest attachments. Null
        // attachments make the click do nothing, and every attachment needs a non-null
        // mainImageUrl.
        ivPreviewImage.setOnClickListener {
            val attachments = query.attachments ?: return@setOnClickListener
            val images = attachments.map { it.mainImageUrl!! }
            val fragment = ImagesGalleryFragment.newInstance(images).apply {
                enterTransition = Fade()
                exitTransition = Fade()
            }
            // Display fragment
            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(android.R.id.content, fragment, "ImagesGalleryFragment")
                    ?.addToBackStack("")
                    ?.commit()
        }
        // The title becomes the author's name, or null when the query has no user.
        activity?.title = query.user?.name

        if (!initialQueryHandled.getAndSet(true))
            bindQuery(query)
    }

    private fun bindQuery(query: QueryLive) {
        // The observer removes itself on its first value, so the adapter is built once per
        // bindQuery call. Missing author or user ids become -1. The adapter is set on rvComments
        // before comments are observed, so the first list reaches it.
        queryItemViewModel.currentUser.observe(this@QueryDetailsFragment, object : Observer<UserInfo> {
            override fun onChanged(user: UserInfo) {
                queryItemViewModel.currentUser.removeObserver(this)
                queryAdapter = CommentsAdapter(
                        { comment: Comment -> openUserProfile(comment.user.id) },
                        commentsViewModel.selectedCommentEvent,
                        commentsViewModel.commentEvents,
                        query.user?.id ?: -1,
                        user.id ?: -1
                )
                rvComments.adapter = queryAdapter
                commentsViewModel.comments.observe(viewLifecycleOwner, commentsObserver)
            }
        })
    }

    private val queryEventObserver = Observer<QueryDetailsEvent> { event ->
        when (event) {
            // loadingProgress is shown or hidden as the view model's loading events arrive.
            QueryDetailsEvent.SHOW_LOADING -> loadingProgress.show()
            QueryDetailsEvent.HIDE_LOADING -> loadingProgress.hide()
            QueryDetailsEvent.FINISH -> activity?.finish()
            // Returns RESULT_OK with the query id and a removed flag before finishing. A bundle
            // without the key yields 0 from getLong, and a null bundle yields a null extra.
            QueryDetailsEvent.ON_REMOVED -> {
                val intent = Intent()
                intent.apply {
                    putExtra("QueryDetailsActivity.EXTRA_KEY_QUERY_ID", arguments?.getLong(ARGS_QUERY_ID))
                    putExtra("QueryDetailsActivity.EXTRA_KEY_IS_REMOVED", true)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    /**
     * Each new comment list is handed to the adapter, which is null until bindQuery has created
     * it.
     */
    private val commentsObserver = Observer<List<Comment>> { comments ->
        queryAdapter?.submitList(comments)
    }

    /**
     * A selected comment only triggers the keyboard toggle; its value is not read. The keyboard is
     * toggled with SHOW_FORCED against the message input's window token.
     */
    private val messageFocusObserver = Observer<Comment> { comment ->
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInputFromWindow(
                etMessageInput.applicationWindowToken,
                InputMethodManager.SHOW_FORCED, 0
        )
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back presses go to the view model, which decides whether to close through its
            // events.
            queryDetailsViewModel.onClose()
        }
    }

    /**
     * Lazy, so the lookup waits until onAttach has created the scope. getScope fails if no scope
     * with this id exists.
     */
    private val listItemsHandler by lazy { getKoin().getScope(LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS).get<ListItemsViewModelHandler>(named(LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS)) }

}
