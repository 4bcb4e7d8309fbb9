package com.pririlin.ui.query.comments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.CommentEditEvent
import com.pririlin.subscription.CommentEventType
import io.reactivex.Completable
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** F6: comments of a query are listed by id, sent only when not blank, sent as replies to a selected comment; a tap on an own comment asks to delete it. */
@RunWith(RobolectricTestRunner::class)
class F6QueryCommentsTest {

    private val calls = ArrayList<String>()
    private fun comment(id: Long, userId: Long) = Comment(id, "text $id", 0, CommentAuthor(userId, "User $userId", null), null, null, 9, "Inquiry")
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnswerRepository::class.java)) { _, method, args ->
        calls.add(method.name + args.toList())
        when (method.name) {
            "getComments" -> Observable.just(listOf(comment(5, 2), comment(3, 1)))
            "addComment", "addReply", "deleteComment" -> Completable.complete()
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AnswerRepository

    @Test
    fun listSendReplyAndDelete() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = CommentsViewModel(9, repository)
        val dialogs = ArrayList<ActivityAction>()
        model.observeDialogs(owner, Observer { dialogs.add(it) })
        model.comments.observe(owner, Observer { })
        model.canSend.observe(owner, Observer { })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3L, 5L), model.comments.value!!.map { it.id })

        model.messageText.value = "  "
        assertEquals(false, model.canSend.value)
        model.messageText.value = "Thanks"
        assertEquals(true, model.canSend.value)
        model.sendComment()
        assertEquals("addComment[9, Thanks, null]", calls.last())
        assertEquals("", model.messageText.value)

        model.selectedCommentEvent.value = comment(5, 2)
        model.messageText.value = "Agreed"
        model.sendComment()
        assertEquals("addReply[9, 5, Agreed, null]", calls.last())

        model.commentEvents.value = CommentEditEvent(comment(3, 1), CommentEventType.OWN)
        assertTrue(dialogs.last() is DeleteCommentDialog)
        dialogs.last().launch(owner)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("deleteComment[9, 3]", calls.last())
    }
}
