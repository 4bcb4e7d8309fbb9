package com.pririlin.ui.inquiriesfeed

import android.os.Looper
import androidx.lifecycle.LiveData
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Date

/** Inquiries from author [authorId], users, and repositories that answer from a lambda (or never). */
object InquiryFakes {
    fun inquiry(id: Long, authorId: Long = 1) = ActionResult(id, emptyList(), "d$id", emptyList(), Tag(id = 7L, isSelected = false),
        false, false, false, false, "city", null, null, CommentAuthor(authorId, "a", null), emptyList(), "link$id", Date(), Date())

    fun user(id: Long) = User(id, "User $id", null, null, null, 3, null, null, null, null, null, false,
        null, "2", null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    inline fun <reified T> fake(calls: MutableList<String> = mutableListOf(), crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls += m.name + (args?.joinToString(",", "(", ")") ?: "")
            answer(m.name, args ?: arrayOf()) ?: when (m.returnType) {
                Single::class.java -> Single.never<Any>()
                Observable::class.java -> Observable.never<Any>()
                Completable::class.java -> Completable.complete()
                java.lang.Boolean.TYPE -> false
                else -> null
            }
        } as T

    /** Idles the main looper until [done] holds for the LiveData's value. */
    fun <T> LiveData<T>.await(done: (T?) -> Boolean): T? {
        observeForever { }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(value)) return value
            Thread.sleep(10)
        }
        throw AssertionError("no value: $value")
    }
}
