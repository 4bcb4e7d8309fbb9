/*
 * Shows a screen where the user writes a proposal message for one inquiry, can fill it from a
 * suggested tag, and sends it. Ids come from the intent, the group id is handed to a Koin-built
 * view model, and the activity then only renders its LiveData (chips, clear icon, progress
 * overlay, navigation actions) and forwards clicks back.
 */
package com.pririlin.ui.inquiryproposal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.google.android.material.chip.Chip
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.binding.InquiryProposalBinding
import com.pririlin.data.domain.model.Tag

import kotlinx.android.synthetic.main.activity_inquiry_proposal.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InquiryProposalActivity : BaseActivity() {

    /**
     * Falls back to -1 when the extra is missing.
     */
    private val groupId: Long by lazy {
        intent.getLongExtra(EXTRA_GROUP_ID, -1L)
    }

    private val inquiryId: Long by lazy {
        intent.getLongExtra(EXTRA_INQUIRY_ID, -1L)
    }

    /**
     * Koin builds the view model on first access, which is setViewModel in onCreate, so groupId is
     * read from the intent at that point.
     */
    private val viewModel by viewModel<InquiryProposalViewModel>(parameters = { parametersOf(groupId) })

    private var binding: InquiryProposalBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_inquiry_proposal)
        binding?.setLifecycleOwner(this)
        binding?.setViewModel(viewModel)

        viewModel.tags.observe(this, Observer {
            renderTags(it)
        })

        viewModel.messageText.observe(this, Observer {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as
            // text appears or clears.
            ivClearMsg.visibility = if (it.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        })

        viewModel.navigation.observe(this, Observer {
            // Each action gets this activity to open a screen, show a dialog or finish.
            it.launch(this)
        })

        viewModel.progress.observe(this, Observer {
            flProgressBarContainer.visibility = if (it) View.VISIBLE else View.GONE
        })

        ivClose.setOnClickListener {
            finish()
        }

        ivClearMsg.setOnClickListener {
            viewModel.clearMessage()
        }

        btnSend.setOnClickListener {
            // Sends the id from the intent, or -1 if none was given.
            viewModel.sendInquiry(inquiryId)
        }

        // Runs on the first creation only, so typed text survives a configuration change.
        if (savedInstanceState == null) viewModel.setMessage(getString(R.string.default_inquiry_proposal_msg))
    }

    private fun renderTags(items: List<Tag>) {
        // Cleared first so a new tag list replaces the chips instead of adding to them.
        tagGroup.removeAllViews()
        for (item in items) {
            // Inflated without attaching so it can be checked as a Chip; any other view is
            // dropped.
            val view = layoutInflater.inflate(R.layout.item_proposal_tag_chip, tagGroup, false)
            (view as? Chip)?.let {
                it.text = item.name
                it.setOnClickListener {
                    // Tapping a chip replaces the whole message with the tag's name.
                    viewModel.selectTag(item)
                }
                tagGroup.addView(it)
            }
        }
    }

    companion object {
        private const val EXTRA_GROUP_ID = "com.pririlin.ui.inquiryproposal.InquiryProposalActivity.EXTRA_GROUP_ID"
        private const val EXTRA_INQUIRY_ID = "com.pririlin.ui.inquiryproposal.InquiryProposalActivity.EXTRA_INQUIRY_ID"

        fun newIntent(ctx: Context, groupId: Long, inquiryId: Long): Intent {
            return Intent(ctx, InquiryProposalActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID, groupId)
                putExtra(EXTRA_INQUIRY_ID, inquiryId)
            }
        }
    }
}
