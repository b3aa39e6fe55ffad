/*
 * Shows one driver's position on a map and lets the user ask to call that driver. onCreate reads
 * the driver id and name from the launch intent, sets up the map view, wires the info-window tap
 * to a confirmation dialog and subscribes to the view model's driverLocation property. Polling
 * runs only between onResume and onPause, so location updates arrive while the screen is visible.
 * onDestroy removes the subscription before it tears down the map, and each lifecycle call is
 * forwarded to the map view.
 */
package com.valdavo.m2.module.carmanage.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.module.carmanage.R
import driver.DriverLocationViewModel
import com.amap.api.maps.MapView

class DriverLocationActivity : BaseActivity() {

    private val mapView by lazy { findViewById<MapView>(R.id.mapView) }

    /**
     * Defaults to 0 when the launch intent has no "driverId" extra, and that value is passed to
     * startPolling unchanged.
     */
    private val driverId by lazy { intent.getIntExtra("driverId", 0) }
    /**
     * May be null, in which case the string template in onCreate puts the text null into the
     * title.
     */
    private val driverName by lazy { intent.getStringExtra("name") }

    private lateinit var viewModel: DriverLocationViewModel

    /**
     * Null until the first non-null location arrives. Whether it is null decides if an update
     * creates the marker and centres the camera, or only replaces the marker options.
     */
    private var locationMarker: Marker? = null

    /**
     * Kept so onDestroy can unregister the exact callback that observeLocation added.
     */
    private var locationCallback: Observable.OnPropertyChangedCallback? = null

    // Adds the driver's marker on the first location update and moves the camera there; later updates only refresh the marker.
    fun observeLocation() {
        // Assigned during onCreate, before onResume and onPause call startPolling and stopPolling
        // on it.
        viewModel = ViewModelProvider(this).get(DriverLocationViewModel::class.java)

        viewModel.driverLocation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val location = viewModel.driverLocation.get()
                // A null location is ignored, which leaves any existing marker where it was.
                if (location != null) {
                    val locationPosition = LatLng(location.latitude, location.longitude)
                    val options = MarkerOptions().apply {
                        position(locationPosition)
                        title(location.name)
                        // The snippet is set only when a last location time exists. Otherwise the
                        // info window shows just the title.
                        location.lastLocationTime?.let {
                            snippet("最后定位时间：" + DateUtils.formatDate(it, "yyyy-MM-dd HH:mm:ss"))
                        }
                        icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_car)))
                    }

                    if (locationMarker == null) {
                        locationMarker = mapView.map.addMarker(options)
                        // Zoom 15 with zero tilt and bearing. The camera moves only for the first
                        // marker, so later updates leave it where the user put it.
                        val position = CameraPosition(locationPosition, 15f, 0f, 0f)
                        val update = CameraUpdateFactory.newCameraPosition(position)
                        mapView.map.moveCamera(update)
                    } else {
                        locationMarker?.setMarkerOptions(options)
                    }
                }
            }
        }.also { locationCallback = it })
    }

    /**
     * Confirming calls viewModel.callDriver with this activity, while cancelling only dismisses
     * the dialog.
     */
    private fun showCallDialog(marker: Marker) {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否要呼叫司机？")
                .setPositiveButton("呼叫") { dialog, which -> callDriver(dialog, which) }
                .setNegativeButton(R.string.cancel) { dialog, which -> dismissDialog(dialog, which) }
                .create()
                .show()
    }

    private fun callDriver(dialog: DialogInterface, which: Int) {
        viewModel.callDriver(this)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = "$driverName" + "的位置"
        setContentView(R.layout.activity_car_driver_location)
        // The map view receives onCreate with the saved state before its map is used below.
        mapView.onCreate(savedInstanceState)

        mapView.map.setOnInfoWindowClickListener { marker ->
            showCallDialog(marker)
        }

        observeLocation()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()

        // Pairs with startPolling in onResume, so no polling runs while the activity is paused.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()

        viewModel.startPolling(this, driverId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Unregistering first keeps a late location change from reaching the map view after it is
        // destroyed.
        locationCallback?.let { viewModel.driverLocation.removeOnPropertyChangedCallback(it) }
        mapView.onDestroy()
        super.onDestroy()
    }
}
