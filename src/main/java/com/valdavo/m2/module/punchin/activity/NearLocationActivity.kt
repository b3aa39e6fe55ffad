/*
 * Lets the user pick a nearby place on an AMap map, inside a radius around the current location,
 * and returns it to the calling activity. onCreate forwards its state to the MapView, writes the
 * radius note, wires the list and asks for fine location. Only after that permission is granted do
 * setupMap register this activity as the map's LocationSource and initPoiSearch build the search.
 * The map then calls activate, which starts a one-shot location fix. onLocationChanged draws the
 * radius circle and searches the default keyword inside it; the results fill the shared poiItems
 * list, and tapping a row finishes with that place.
 */
package com.valdavo.m2.module.punchin.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.LocationSource.OnLocationChangedListener
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.service.AppSettingService
import com.valdavo.m2.module.punchin.R
import com.valdavo.m2.network.exception.ApiException
import com.valdavo.m2.network.models.common.CustomOperationResult
import punchin.adapter.NearLocationAdapter
import app.config7.ServiceFactory
import io.reactivex.disposables.Disposable
import com.alibaba.android.arouter.launcher.ARouter
import observer.ApiObserver
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 附近地点
 *
 */
class NearLocationActivity : BaseActivity(), AMapLocationListener, LocationSource {

    companion object {
        /**
         * Keyword for the first nearby search, and for any search whose text ends up empty.
         */
        const val DEFAULT_KEYWORD = "大厦"

        /**
         * Result code for the menu path, which, unlike the list path's RESULT_OK, nests the place
         * inside a "bundle" extra.
         */
        const val RESULT_SELECTED = 1
    }

    // 查询
    private var poiSearch: PoiSearch? = null
    /**
     * Set only on a successful fix; the circle centre is read back from it.
     */
    private var lastLocation: AMapLocation? = null
    /**
     * Shared with poiAdapter, so results are swapped in place rather than reassigned, and list
     * positions index straight into it.
     */
    private val poiItems = ArrayList<PoiItem>()
    private var poiAdapter: NearLocationAdapter? = null
    private var selectedPoi: PoiItem? = null

    private var zoomLevel = 17f

    /**
     * Text filled in by loadNotice; stays empty until that request succeeds.
     */
    private var searchText = ""

    /**
     * The map's callback received in activate; it is null while deactivated, which makes
     * onLocationChanged ignore fixes.
     */
    private var locationListener: OnLocationChangedListener? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Fetches the default search text on the io scheduler and handles it on the main thread, then
     * calls invalidateOptionsMenu so the menu is built again with the new text.
     */
    private fun loadNotice() {
        ServiceFactory.getSettingApi(this)
            .getPunchDefaultSearchText()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<CustomOperationResult>(this) {
                override fun onError(ex: ApiException?) {
                }

                override fun onNext(response: CustomOperationResult) {
                    // 读取成功
                    super.onNext(response)
                    searchText = response.message
                    invalidateOptionsMenu()
                }
            })
    }

    /**
     * Radius in metres for the circle, the search bound and the note, taken from
     * AppSettingService.getVersionCode; zero or less falls back to 300. It is fetched again on
     * every read.
     */
    private val searchRadius: Int
        get() {
            val versionCode = ARouter.getInstance().navigation(AppSettingService::class.java).getVersionCode(this)
            return if (versionCode > 0) {
                versionCode
            } else 300
        }

    /**
     * 构造检索查询
     *
     * @return
     */
    private fun buildPoiQuery(keyword: String): PoiSearch.Query {
        // Empty city and type leave the keyword alone to pick places; with page 0 and page size
        // 10, only the first ten matches come back.
        val query = PoiSearch.Query(keyword, "", "")
        query.pageSize = 10
        query.pageNum = 0
        return query
    }

    /**
     * 更新范围说明
     */
    private fun updateRangeNote() {
        zoomLevel = intent.getFloatExtra("zoom", 17f)

        // With the fallback radius this reads 可选300米范围之内的地点.
        findViewById<TextView>(R.id.lv_location_note).setText(String.format("可选%d米范围之内的地点", searchRadius))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = "位置"
        setContentView(R.layout.activity_punch_in_near_location)
        // AMap's MapView needs the activity's lifecycle calls forwarded, starting here; onResume,
        // onPause and onDestroy forward the rest.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        updateRangeNote()
        setupListView()
        // The map and search are only set up once permission is granted, so a denial leaves both
        // unset.
        requestLocationPermission()

        loadNotice()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Get the SearchView and set its listeners
        menuInflater.inflate(R.menu.menu_punch_in_near_location, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Each change starts a new search: apostrophes are stripped, and an empty key, e.g.
            // from a lone "'", becomes DEFAULT_KEYWORD. The bound set by the last location fix
            // stays on poiSearch, so typed searches use the same circle; before any fix, poiSearch
            // has no bound.
            override fun onQueryTextChange(newText: String): Boolean {
                // 处理搜索事件,设置过滤条件
                var searchKey: String = newText.replace("'", "")
                if (searchKey.isEmpty()) {
                    searchKey = DEFAULT_KEYWORD
                }
                if (searchKey != "") {
                    // 地点搜索
                    val poiQuery = buildPoiQuery(searchKey)
                    // poiSearch stays null until permission is granted, so typing before then only
                    // shows the spinner.
                    if (poiSearch != null) {
                        poiSearch!!.query = poiQuery
                        poiSearch!!.searchPOIAsyn()
                    }
                    // 显示正在搜索状态
                    findViewById<View>(R.id.pbLoading).visibility = View.VISIBLE
                }
                return true
            }
        })
        // 设置输入框提示语
        searchView.queryHint = getString(R.string.search)

        // The listener keeps its own copy of searchText taken now, which is why loadNotice has to
        // rebuild the menu to refresh it.
        searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(searchView, searchMenuItem, searchText))

        val doneMenuItem = menu.findItem(R.id.action_more)
        doneMenuItem.setIcon(R.drawable.ic_action_accept)
        // The accept item starts hidden on every menu build, including the rebuild from
        // loadNotice.
        doneMenuItem.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    // 获得焦点时填入搜索文字，失去焦点时收起搜索框
    class SearchFocusListener(
        var searchView: SearchView,
        var searchMenuItem: MenuItem,
        var searchText: String
    ) : View.OnFocusChangeListener {
        @SuppressLint("NewApi")
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Passing false to setQuery only changes the text, without submitting it.
            if (hasFocus) {
                searchView.setQuery(searchText, false)
            } else {
                // 取消Focus，去掉搜索框
                searchMenuItem.collapseActionView()
                searchView.setQuery("", false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map and any location client still held; after deactivate the client is
        // already null, so the safe call does nothing.
        findViewById<MapView>(R.id.mapView).onDestroy()
        locationClient?.onDestroy()
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Fixes are dropped unless the map has activated this source; errorCode 0 marks a
        // successful fix.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {

                if (locationListener != null) {
                    // Handing the fix to the map's listener lets the map show the current
                    // position.
                    locationListener!!.onLocationChanged(aMapLocation)
                }
                lastLocation = aMapLocation

                val map = findViewById<MapView>(R.id.mapView).getMap()
                // The shaded circle marks the pickable area, radius searchRadius metres (300 with
                // the fallback), in near-black at alpha 50 of 255.
                val loc = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                // 添加圖示。
                map.addCircle(
                    CircleOptions().center(loc).radius(searchRadius.toDouble()).fillColor(Color.argb(50, 1, 1, 1))
                        .strokeColor(Color.argb(50, 1, 1, 1)).strokeWidth(15f)
                )

                // 搜索周边地址
                val searchPoint = LatLonPoint(aMapLocation.latitude, aMapLocation.longitude)
                if (poiSearch != null) {
                    // The bound centres the search on this fix with the circle's radius, and it
                    // stays on poiSearch for later typed searches.
                    poiSearch!!.bound = PoiSearch.SearchBound(searchPoint, searchRadius)

                    // 地点搜索
                    val poiQuery = buildPoiQuery(DEFAULT_KEYWORD)

                    poiSearch!!.query = poiQuery
                    poiSearch!!.searchPOIAsyn()
                }
            } else {
                // 错误信息 errInfo
                val errText = "定位失败," + aMapLocation.errorCode + ": " + aMapLocation.errorInfo
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Returns selectedPoi under RESULT_SELECTED, as the "selectedPoiInfo" entry of a Bundle
        // stored under the "bundle" extra.
        if (itemId == R.id.action_more) {
            // 返回选中结果
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("selectedPoiInfo", selectedPoi)
            intent.putExtra("bundle", bundle)
            setResult(RESULT_SELECTED, intent)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    /**
     * 设置初始地图
     */
    private fun setupMap() {
        val map = findViewById<MapView>(R.id.mapView).getMap()
        map.mapType = AMap.MAP_TYPE_NORMAL
        // Zoom is fixed at 17 here.
        map.moveCamera(CameraUpdateFactory.zoomTo(17f))
        // 设置定位监听
        map.setLocationSource(this)
        // 设置默认定位按钮是否显示
        map.isMyLocationEnabled = true
    }

    /**
     * 初始化查询服务。
     */
    private fun initPoiSearch() {
        // Both onLocationChanged and the search box skip searching while this is still null.
        poiSearch = PoiSearch(this, null)

        poiSearch!!.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // The spinner is hidden on every reply, including a null result; rCode is not
                // checked.
                findViewById<View>(R.id.pbLoading).visibility = View.INVISIBLE
                if (result != null) {
                    val map = findViewById<MapView>(R.id.mapView).map
                    // One marker per result, titled with its name and snippet.
                    for (poiItem in result.pois) {
                        val loc = LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
                        map.addMarker(MarkerOptions().position(loc).title(poiItem.title).snippet(poiItem.snippet))
                    }

                    // Clearing and refilling the list the adapter holds, then notifying it,
                    // redraws the rows with the new results.
                    this@NearLocationActivity.poiItems.clear()
                    this@NearLocationActivity.poiItems.addAll(result.pois)
                    if (poiAdapter != null) {
                        poiAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

            }
        })
    }

    /**
     * 显示地图，查询权限等
     */
    private fun requestLocationPermission() {
        RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(object : Observer<Boolean> {
                // Only the granted case acts; a denial or an error leaves the map without a
                // location source.
                override fun onNext(granted: Boolean) {
                    if (granted) {
                        setupMap()                      // 加载地图
                        initPoiSearch()                 // 初始化地点查询
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * 设置列表视图
     */
    private fun setupListView() {
        // A tap returns the tapped place as the "selectedPoiInfo" extra directly on the intent
        // with RESULT_OK, unlike the menu path's nested bundle.
        findViewById<ListView>(R.id.lv_location_nearby).setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("selectedPoiInfo", poiItems[position])
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // The adapter gets poiItems itself, so in-place changes show after notifyDataSetChanged.
        poiAdapter = NearLocationAdapter(this, poiItems)
        findViewById<ListView>(R.id.lv_location_nearby).adapter = poiAdapter
    }

    /**
     * A client is created only when none exists; it is set for one high-accuracy fix, so
     * onLocationChanged normally fires once per activation.
     */
    override fun activate(listener: OnLocationChangedListener) {
        this.locationListener = listener
        if (locationClient == null) {
            locationClient = AMapLocationClient(this)
            locationOption = AMapLocationClientOption()
            // 设置定位监听
            locationClient?.setLocationListener(this)
            // 设置为单次、高精度定位模式
            locationOption?.setOnceLocation(true)
            locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // 设置定位參数
            locationClient?.setLocationOption(locationOption)
            // 启动定位
            locationClient?.startLocation()
        }
    }

    /**
     * Stopping, destroying and nulling the client lets the next activate build a fresh one.
     */
    override fun deactivate() {
        this.locationListener = null
        if (locationClient != null) {
            locationClient?.stopLocation()
            locationClient?.onDestroy()
        }
        this.locationClient = null
    }
}
