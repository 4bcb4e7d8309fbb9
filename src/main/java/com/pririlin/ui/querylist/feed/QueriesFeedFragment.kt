/*
 * Shows a paged, pull-to-refresh list of queries from one of three feed sources (1 popular, 2
 * subscriptions, 3 a single group), picked from the fragment arguments. onCreate builds that
 * source and hands it to queriesFeedViewModel, then observes its loading and empty signals, the
 * shared clear signal and the current-user resource. The first user value, read directly in
 * onViewCreated or delivered by feedDataObserver, goes to bindFeed. bindFeed stops watching the
 * user, starts feeding paged lists to the adapter and attaches the adapter on success. Loading
 * toggles the refresh spinner through delayed posts on a main-thread Handler, and an empty feed
 * swaps the list for a description panel.
 */
package com.pririlin.ui.querylist.feed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedList
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.crashlytics.android.Crashlytics
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import com.pririlin.data.model.Resource
import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.data.model.PopularFeedDataSource
import com.pririlin.data.model.SubscriptionsFeedDataSource
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.subscription.Group
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.AppPreferences
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.querylist.actions.QueryItemActionDialog
import com.pririlin.ui.querylist.adapter.QueryFeedAdapter
import com.pririlin.ui.querylist.adapter.SpacingItemDecoration
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.bindScope
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class QueriesFeedFragment : BaseFragment() {

    /**
     * Set only for the subscriptions feed and only when the host activity implements
     * FeedActionListener; while it is null the subscribe button does nothing.
     */
    private var feedListener: FeedActionListener? = null
    /**
     * Kept across view recreation: createAdapter returns this instance once it exists, so a
     * rebuilt view gets the same adapter and the user it was first built with.
     */
    private var adapter: QueryFeedAdapter? = null
    private lateinit var queriesFeedViewModel: QueryListAdapter
    /**
     * Last value from emptyStateObserver, so onViewCreated can restore the same panel when the
     * view is rebuilt.
     */
    private var showingDescription = false

    companion object {
        private const val ARGS_FEED_TYPE = "QueriesFeedFragment.ARGS_FEED_TYPE"
        private const val ARGS_GROUP_ID = "QueriesFeedFragment.ARGS_GROUP_ID"
        private const val ARGS_GROUP_NAME = "QueriesFeedFragment.ARGS_GROUP_NAME"
        private const val ARGS_GROUP_ICON = "QueriesFeedFragment.ARGS_GROUP_ICON"

        /**
         * Group feeds use type 3 and require the group id, which createFeedSource reads back
         * through groupId.
         */
        fun newInstance(group: Group): QueriesFeedFragment {
            val fragment: QueriesFeedFragment

            fragment = QueriesFeedFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARGS_FEED_TYPE, 3)
                putLong(ARGS_GROUP_ID, group.id)
                putString(ARGS_GROUP_NAME, group.name)
                putString(ARGS_GROUP_ICON, group.groupIconUrl)
            }

            return fragment
        }

        /**
         * A feed without a group: 1 is the popular feed, 2 the subscriptions feed.
         */
        fun newInstance(feedType: Int): QueriesFeedFragment {
            val fragment = QueriesFeedFragment()
            fragment.arguments = Bundle().apply { putInt(ARGS_FEED_TYPE, feedType) }
            return fragment
        }

    }

    /**
     * A fragment without arguments (the main feed tab) shows the subscriptions feed (type 2).
     */
    private val feedType: Int? by lazy { arguments?.getInt(ARGS_FEED_TYPE) ?: 2 }
    /**
     * Bundle.getLong returns 0 when the key is absent, so this is null only when the fragment has
     * no arguments at all.
     */
    private val groupId: Long? by lazy { arguments?.getLong(ARGS_GROUP_ID) }
    /**
     * Resolved lazily on first use in onCreateView, after bindScope has bound the scope of the
     * same name to this fragment.
     */
    private val itemsHandler by lazy {
        get<ListItemsViewModelHandler>(named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED"))
    }
    /**
     * Shared with the host activity, so a clear signal sent elsewhere in that activity reaches
     * every feed fragment observing it.
     */
    private val queryListViewModel: SelectionViewModel by sharedViewModel(from = {
        this.activity ?: error("Parent activity should not be null")
    })
    private val feedViewModel: AppPreferences by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Types 1 and 3 never keep the host as a listener, even if it implements the interface.
        if (this.feedType == 2 && context is FeedActionListener) {
            feedListener = context

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model receives the feed sources as one array parameter
        val feedSources = arrayOf(createFeedSource(feedType))
        // The feed source is passed as a one-element array through Koin parameters. Arguments
        // whose bundle lacks the type key give type 0, which createFeedSource rejects with an
        // exception here.
        queriesFeedViewModel = getViewModel(
            parameters = { parametersOf(feedSources) }
        )
        // All four observers use the fragment, not its view, as lifecycle owner, so they outlive a
        // destroyed view; the ones that touch views use view!!.
        queriesFeedViewModel.observeLoading(this, loadingObserver)
        queriesFeedViewModel.observeEmpty(this, emptyStateObserver)
        this.queryListViewModel.observeClearSignal(this, refreshObserver)
        feedViewModel.currentUser.observe(this, feedDataObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Gets or creates a Koin scope with this id and qualifier and binds it to this fragment's
        // lifecycle. The item-action dialog later receives the same id string.
        bindScope(getKoin().getOrCreateScope("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED", named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")))
        lifecycle.addObserver(itemsHandler)

        return inflater.inflate(R.layout.fragment_queries_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(Id.rvQueriesFeed).addItemDecoration(
            SpacingItemDecoration(20)
        )
        view.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                queriesFeedViewModel.invokeRefreshCallback()
            }
        })

        // Applies the empty state seen before the view was rebuilt, since emptyStateObserver may
        // not fire again for the new view.
        if (showingDescription) {
            view.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(Id.llDescriptionContainer).visibility = View.VISIBLE
        } else {
            view.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(Id.llDescriptionContainer).visibility = View.GONE
        }

        view.findViewById<AppCompatButton>(Id.btnSubscribe).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                feedListener?.onSubscribeClicked()
            }
        })

        // In the popular feed the subscribe button becomes a refresh button; this listener
        // replaces the one set just above.
        if (feedType == 1) {
            view.findViewById<AppCompatTextView>(Id.tvEmptyFeedDescription).setText(R.string.empty_popular_descr)
            view.findViewById<AppCompatButton>(Id.btnSubscribe).setText(R.string.refresh)
            view.findViewById<AppCompatButton>(Id.btnSubscribe).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    scrollToTopAndReload()
                }
            })
        }

        // Needed on view recreation: bindFeed removed feedDataObserver after the first binding, so
        // only this direct read attaches the adapter to the new RecyclerView.
        feedViewModel.currentUser.value?.let {
            bindFeed(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result with this request code reloads the feed, whatever the result code.
        if (requestCode == 12) {
            queriesFeedViewModel.invokeRefreshCallback()
        }
    }

    override fun onStop() {
        super.onStop()

        // Hides the spinner at once and drops any pending show or hide post, so no delayed
        // runnable dereferences the view after the fragment stops.
        hideProgressRunnable.run()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // The adapter is reused by the next view: its rows are recycled now, so their holders drop
        // their subscriptions to the item view models.
        view?.findViewById<RecyclerView>(Id.rvQueriesFeed)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Type 2 also covers a fragment without arguments. Type 3 needs a group id, and any other
     * value throws.
     */
    private fun createFeedSource(feedType: Int?): FeedDataSource {
        return when (feedType) {
            2 -> SubscriptionsFeedDataSource()
            1 -> PopularFeedDataSource()
            3 -> {
                groupId?.let { GroupFeedDataSource(it) } ?: throw IllegalArgumentException("A group id can't be null!")
            }
            else -> {
                throw IllegalArgumentException("The feed type ${arguments?.getInt(ARGS_FEED_TYPE)} doesn't supported")
            }
        }
    }

    /**
     * The gallery is added over the activity's whole content area rather than replacing this
     * fragment, so the feed stays underneath. The tapped view is the shared element, matched by
     * its transitionName, and the back-stack entry lets Back remove the gallery.
     */
    private fun openImagesGallery(imagePaths: List<String>, view: View) {
        val fragment = ImagesGalleryFragment.newInstance(imagePaths).apply {
            sharedElementEnterTransition = object : TransitionSet() {
                init {
                    setOrdering(ORDERING_TOGETHER)
                    addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
                }
            }
            enterTransition = Fade()
            exitTransition = Fade()
            sharedElementReturnTransition = object : TransitionSet() {
                init {
                    setOrdering(ORDERING_TOGETHER)
                    addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
                }
            }
        }

        activity?.supportFragmentManager?.beginTransaction()
            ?.addSharedElement(view, view.transitionName)
            ?.add(android.R.id.content, fragment, "ImagesGalleryFragment")
            ?.addToBackStack("")
            ?.commit()
    }

    /**
     * Requires a live view; both callers run while the view exists or on a signal observed after
     * it.
     */
    private fun scrollToTopAndReload() {
        view!!.findViewById<RecyclerView>(Id.rvQueriesFeed).scrollToPosition(0)
        queriesFeedViewModel.invokeRefreshCallback()
    }

    private fun showError(e: Throwable) {
        try {
            // A failure to log must not stop the dialog below from showing.
            Crashlytics.logException(e)
        } catch (ex: Exception) {
            // Ignore
        }

        // The dialog cannot be cancelled, so only the OK button closes it, which also calls
        // onErrorRetry. Without a context nothing is shown.
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(false)
                .setMessage(R.string.default_network_user_error_message)
                .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        onErrorRetry()
                    }
                }).show()
        }
    }

    private fun onErrorRetry() {
        // Nothing to do
    }

    /**
     * The action dialog gets the scope id used in onCreateView. The gallery callback keeps only
     * the queries' non-null main image URLs, so its list can be shorter than the tapped list.
     */
    private fun createAdapter(me: UserInfo): QueryFeedAdapter? =
        adapter ?: QueryFeedAdapter(
            get(),
            itemsHandler,
            { queryId ->
                val dialog = QueryItemActionDialog.newInstance(queryId, "LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")
                activity?.supportFragmentManager?.let { dialog.show(it, "") }
            },
            this,
            get(named("REMOTE_QUERIES_DS")),
            get(),
            { list, imageView ->
                openImagesGallery(list.mapNotNull { it.mainImageUrl }, imageView)
            },
            get { parametersOf(this) }, get { parametersOf(this) }, tagMoreEnabled = true, currentUser = me
        )

    private fun bindFeed(feed: Resource<UserInfo>) {
        // Removing the observer makes the LiveData path bind only once. Later bindings come from
        // onViewCreated.
        feedViewModel.currentUser.removeObserver(feedDataObserver)
        queriesFeedViewModel.observeQueryList(this, pagedListObserver)
        if (feed is Resource.Success) {
            bindAdapter(feed.value)
        } else if (feed is Resource.Failure) {
            showError(feed.throwable)
        }
    }

    private fun bindAdapter(me: UserInfo) {
        // Attaches the adapter to the current RecyclerView every time, and delete and availability
        // changes are forwarded to the view model by adapter position.
        adapter = createAdapter(me)
        view!!.findViewById<RecyclerView>(Id.rvQueriesFeed).adapter = adapter
        adapter?.onDeleteClicked = { position ->
            queriesFeedViewModel.deleteQuery(position)
        }
        adapter?.onStateChanged = { position, liked ->
            queriesFeedViewModel.setQueryAvailability(position, liked)
        }
    }

    interface FeedActionListener {
        fun onSubscribeClicked()
    }

    /**
     * Only ever posted with a delay by loadingObserver, and cancelled there when loading ends
     * first.
     */
    private val showProgressRunnable = object : Runnable {
        override fun run() {
            view!!.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).isRefreshing = true
        }
    }
    private val hideProgressRunnable = object : Runnable {
        override fun run() {
            view!!.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).isRefreshing = false
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The spinner appears only for loads longer than 250 ms and stays at least 750 ms after
     * loading ends. For example, true at 0 ms and false at 100 ms cancels the show and posts a
     * hide for 850 ms, so the spinner never appears. A false then a true within 750 ms cancels the
     * pending hide instead.
     */
    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(loading: Boolean) {
            if (loading) {
                mainHandler.removeCallbacks(hideProgressRunnable)
                mainHandler.postDelayed(showProgressRunnable, 250)
            } else {
                mainHandler.removeCallbacks(showProgressRunnable)
                mainHandler.postDelayed(hideProgressRunnable, 750)
            }
        }
    }
    private val pagedListObserver = object : Observer<PagedList<QueryLive>> {
        override fun onChanged(list: PagedList<QueryLive>?) {
            adapter?.submitList(list)
        }
    }
    /**
     * A true clear signal from the shared view model scrolls to the first row and reloads; false
     * is ignored.
     */
    private val refreshObserver = object : Observer<Boolean> {
        override fun onChanged(refresh: Boolean) {
            if (refresh) {
                scrollToTopAndReload()
            }
        }
    }
    /**
     * Assumes the user LiveData never emits null.
     */
    private val feedDataObserver = object : Observer<Resource<UserInfo>> {
        override fun onChanged(feed: Resource<UserInfo>?) {
            bindFeed(feed!!)
        }
    }
    /**
     * Records the state before touching views, so it is still known when the view is rebuilt.
     */
    private val emptyStateObserver = object : Observer<Boolean> {
        override fun onChanged(empty: Boolean) {
            showingDescription = empty
            if (empty) {
                view!!.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).visibility = View.GONE
                view!!.findViewById<LinearLayout>(Id.llDescriptionContainer).visibility = View.VISIBLE
            } else {
                view!!.findViewById<SwipeRefreshLayout>(Id.swipeRefreshLayout).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(Id.llDescriptionContainer).visibility = View.GONE
            }
        }
    }
}
