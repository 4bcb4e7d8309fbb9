package com.pririlin.ui.inquirycreation

import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.data.domain.model.City
import com.pririlin.subscription.Group
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquiriesfeed.InquiryFakes.fake
import com.pririlin.ui.inquiriesfeed.InquiryFakes.user
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** D12: publishing needs a period (the code's warning), then sends the description, city, group and period. */
@RunWith(RobolectricTestRunner::class)
class D12CreateInquiryTest {

    private val calls = mutableListOf<String>()

    @After fun reset() = RxJavaPlugins.reset()

    @Test
    fun publishWantsAPeriodThenSendsTheInquiry() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = InquiryCreationViewModel(fake { name, _ -> if (name == "getCurrentUser") Single.just(user(5)) else null },
            InquiryActions(), fake(calls), fake(calls))
        val actions = mutableListOf<com.pririlin.navigation.ActivityAction>()
        viewModel.observeNavigation(activity, androidx.lifecycle.Observer { actions += it })
        viewModel.selectGroup(Group(4, "Four", "", true, 0, 1))
        viewModel.selectLocation(City(3, "Town"))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        viewModel.descriptionLiveData.value = "Need a plumber"
        viewModel.publish()
        actions.last().launch(activity)
        assertEquals(activity.getString(R.string.query_creation_warning_empty_till_date), ShadowToast.getTextOfLatestToast())
        assertTrue(calls.isEmpty())

        viewModel.selectPeriod(QueryPeriod.TwoDays)
        viewModel.publish()
        assertTrue(calls.toString(), calls.single().startsWith("createQuery(Need a plumber,3,4,null,null,null,"))
    }
}
