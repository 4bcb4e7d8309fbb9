package com.pririlin.ui.querylist

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririlin.AppBackend
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E10: the main screen's feed tab lists the inquiries of the groups the user follows, with their tags. */
@RunWith(RobolectricTestRunner::class)
class E10MainFeedTest {

    @Test
    fun feedTabShowsAFollowedGroupsInquiry() {
        AppBackend.start()
        val (bobToken, _) = AppBackend.call("POST", "api/v1/auth/users/registration",
            """{"email":"e10-bob-${System.nanoTime()}@example.org","name":"Bob","password":"secret1","group_ids":[6]}""")
        val tag = AppBackend.call("POST", "api/v1/tags", """{"name":"bikes","group_id":6}""", bobToken).second.getAsJsonObject("tag")["id"].asLong
        AppBackend.call("POST", "api/v1/inquiries", """{"description":"Need a bike repair","location_id":9,"group_id":6,"tag_id":$tag,"valid_till_date":"2027-02-01"}""", bobToken)
        GlobalContext.get().koin.get<UserRepository2>().register(UserRepository2.CreateUserParam("Ann", "secret1",
            "e10-ann-${System.nanoTime()}@example.org", null, null, "email", null, null, setOf(6L), -1, "", "")).blockingGet()

        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        var texts = emptyList<String>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            texts = texts(root)
            if ("Need a bike repair" in texts) break
            Thread.sleep(25)
        }
        assertTrue(texts.toString(), "Need a bike repair" in texts && "bikes" in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
