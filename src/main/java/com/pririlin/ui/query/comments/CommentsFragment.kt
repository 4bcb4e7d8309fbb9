/*
 * Shows the comments of one query and a message input. The layout is inflated with data binding
 * and bound to a CommentsViewModel that Koin creates with the query id from the fragment
 * arguments. The view model drives the list and the input through the binding. This fragment wires
 * the Enter key to sending and sets up the list's layout and dividers. The binding is created in
 * onCreateView, and the synthetic views are used only in onViewCreated, after the layout exists.
 */
package com.pririlin.ui.query.comments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.binding.ChatInputBaseBinding
import com.pririlin.data.domain.model.Comment
import kotlinx.android.synthetic.main.fragment_query_comments.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CommentsFragment : Fragment() {

    /**
     * Resolved lazily on first access, so the arguments must hold this key before onCreateView
     * runs; requireArguments throws if the fragment has no arguments at all.
     */
    val viewModel by viewModel<CommentsViewModel> { parametersOf(requireArguments().get("QueryDetailsActivity.EXTRA_KEY_QUERY_ID")) }
    lateinit var binding: ChatInputBaseBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, instance: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_query_comments, group, false)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData bound in the layout (messages, canSend) would not
        // update the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        etMessageInput
                .setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        viewModel.sendComment()
                        return@setOnKeyListener true
                    } else return@setOnKeyListener false
                }

        rvComments.apply {
            layoutManager = LinearLayoutManager(this@CommentsFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        }
        // Uses viewLifecycleOwner so the observation ends with the view, not with the longer-lived
        // fragment.
        viewModel.selectedCommentEvent.observe(viewLifecycleOwner, CommentsObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    object CommentsObserver : Observer<Comment?> {
        override fun onChanged(comment: Comment?) = onCommentLoaded(comment)

        fun onCommentLoaded(comment: Comment?) {

        }
    }
}
