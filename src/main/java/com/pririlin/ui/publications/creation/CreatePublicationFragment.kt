/*
 * Drives the publication creation form: it binds the shared PublicationCreationViewModel and a
 * fragment-scoped TagSearchViewModel to the layout, lists attached images and offers tag
 * suggestions while the user types. Publishing goes through submitPublication, which either
 * selects an already matching tag or asks the publication model to search by the normalized name.
 * Errors from both view models share one handler that closes the creation dialog and shows a
 * generic toast. Numeric status codes map to specific toasts or to confirmation dialogs that
 * reopen a picker.
 */
package com.pririlin.ui.publications.creation

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.binding.PublicationCreationBinding
import com.pririlin.data.domain.model.Tag
import com.pririlin.ui.common.TagSuggestionAdapter
import com.pririlin.ui.publications.creation.images.ImageAdapter
import com.pririlin.utils.FragmentUtils.showToast
import kotlinx.android.synthetic.main.fragment_create_publication.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreatePublicationFragment : BaseFragment() {

    private var binding: PublicationCreationBinding? = null
    private var tagAdapter: TagSuggestionAdapter? = null
    private val publicationViewModel by sharedViewModel<PublicationCreationViewModel>()
    private val termsViewModel by viewModel<TagSearchViewModel>()
    /**
     * Clicking an image asks the view model to remove its URL. The adapter redraws only when the
     * image URL LiveData observed in onCreate emits the new list.
     */
    private val imagesAdapter = ImageAdapter(
        onItemClickListener = { _, url ->
            publicationViewModel.removeImage(url)
        }
    )
    /**
     * The creation dialog is dismissed before the toast appears, and with no message argument the
     * default error text is shown.
     */
    private val errorObserver = Observer<Throwable> {
        it.printStackTrace()
        dismissFragment()
        showToastMessage()
    }
    // Status codes reported by the publication view model.
    private val statusObserver = Observer<Int> { status ->
        when (status) {
            4 -> showToastMessage(R.string.undefined_video_duration)
            3 -> showToastMessage(R.string.wrong_video_duration)
            6 -> showToastMessage(R.string.undefined_video_size)
            5 -> showToastMessage(R.string.wrong_video_size)
            7 -> showToastMessage(R.string.publication_tag_too_short)
            // Codes 1 and 2 ask for confirmation first. The picker opens only on Yes, while No or
            // cancelling leaves the current attachments as they are.
            1 -> showConfirmDialog(R.string.warning_remove_images) {
                publicationViewModel.openImagePicker()
            }
            2 -> showConfirmDialog(R.string.warning_remove_video) {
                publicationViewModel.openVideoPicker()
            }
            else -> showToastMessage()
        }
    }
    /**
     * Each new search result replaces all suggestions. While tagAdapter is still null, before
     * onCreate has run, this does nothing.
     */
    private val tagsObserver = Observer<List<Tag>> { tags ->
        tagAdapter?.apply {
            clear()
            addAll(tags)
            notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment itself rather than the view lifecycle, so this single
        // observer survives view recreation. It feeds imagesAdapter, a field that outlives the
        // view.
        publicationViewModel.getImageUrls().observe(this) {
            imagesAdapter.setUrls(it)
        }
        tagAdapter = TagSuggestionAdapter(requireContext(), android.R.layout.simple_list_item_1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_create_publication,
            container,
            false
        )
        return binding?.root
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.lifecycleOwner = this@CreatePublicationFragment.viewLifecycleOwner
        binding?.viewModel = publicationViewModel
        binding?.nameData = termsViewModel.getTagNameLiveData()
        rvImagesList?.adapter = imagesAdapter
        acSearchTags?.apply {
            setAdapter(tagAdapter)
            // Picking a suggestion writes its name into the tag name LiveData, the same one bound
            // to the layout as nameData.
            setOnItemClickListener { _, _, position, _ ->
                termsViewModel.getTagNameLiveData().value = tagAdapter?.getItem(position)?.name
            }
        }
        btnPublish.setOnClickListener {
            // In attachment mode 2, the publication is submitted only after the user presses OK on
            // the long loading warning. Cancelling that dialog submits nothing.
            if (publicationViewModel.getAttachmentMode() == 2) {
                showLongLoadingDialog()
            } else {
                submitPublication()
            }
        }
        publicationViewModel.getSelectedPeriod().observe(this.viewLifecycleOwner) {
            it?.let { showTermSet(it.getLabel()) }
        }
        // Creation error handle.
        publicationViewModel.getErrorEvents().observe(this.viewLifecycleOwner, errorObserver)
        publicationViewModel.getErrorCodeEvents().observe(this.viewLifecycleOwner, statusObserver)
        /**
         * Search errors handle.
         * Tag search errors share the publication error handler.
         * */
        termsViewModel.errorLiveData.observe(this.viewLifecycleOwner, errorObserver)
        termsViewModel.searchResultsLiveData.observe(this.viewLifecycleOwner, tagsObserver)
    }

    /**
     * Formats the term string with the label and bolds the label's first occurrence. For example,
     * if the string reads "Term set to ABC" with label "ABC", indexOf gives 12 and the bold span
     * covers 12 to 15.
     */
    private fun showTermSet(dateString: String) {
        val termSet = getString(R.string.create_inquiry_term_set, dateString)
        val start = termSet.indexOf(dateString)
        val span = SpannableStringBuilder(termSet).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                start, dateString.length + start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding?.titleText?.text = span
    }

    private fun showToastMessage(@StringRes messageRes: Int? = null) =
        showToast(this, messageRes ?: R.string.default_error_message)

    /**
     * Does nothing when the fragment has no context. onConfirm runs only from the Yes button,
     * after the dialog is dismissed.
     */
    private fun showConfirmDialog(@StringRes message: Int, onConfirm: () -> Unit) {
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(true)
                .setMessage(message)
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    onConfirm()
                }
                .show()
        }
    }

    private fun showLongLoadingDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(true)
                .setMessage(R.string.long_loading_video_warning)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    submitPublication()
                }
                .show()
        }
    }

    private fun submitPublication() {
        // A matching tag takes priority, and the early return skips the search. The normalized
        // name is sent to searchTags only when matchingTag is null.
        termsViewModel.matchingTag?.let {
            publicationViewModel.selectTag(it)
            return
        }
        publicationViewModel.searchTags(termsViewModel.normalizedTagName)
    }

    private fun dismissFragment() {
        // dismissAllowingStateLoss lets this run from an error callback even after the fragment
        // manager has saved its state. If no fragment has this tag, or it is not a DialogFragment,
        // nothing happens.
        fragmentManager?.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG")?.also {
            if (it is DialogFragment) it.dismissAllowingStateLoss()
        }
    }
}
