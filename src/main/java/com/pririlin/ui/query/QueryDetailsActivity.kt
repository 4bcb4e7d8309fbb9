/*
 * Hosts QueryDetailsFragment for a single query. The query id is read from the intent extra and
 * copied into the fragment's arguments under the fragment's own key. The fragment is added only
 * when there is no saved state, so recreation keeps the restored instance.
 */
package com.pririlin.ui.query

import android.os.Bundle
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity
import com.pririlin.utils.withArguments

class QueryDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_details)
        setSupportActionBar(findViewById(ResourceIds.Id.toolbar))

        if (savedInstanceState == null) {
            // Falls back to -1 when the extra is absent.
            val queryId: Long = intent.getLongExtra("QueryDetailsActivity.EXTRA_KEY_QUERY_ID", -1L)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, QueryDetailsFragment().withArguments("com.pririlin.ui.query.QueryDetailsFragment.ARGS_QUERY_ID" to queryId))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object
}
