package com.pririlin.ui.query.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.utils.withArguments
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shows the actions for one comment and forwards the chosen one to a CommentsViewModel, which Koin
 * shares with the host activity under the INQUIRY_COMMENTS qualifier. newInstance puts the comment
 * id and author id into the fragment arguments. onAttach resolves the view model with the comment
 * id as its parameter, and the lazy properties read the ids on first use. Every view wired in
 * onViewCreated shares one listener, which calls the matching view model action and then
 * dismisses, so tapping the root or close button only closes the dialog.
 */
class CommentActionsDialog2 : AppCompatDialogFragment() {

    /**
     * Bundle.getLong returns 0 for a missing key, so -1 appears only when the fragment has no
     * arguments at all.
     */
    private val commentId: Long by lazy {
        arguments?.getLong("com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_ID") ?: -1L
    }

    private val commentUserId: Long by lazy {
        arguments?.getLong("com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_USER_ID") ?: -1L
    }

    private lateinit var commentsViewModel: CommentsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passes the raw bundle value, a boxed Long or null when the key is absent, as the view
        // model's parameter. It must run before any click, since clickListener uses the lateinit
        // field.
        commentsViewModel = getSharedViewModel(named("INQUIRY_COMMENTS"), parameters = { parametersOf(arguments?.get("com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_ID")) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setTitle(R.string.actions)

        // getLong yields a non-null value whenever arguments exist, so this dismisses only when
        // arguments are null.
        if (arguments?.getLong("com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_ID") == null) {
            dismiss()
        }

        return inflater.inflate(R.layout.fragment_query_comment_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe calls mean any of these ids missing from the layout just leaves that view without a
        // listener.
        requireView().findViewById<FrameLayout>(ResourceIds.Id.flRoot)?.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(ResourceIds.Id.btnClose)?.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(ResourceIds.Id.tvDelete)?.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(ResourceIds.Id.tvBlockUsers)?.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(ResourceIds.Id.tvReward)?.setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(ResourceIds.Id.tvSendPrivateMsg)?.setOnClickListener(clickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.tvBlockUsers -> commentsViewModel.confirmBlockAuthor(commentId)
            R.id.tvDelete -> commentsViewModel.confirmDeleteComment(commentId)
            R.id.tvReward -> commentsViewModel.confirmGiveReward(commentId)
            // This action works with the author's id, not the comment id, and opens the author's
            // profile.
            R.id.tvSendPrivateMsg -> commentsViewModel.showUserProfile(commentUserId)
        }
        dismiss()
    }

    companion object {
        fun newInstance(commentId: Long, commentUserId: Long): CommentActionsDialog2 {
            val dialog = CommentActionsDialog2()
                .withArguments(
                    "com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_ID" to commentId,
                    "com.pririlin.ui.query.comments.QueryCommentActionsDialog.COMMENT_USER_ID" to commentUserId
                )
            // Sets the no-title style and the action-dialog theme on the instance before it is
            // shown.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
            return dialog
        }
    }

}
