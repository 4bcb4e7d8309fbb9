/*
 * Checks how the profile view model turns a user's creation date into the header's day count.
 * Every repository is a proxy whose Rx calls never emit, so the user set by the test is the only
 * input. The helper observes daysCount, sets the user and reads the count straight back.
 */
package com.pririlin.ui.profile

import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Date
import java.util.concurrent.TimeUnit

/** C2: the header's days since joining, computed from the user's creation date. */
@RunWith(RobolectricTestRunner::class)
class DaysSinceJoiningTest {

    /** Repositories that never answer, so only the value set by the test is shown. */
    private inline fun <reified T> silent(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            // Never-emitting streams keep any load started by the view model from replacing the
            // test's user. Methods with other return types get null.
            Single::class.java -> Single.never<Any>()
            Observable::class.java -> Observable.never<Any>()
            Completable::class.java -> Completable.never()
            else -> null
        }
    } as T

    private fun daysShownFor(createdAt: Date?): String? {
        val viewModel = ProfileViewModel(-1L, silent<UserRepository2>(), silent<InquiryFiltersRepository>(), silent<UserPushesAuthRepository>())
        // The empty observer keeps daysCount active, so it updates as soon as the user is set.
        viewModel.daysCount.observeForever { }
        // A minimal user: only the id, the name, a "0" field and the final creation date are set.
        viewModel.user.value = User(1, "Ann", null, null, null, 0, null, null, null, null, null, false, null, "0",
            null, null, null, null, null, null, null, null, null, null, null, null, null, createdAt)
        return viewModel.daysCount.value
    }

    @Test
    fun countsWholeDaysSinceCreation() {
        // 3 days and 12 hours ago should show "3", whole days only; the half day keeps the result
        // clear of a day boundary while the test runs.
        val created = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3 * 24 + 12))
        assertEquals("3", daysShownFor(created))
    }

    @Test
    fun missingCreationDateShowsZero() {
        // A missing date shows "0" rather than failing.
        assertEquals("0", daysShownFor(null))
    }
}
