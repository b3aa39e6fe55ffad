/*
 * Lets the user choose and save a server address in one of three ways: typing it, picking it from
 * a history list, or reading it from a QR code scanned with the camera or decoded from a picked
 * image. onCreate first builds the sectioned list, then registers observers and a callback on
 * ServerAddressViewModel, and finally binds the view model. The view model's address and histories
 * observables push their values into the address section through setAddress. Saving passes the
 * trimmed address text to viewModel.save, and the success callback returns to LoginActivity. QR
 * payloads go through viewModel.parseConfig, and only configs whose type is 1 reach selectServer.
 */
package hf.iOffice.module.login.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.RequiresApi
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.PermissionHelper
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.QrService
import hf.iOffice.helper.LogHelper
import hf.iOffice.widget.actionSheet.ActionSheetDialogFragment
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import app.ui.lists.AddressSection
import app.ui.lists.HistorySection
import app.login.ServerAddressViewModel
import app.login.ViewModelCallback
import app.model.SelectableAddress
import gallery.picker.ImagePickerConfig
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView

class ServerAddressActivity : BaseActivity() {

    /**
     * This is lazy so the lookup runs after setContentView in onCreate; reading it earlier would
     * find no view.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * The section tags are the keys for looking sections up in sectionAdapter, and the request
     * codes tell the two results apart in onActivityResult.
     */
    companion object {
        const val SECTION_ADDRESS = "sectionAddress"
        const val SECTION_HISTORY = "sectionHistory"
        const val REQUEST_SCAN = 20
        const val REQUEST_SELECT_IMAGE = 30

        fun start(context: Context) {
            context.startActivity(Intent(context, ServerAddressActivity::class.java))
        }
    }

    private lateinit var viewModel: ServerAddressViewModel
    /**
     * Holds the address section, added in initViews, and the history section, added on the first
     * histories change.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    private fun initViews() {
        title = "高级配置"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = sectionAdapter
        // The address section must exist before any observer fires, because setAddress and
        // getCurrentAddress find it by SECTION_ADDRESS and otherwise do nothing or return an empty
        // string.
        initAddressSection()

        findViewById<View>(R.id.btnSave).setOnClickListener { onSaveClicked(it) }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(ServerAddressViewModel::class.java)
        // Each change of the address observable overwrites the text in the address section; a null
        // value is ignored.
        viewModel.address.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.address.get()?.let { setAddress(it) }
            }
        })
        // On each histories change, the first item flagged as selected, if there is one, is copied
        // into the address field before the history section is built or refreshed.
        viewModel.histories.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                viewModel.histories.get()?.let { histories ->
                    histories.find { it.isSelected }?.also { setAddress(it.address) }
                    updateHistorySection(histories)
                }
            }
        })
        // Maps the view model's loading, success and error events onto this screen's dialog, toast
        // and navigation.
        viewModel.setCallback(object: ViewModelCallback{
            override fun showLoading() {
                showDefaultLoadingDialog()
            }

            override fun onSuccess() {
                dismissLoadingDialog()
                val intent = Intent(this@ServerAddressActivity, LoginActivity::class.java)
                // CLEAR_TOP brings a LoginActivity already in the task to the front and finishes
                // the activities above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            override fun onError(message: String) {
                ToastHelper.showToast(this@ServerAddressActivity, message)
            }

            override fun hideLoading() {
                dismissLoadingDialog()
            }
        })
    }

    private fun bindViewModel() {
        // This is called last in onCreate so that the observers and callback from setupViewModel
        // are registered before bind runs.
        viewModel.bind(this)
    }

    private fun initAddressSection() {
        val section = AddressSection(this)
        section.setOnAddressClick {
            // Tapping the address section saves its current trimmed text, which is the same path
            // as the save button.
            viewModel.save(this, getCurrentAddress())
        }
        sectionAdapter.addSection(SECTION_ADDRESS, section)
    }

    private fun updateHistorySection(histories: List<SelectableAddress>) {
        // The safe cast gives null both when no history section exists yet and when the tag holds
        // another type, so the first histories change creates the section.
        val section = sectionAdapter.getSection(SECTION_HISTORY) as? HistorySection
        if (section == null) {
            val newSection = HistorySection(this, histories)
            // The click reads the live list from the view model, not the list captured here. It
            // fills the address field from the tapped item and marks only that index as selected.
            // For example, tapping position 2 in a list of 4 leaves items 0, 1 and 3 unselected.
            newSection.setOnItemClick { _, position ->
                viewModel.histories.get()?.let { list ->
                    setAddress(list[position].address)
                    list
                            .mapIndexed { index, address -> address.apply { isSelected = index == position } }
                            .also { sectionAdapter.notifyItemRangeChangedInSection(SECTION_HISTORY,0, list.size) }
                }
            }
            sectionAdapter.addSection(SECTION_HISTORY, newSection)
        } else {
            section.updateItems(histories)
            // This refreshes every section, not only the history section.
            sectionAdapter.notifyDataSetChanged()
        }
    }

    private fun onSaveClicked(view: View) {
        viewModel.save(this, getCurrentAddress())
    }

    private fun getCurrentAddress(): String =
            (sectionAdapter.getSection(SECTION_ADDRESS) as? AddressSection)?.text?.trim().orEmpty()

    /**
     * 设置服务器地址
     */
    private fun setAddress(string: String) {
        (sectionAdapter.getSection(SECTION_ADDRESS) as? AddressSection)?.text = string
        // A full refresh makes the address section rebind and show the new text.
        sectionAdapter.notifyDataSetChanged()
    }

    /**
     * 选择二维码
     */
    @SuppressLint("CheckResult")
    @RequiresApi(16)
    private fun openImagePicker() {
        // The picker opens only if storage and camera permissions are granted; on denial nothing
        // happens.
        PermissionHelper.requestStorageAndCamera(this, true, object : PermissionHelper.PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                if (isAgree) {
                    // The picker offers the camera, and the request code routes the chosen paths
                    // back to onActivityResult.
                    ImagePickerConfig.getInstance().setShowCamera(true)
                            .setMultiSelectMode()
                            .startFromActivity(this@ServerAddressActivity, REQUEST_SELECT_IMAGE)
                }
            }
        })
    }

    /**
     * 扫码
     */
    private fun startQrScan() {
        PermissionHelper.requestCamera(this, true, object : PermissionHelper.PermissionCallback {
            override fun onResult(isAgree: Boolean) {
                if (isAgree) {
                    // The QR service is looked up through ARouter at runtime. A null result only
                    // logs an error and opens no scan page.
                    val qrService = ARouter.getInstance().navigation(QrService::class.java)
                    qrService?.scanQrCode(this@ServerAddressActivity, REQUEST_SCAN)
                            ?: LogHelper.logError("${ServerAddressActivity::class.java.simpleName}", "无法唤起二维码扫描页面，请关联qr模块")
                }
            }
        })
    }

    private fun handleScanResult(string: String) {
        // An empty string comes from a missing QR service or a decode that found nothing, and both
        // show the same failure toast.
        dismissLoadingDialog()
        if (string.isEmpty()) {
            ToastHelper.showToast(this, "二维码解析失败！")
            return
        }
        // Only a parsed config whose type is 1 is applied; a null config or any other type shows
        // the failure toast.
        val config = viewModel.parseConfig(string)
        if (config != null && config.type == 1) {
            viewModel.selectServer(this, config)
        } else {
            ToastHelper.showToast(this, "二维码解析失败！")
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera result is read from the SCAN_RESULT extra. A missing extra or a null parse
        // ends here with no toast, while a config of another type shows the failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN) {
            val scanResult = data?.getStringExtra("SCAN_RESULT")
            scanResult?.let {
                viewModel.parseConfig(it)?.let { config ->
                    if (config.type == 1) {
                        viewModel.selectServer(this, config)
                    } else {
                        ToastHelper.showToast(this, "二维码解析失败！")
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_IMAGE) {
            // Only the first selected image path is decoded, and an empty or missing list does
            // nothing.
            val images: List<String>? = data?.getStringArrayListExtra("select_result")
            images?.takeIf { it.isNotEmpty() }?.also {
                // Decoding runs on a background thread. Both the result and any exception are
                // posted back with runOnUiThread, so the toast and handleScanResult run on the
                // main thread.
                Thread {
                    try {
                        val qrService = ARouter.getInstance().navigation(QrService::class.java)
                        // A null service becomes an empty string, which handleScanResult treats as
                        // a failure.
                        val result = qrService?.decodeQrCode(it.first()) ?: ""
                        runOnUiThread {
                            handleScanResult(result)
                        }
                    } catch (e: Exception) {
                        runOnUiThread {
                            ToastHelper.showToast(this, "二维码解析失败！")
                        }
                    }
                }.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews reads the lazy recyclerView, and the address
        // section must exist before the observers can call setAddress.
        setContentView(R.layout.activity_server_address)
        initViews()
        setupViewModel()
        bindViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_server_address, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The scan item opens an action sheet where index 0 starts the camera scan and index 1
        // picks an image; the result of super is returned for every item.
        if (item.itemId == R.id.action_scan) {
            val list = ArrayList<String>()
            list.add("扫码")
            list.add("选择图片")
            val actionSheetDialogFragment = ActionSheetDialogFragment.newInstance("请选择操作", list)
            actionSheetDialogFragment.onItemClickListener = { index ->
                when(index) {
                    0 -> startQrScan()
                    1 -> openImagePicker()
                }
            }
            actionSheetDialogFragment.show(supportFragmentManager, "ActionSheetDialogFragment")
        }
        return super.onOptionsItemSelected(item)
    }
}
