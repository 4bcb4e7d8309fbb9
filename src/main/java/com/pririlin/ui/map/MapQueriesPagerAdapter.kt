/*
 * Builds one swipeable card per query for a ViewPager. Each page is inflated from the query
 * details layout, filled from its query and wired to a shared click listener, which forwards taps
 * to the click handler the caller supplies. The inflated view itself is returned as the page key,
 * so isViewFromObject and destroyItem both work on that same view object.
 */
package com.pririlin.ui.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.pririlin.R
import com.pririlin.binding2.BindingAdapters
import com.pririlin.data.domain.model.Query2
import com.pririlin.utils.AppUtils

class MapQueriesPagerAdapter(
    private val queriesList: List<Query2>,
    private val clickHandler: MapQueriesClickListener
) : PagerAdapter() {

    override fun getCount(): Int = queriesList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // The view is inflated with attachToRoot false and then added by hand on the next line, so
        // the bare view can be returned as the page key.
        val view = LayoutInflater.from(context).inflate(R.layout.item_map_queries_details, container, false)
        container.addView(view)
        bindQueryView(view, queriesList[position], createClickListener(position))
        return view
    }

    /**
     * Each page gets one listener, shared by its root, avatar and hashtag views. The query is
     * looked up at click time by the captured position, and the clicked view's id picks the
     * callback. Any id other than avatar or hashtag, which here means the card root, counts as a
     * query click.
     */
    private fun createClickListener(position: Int) = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val query = queriesList[position]
            when (view!!.id) {
                R.id.ivUserAvatar -> clickHandler.onAvatarClick(query)
                R.id.tvHashTag -> clickHandler.onHashTagClick(query)
                else -> clickHandler.onQueryClick(query)
            }
        }
    }

    private fun bindQueryView(
        view: View,
        query: Query2,
        listener: View.OnClickListener
    ) {
        // The avatar's corner radius comes from the space_default dimension, in pixels.
        val imageRadius = view.context.resources.getDimension(R.dimen.space_default)
        BindingAdapters.loadRoundedImage(
            view.findViewById(R.id.ivUserAvatar),
            imageRadius,
            query.user?.avatar
        )
        BindingAdapters.loadImageSvg(
            view.findViewById(R.id.ivGroupImage),
            query.group?.iconUrlSvg
        )
        // A missing user or tag sets null text instead of skipping the view.
        view.findViewById<TextView>(R.id.tvUsername).text = query.user?.name
        view.findViewById<TextView>(R.id.tvHashTag).text = query.tag?.name
        view.findViewById<TextView>(R.id.tvDescription).text = query.description
        view.findViewById<TextView>(R.id.tvCreatedAt).text = AppUtils.formatTimeAgo(
            view.context,
            query.createdAt
        )
        view.findViewById<ConstraintLayout>(R.id.clMapQueryRoot).setOnClickListener(listener)
        view.findViewById<ImageView>(R.id.ivUserAvatar).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.tvHashTag).setOnClickListener(listener)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
