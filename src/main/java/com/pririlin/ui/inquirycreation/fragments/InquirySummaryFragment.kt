/*
 * Renders the inquiry summary screen and forwards its button taps to the activity-shared
 * InquiryCreationViewModel. The binding is inflated in onCreateView and wired in onViewCreated.
 * That is also where three view-model streams are observed against the view lifecycle. The period
 * label feeds a term text with the label in bold, the image URI toggles and fills the video
 * preview, and integer error codes become toasts. Publishing, tag selection and resetting the
 * video are delegated to the view model.
 */
package com.pririlin.ui.inquirycreation.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.binding.InquiryCreationBinding
import com.pririlin.glide.GlideApp
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InquirySummaryFragment : BaseFragment() {

    private val viewModel: InquiryCreationViewModel by sharedViewModel()

    /**
     * Set in onCreateView; it is nullable, so every use goes through binding?.let or
     * binding?.apply.
     */
    private var binding: InquiryCreationBinding? = null
    private var active = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<InquiryCreationBinding>(
            inflater,
            R.layout.fragment_create_inquiry_summary,
            container,
            false
        ).also {
            binding = it
        }?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.also {
            it.supportActionBar?.setTitle(R.string.create_inquiry_title_main)
        }

        binding?.apply {
            // The view lifecycle is used so that bound LiveData stops updating once the view is
            // destroyed, even while the fragment itself remains.
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@InquirySummaryFragment.viewModel)

            btnPublish.setOnClickListener { this@InquirySummaryFragment.viewModel.publish() }
            tagsHint.setOnClickListener {
                this@InquirySummaryFragment.viewModel.openTagSelection()
            }
            deleteVideoButton.setOnClickListener {
                // The delete-video button maps to reset() on the view model.
                this@InquirySummaryFragment.viewModel.reset()
            }
        }

        // Observing with viewLifecycleOwner drops these observers with the view, so a recreated
        // view does not collect duplicates.
        viewModel.getPeriodLive().observe(
            viewLifecycleOwner,
            Observer {
                setTermText(it.getLabel())
            }
        )

        viewModel.getImagesLive().observe(
            viewLifecycleOwner,
            Observer { uri ->
                binding?.let {
                    // A null or blank URI hides the preview frame and clears any Glide load on the
                    // image, so an earlier preview does not linger.
                    if (uri.isNullOrBlank()) {
                        it.flVideoPreviewContainer.visibility = View.GONE
                        with(it.ivVideoPreview) {
                            GlideApp.with(this)
                                .clear(this)
                        }
                    } else {
                        // Any other URI shows the frame and loads the image center-cropped into
                        // it.
                        it.flVideoPreviewContainer.visibility = View.VISIBLE
                        GlideApp
                            .with(it.ivVideoPreview)
                            .load(uri)
                            .centerCrop()
                            .into(it.ivVideoPreview)
                    }
                }
            }
        )

        // errorObserver is a property initialized when the fragment is constructed, so it already
        // exists here although it is declared further down.
        viewModel.getVideoErrorLive().observe(viewLifecycleOwner, errorObserver)
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Finds the bold range by searching the formatted text for the label. For example, if the
     * resource yields "Term: 3 days" for "3 days", indexOf returns 6 and the span covers 6 to 12.
     * Only the first occurrence is bolded.
     */
    private fun setTermText(dateString: String) {
        getString(R.string.create_inquiry_term_set, dateString).let { text ->
            val index = text.indexOf(dateString)
            SpannableStringBuilder(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), index, index + dateString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }.let { text ->
            binding?.let {
                // The styled text goes into addTagText.
                it.addTagText?.text = text
            }
        }
    }

    // Maps the video error codes emitted by the view model to messages
    private val errorObserver = Observer<Int?> {
        // Codes 3 to 7 each have their own message; any other value, null included, falls through
        // to the default error text.
        when (it) {
            3 -> {
                toastMessage(R.string.wrong_video_duration)
            }
            4 -> {
                toastMessage(R.string.undefined_video_duration)
            }
            5 -> {
                toastMessage(R.string.wrong_video_size)
            }
            6 -> {
                toastMessage(R.string.undefined_video_size)
            }
            7 -> {
                toastMessage(R.string.publication_tag_too_short)
            }
            else -> {
                toastMessage(null)
            }
        }
    }

    private fun toastMessage(messageRes: Int?) {
        // A null resource id is replaced by the default error message.
        FragmentUtils.showToast(this, messageRes ?: R.string.default_error_message)
    }
}
