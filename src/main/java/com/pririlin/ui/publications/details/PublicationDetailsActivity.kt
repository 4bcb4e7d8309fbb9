/*
 * Hosts the publication details fragment under a toolbar set as the action bar. The fragment gets
 * the publication id read from the launching intent. Up navigation behaves like back.
 */
package com.pririlin.ui.publications.details

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity

/**
 * Activity which displays information about particular query.
 *
 */
class PublicationDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_details)
        val toolbar: Toolbar = findViewById(ResourceIds.Id.toolbar)
        setSupportActionBar(toolbar)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    PublicationDetailsFragment.newInstance(
                        publicationId = intent.getLongExtra(EXTRA_KEY_QUERY_ID, -1L)
                    )
                )
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    //----------------------------------------------------------------------------------------------

    companion object {

        const val EXTRA_KEY_QUERY_ID =
            "PublicationDetailsActivity.EXTRA_KEY_QUERY_ID"
    }
}
