/*
 * Hosts the user feed screen: a list fed by the ViewModel's paged list, a swipe-to-refresh
 * container and a search field. Text edits go to the ViewModel, and swipes trigger refresh. The
 * loading flag toggles the refresh indicator through delayed main-thread runnables. Tapping an
 * item opens the external profile screen for its id.
 */
package com.pririlin.ui.usersfeed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.ui.common.AutoCompleteTv
import com.pririlin.ui.list.SpaceItemDecoration
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.utils.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsersFeedFragment : BaseFragment() {

  private val viewModel by viewModel<ImageLoader>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_users_feed, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Item clicks are routed to openUserProfile.
    requireView().findViewById<RecyclerView>(Id.rvUsersFeed).adapter = UserFeedAdapter {
      openUserProfile(it)
    }
    // Each emitted PagedList is submitted to the adapter, and the safe cast skips it when the
    // adapter is not a UserFeedAdapter.
    viewModel.pagedList.observe(viewLifecycleOwner, Observer<PagedList<UserFeed>> {
      requireView().findViewById<RecyclerView>(Id.rvUsersFeed).apply {
        (adapter as? UserFeedAdapter)?.submitList(it)
      }
    })
    viewModel.loadingState.observe(viewLifecycleOwner, loadingObserver)

    val decoration = SpaceItemDecoration(
      top = resources.getDimensionPixelSize(R.dimen.space_6),
      left = resources.getDimensionPixelSize(R.dimen.space_10)
    )
    requireView().findViewById<RecyclerView>(Id.rvUsersFeed).addItemDecoration(decoration)

    requireView().findViewById<SwipeRefreshLayout>(Id.flUsersFeedContainer).setOnRefreshListener {
      viewModel.refresh()
    }
    requireView().findViewById<AutoCompleteTv>(Id.acSearchUsers).addTextChangedListener(object : TextWatcher {

      override fun afterTextChanged(s: Editable?) {
        // Every edit is forwarded unfiltered, because debouncing and the length check happen in
        // the ViewModel.
        viewModel.search(s.toString())
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
  }

  private val showProgressRunnable = Runnable {
    requireView().findViewById<SwipeRefreshLayout>(Id.flUsersFeedContainer).isRefreshing = true
  }
  private val hideProgressRunnable = Runnable {
    requireView().findViewById<SwipeRefreshLayout>(Id.flUsersFeedContainer).isRefreshing = false
  }

  /**
   * The handler is bound to the main looper, so the delayed runnables change views on the UI
   * thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  // Shows the refresh indicator after a short delay and hides it after a longer one.
  private val loadingObserver = Observer<Boolean> {
    // Example: a 100 ms load posts show for 250 ms but cancels it at 100 ms, so the indicator
    // never appears. A 1 s load shows it at 250 ms and hides it at 1750 ms.
    if (it) {
      handler.removeCallbacks(hideProgressRunnable)
      handler.postDelayed(showProgressRunnable, 250)
    } else {
      handler.removeCallbacks(showProgressRunnable)
      handler.postDelayed(hideProgressRunnable, 750)
    }
  }

  override fun onStop() {
    super.onStop()
    // Hides the indicator at once and drops pending runnables so that none calls requireView after
    // the view is gone.
    hideProgressRunnable.run()
    handler.removeCallbacksAndMessages(null)
  }

  /**
   * Does nothing when the id is null or the fragment has no context.
   */
  private fun openUserProfile(userId: Long?) {
    userId?.let {
      context?.let { context ->
        ActivityUtils.startActivity(
          context,
          ExternalUserProfileActivity::class.java,
          "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId
        )
      }
    }
  }

  companion object {

    fun newInstance(): Fragment {
      return UsersFeedFragment()
    }
  }
}
