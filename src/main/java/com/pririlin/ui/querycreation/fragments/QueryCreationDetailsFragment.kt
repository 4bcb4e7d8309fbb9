/*
 * Shows the query details form, bound to the activity-shared QueryCreationViewModel, along with a
 * list of attached images kept in step with that view model. Deleting an image calls removeImage,
 * and the view model's image set comes back through setUrls. A global layout listener is added
 * when the view is created and removed when it is destroyed. While the soft keyboard is taking
 * input, it scrolls the query text hint into view, and isActive makes it skip the first layout
 * pass after the fragment stops.
 */
package com.pririlin.ui.querycreation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.binding.QueryCreationBinding
import com.pririlin.ui.querycreation.QueryCreationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class QueryCreationDetailsFragment : BaseFragment() {

    private val queryViewModel: QueryCreationViewModel by sharedViewModel()
    /**
     * Created with the fragment rather than with its view, so the adapter and its data outlive
     * view recreation.
     */
    private val imageAdapter = ImageAdapter {
        _, url -> queryViewModel.removeImage(url)
    }
    private var binding: QueryCreationBinding? = null

    private var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed in onCreate with the fragment as owner, so one observer lasts across view
        // recreation and keeps the adapter current.
        queryViewModel.observeImages(this, Observer { images ->
            imageAdapter.setUrls(images)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<QueryCreationBinding>(inflater, R.layout.fragment_query_creation_details, container, false)?.apply {
                    lifecycleOwner = this@QueryCreationDetailsFragment
                    viewModel = queryViewModel

                    val recyclerView = this.recyclerView
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = imageAdapter
                }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rootLayout = requireView().findViewById<ScrollView>(R.id.svRoot)

        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.setTitle(R.string.query_creation_title_details)
        }
    }

    override fun onStart() {
        super.onStart()

        queryViewModel.clearPendingCategory()
    }

    override fun onStop() {
        super.onStop()

        // Makes the next layout pass only re-arm the listener instead of scrolling.
        isActive = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val rootLayout = requireView().findViewById<ScrollView>(R.id.svRoot)
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        hideKeyboard()
    }

    // Scrolls the query text hint into view while the keyboard is shown
    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            // A pass that does not scroll sets isActive, so scrolling starts from the next pass on
            // which the keyboard is taking input.
            if (isActive && imm != null && imm.isAcceptingText) {
                val rootLayout = view?.findViewById<ScrollView>(R.id.svRoot)
                // Positions are read 50 ms after the layout pass, and the views are looked up
                // again at that point because the view may be gone by then.
                rootLayout?.postDelayed({
                    val hintPosition = view?.findViewById<AppCompatTextView>(R.id.tvQueryTextHint)?.top ?: 0

                    val rootPosition = view?.findViewById<ScrollView>(R.id.svRoot)?.scrollY ?: 0

                    // Example: a hint top of 600 and a scrollY of 200 give a delta of 400, so the
                    // view scrolls down by 400 pixels; a delta of 0 skips the scroll.
                    val delta = hintPosition - rootPosition
                    if (delta != 0) {
                        view?.findViewById<ScrollView>(R.id.svRoot)?.smoothScrollBy(0, delta)
                    }
                }, 50L)
            } else {
                isActive = true
            }
        }
}
