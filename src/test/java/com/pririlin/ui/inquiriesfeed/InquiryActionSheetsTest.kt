package com.pririlin.ui.inquiriesfeed

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.data.model.ReportReason
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** D8 and D9: the action sheets of someone else's inquiry and of one's own. */
@RunWith(RobolectricTestRunner::class)
class InquiryActionSheetsTest {

    private val calls = mutableListOf<String>()

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    class OthersSheet : BaseInquiryActionDialog() {
        lateinit var callback: InquiryActionCallback
        override fun getInquiry() = callback
        override fun getQueryId() = 42L
        override fun getSubscribeTagText() = "subscribe"
    }

    class OwnSheet : OwnInquiryActionDialog() {
        lateinit var listener: OwnInquiriesActionListener
        override fun getInquiry() = listener
        override fun getQueryId() = 42L
    }

    private val callback = object : InquiryActionCallback {
        override fun subscribeTag(queryId: Long) { calls += "tag $queryId" }
        override fun reportHint(queryId: Long, type: ReportReason) { calls += "report $queryId ${type.value}" }
        override fun sendPrivateMessage(queryId: Long) { calls += "message $queryId" }
        override fun blockUsers(queryId: Long) { calls += "block $queryId" }
        override fun onIdSelected(id: Long) { calls += "share $id" }
    }

    private fun host() = Robolectric.buildActivity(Host::class.java).setup().get()

    @Test
    fun reportOpensTheReasonsAndSendsTheChosenOne() {
        val sheet = OthersSheet().apply { callback = this@InquiryActionSheetsTest.callback }
        sheet.showNow(host().supportFragmentManager, "sheet")
        val view = sheet.requireView()
        assertEquals("subscribe", view.findViewById<android.widget.TextView>(R.id.tvSubscribeTag)!!.text)
        view.findViewById<View>(R.id.tvReportQuery)!!.performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.llActionsContainer)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llReportActionContainer)!!.visibility)
        view.findViewById<View>(R.id.tvFoulLanguageHint)!!.performClick()
        assertEquals(listOf("report 42 foul language"), calls)
    }

    @Test
    fun ownSheetDeletesAfterConfirmAndOffersClose() {
        val sheet = OwnSheet().apply {
            listener = object : OwnInquiriesActionListener {
                override fun onPrimaryAction(id: Long) { calls += "delete $id" }
                override fun onSecondaryAction(id: Long) { calls += "close $id" }
                override fun onIdSelected(id: Long) { calls += "share $id" }
            }
        }
        sheet.showNow(host().supportFragmentManager, "own")
        val view = sheet.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvDisableInquiry)!!.visibility)
        view.findViewById<View>(R.id.tvDeleteInquiry)!!.performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("delete 42"), calls)
    }
}
