/*
 * Binds one inquiry into a recycled feed row. onInquirySelected is the bind entry point: it fills
 * the city and name texts, loads the avatar and replaces every click listener it sets, so taps on
 * the avatar, menu, propose button and content views become calls on the nullable
 * InquiriesFeedListener that carry the inquiry or its ids. The propose controls appear only for
 * inquiries the user neither owns nor has proposed to. The interests list appears only when some
 * group has a non-blank name. Two nested touch helpers stop the list's items from ever receiving
 * touches.
 */
package com.pririlin.ui.inquiriesfeed

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.glide.GlideLoader
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.ui.common.interests.GroupsAdapter

/**
 * listener may be null; every click then does nothing, because each call goes through ?.
 */
class AutoInquiryViewHolder(itemView: View, private val listener: InquiriesFeedListener?) :
    RecyclerView.ViewHolder(itemView), InquiryListener {

    override fun onInquirySelected(inquiry: Inquiry) {
        with(itemView) {
            findViewById<TextView>(R.id.tvInquiryFeedCity)!!.text = inquiry.locationName
            findViewById<TextView>(R.id.tvInquiryFeedName)!!.text = inquiry.user.name
            findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!.setOnClickListener {
                listener?.onProfileClick(inquiry.user.id, inquiry.isOwner)
            }
            findViewById<ImageView>(R.id.ivInquiryFeedMenu)!!.setOnClickListener {
                listener?.onInquiryOptionsRequested(inquiry)
            }

            // Example: an owned inquiry hides the controls; another user's inquiry already
            // proposed to also hides them; another user's inquiry not yet proposed to shows both
            // the divider and the container.
            val showPropose = !inquiry.isOwner && !inquiry.isProposed
            // INVISIBLE keeps the divider's space in the layout, while GONE on the container below
            // removes its space entirely.
            findViewById<View>(R.id.viewDivider)!!.visibility = if (showPropose) View.VISIBLE else View.INVISIBLE
            findViewById<LinearLayout>(R.id.tvInquiryFeedProposeContainer)!!.apply {
                visibility = if (showPropose) View.VISIBLE else View.GONE
                if (showPropose) {
                    setOnClickListener {
                        listener?.onPostInquiry(inquiry.id)
                    }
                } else {
                    // The holder is recycled, so without this a row reused for an owned inquiry
                    // would keep the previous inquiry's propose click.
                    setOnClickListener(null)
                }
            }

            // The placeholder is used both while loading and on failure, so a failed load never
            // leaves an empty avatar.
            GlideLoader.with(findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)
                .load(inquiry.user.avatar)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(findViewById<ImageView>(R.id.ivInquiryFeedAvatar)!!)

            findViewById<ConstraintLayout>(R.id.clContentContainer)!!.setOnClickListener {
                listener?.onInquirySelected(inquiry)
            }

            findViewById<View>(R.id.viewRecyclerViewOverlapping)!!.setOnClickListener {
                listener?.onInquirySelected(inquiry)
            }

            // Example: groups named "Art", "" and null leave only "Art"; if nothing remains, the
            // list is GONE but still gets an empty adapter.
            val interests = inquiry.groups.filter { !it.name.isNullOrBlank() }
            itemView.findViewById<RecyclerView>(R.id.rvInterests)!!.apply {
                visibility = if (interests.isNotEmpty()) View.VISIBLE else View.GONE
                adapter = GroupsAdapter(interests)
                // onTouch returns false, so the list's own touch handling still runs after it.
                setOnTouchListener(InquiryFeedNoOpTouchListener.instance)
                // A new interceptor is added on each bind. Intercepting every event keeps the
                // list's child views from receiving touches.
                addOnItemTouchListener(InquiryFeedTouchInterceptor())
            }
        }
    }

    internal class InquiryFeedTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        // Intercepts every touch so the interests list handles none itself.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = true
    }

    /**
     * Holds no state, so the single companion instance serves every row.
     */
    private class InquiryFeedNoOpTouchListener : View.OnTouchListener {

        companion object {
            val instance = InquiryFeedNoOpTouchListener()
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }
}
