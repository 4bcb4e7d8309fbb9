/*
 * Ties a map, a group filter drawer and a pager of inquiry cards together. The map's visible
 * bounds and the chosen group ids are pushed into the map repository, whose query list rebuilds
 * the card pager. The group list comes from the map view model. Each toggle in the drawer is
 * recomputed locally, shown, pushed to the repository and saved back through that view model. Card
 * clicks open the author's profile or the inquiry details.
 */
package com.pririlin.ui.map

import android.content.Intent
import android.os.Bundle
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.binding.MapBinding
import com.pririlin.data.domain.model.Query2
import com.pririlin.subscription.Group
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import com.pririlin.ui.querylist.adapter2.GroupListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The inquiries of the visible map area in the chosen groups, as cards under the map; the filter
 * icon opens the drawer where groups are chosen.
 */
class QueriesMapsActivity : BaseActivity(), OnMapReadyCallback, MapQueriesClickListener {

    private val mapRepository: MapRepository by viewModel()
    private val mapViewModel: MapViewModel by viewModel()
    /**
     * Both callbacks given to the adapter toggle the same group.
     */
    private val groupsAdapter = GroupListAdapter(::onGroupPicked, ::onGroupPicked)
    private lateinit var binding: MapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<MapBinding>(this, R.layout.activity_queries_maps)
        binding.lifecycleOwner = this
        binding.setViewModel(mapRepository)
        // Reuses a map fragment the fragment manager restored; otherwise it adds a new one.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.clMapContainer) as? SupportMapFragment
            ?: SupportMapFragment().also { supportFragmentManager.beginTransaction().replace(R.id.clMapContainer, it).commit() }
        // Bounds are sent once, when the map is ready; nothing here listens for camera moves.
        mapFragment.getMapAsync(this)
        binding.ivBackBtn.setOnClickListener { finish() }
        binding.ivFilters.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.END) }
        findViewById<RecyclerView>(R.id.rvGroupsList).adapter = groupsAdapter
        mapViewModel.observeGroups(this, Observer { showGroups(it) })
        // Each new list replaces the whole pager adapter.
        mapRepository.getQueries().observe(this, Observer { queries ->
            binding.vpMapQueries.adapter = MapQueriesPagerAdapter(queries, this)
        })
    }

    /** Lists the groups, the chosen ones flagged subscribed, and loads their inquiries; returns the chosen ids. */
    private fun showGroups(groups: List<Group>): Set<Long> {
        // For example, groups 1, 2 and 3 with 1 and 3 subscribed give {1, 3} and a count of 2.
        val selectedIds = groups.filter { it.subscribed }.map { it.id }.toSet()
        groupsAdapter.setGroups(groups)
        binding.tvFiltersCount.text = selectedIds.size.toString()
        mapRepository.updateSelectedGroups(selectedIds)
        return selectedIds
    }

    private fun onGroupPicked(group: Group) {
        // Flips only the tapped group's flag, matched by id, on a copy of the adapter's current
        // list.
        val groups = groupsAdapter.getGroups().map { if (it.id == group.id) it.copy(subscribed = !it.subscribed) else it }
        // The returned ids are what gets saved, so the drawer, the count, the repository and the
        // stored choice agree.
        mapViewModel.saveSelectedGroups(showGroups(groups))
    }

    override fun onMapReady(map: GoogleMap) {
        mapRepository.updateMapBounds(map.projection.visibleRegion.latLngBounds)
    }

    override fun onAvatarClick(query: Query2) {
        // An inquiry with no user, or a user without an id, opens nothing.
        query.user?.id?.let {
            startActivity(Intent(this, ExternalUserProfileActivity::class.java).putExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, it))
        }
    }

    override fun onHashTagClick(query: Query2) = onQueryClick(query)

    override fun onQueryClick(query: Query2) {
        startActivity(Intent(this, InquiryDetailsActivity::class.java).putExtra(InquiryDetailsActivity.EXTRA_KEY_QUERY_ID, query.id))
    }
}
