/*
 * Shows the publications feed for one tag on a screen with its own toolbar and title. start puts
 * the tag id into the launching intent under a fixed key, and onCreate reads it back from that
 * same key and passes it to a new PublicationsFeedFragment. The fragment is added only on a fresh
 * creation, so after recreation the fragment manager restores the existing one instead of stacking
 * a second copy.
 */
package com.pririlin.ui.publications.tags

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity
import com.pririlin.ui.publications.feed.PublicationsFeedFragment
import com.pririlin.utils.ActivityUtils

class TagPublicationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_queries)

        val toolbar = findViewById<Toolbar>(ResourceIds.Id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.tag_publications_list_title)

        if (savedInstanceState == null) {
            // A missing extra yields -1, which is passed to the feed fragment unchanged.
            val tagId = intent.getLongExtra(
                "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID", -1L)

            supportFragmentManager
                .beginTransaction()
                .add(R.id.flFragmentContainer, PublicationsFeedFragment.newInstance(tagId), "TAG_QUERIES_LIST_FRAGMENT")
                .commit()
        }
    }

    /**
     * Up navigation behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        fun start(ctx: Context, tagId: Long) {
            ActivityUtils.startActivity(
                ctx,
                TagPublicationActivity::class.java,
                "com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_TAG_ID" to tagId
            )
        }
    }

}
