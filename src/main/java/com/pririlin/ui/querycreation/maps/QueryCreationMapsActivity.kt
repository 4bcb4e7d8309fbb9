/*
 * Lets the user pick a point on a Google map and returns the center of the visible map as a LatLng
 * result. onCreate requests the map asynchronously, checks that location services are on, then
 * asks for location permissions. The starting point is the LatLng passed in the intent, or else
 * the device's last known location, or else one fresh high-accuracy fix. The map-ready flag and
 * the chosen point are separate LiveData values combined into combinedLocation, whose observer
 * unlocks the pin and the select button and moves the camera.
 */
package com.pririlin.ui.querycreation.maps

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity
import com.pririlin.ui.ProgressDialogFragment
import com.pririlin.utils.combineLatest
import com.pririlin.utils.map
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class QueryCreationMapsActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; the select button and the combined-location observer read it,
     * and reading it before the map is ready throws UninitializedPropertyAccessException.
     */
    private lateinit var googleMap: GoogleMap

    private var locationManager: LocationManager? = null

    private var fusedLocationClient: FusedLocationProviderClient? = null

    private var disposable: Disposable? = null

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Set from the incoming intent; when present it is used instead of looking up the device's
     * location.
     */
    private var initialLocation: LatLng? = null

    private val selectedLocation = MutableLiveData<LatLng>()

    private val permissionGranted = MutableLiveData<Boolean>()

    /**
     * Pairs the map-ready flag with the selected point; extractLatLng turns the pair into null
     * unless the flag is true.
     */
    private val combinedLocation = permissionGranted.combineLatest(selectedLocation).map { it.extractLatLng() }

    private val locationCallback: LocationCallback = object : LocationCallback() {

        // Removes itself on the first result with a location, so at most one fix reaches the map
        // per request.
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let {
                fusedLocationClient?.removeLocationUpdates(this)
                postSelectedLocation(it.toLatLng())
            }
        }
    }

    /**
     * Used only when no cached location exists: updates every 1000 ms, never faster than 500 ms.
     */
    private val locationRequest = LocationRequest.create().apply {
        interval = 1000 // 1 second
        fastestInterval = 500 // 0.5 second
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_creation_maps)
        // The safe cast leaves locationManager null if the service is missing, and
        // checkLocationSettings then shows the warning instead.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<ImageView>(ResourceIds.Id.ivBackBtn).setOnClickListener { onBackPressed() }

        findViewById<AppCompatButton>(ResourceIds.Id.btnTryLocation).setOnClickListener { checkLocationSettings() }

        // The chosen point is the center of the visible region, which the center pin marks, not a
        // tapped position.
        findViewById<AppCompatButton>(ResourceIds.Id.btnSelectLocation).setOnClickListener {
            val projection = googleMap.projection
            val latLngBounds = projection.visibleRegion.latLngBounds
            val latLngLocation = latLngBounds.center

            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(EXTRA_KEY_LAT_LNG, latLngLocation)
            })
            finish()
        }

        // Read before checkLocationSettings so that a granted permission can use it straight away.
        initialLocation = intent.getParcelableExtra(EXTRA_KEY_LAT_LNG)

        observeCombinedLocation()

        // The same check runs again from btnTryLocation after a refusal or a disabled setting.
        checkLocationSettings()
    }

    companion object {

        /**
         * One key serves both the incoming starting point and the returned result.
         */
        const val EXTRA_KEY_LAT_LNG = "com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG"

        private const val PROGRESS_DIALOG_TAG = "com.pririlin.ui.map.QueriesMapsActivity.PROGRESS_DIALOG_TAG"
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        val uiSettings: UiSettings = googleMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isMapToolbarEnabled = false

        // postValue delivers on the main thread later, so observers see the flag after this
        // callback returns.
        permissionGranted.postValue(true)
    }

    private fun observeCombinedLocation() {
        combinedLocation.observe(this, object : Observer<LatLng?> {

            override fun onChanged(latLng: LatLng?) {
                showProgressDialog(false)

                // Shows the device-location layer; the observer reaches this only after the
                // permission flow has posted a location.
                googleMap.isMyLocationEnabled = true

                if (latLng != null) {

                    findViewById<LinearLayout>(ResourceIds.Id.llLocationWarningContainer).visibility = View.GONE

                    findViewById<ImageView>(ResourceIds.Id.ivCenterPin).visibility = View.VISIBLE

                    findViewById<AppCompatButton>(ResourceIds.Id.btnSelectLocation).isEnabled = true

                    // Zoom level 14 centers the camera on the point without animation.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

                } else {
                    // A null result wipes the map's overlays and leaves the pin and button as they
                    // were.
                    googleMap.clear()
                }
            }
        })
    }

    private fun checkLocationSettings() {
        if (locationManager == null) {
            findViewById<LinearLayout>(ResourceIds.Id.llLocationWarningContainer).visibility = View.VISIBLE
            return
        }

        locationManager?.let {
            // With location off the user is sent to the settings dialog; with it on, the
            // permission request follows.
            if (LocationManagerCompat.isLocationEnabled(it)) {
                requestLocationPermission()
            } else {
                showLocationSettingsDialog()
            }

        }
    }

    private fun requestLocationPermission() {
        // RxPermissions emits true only when all requested permissions are granted; errors go to
        // StackTracePrinter.
        disposable = RxPermissions(this)
                .request(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
                .subscribe(Consumer<Boolean> {
                    if (it) {
                        // An explicit starting point takes priority over the device's location.
                        initialLocation?.let { postSelectedLocation(it) } ?: fetchLastLocation()
                    } else {
                        findViewById<LinearLayout>(ResourceIds.Id.llLocationWarningContainer).visibility = View.VISIBLE
                    }
                }, StackTracePrinter)
    }

    private fun fetchLastLocation() {
        fusedLocationClient
                ?.lastLocation
                ?.addOnSuccessListener {
                    // lastLocation yields null when the device has no cached fix; a spinner is
                    // shown and live updates are started on the main looper until locationCallback
                    // receives one.
                    if (it == null) {
                        showProgressDialog(true)
                        fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    } else {
                        postSelectedLocation(it.toLatLng())
                    }
                }
    }

    /**
     * postValue may be called from any thread; if several posts happen before delivery, only the
     * last reaches observers.
     */
    private fun postSelectedLocation(lng: LatLng) {
        selectedLocation.postValue(lng)
    }

    private fun showLocationSettingsDialog() {
        AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.auth_turn_on_location_dialog_message).setNegativeButton(R.string.no_thanks, DialogInterface.OnClickListener { dialog, which ->
                    findViewById<LinearLayout>(ResourceIds.Id.llLocationWarningContainer).visibility = View.VISIBLE
                    dialog.dismiss()
                })
                .setPositiveButton(R.string.settings, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    openLocationSettings()
                })
                .show()
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    /**
     * Dismisses any dialog already registered under the tag, such as one restored after
     * recreation, before showing; a single instance is reused and only shown when not already
     * resumed.
     */
    private fun showProgressDialog(show: Boolean) {
        if (show) {
            val prevDialog = supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment
            prevDialog?.let { it.dismissAllowingStateLoss() }

            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance(getString(R.string.receiving_current_location))
            }

            progressDialog
                    ?.takeIf { !(it.isResumed) }
                    ?.let { it.show(supportFragmentManager, PROGRESS_DIALOG_TAG) }
        } else {
            // Dismisses only the instance held in progressDialog, which is what the observer hides
            // when a location arrives.
            progressDialog?.dismiss()
        }
    }

    private fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

    // The location is passed on only once the map is ready.
    private fun Pair<Boolean?, LatLng?>?.extractLatLng(): LatLng? = if (this != null && first == true) second else null

    /**
     * Prints errors from the permission stream so they are not delivered without a handler.
     */
    private object StackTracePrinter : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
