/*
 * Hosts the inquiry details screen. It sets up the toolbar with an up arrow and, on a fresh start,
 * adds an InquiryDetailsFragment whose arguments carry the query id from the launching intent.
 */
package com.pririlin.ui.inquiry

import android.os.Bundle
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.utils.withArguments
import kotlinx.android.synthetic.main.activity_query_details.*

class InquiryDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_details)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This is skipped after recreation because the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy. A missing extra passes -1.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer,
                            InquiryDetailsFragment().withArguments("com.pririlin.ui.inquiry.InquiryDetailsFragment.ARGS_QUERY_ID" to intent.getLongExtra(EXTRA_KEY_QUERY_ID, -1))
                    )
                    .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        const val EXTRA_KEY_QUERY_ID = "InquiryDetailsActivity.EXTRA_KEY_QUERY_ID"
    }
}
