/*
 * Base for fragments that show one inquiry as a card. It inflates the subclass's layout, looks up
 * the inquiry for its feed type in an activity-scoped InquiriesFeedViewModel, and passes it to
 * bind. Card actions go through the shared listener object, which opens the inquiry details, user
 * profile or tag screens, shows action dialogs, or forwards the call to the view model or to the
 * activity's RefreshListener. Fragment transition callbacks drive animationIdle, which subclasses
 * read to ignore taps while the card animates.
 */
package com.pririlin.ui.inquiriesfeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.querylist.TagQueriesActivity
import com.pririlin.utils.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A non-negative value passed here takes precedence: getFeedType reads the arguments only while
 * this field is still -1.
 */
abstract class BaseCardFragment(private var feedType: Long = -1)
    : BaseFragment() {

    companion object {
        const val ARGS_FEED_TYPE = "com.pririlin.ui.inquiriesfeed.InquiriesCardBaseFragment.ARGS_FEED_TYPE"
        private const val ACTION_DIALOG_TAG =
            "com.pririlin.ui.inquiriesfeed.InquiriesCardBaseFragment.ACTION_DIALOG_TAG"
    }

    /**
     * Null when the activity does not implement RefreshListener; a tap on the owner's own avatar
     * then does nothing.
     */
    private var host: RefreshListener? = null

    /**
     * The routes that open screens go through activity?.let or context?.let, so they do nothing
     * once the fragment is detached.
     */
    protected val listener = object : InquiriesFeedListener {
        override fun onInquirySelected(item: Inquiry) {
            openInquiryDetails(item.id)
        }

        override fun onProfileClick(id: Long, isOwner: Boolean) {
            this@BaseCardFragment.handleUserAction(id, isOwner)
        }

        override fun onInquiryOptionsRequested(item: Inquiry) {
            activity?.let { act ->
                // Dismiss previous dialog if it exists.
                (act.supportFragmentManager.findFragmentByTag(ACTION_DIALOG_TAG) as? DialogFragment)
                    ?.dismiss()

                // Both dialog types share one tag, so the lookup above finds and dismisses either
                // kind before another is shown.
                if (item.isOwner)
                    OwnInquiriesCardActionDialog.newInstance(item.id, "INQUIRIES_FEED_KEY")
                        .show(act.supportFragmentManager, ACTION_DIALOG_TAG)
                else InquiriesFeedActionDialog.newInstance(item.id, "INQUIRIES_FEED_KEY")
                    .show(act.supportFragmentManager, ACTION_DIALOG_TAG)
            }
        }

        override fun onPostInquiry(id: Long) {
            viewModel.highlightInquiry(id)
        }

        override fun onTagClick(id: Long) {
            context?.let {
                ActivityUtils.startActivity(
                    it,
                    TagQueriesActivity::class.java,
                    "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID" to id
                )
            }
        }
    }

    /**
     * sharedViewModel scopes the instance to the activity, so every card fragment in it reads and
     * changes the same feed state.
     */
    protected val viewModel by sharedViewModel<InquiriesFeedViewModel>()

    /**
     * Starts false, so subclass taps are ignored until a transition callback reports an idle
     * state.
     */
    protected val animationIdle = AtomicBoolean(false)

    protected abstract fun getLayoutId(): Int
    protected abstract fun bind(inquiry: Inquiry?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        host = activity as? RefreshListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findInquiry may return null, and bind implementations must accept that.
        bind(viewModel.findInquiry(getFeedType()))
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim == 0) {
            // Nothing will start animating, hence animationIdle is true.
            animationIdle.set(true)
            return null
        } else {
            // With no context this falls through to return null without touching animationIdle.
            context?.let {
                val animation = AnimationUtils.loadAnimation(it, nextAnim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        animationIdle.set(false)
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animationIdle.set(true)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        // A repeat counts as still animating, so the flag becomes true only at the
                        // final end.
                        animationIdle.set(false)
                    }
                })
                return animation
            }
        }
        return null
    }

    protected fun getFeedType(): Long {
        // Example: created without a constructor value and with ARGS_FEED_TYPE 3, the first call
        // caches 3. Without the argument the field stays -1 and is read again on every call.
        if (feedType == -1L)
            feedType = (arguments?.getLong(ARGS_FEED_TYPE, -1L) ?: -1)
        return feedType
    }

    private fun openInquiryDetails(queryId: Long) {
        activity?.let {
            // Started for a result with request code 914, which comes back to this fragment's
            // onActivityResult.
            startActivityForResult(Intent(it, InquiryDetailsActivity::class.java).apply {
                putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", queryId)
            }, 914)
        }
    }

    private fun handleUserAction(userId: Long, inquiryOwner: Boolean) {
        // An owner's tap on their own avatar triggers a host refresh instead of opening a profile
        // screen.
        if (inquiryOwner) {
            host?.onRefresh()
        } else {
            context?.let {
                ActivityUtils.startActivity(
                    it,
                    ExternalUserProfileActivity::class.java,
                    "com.pririlin.ui.profile.ExternalUserProfileActivity.EXTRA_KEY_USER_ID" to userId
                )
            }
        }
    }
}
