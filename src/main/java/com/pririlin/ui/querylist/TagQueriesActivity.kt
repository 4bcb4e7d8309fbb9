/*
 * Hosts the query list for one tag. start puts the tag id into the launch intent. onCreate reads
 * the id back, using -1 when it is absent, and adds a TagQueriesFragment for it only on a fresh
 * launch, because after recreation the fragment manager restores the existing fragment and a
 * second add would duplicate it.
 */
package com.pririlin.ui.querylist

import android.content.Context
import android.os.Bundle
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.utils.ActivityUtils
import kotlinx.android.synthetic.main.activity_tag_queries.*

class TagQueriesActivity : BaseActivity() {

    companion object {

        fun start(ctx: Context, tagId: Long) {
            ActivityUtils.startActivity(ctx, TagQueriesActivity::class.java,
                    Pair("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", tagId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_queries)

        setSupportActionBar(toolbar)

        if (savedInstanceState == null) {
            val tagId = intent.getLongExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", -1L)
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.flFragmentContainer,
                            TagQueriesFragment.newInstance(tagId), "TAG_QUERIES_LIST_FRAGMENT")
                    .commit()
        }
    }

    // Up navigation behaves exactly like pressing back.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
