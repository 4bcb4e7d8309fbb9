/*
 * Runs the app's main screen: a bottom navigation bar swaps the feed, profile, search and
 * notification fragments in one container, while the map, the conversation list, creation screens
 * and filters open as separate activities. A side drawer lists groups from the profile-details
 * view model, and picking one opens group content. Each fragment is keyed by a string tag that is
 * also its back-stack name, and the back handling reads these tags from the container to decide
 * what to do. The field selectedItemId remembers the last feed or profile tab. It drives the
 * listener's duplicate check, the tab that search returns to, and the saved instance state.
 */
package com.pririlin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.pushes.QueriesPush as PushMessage
import com.pririlin.pushes.PushesHandler
import com.pririlin.pushes.intents.ConversationPendingIntent as MessagePushCallback
import com.pririlin.subscription.Group as Group2
import com.pririlin.ui.conversation.ConversationActivity
import com.pririlin.ui.inquiriesfeed.InquiriesFeedFragment
import com.pririlin.ui.inquiriesfeed.RefreshListener
import com.pririlin.ui.inquiriesfeed.filters.InquiryFiltersActivity
import com.pririlin.ui.inquiriesfeed.groups.GroupInquiriesActivity
import com.pririlin.ui.notifications.NotificationsViewModel
import com.pririlin.ui.inquirycreation.CreateInquiryActivity
import com.pririlin.ui.map.QueriesMapsActivity
import com.pririlin.ui.notifications.NotificationsFragment as NotificationFragment
import com.pririlin.ui.profile.ExternalUserProfileFragment as ProfileFragment
import com.pririlin.ui.profile.details.groups.ProfileDetailsViewModel
import com.pririlin.ui.publications.creation.CreatePublicationActivity
import com.pririlin.ui.querylist.feed.QueriesFeedFragment as QueriesFeedContract
import com.pririlin.ui.querylist.feed.QueriesFeedFragment
import com.pririlin.ui.querylist.feed.SelectionViewModel
import com.pririlin.ui.querylist.adapter2.GroupListAdapter as GroupsAdapter
import com.pririlin.ui.search.SearchQueriesFragment as SearchFragment
import com.pririlin.ui.feed.TagsByGroupFragment
import com.pririlin.utils.ActivityUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MainActivity : BaseActivity(), InquiriesFeedFragment.Callbacks,
    RefreshListener, QueriesFeedContract.FeedActionListener {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores selectedItemId, read back in onCreate.
         */
        private const val SAVED_KEY_SELECTED_BOTTOM_ITEM_ID = "SAVED_KEY_SELECTED_BOTTOM_ITEM_ID"
        /**
         * Both creation buttons use this code, so results from either screen go through
         * SelectNavItemRunnable.
         */
        private const val REQ_CODE_NEW_QUERY = 100
        /**
         * Used for the filters screen, whether opened from the options menu or from
         * onSubscribeClicked; onActivityResult passes these results on to every fragment.
         */
        private const val REQ_CODE_FILTERS = 864
    }

    private val notificationsViewModel by viewModel<NotificationsViewModel>()
    private val userViewModel by viewModel<AppPreferences>()
    private val selectionViewModel by viewModel<SelectionViewModel>()

    /**
     * Reselects a bottom tab after a creation screen returns. On RESULT_OK it first sets
     * selectedItemId to 0 so the listener's duplicate check does not swallow the feed selection.
     * Example: the feed is open, so selectedItemId is action_feed; after OK it becomes 0, and
     * selecting action_feed runs the feed branch again. On any other result the previous id is
     * reselected, the listener returns true at once, and the current fragment stays.
     */
    private class SelectNavItemRunnable(private val view: BottomNavigationView,
                                        private val activity: MainActivity,
                                        private val resultCode: Int) : Runnable {

        override fun run() {
            val itemId = if (resultCode == Activity.RESULT_OK) {
                activity.selectedItemId = 0
                R.id.action_feed
            } else {
                activity.selectedItemId
            }
            view.selectedItemId = itemId
        }
    }

    /**
     * Records the chosen group in the selection view model and marks it active in the
     * profile-details view model; profileDetailsViewModel is read only when the lambda runs, after
     * construction.
     */
    private val onGroupSelected: (Group2) -> Unit = { group ->
        selectionViewModel.selectGroup(group.id, group.name)
        profileDetailsViewModel.activeGroup = group
    }

    /**
     * Closes the drawer and locks it shut. While the container shows the fragment tagged
     * BACK_STACK_TAGS_FRAGMENT, the group opens as a separate activity; otherwise a tags-by-group
     * fragment replaces the container content.
     */
    private val onGroupSelectedFromDrawer: (Group2) -> Unit = { group ->
        rootDrawerLayout.closeDrawer(GravityCompat.START)
        rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment?.tag == "BACK_STACK_TAGS_FRAGMENT") {
            openGroupInquiries(group)
        } else {
            showTagsByGroup(group)
        }
    }

    /**
     * Kotlin property initializers run in declaration order, so both lambdas must stay above this
     * line; otherwise the adapter would receive null callbacks.
     */
    private val groupsAdapter = GroupsAdapter(onGroupSelectedFromDrawer, onGroupSelected)

    private val profileDetailsViewModel by viewModel<ProfileDetailsViewModel> { parametersOf(-1L) }

    /**
     * Holds 0, action_feed or action_profile, since only those two listener branches assign it.
     * The value 0 means no tab is recorded.
     */
    private var selectedItemId: Int = 0
    /**
     * Null until onCreate inflates the badge into the messages item, and it stays null if that
     * view is not found.
     */
    private var messagesBadge: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = null
        with(rvGroupsList) {
            adapter = groupsAdapter
            setHasFixedSize(true)
        }
        userViewModel.observeUser(this, userObserver)
        profileDetailsViewModel.observeGroups(this, groupsObserver)
        // LiveData delivers values only once the activity is started, which happens after the
        // badge below has been inflated. The badge is hidden for zero or negative counts.
        notificationsViewModel.unseenNotifications.observe(this, Observer<Int> { integer ->
            messagesBadge?.isVisible = integer > 0
            messagesBadge?.text = integer.toString()
        })
        // Returning false leaves an item unchecked in BottomNavigationView, so add, map and
        // messages only trigger an action, and feed or profile stays highlighted. Reselecting the
        // recorded tab returns true without reloading its fragment.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            val itemId = it.itemId
            if (selectedItemId == itemId) {
                return@setOnNavigationItemSelectedListener true
            }
            when (itemId) {
                R.id.action_add_query -> {
                    flCreateInquiry.visibility = View.VISIBLE
                    flCreatePublication.visibility = View.VISIBLE
                    false
                }
                R.id.action_map -> {
                    ActivityUtils.launch(this, QueriesMapsActivity::class.java)
                    false
                }
                R.id.action_messages -> {
                    collapseMenus()
                    messagesBadge?.visibility = View.GONE
                    openConversationList()
                    false
                }
                R.id.action_feed -> {
                    collapseMenus()
                    showFragment("BACK_STACK_FEED_FRAGMENT")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    selectedItemId = itemId
                    true
                }
                R.id.action_profile -> {
                    collapseMenus()
                    showFragment("BACK_STACK_PROFILE_FRAGMENT")
                    rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    selectedItemId = itemId
                    true
                }
                else -> false
            }
        }
        // A new activity instance starts with selectedItemId at 0, so the restored id always
        // passes the duplicate check and the listener reloads that tab. On a fresh start the feed
        // is used.
        bottomNavigationView.selectedItemId = savedInstanceState?.getInt(SAVED_KEY_SELECTED_BOTTOM_ITEM_ID)
            ?: R.id.action_feed
        val messagesMenuItemView: BottomNavigationItemView? =
            bottomNavigationView.findViewById(R.id.action_messages)
        messagesMenuItemView?.let {
            val badge = LayoutInflater.from(it.context)
                .inflate(R.layout.bottom_nav_badge, it, false)
            messagesBadge = badge as? TextView
            it.addView(badge)
        }
        rootDrawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                selectionViewModel.onDrawerClosed()
            }
        })
        PushesHandler.handleBatchedMessages()
        // Opened from a push notification, the activity shows the notifications fragment after the
        // current message is handled. Selecting action_messages then runs the listener's messages
        // branch, which hides the badge and also launches the conversation list.
        when (intent.action) {
            "com.pririlin.pushes.IPushPendingIntentCreator.PUSH_NOTIFICATION" -> {
                bottomNavigationView.post {
                    showFragment("BACK_STACK_NOTIFICATION_FRAGMENT")
                    bottomNavigationView.selectedItemId = R.id.action_messages
                }
            }
        }
        flCreateInquiry.setOnClickListener {
            hideCreateButtons()
            ActivityUtils.launch(this, CreateInquiryActivity::class.java,
                REQ_CODE_NEW_QUERY) }
        flCreatePublication.setOnClickListener {
            hideCreateButtons()
            ActivityUtils.launch(this, CreatePublicationActivity::class.java,
                REQ_CODE_NEW_QUERY) }
    }

    override fun subscribeToPushes() {
        PushesHandler.paused(this, ::handlePushReceived)
    }

    override fun onStop() {
        super.onStop()
        collapseMenus()
    }

    /**
     * Only the feed or profile id, or 0, can be stored here, because the listener records no other
     * item.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SAVED_KEY_SELECTED_BOTTOM_ITEM_ID, selectedItemId)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Posted so the selection runs on the view's message queue rather than inside the
            // result callback.
            REQ_CODE_NEW_QUERY -> bottomNavigationView.post(SelectNavItemRunnable(bottomNavigationView,
                this, resultCode))
            REQ_CODE_FILTERS -> {
                // These results are delivered to the activity that launched the filters screen, so
                // each attached fragment receives them here and can decide whether they apply.
                supportFragmentManager.fragments.forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        notificationsViewModel.checkForNotificationsIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filters -> {
                collapseMenus()
                ActivityUtils.launch(this, InquiryFiltersActivity::class.java, REQ_CODE_FILTERS)
                true
            }
            R.id.action_search -> {
                showFragment("BACK_STACK_BASEMENT_SEARCH_FRAGMENT")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        closeSearch()
        return true
    }

    /**
     * With the drawer open, handleBackPressed closes it. Otherwise the drawer is locked, the
     * listed group, tag and gallery fragments use the default pop of the back stack, and every
     * other case goes to handleBackPressed.
     */
    override fun onBackPressed() {
        if (rootDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            handleBackPressed()
        } else {
            rootDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            when (supportFragmentManager.findFragmentById(R.id.container)?.tag) {
                "BACK_STACK_QUEREIS_FEED_BY_GROUP_FRAGMENT" -> super.onBackPressed()
                "BACK_STACK_TAGS_FRAGMENT" -> super.onBackPressed()
                "BACK_STACK_TAGS_BY_GROUP_FRAGMENT" -> super.onBackPressed()
                "BACK_STACK_IMAGES_GALLERY_FRAGMENT" -> super.onBackPressed()
                else -> handleBackPressed()
            }
        }
    }

    /**
     * Cases are checked in order, and the first match wins: close the drawer, let a gallery in the
     * content view pop, hide the creation buttons, leave search, and finish when fewer than two
     * back-stack entries exist. Otherwise the app finishes from the feed, or returns to the feed
     * from any other fragment. Example: the feed and then the profile were created, giving two
     * entries; back on the profile selects the feed tab, which reuses the existing feed fragment.
     */
    private fun handleBackPressed() {
        when {
            rootDrawerLayout.isDrawerOpen(GravityCompat.START) -> {
                rootDrawerLayout.closeDrawer(GravityCompat.START)
            }
            supportFragmentManager.findFragmentById(android.R.id.content)?.tag ==
                    "ImagesGalleryFragment" -> {
                super.onBackPressed()
            }
            flCreateInquiry.visibility == View.VISIBLE -> {
                hideCreateButtons()
            }
            // The search goes back to the tab it was opened from.
            supportFragmentManager.findFragmentById(R.id.container)?.tag ==
                    "BACK_STACK_BASEMENT_SEARCH_FRAGMENT" -> {
                closeSearch()
            }
            supportFragmentManager.backStackEntryCount < 2 -> {
                finish()
            }
            else -> {
                if (supportFragmentManager.findFragmentById(R.id.container)?.tag ==
                    "BACK_STACK_FEED_FRAGMENT") {
                    finish()
                } else {
                    bottomNavigationView.selectedItemId = R.id.action_feed
                }
            }
        }
    }

    fun onSearchClose() {
        closeSearch()
    }

    override fun onSubscribeClicked() {
        collapseMenus()
        ActivityUtils.launch(this, InquiryFiltersActivity::class.java, REQ_CODE_FILTERS)
    }

    /**
     * Switching to the profile tab goes through the navigation listener, so the profile fragment
     * is shown unless it is already the recorded tab.
     */
    override fun onRefresh() {
        bottomNavigationView.selectedItemId = R.id.action_profile
    }

    fun setToolbarContainerVisible(visible: Boolean) {
        if (visible) {
            flToolbarContainer.visibility = View.VISIBLE
        } else {
            flToolbarContainer.visibility = View.GONE
        }
    }

    fun setToolbarNavigationIcon(@DrawableRes icon: Int) {
        toolbar.setNavigationIcon(icon)
    }

    fun clearToolbarNavigationIcon() {
        toolbar.navigationIcon = null
    }

    /**
     * A key without a fragment creates one and adds a back-stack entry named after the key. An
     * existing fragment is put back into the container with no new entry, so repeated tab switches
     * do not grow the stack. The search fragment is also explicitly shown in case it was hidden.
     */
    private fun showFragment(fragmentKey: String) {
        val fm = supportFragmentManager
        val currentFragment = fm.findFragmentByTag(fragmentKey)
        val transaction = fm.beginTransaction()
        if (currentFragment == null) {
            val fragment = createFragment(fragmentKey)
            transaction.replace(R.id.container, fragment, fragmentKey)
            transaction.addToBackStack(fragmentKey)
        } else {
            transaction.replace(R.id.container, currentFragment, fragmentKey)
        }
        when (fragmentKey) {
            "BACK_STACK_BASEMENT_SEARCH_FRAGMENT" -> {
                currentFragment?.let { transaction.show(it) }
            }
        }
        // When the container holds the tags or group-feed fragment, popBackStack is queued before
        // the commit, so the pop runs first and the new fragment replaces what lies under it.
        popBackStackIfNeeded()
        transaction.commit()
    }

    /**
     * Throws IllegalArgumentException for any key outside these four. The notifications fragment
     * receives the push type extra from the launching intent, which is null when the intent lacks
     * it.
     */
    private fun createFragment(tag: String): Fragment {
        return when (tag) {
            "BACK_STACK_FEED_FRAGMENT" -> QueriesFeedFragment()
            "BACK_STACK_BASEMENT_SEARCH_FRAGMENT" -> SearchFragment()
            "BACK_STACK_PROFILE_FRAGMENT" -> ProfileFragment.newInstance(-1L)
            "BACK_STACK_NOTIFICATION_FRAGMENT" -> NotificationFragment
                .newInstance(intent.getStringExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE"))
            else -> {
                throw IllegalArgumentException("The fragment tag $tag is not supported")
            }
        }
    }

    /**
     * Only the tags and group-feed tags trigger a pop; any other tag, or an empty container,
     * leaves the back stack unchanged.
     */
    private fun popBackStackIfNeeded() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        when (fragment?.tag) {
            "BACK_STACK_TAGS_FRAGMENT",
            "BACK_STACK_QUEREIS_FEED_BY_GROUP_FRAGMENT" -> supportFragmentManager.popBackStack()
        }
    }

    private fun openGroupInquiries(group: Group2) {
        ActivityUtils.launch(this, GroupInquiriesActivity::class.java,
            "com.pririlin.ui.profile.details.ProfileDetailsActivity.GroupInquiriesActivity" to group.id)
    }

    /**
     * This transaction uses the same string for the back-stack entry and the fragment tag, which
     * onBackPressed matches to use the default pop.
     */
    private fun showTagsByGroup(group: Group2) {
        supportFragmentManager
            .beginTransaction()
            .addToBackStack("BACK_STACK_TAGS_BY_GROUP_FRAGMENT")
            .replace(R.id.container, TagsByGroupFragment.newInstance(group),
                "BACK_STACK_TAGS_BY_GROUP_FRAGMENT")
            .commit()
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
    }

    private fun openConversationList() {
        ActivityUtils.launch(this, ConversationActivity::class.java)
    }

    private fun hideCreateButtons() {
        flCreateInquiry.visibility = View.GONE
        flCreatePublication.visibility = View.GONE
    }

    /**
     * Currently this only hides the creation buttons. It is called on tab changes, on opening
     * filters and in onStop, so the buttons never stay open across screens.
     */
    private fun collapseMenus() {
        hideCreateButtons()
    }

    /**
     * Returns to the profile only when the profile tab is recorded; a selectedItemId of feed or 0
     * returns to the feed.
     */
    private fun closeSearch() {
        showFragment(if (selectedItemId == R.id.action_profile) "BACK_STACK_PROFILE_FRAGMENT" else "BACK_STACK_FEED_FRAGMENT")
    }

    /**
     * Only pushes of type "message" are batched and light the badge, with the view touched on the
     * main thread. True is returned for every type.
     */
    private fun handlePushReceived(push: PushMessage): Boolean {
        when (push.type) {
            "message" -> {
                PushesHandler.batching(this, push, MessagePushCallback(push))
                runOnUiThread { messagesBadge?.visibility = View.VISIBLE }
            }
        }
        return true
    }

    /**
     * The tutorial is shown once per user id, using a flag key suffixed with the id. The flag is
     * written before the dialog is shown, so later emissions for the same user do not show it
     * again.
     */
    private val userObserver = Observer<UserInfo> {
        val sharedPreferencesName = "SHARED_PREFS_NAME"
        val sharedPreferencesKey = "SHARED_PREFS_KEY_TUTORIAL_IS_SHOWN" + it.id
        val preferences = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        if (!preferences.getBoolean(sharedPreferencesKey, false)) {
            preferences.edit().putBoolean(sharedPreferencesKey, true).apply()
            TutorialDialogFragment().show(supportFragmentManager, null)
        }
    }

    /**
     * Each emitted list replaces the drawer adapter's groups.
     */
    private val groupsObserver = Observer<List<Group2>> { list ->
        groupsAdapter.setGroups(list)
    }
}
