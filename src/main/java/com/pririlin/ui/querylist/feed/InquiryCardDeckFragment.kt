/*
 * Shows one inquiry card at a time, driven by events from a view model shared with the host
 * activity. Each action event builds a card fragment for its inquiry and swaps it into the deck
 * container, using a forward or a reverse animation pair. Three more streams from the same view
 * model toggle a progress overlay, open the proposal screen for a highlighted inquiry and share an
 * inquiry's link. All observers are bound to the view lifecycle, so they stop when the view is
 * destroyed.
 */
package com.pririlin.ui.querylist.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.shareLink
import com.pririlin.ui.MainActivity
import com.pririlin.ui.inquiriesfeed.InquiriesCardFragment
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel
import com.pririlin.ui.inquiriesfeed.InquiryAction
import com.pririlin.ui.inquiriesfeed.InquiryCardFragment
import com.pririlin.ui.inquiryproposal.InquiryProposalActivity
import kotlinx.android.synthetic.main.fragment_inquiry_card_deck.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InquiryCardDeckFragment : BaseFragment() {

    /**
     * Koin resolves this from the activity scope, so sibling fragments of the same activity
     * observe the same events and loading state.
     */
    private val viewModel by sharedViewModel<InquiriesFeedViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inquiry_card_deck, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner rather than the fragment, so observers registered again
        // after the view is recreated do not pile up on older ones.
        viewModel.getEvents().observe(viewLifecycleOwner, Observer { action ->
            // The card variant depends on the inquiry; the action decides the animation direction
            val fragment = if (action.inquiry.isInitial) {
                InquiryCardFragment(action.inquiry.id)
            } else {
                InquiriesCardFragment(action.inquiry.id)
            }
            // PrimaryAction uses the forward animations and SecondaryAction the reversed pop pair;
            // both replace the current card, so the container holds a single card.
            when (action) {
                is InquiryAction.PrimaryAction -> addCardFragment(fragment)
                is InquiryAction.SecondaryAction -> popCardFragment(fragment)
            }
        })

        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer { isLoading: Boolean ->
            flProgressBarContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        viewModel.getHighlights().observe(viewLifecycleOwner, Observer { openProposal(it) })
        // The share is dropped when the fragment is detached and activity is null.
        viewModel.getOpenEvents().observe(viewLifecycleOwner, Observer { inquiry ->
            activity?.let { activity -> activity.shareLink(inquiry.sharingLink) }
        })
    }

    /**
     * Runs on every resume; the as? cast leaves any host other than MainActivity untouched.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setToolbarContainerVisible(true)
    }

    /**
     * No back stack entry is added, so the back button leaves the deck rather than stepping
     * through earlier cards.
     */
    private fun addCardFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.card_deck_in, R.anim.card_deck_out_flip)
            .replace(R.id.flCardDeckContainer, fragment)
            .commit()
    }

    private fun popCardFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.card_deck_pop_in_flip, R.anim.card_deck_pop_out)
            .replace(R.id.flCardDeckContainer, fragment)
            .commit()
    }

    private fun openProposal(inquiry: Inquiry) {
        context?.let { context ->
            val groupId = inquiry.groups.firstOrNull()?.id ?: return
            val intent = InquiryProposalActivity.newIntent(context, groupId, inquiry.id)
            startActivity(intent)
        }
    }

}
