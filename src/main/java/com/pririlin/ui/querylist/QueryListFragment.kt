/*
 * Shows a paged, swipe-to-refresh list of queries under a horizontal row of filter chips. The view
 * model supplies the filters and a stream of filter items for the chip adapter. A
 * LivePagedListBuilder over a data source factory produces paged lists that are submitted to the
 * feed adapter. Each data source the factory builds rewires the view model's refresh callback and
 * repository and the adapter's delete and state callbacks. The source also receives
 * loadingLiveData, whose values drive the refresh spinner through a delayed main-thread handler.
 * Tapping images opens a gallery fragment with shared-element transitions.
 */
package com.pririlin.ui.querylist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.glide.GlideLoader
import com.pririlin.subscription.QueryLive as Query
import com.pririlin.conversation.filter.Filter2 as Feed
import com.pririlin.ui.gallery.ImagesGalleryFragment
import com.pririlin.ui.querylist.actions.QueryItemActionDialog
import com.pririlin.ui.querylist.adapter.QueryFeedAdapter
import com.pririlin.ui.querylist.adapter.SpacingItemDecoration
import com.pririlin.ui.querylist.paging.QueryListDataSource
import com.pririlin.ui.querylist.adapter2.FilterAdapter as QueryFilterAdapter
import com.pririlin.ui.querylist.filterdialogs.QueryFilterMapper as FiltersViewModel
import com.pririlin.utils.logMessage
import com.veinhorn.scrollgalleryview.loader.MediaLoader
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.bindScope
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import java.util.concurrent.Executors

class QueryListFragment : BaseFragment() {
  companion object

  /**
   * Posted only through the handler; onStop removes pending posts, so neither runnable runs after
   * the fragment stops.
   */
  private val showRefreshRunnable =
    Runnable { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true }
  private val hideRefreshRunnable =
    Runnable { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false }
  /**
   * Bound to the main looper so both runnables change the spinner on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  private val loadingLiveData = MutableLiveData<Boolean>()

  /**
   * Delays spinner changes: true shows it after 250 ms and cancels a pending hide, and false hides
   * it after 1000 ms and cancels a pending show. Example: true at 0 ms and false at 100 ms cancel
   * the show, so the spinner never appears.
   */
  private val loadingObserver: Observer<Boolean> by lazy {
    Observer<Boolean> {
      if (it) {
        handler.removeCallbacks(hideRefreshRunnable)
        handler.postDelayed(showRefreshRunnable, 250)
      } else {
        handler.removeCallbacks(showRefreshRunnable)
        handler.postDelayed(hideRefreshRunnable, 1000)
      }
    }
  }

  /**
   * Uses the same qualifier as the Koin scope bound in onCreateView and the tag passed to the
   * action dialog.
   */
  private val listItemsViewModelHandler by inject<ListItemsViewModelHandler>(
    named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")
  )

  private val filtersViewModel: FiltersViewModel by sharedViewModel()

  /**
   * Built with this fragment and the filters of the activity-shared filter view model, so that
   * view model is resolved first.
   */
  private val viewModel: QueryListViewModel by viewModel { parametersOf(this, filtersViewModel.filters) }

  /**
   * Created on first access. The gallery callback drops items whose thumbImageUrl is null before
   * passing the URLs on.
   */
  private val feedAdapter: QueryFeedAdapter by lazy {
    QueryFeedAdapter(
      viewModel.tagsRepository,
      listItemsViewModelHandler,
      { id ->
        val dialog = QueryItemActionDialog.newInstance(id, "LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")
        // Without an attached activity the dialog is not shown.
        activity?.supportFragmentManager?.let { dialog.show(it, "") }
      },
      this,
      get(named("REMOTE_QUERIES_DS")),
      get(),
      { items, sharedElementView ->
        showGalleryFor(items.filter { it.thumbImageUrl != null }.map { it.thumbImageUrl!! }, sharedElementView)
      },
      get { parametersOf(this) },
      get { parametersOf(this) },
      tagMoreEnabled = true,
      currentUser = UserInfo.empty()
    )
  }

  /**
   * The adapter's reset callback goes to the view model's filter event delegate.
   */
  private val filterAdapter by lazy {
    QueryFilterAdapter(viewModel.queryFiltersSelectionResolver, viewModel.groupsRepository) {
      viewModel.queryFilterEventDelegate.onReset()
    }
  }

  /**
   * Replaces all filter chips with the latest list.
   */
  private val listObserver = Observer<List<Feed>> { feeds -> filterAdapter.setItems(feeds) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Reuses the named scope if it exists and ties it to this fragment's lifecycle.
    bindScope(getKoin().getOrCreateScope("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED", named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")))
    // Observes the fragment lifecycle, not the view lifecycle, so it outlives a single view.
    lifecycle.addObserver(listItemsViewModelHandler)
    activity?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationIcon(R.drawable.ic_tag_pink)

    return inflater.inflate(R.layout.fragment_query_list, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    loadKoinModules(viewModel.module) // the filter dialog's view model, bound to this screen's filters
    viewModel.observeFilterItems(this, listObserver)

    view.findViewById<RecyclerView>(R.id.rvFeedFilters).run {
      layoutManager = LinearLayoutManager(this@QueryListFragment.context, LinearLayoutManager.HORIZONTAL, false)
      adapter = filterAdapter
    }

    // Observes with viewLifecycleOwner, so it must run after the view exists. Until the first data
    // source is created, refreshCallback stays null, and a swipe or activity result does nothing.
    initPagedList()

    view.findViewById<RecyclerView>(R.id.rvQueryList).run {
      adapter = feedAdapter
      addItemDecoration(SpacingItemDecoration(20))
    }

    view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
      viewModel.refreshCallback?.invoke()
    }
    // Tied to the view lifecycle, so spinner updates stop once the view is destroyed.
    loadingLiveData.observe(viewLifecycleOwner, loadingObserver)
  }

  override fun onStop() {
    super.onStop()
    // Clears both runnables so none calls requireView() while stopped.
    handler.removeCallbacksAndMessages(null)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    logMessage("onActivityResult -> requestCode = $requestCode")
    // Only request code 12 triggers a reload; other codes are ignored.
    if (requestCode == 12) viewModel.refreshCallback?.invoke()
  }

  fun initPagedList() {
    val PAGE_SIZE = 20

    // A new single-thread executor is created on each call; page fetches run on it off the main
    // thread.
    val myExecutor = Executors.newSingleThreadExecutor()
    val config = PagedList.Config.Builder()
      .setPageSize(PAGE_SIZE)
      .setInitialLoadSizeHint(PAGE_SIZE)
      .build()
    // The paging library calls create() again after each invalidation. Every new source therefore
    // rebinds the view model and adapter callbacks, so they act on the current source.
    val dataSourceFactory = object : DataSource.Factory<QueryListDataSource.QueryListParams, Query>() {
      override fun create(): DataSource<QueryListDataSource.QueryListParams, Query> {
        // Same qualified repository as the one given to the feed adapter.
        val queriesRepository = get<QueriesRepository>(named("REMOTE_QUERIES_DS"))
        val tagsRepository = get<TagsRepository>()
        return QueryListDataSource(
          queryRepository = queriesRepository,
          tagsRepository = tagsRepository,
          compositeDisposable = CompositeDisposable(),
          filters = viewModel.filters,
          refreshing = loadingLiveData
        ).apply {
          // The swipe listener and onActivityResult invoke this through refreshCallback.
          viewModel.refreshCallback = invalidateAction
          viewModel.repository = queriesRepository
          feedAdapter.onDeleteClicked = { viewModel.updateTag(it) }
          feedAdapter.onStateChanged = { postId, fromDetails ->
            viewModel.changeQueryAvailability(postId, fromDetails)
          }
        }
      }
    }

    val query = (LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(myExecutor).build())

    // Each new PagedList, including one after invalidation, replaces the adapter's list.
    query.observe(viewLifecycleOwner, {
      feedAdapter.submitList(it)
    })
  }

  /**
   * Adds the gallery over android.R.id.content and puts it on the back stack, so the list stays
   * underneath and back removes it. The shared element is matched by the tapped view's own
   * transition name. With no activity attached, nothing happens.
   */
  private fun showGalleryFor(attachments: List<String>, sharedElementView: View) {
    val fragment = ImagesGalleryFragment.newInstance(attachments)
    fragment.sharedElementEnterTransition = SharedElementEnterTransition()
    fragment.enterTransition = androidx.transition.Fade()
    fragment.exitTransition = androidx.transition.Fade()
    fragment.sharedElementReturnTransition = SharedElementReturnTransition()
    val transitionName = sharedElementView.transitionName
    activity?.supportFragmentManager
      ?.beginTransaction()
      ?.addSharedElement(sharedElementView, transitionName)
      ?.add(android.R.id.content, fragment, "ImagesGalleryFragment")
      ?.addToBackStack("")
      ?.commit()
  }

  fun queryFeedAdapter(): QueryFeedAdapter {
    return feedAdapter
  }

  fun queryFilterAdapter(): QueryFilterAdapter {
    return filterAdapter
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Loads its single URL into both the full image and the thumbnail. It reports success right
   * after the load is requested, and skips both loading and callback when the view is null.
   */
  class UrlImageLoader(
    private val url: String
  ) : MediaLoader {
    override fun loadMedia(context: Context, imageView: ImageView?, progressListener: MediaLoader.SuccessCallback?) {
      imageView?.apply {
        GlideLoader.with(this).load(url).into(this)
        progressListener?.onSuccess()
      }
    }

    override fun loadThumbnail(
      context: Context,
      thumbnail: ImageView?,
      progressListener: MediaLoader.SuccessCallback?
    ) {
      thumbnail?.apply {
        GlideLoader.with(this).load(url).into(this)
        progressListener?.onSuccess()
      }
    }
  }
}
