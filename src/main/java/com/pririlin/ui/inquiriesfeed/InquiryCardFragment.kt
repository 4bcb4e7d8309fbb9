/*
 * Fills fragment_inquiries_card_auto with one inquiry. It repeats the feed row's bindings, but
 * routes them through BaseCardFragment's listener and gates every tap on animationIdle, so nothing
 * fires mid-transition. It also wires the next and previous views to the shared view model's
 * selectInquiry and updateSelection, each given the feed type resolved by getFeedType.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pririlin.R
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.common.interests.GroupsAdapter

class InquiryCardFragment(feedType: Long = -1) : BaseCardFragment(feedType){

    override fun getLayoutId(): Int = R.layout.fragment_inquiries_card_auto

    override fun bind(inquiry: Inquiry?) {
        // A null inquiry or a detached fragment leaves the inflated layout unbound, with no click
        // handlers set.
        inquiry ?: return
        context ?: return

        // requireView holds here because bind is reached from onViewCreated, after the view
        // exists.
        with(requireView()) {
            findViewById<TextView>(R.id.tvInquiryFeedCity)!!.text = inquiry.locationName
            findViewById<TextView>(R.id.tvInquiryFeedName)!!.text = inquiry.user.name
            findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!.setOnClickListener {
                // Taps made while a transition is running are dropped, not deferred.
                if (animationIdle.get())
                    listener.onProfileClick(inquiry.user.id, inquiry.isOwner)
            }
            findViewById<ImageView>(R.id.ivInquiryFeedMenu)!!.setOnClickListener {
                if (animationIdle.get())
                    listener.onInquiryOptionsRequested(inquiry)
            }

            // Example: the controls are shown only when the inquiry is neither the user's own nor
            // already proposed to; either flag hides them.
            val showPropose = !inquiry.isOwner && !inquiry.isProposed
            findViewById<View>(R.id.viewDivider)!!.visibility = if (showPropose) View.VISIBLE else View.INVISIBLE
            findViewById<LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!.apply {
                visibility = if (showPropose) View.VISIBLE else View.GONE
                if (showPropose) {
                    setOnClickListener {
                        if (animationIdle.get())
                            listener.onPostInquiry(inquiry.id)
                    }
                } else {
                    setOnClickListener(null)
                }
            }

            // The same drawable is used for loading and for failure, so a missing avatar looks
            // like one still loading.
            Glide.with(findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)
                .load(inquiry.user.avatar)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)

            findViewById<ConstraintLayout>(R.id.clContentContainer)!!.setOnClickListener {
                if (animationIdle.get())
                    listener.onInquirySelected(inquiry)
            }

            findViewById<View>(R.id.viewRecyclerViewOverlapping)!!.setOnClickListener {
                if (animationIdle.get())
                    listener.onInquirySelected(inquiry)
            }

            // Groups with a null or blank name are dropped, and the list is GONE when none remain.
            val interests = inquiry.groups.filter { !it.name.isNullOrBlank() }
            findViewById<RecyclerView>(R.id.rvInterests)!!.apply {
                visibility = if (interests.isNotEmpty()) View.VISIBLE else View.GONE
                adapter = GroupsAdapter(interests)
                // Returning false from onTouch lets the list's own touch handling run; the
                // interceptor below then keeps its children from getting touches.
                setOnTouchListener(CardNoOpTouchListener.instance)
                addOnItemTouchListener(CardFeedTouchInterceptor())
            }

            // Next passes false as selectInquiry's second argument, while previous calls
            // updateSelection with only the feed type.
            findViewById<View>(R.id.viewNextCard)!!.setOnClickListener {
                if (animationIdle.get())
                    viewModel.selectInquiry(getFeedType(), false)
            }
            findViewById<View>(R.id.viewPreviousCard)!!.setOnClickListener {
                if (animationIdle.get())
                    viewModel.updateSelection(getFeedType())
            }
        }
    }

    /**
     * Holds no state, so one companion instance is shared by every card.
     */
    private class CardNoOpTouchListener : View.OnTouchListener {

        companion object {
            val instance = CardNoOpTouchListener()
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    internal class CardFeedTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        // Intercepts every touch so the interests list handles none itself.
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent) = true
    }
}
