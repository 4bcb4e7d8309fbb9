package com.pririlin.ui.map

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.binding.MapBinding
import com.pririlin.data.domain.model.Query2
import com.pririlin.ui.inquiry.InquiryDetailsActivity
import com.pririlin.ui.profile.ExternalUserProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The inquiries of the visible map area in the user's groups, as cards under the map.
 */
class QueriesMapsActivity : BaseActivity(), OnMapReadyCallback, MapQueriesClickListener {

    private val mapRepository: MapRepository by viewModel()
    private val mapViewModel: MapViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MapBinding>(this, R.layout.activity_queries_maps)
        binding.lifecycleOwner = this
        binding.setViewModel(mapRepository)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.clMapContainer) as? SupportMapFragment
            ?: SupportMapFragment().also { supportFragmentManager.beginTransaction().replace(R.id.clMapContainer, it).commit() }
        mapFragment.getMapAsync(this)
        binding.ivBackBtn.setOnClickListener { finish() }
        mapViewModel.observeGroups(this, Observer { groups ->
            mapRepository.updateSelectedGroups(groups.filter { it.subscribed }.map { it.id }.toSet())
        })
        mapRepository.getQueries().observe(this, Observer { queries ->
            binding.vpMapQueries.adapter = MapQueriesPagerAdapter(queries, this)
        })
    }

    override fun onMapReady(map: GoogleMap) {
        mapRepository.updateMapBounds(map.projection.visibleRegion.latLngBounds)
    }

    override fun onAvatarClick(query: Query2) {
        query.user?.id?.let {
            startActivity(Intent(this, ExternalUserProfileActivity::class.java).putExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, it))
        }
    }

    override fun onHashTagClick(query: Query2) = onQueryClick(query)

    override fun onQueryClick(query: Query2) {
        startActivity(Intent(this, InquiryDetailsActivity::class.java).putExtra(InquiryDetailsActivity.EXTRA_KEY_QUERY_ID, query.id))
    }
}
