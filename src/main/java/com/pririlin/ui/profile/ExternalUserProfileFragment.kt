/*
 * Shows a user's profile: header texts for likes and coins, a popup menu of profile actions, and a
 * tabbed pager of detail pages. The user id travels from the newInstance arguments into both the
 * Koin-provided ProfileViewModel and the pager adapter. The view model drives the screen through
 * LiveData. User data fills the header texts, and the current-user flag binds the view model into
 * the layout and builds the pager. Message and share-link events go to the hosting activity. Both
 * header views in the layout get the same listeners and texts.
 */
package com.pririlin.ui.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.ToastUtils
import com.pririlin.base.BaseFragment
import com.pririlin.binding.ProfileBaseBinding
import com.pririlin.ui.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment that shows information about a user, profile related data and
 * resources cells provided by the user.
 *
 * [newInstance] provides building fragment with required arguments.
 *
 * Observes user related data through [ProfileViewModel].
 *
 */
class ExternalUserProfileFragment : BaseFragment() {

    companion object {
        private const val ARGUMENTS_KEY_USER_ID =
            "com.pririlin.ui.profile.ExternalUserProfileFragment.ARGUMENTS_KEY_USER_ID"

        /**
         * The id is kept in the arguments Bundle, so a recreated fragment reads the same id again.
         */
        fun newInstance(userId: Long) =
            ExternalUserProfileFragment().apply {
                arguments = Bundle().also { it.putLong(ARGUMENTS_KEY_USER_ID, userId) }
            }
    }


    /**
     * The view model is created lazily on first access with the id as its parameter; with no
     * arguments at all, null is passed instead.
     */
    private val viewModel: ProfileViewModel by viewModel {
        parametersOf(arguments?.getLong(ARGUMENTS_KEY_USER_ID))
    }

    private var binding: ProfileBaseBinding? = null
    /**
     * Stays -1 until onCreate reads the arguments; it is later given to the pager adapter.
     */
    private var userId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate with the fragment as owner, so this runs once per fragment
        // instance rather than once per view; a message is launched only while an activity is
        // attached.
        viewModel.observeMessageEvent(this) { message ->
            activity?.run { message.launch(this) }
        }

        // -1 is used only when there are no arguments at all.
        userId = arguments?.getLong(ARGUMENTS_KEY_USER_ID) ?: -1L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_profile_external_user,
            container,
            false
        )

        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding?.lifecycleOwner = this

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The forced non-null throws if the layout lacks this header; the same wiring is repeated
        // for the external-user header below.
        val viewHeaderCurrentUser = requireView().findViewById<View>(Id.viewHeaderCurrentUser)!!
        viewHeaderCurrentUser.run {
            findViewById<View>(R.id.tvProfileMenu)?.setOnClickListener { onProfileMenuClicked(it) }
            findViewById<View>(R.id.ivBackBtn)?.setOnClickListener { activity?.onBackPressed() }
        }

        // These lookups may return null, and each text update below is then skipped with the safe
        // call.
        val tvRating = viewHeaderCurrentUser.findViewById<TextView?>(R.id.tvRating)
        val tvCoinCount = viewHeaderCurrentUser.findViewById<TextView?>(R.id.tvCoinCount)

        val viewHeaderExternalUser = requireView().findViewById<View>(Id.viewHeaderExternalUser)!!
        viewHeaderExternalUser.run {
            findViewById<View>(R.id.tvProfileMenu)?.setOnClickListener { onProfileMenuClicked(it) }
            findViewById<View>(R.id.ivBackBtn)?.setOnClickListener { activity?.onBackPressed() }
        }

        val tvRatingE = viewHeaderExternalUser.findViewById<TextView?>(R.id.tvRating)
        val tvCoinCountE = viewHeaderExternalUser.findViewById<TextView?>(R.id.tvCoinCount)


        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { user ->
            context?.let { context ->
                if (null != user) {
                    user.likesCount?.let {
                        // Only a digit string is turned into a plural quantity. For example, "12"
                        // selects the form for 12 and fills in "12". Any other string leaves the
                        // rating text as it was.
                        it.takeIf(TextUtils::isDigitsOnly)?.let {
                            tvRating?.text = context.resources.getQuantityString(
                                R.plurals.profile_likes_count, it.toInt(), it
                            )

                            tvRatingE?.text = context.resources.getQuantityString(
                                R.plurals.profile_likes_count, it.toInt(), it
                            )

                        }
                    }
                }

                // A null user still updates the coin texts, using 0, while the rating texts stay
                // unchanged.
                val coinCount = user?.coinBalance ?: 0

                tvCoinCount?.text =
                    context.resources.getQuantityString(
                        R.plurals.user_coin_count,
                        coinCount,
                        coinCount.toString()
                    )

                tvCoinCountE?.text =
                    context.resources.getQuantityString(
                        R.plurals.user_coin_count,
                        coinCount,
                        coinCount.toString()
                    )
            }
        })

        viewModel.observeIsCurrentUser(this, Observer {
            // Each emission rebinds the view model so the layout re-evaluates its bindings.
            binding?.profile = viewModel
        })

        //observe liveEvent to share userLink event
        viewModel.shareLinkEvent.observe(this.viewLifecycleOwner, Observer {
            activity?.run {
                ToastUtils.shareLink(this, it)
            }
        })

        //observe isCurrentUser live event and initialize view pager when Boolean event returns
        viewModel.isCurrentUserLiveData.observe(this.viewLifecycleOwner, Observer { isCurrentUser ->
            requireView().findViewById<ViewPager>(Id.vpDetails)!!.apply pager@{

                // A new adapter is built on every emission; pages live in the child fragment
                // manager, so they are nested under this fragment.
                adapter = ProfilePagerAdapter(
                    childFragmentManager,
                    userId,
                    isCurrentUser
                )

                requireView().findViewById<TabLayout>(Id.tlTabs)!!.apply {
                    // setupWithViewPager recreates the tabs from the adapter, so custom views must
                    // be set after it, not before.
                    setupWithViewPager(this@pager)
                    // With the adapter's three pages, indices 0 to 2 match the cases in
                    // getTabTitle and getTabIcon; any further index would throw.
                    for (index: Int in 0 until (tabCount ?: 0)) {
                        getTabAt(index)?.customView = createTabView(index)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setToolbarContainerVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Positions must follow ProfilePagerAdapter's page order: details, gallery, social.
     */
    private fun getTabTitle(position: Int): CharSequence {
        return when (position) {
            0 -> getString(R.string.profile_tab_title_details)
            1 -> getString(R.string.profile_tab_title_gallery)
            2 -> getString(R.string.profile_tab_title_social)
            else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
        }
    }

    /**
     * Same position order as getTabTitle, so each tab's icon and title belong to the same page.
     */
    private fun getTabIcon(position: Int): Int {
        return when (position) {
            0 -> R.drawable.selector_ic_profile_details_18dp
            1 -> R.drawable.selector_ic_gallery_18dp
            2 -> R.drawable.selector_ic_social_18dp
            else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
        }
    }

    private fun createTabView(position: Int): View {
        val tlTabs = requireView().findViewById<TabLayout>(Id.tlTabs)!!
        // The tab layout is passed as parent only for layout parameters; with false, the view is
        // not attached here.
        val tabView = LayoutInflater.from(tlTabs.context)
            .inflate(R.layout.view_feed_tab, tlTabs, false)
        tabView.findViewById<AppCompatImageView>(Id.ivTabIcon)!!.setImageResource(getTabIcon(position))
        tabView.findViewById<AppCompatTextView>(Id.tvTabTitle)!!.text = getTabTitle(position)
        return tabView
    }

    private fun onProfileMenuClicked(view: View) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.setOnMenuItemClickListener { item -> handleMenuItem(item) }
        popupMenu.inflate(
            if (viewModel.isCurrentUserLiveData.value == true) {
                R.menu.menu_current_user_profile
            } else {
                R.menu.menu_user_profile
            }

        )

        popupMenu.show()
    }

    private fun handleMenuItem(item: MenuItem?): Boolean {
        // true tells the popup the item was consumed, and each handled id triggers exactly one
        // view model call; unknown or null items return false.
        return when (item?.itemId) {

            R.id.action_my_groups -> {
                viewModel.followUser()
                true
            }

            R.id.action_my_tags -> {
                viewModel.unblockUser()
                true
            }

            R.id.action_my_queries -> {
                viewModel.unfollowUser()
                true
            }

            R.id.action_my_publications -> {
                viewModel.blockUser()
                true
            }

            R.id.action_logout -> {
                viewModel.logout()
                true
            }

            R.id.action_delete_account -> {
                viewModel.deleteUser()
                true
            }

            else -> false
        }
    }
}
