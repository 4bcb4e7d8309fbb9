/*
 * Shows a search screen whose paged list of queries comes from queryListViewModel, with tag
 * suggestions from filterViewModel and filters from mainViewModel and searchViewModel. Every
 * filter those two publish is passed to queryListViewModel.applyFilter, which drives the list. The
 * list adapter waits for the current user: the first user Resource, from the LiveData observer or
 * an already-set value in onCreateView, builds the adapter or shows an error dialog. The Koin
 * scope bound in onAttach uses the same string as the injected handler's qualifier and the one
 * given to the item action dialog.
 */
package com.pririlin.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.crashlytics.android.Crashlytics
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.binding.SearchBinding
import com.pririlin.data.model.FeedDataSource as Filter
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.AppPreferences as UserViewModel
import com.pririlin.ui.common.AutoCompleteTv
import com.pririlin.ui.common.TagSuggestionAdapter
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.query.QueryNavigator
import com.pririlin.ui.querylist.actions.QueryItemActionDialog
import com.pririlin.ui.querylist.adapter.QueryFeedAdapter
import com.pririlin.ui.querylist.adapter.SpacingItemDecoration
import com.pririlin.utils.AppUtils
import kotlinx.android.synthetic.main.fragment_search_queries_list.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.bindScope
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SearchQueriesFragment : BaseFragment() {

    private val mainViewModel: SearchViewModel2 by sharedViewModel()

    /**
     * Receives the user's IME search through the binding and publishes activity actions and
     * filters observed in onCreate.
     */
    private val searchViewModel: DateFilterModel by viewModel()

    /**
     * The constant argument is passed as given to the view model's Koin definition.
     */
    private val filterViewModel: SearchResultsViewModel by viewModel {
        parametersOf(1L)
    }

    /**
     * The query and type are read from mainViewModel only on first access to this lazy delegate,
     * so later changes to the search text do not rebuild this view model.
     */
    private val queryListViewModel: SearchRepository by viewModel {
        parametersOf(mainViewModel.searchQuery().value, mainViewModel.searchType())
    }

    private val listItemsHandler: ListItemsViewModelHandler by inject(
        named("LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")
    )

    private var queryListAdapter: QueryFeedAdapter? = null

    private var binding: SearchBinding? = null

    private val spacing = 20

    private val filterCallback = { _: Int, filter: Filter ->
        queryListViewModel.applyFilter(filter)
    }

    /**
     * The non-null assertion needs an attached context; first use comes from onCreate's observer
     * or onCreateView, both after onAttach.
     */
    private val suggestionAdapter by lazy {
        TagSuggestionAdapter(
            context!!,
            android.R.layout.simple_list_item_1
        )
    }

    private val backClickListener = View.OnClickListener {
        if (it.id == R.id.ivBackBtn) {
            activity?.onBackPressed()
        }
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence becomes an empty string, and spaces are trimmed, so text differing
            // only by outer spaces gives the same request.
            filterViewModel.onSearchTextChanged((s?.toString() ?: "").trim())
        }
    }

    private val editorActionListener by lazy {
        // Returning true consumes only the search action; any other action returns false so the
        // view's default handling still runs.
        TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mainViewModel.search(v.text.toString())
                (v as? AutoCompleteTv)?.dismissDropDown()
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    // LIFECYCLE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // bindScope ties this scope to the fragment's lifecycle; doing it in onAttach makes it
        // exist before onCreate first uses listItemsHandler.
        bindScope(getKoin().getOrCreateScope("LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH", named("LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(listItemsHandler)
        filterViewModel.suggestions().observe(this, Observer<List<Tag>> {
            suggestionAdapter.run {
                clear()
                addAll(it)
                notifyDataSetChanged()
            }
        })

        mainViewModel.observeFilter(this, Observer<Filter> {
            queryListViewModel.applyFilter(it)
        })

        mainViewModel.observeSelectedFilter(this, Observer<Filter> {
            // A null selection is ignored, so the last applied filter stays in effect.
            if (it != null) queryListViewModel.applyFilter(it)
        })

        mainViewModel.observeNavigation(this, Observer<FragmentAction> {
            it.execute(this)
        })

        searchViewModel.observeActivityAction(this, Observer<ActivityAction> { action ->
            activity?.let { action.launch(it) }
        })

        searchViewModel.observeFilter(this, Observer<Filter> {
            if (it != null) {
                queryListViewModel.applyFilter(it)
            }
        })

        // queriesObserver and sharedViewModel are declared below, but both are set up at
        // construction, before onCreate runs.
        sharedViewModel.currentUser.observe(this, queriesObserver)
    }

    private val queriesObserver = Observer<Resource<UserInfo>> {
        showQueries(it)
    }

    private val sharedViewModel: UserViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<SearchBinding>(
            inflater,
            R.layout.fragment_search_queries_list,
            container,
            false
        ).also {
            binding = it
            // Also adds a SpacingItemDecoration with the fixed spacing of 20.
            it.queriesList.setHasFixedSize(true)
            it.queriesList.addItemDecoration(SpacingItemDecoration(spacing))
            it.clearSearchButton.setOnClickListener(backClickListener)
            // The binding needs a lifecycle owner so LiveData-backed expressions in the layout
            // update.
            it.lifecycleOwner = this
            it.searchModel = mainViewModel
            it.filterModel = filterViewModel
            it.dateModel = searchViewModel
            it.searchInput.setAdapter(suggestionAdapter)
            it.searchInput.addTextChangedListener(searchTextWatcher)
            it.searchInput.setOnEditorActionListener(editorActionListener)

            // If the user is already loaded, the list is built now rather than waiting for the
            // observer, which may already have been removed.
            sharedViewModel.currentUser.value?.run {
                showQueries(this)
            }
        }
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            val dateLayout: ConstraintLayout = it.dateLayout
        }
    }

    override fun onDestroyView() {
        // The adapter is reused by the next view: its rows are recycled now, so their holders drop
        // their subscriptions to the item view models.
        binding?.queriesList?.adapter = null
        super.onDestroyView()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        AppUtils.log("onActivityResult -> requestCode = $requestCode")
        if (requestCode == 12) {
            // Only this request code reloads the list; other results are just logged.
            queryListViewModel.refresh()
        }
    }

    private fun showQueries(userInfo: Resource<UserInfo>) {
        // Removing the observer means only the first user Resource builds the screen; later user
        // updates are ignored.
        sharedViewModel.currentUser.removeObserver(
            queriesObserver
        )
        // Pages that arrive while queryListAdapter is still null are dropped by the safe call; the
        // adapter then receives the next list.
        queryListViewModel.observeQueries(this, Observer<PagedList<QueryLive>> {
            queryListAdapter?.submitList(it)
        })

        // Any Resource state other than Success or Failure leaves the list without an adapter.
        when (userInfo) {
            is Resource.Success -> showQueryList(userInfo.value)
            is Resource.Failure -> showErrorDialog(userInfo.throwable)
        }
    }

    // NAVIGATIONS

    private fun showImageGallery(images: List<String>) {
        ImagesGalleryFragment.newInstance(images).run {
            // The gallery is added over android.R.id.content with fade transitions and put on the
            // back stack, so Back removes it; nothing happens without an activity.
            enterTransition = androidx.transition.Fade()
            exitTransition = androidx.transition.Fade()
            this@SearchQueriesFragment.activity?.supportFragmentManager?.beginTransaction()?.also {
                it.add(android.R.id.content, this, "ImagesGalleryFragment")
                it.show(this)
                it.addToBackStack("")
            }?.commit()
        }
    }

    // HELPERS

    private fun showQueryList(user: UserInfo) {
        // createQueryListAdapter returns the existing adapter when there is one, so the user
        // passed to the first adapter is kept.
        queryListAdapter = createQueryListAdapter(user)
        // The binding is set before onCreateView shows the list, while the fragment's view is not.
        binding?.queriesList?.adapter = queryListAdapter
        queryListAdapter?.also {
            // The callbacks are reassigned on each call, replacing those set before with the same
            // forwarding to queryListViewModel.
            it.onDeleteClicked = { id ->
                queryListViewModel.onQueryClicked(id)
            }
            it.onStateChanged = { id, checked ->
                queryListViewModel.onQueryChecked(id, checked)
            }
        }
    }

    private fun showErrorDialog(error: Throwable) {
        try {
            // Any exception from the reporter is swallowed so the dialog below still shows.
            Crashlytics.logException(error)
        } catch (e: Exception) {
            // crash reporting is best effort
        }

        context?.let {
            // The dialog cannot be cancelled, so its button is the only way out and always calls
            // onEmptyStateClosed.
            AlertDialog.Builder(it)
                .setCancelable(false)
                .setMessage(R.string.default_network_user_error_message)
                .setPositiveButton(R.string.ok, { dialog, _ ->
                    dialog.dismiss()
                    onEmptyStateClosed()
                })
                .show()
        }
    }

    private fun createQueryListAdapter(user: UserInfo) =
        queryListAdapter ?: QueryFeedAdapter(
            queryListViewModel.tagsRepository(),
            listItemsHandler,
            { id ->
                val dialog = QueryItemActionDialog.newInstance(id, "LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "")
                }
            },
            this,
            queryListViewModel.queriesRepository(),
            queryListViewModel.userRepository(),
            { images, _ ->
                showImageGallery(images.mapNotNull {
                    // Items without a main image URL are dropped, so the gallery gets only present
                    // URLs.
                    it.mainImageUrl
                })
            },
            get<QueryNavigator> { parametersOf(this) },
            get<ConversationChatViewModel> { parametersOf(this) },
            tagMoreEnabled = true,
            currentUser = user
        )

    private fun onEmptyStateClosed() {
    }
}
