package com.pririlin.ui.publications

import android.app.AlertDialog as PlatformAlert
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pririlin.R
import com.pririlin.data.model.ReportReason
import com.pririlin.ui.publications.actions.OwnPublicationActionDialog
import com.pririlin.ui.publications.actions.OwnPublicationActionListener
import com.pririlin.ui.publications.actions.PublicationActionDialog
import com.pririlin.ui.publications.actions.PublicationActionListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * E4, E5: the action sheets, shown as child fragments, hand their actions to the parent fragment
 * that implements their listener; report goes through its reason page, delete through a confirm.
 */
@RunWith(RobolectricTestRunner::class)
class E4E5ActionSheetsTest {

    class Host : Fragment(), PublicationActionListener, OwnPublicationActionListener {
        val calls = mutableListOf<String>()
        override fun toggleTagSubscription(inquiryId: Long) { calls += "subscribe $inquiryId" }
        override fun reportPublication(inquiryId: Long, reportReason: ReportReason) { calls += "report $inquiryId $reportReason" }
        override fun blockUsers(inquiryId: Long) { calls += "block $inquiryId" }
        override fun sendPrivateMessage(inquiryId: Long) { calls += "message $inquiryId" }
        override fun sharePublication(inquiryId: Long) { calls += "share $inquiryId" }
        override fun deletePublication(inquiryId: Long) { calls += "delete $inquiryId" }
        override fun disablePublication(inquiryId: Long) { calls += "disable $inquiryId" }
    }

    private fun host(): Host {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = Host()
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        return host
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun reportFromTheReasonPageReachesTheParentFragment() {
        val host = host()
        val dialog = PublicationActionDialog.newInstance(7, false)
        dialog.show(host.childFragmentManager, "actions")
        idle()
        val root = dialog.requireView()
        root.findViewById<View>(R.id.tvReportPublication)!!.performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.llReportActionContainer)!!.visibility)
        root.findViewById<View>(R.id.tvSpamHint)!!.performClick()
        root.findViewById<View>(R.id.tvSubscribeTag)!!.performClick()
        assertEquals(listOf("report 7 SPAM", "subscribe 7"), host.calls)
    }

    @Test
    fun deleteRunsOnlyAfterTheConfirmation() {
        val host = host()
        val dialog = OwnPublicationActionDialog.newInstance(9, true)
        dialog.show(host.childFragmentManager, "own")
        idle()
        dialog.requireView().findViewById<View>(R.id.tvDeletePublication)!!.performClick()
        idle()
        assertEquals(emptyList<String>(), host.calls)
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(PlatformAlert.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("delete 9"), host.calls)
    }
}
