/*
 * Gives a RecyclerView a flat list in which each top-level comment is followed by its direct
 * replies. Each row learns whether it is a reply by checking whether it was in the last submitted
 * top-level list. An avatar tap goes to a callback, and reply and edit taps post values to two
 * single-event LiveData objects. The edit event carries an ownership type worked out from the
 * current user, the comment author and the publication owner.
 */
package com.pririlin.ui.query.comments2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.pririlin.R
import com.pririlin.data.domain.model.Comment
import com.pririlin.subscription.CommentEditEvent as CommentEvent
import com.pririlin.subscription.CommentEventType
import com.pririlin.ui.query.comments.OwnershipIcon
import com.pririlin.utils.SingleEventLiveData

class CommentsAdapter(
        private val avatarClickListener: (comment: Comment) -> Unit,
        private val answerCommentSelectionEvent: SingleEventLiveData<Comment>,
        private val editCommentEvent: SingleEventLiveData<CommentEvent>,
        private var publicationUserId: Long,
        private val currentUserId: Long) : ListAdapter<Comment, CommentViewHolder>(DiffCallback()) {

    /**
     * Holds the top-level comments from the last submitList call; any bound item not in it is
     * treated as a reply.
     */
    private var submittedComments = emptyList<Comment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        return CommentViewHolder(itemView = view,
                onEditClick = { comment: Comment -> editCommentEvent.value = createEvent(comment) },
                onAvatarClick = { comment: Comment -> avatarClickListener.invoke(comment) },
                onAnswerClick = { comment: Comment -> answerCommentSelectionEvent.value = comment })
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment: Comment = getItem(position)
        holder.bind(
                comment = comment,
                isNested = !submittedComments.contains(comment),
                iconIdProvider = OwnershipIcon(ownershipType = ownershipOf(comment))
        )
    }

    // Shows each top-level comment followed by its replies
    override fun submitList(list: List<Comment>?) {
        // This is stored before flattening, so contains() in onBindViewHolder sees only top-level
        // items.
        submittedComments = list ?: emptyList()
        // Example: [A with replies a1, a2; B with none] becomes [A, a1, a2, B]. Only one level of
        // replies is expanded, and null or empty input submits an empty list.
        super.submitList(list
                ?.takeIf { it.isNotEmpty() }
                ?.flatMap { comment: Comment ->
                    mutableListOf(comment).apply {
                        addAll(comment.comments.takeIf { !it.isNullOrEmpty() } ?: emptyList())
                    }
                }
                ?: emptyList())
    }

    /**
     * This changes later results of ownershipOf, but rows already bound keep their icon until they
     * are bound again.
     */
    fun updatePublicationUserId(id: Long) {
        publicationUserId = id
    }

    /**
     * Order matters: authorship is checked first, so a user who wrote a comment on their own
     * publication gets OWN, not PUBLICATION.
     */
    private fun ownershipOf(comment: Comment): CommentEventType = when {
        currentUserId == comment.user.id -> CommentEventType.OWN
        currentUserId == publicationUserId -> CommentEventType.PUBLICATION
        else -> CommentEventType.FOREIGN
    }

    private fun createEvent(comment: Comment) = CommentEvent(comment, ownershipOf(comment))
}
