/*
 * Shows the server's license details and the app's own version as a read-only list. onCreate sets
 * the layout, attaches an empty sectioned adapter, then calls the GetLicenseInfo web service with
 * LoginType 3. The progress dialog opens on start and closes on timeout, error or response. Only a
 * response fills the list, through applyLicenseInfo, which wraps the result in LicenseInfo and
 * adds one section of five rows.
 */
package hf.iOffice.module.setting.v3

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hf.iOffice.R
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import form.item.FormInputItem
import hf.iOffice.helper.Utility
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.setting.model.LicenseInfo
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import org.ksoap2.serialization.SoapObject
import app.section.MapSection
import app.soap.callback.SoapCallback
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

class LicenseInfoActivity : BaseActivity() {
    /**
     * Lazy, so findViewById runs on first use, which comes after setContentView in onCreate.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * Assigned in setupRecyclerView; applyLicenseInfo reads it, so setup must run before any
     * response arrives.
     */
    lateinit var sectionAdapter: SectionedRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recyclerview)
        setupRecyclerView()
        // Must follow setupRecyclerView, otherwise a response would reach an uninitialized
        // sectionAdapter.
        loadLicenseInfo()
    }

    fun loadLicenseInfo() {
        Utility.callWebService(
            this,
            arrayOf("LoginType"), arrayOf("3"),
            "GetLicenseInfo",
            object : SoapCallback {
                override fun onStart() {
                    showProgress2()
                }

                // Timeout and error only close the progress dialog, so the list stays empty.
                override fun onTimeout() {
                    dismissProgress2()
                }

                override fun onError(soapState: SOAP_STATE?) {
                    dismissProgress2()
                }

                override fun onResponse(rootDocument: SoapObject) {
                    dismissProgress2()
                    // The result is read from the property named after the method plus Result; the
                    // cast throws if it is not a SoapObject.
                    val soapObject = rootDocument.getProperty("GetLicenseInfo" + "Result") as SoapObject
                    applyLicenseInfo(LicenseInfo(soapObject))
                }
            }
        )
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        sectionAdapter = SectionedRecyclerViewAdapter()
        recyclerView.adapter = sectionAdapter
        recyclerView.background = getDrawable(R.color.background)
    }

    fun applyLicenseInfo(licenseInfo: LicenseInfo) {
        // LinkedHashMap keeps insertion order, so rows appear in the order they are put below.
        val d = LinkedHashMap<String, FormInputItem>()
        // These defaults stay if the package lookup throws, which gives v1.0.0(1).
        var versionName = "1.0.0"
        var versionCode = 1
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
            // The inner try keeps an already-read versionName when only the versionCode lookup
            // fails.
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // For example, versionName 2.3 with versionCode 45 formats as v2.3(45).
        d["ClientrVersion"] = FormInputItem(0, "客户端版本号", String.format(Locale.getDefault(), "v%s(%d)", versionName, versionCode), "")
        d["ServerVersion"] = FormInputItem(0, "服务器版本号", "${licenseInfo.serverVersion}", "")
        d["clientName"] = FormInputItem(0, "许可使用", licenseInfo.clientName, "")
        d["mLoginLimit"] = FormInputItem(0, "许可登录", "${licenseInfo.loginLimit}", "")
        d["trialDate"] = FormInputItem(0, "试用期限", licenseInfo.trialDate, "")
        // Each call adds another section, so the rows appear once per call.
        sectionAdapter.addSection("", MapSection(d, R.layout.form_row_input, 8))
        sectionAdapter.notifyDataSetChanged()
    }

}
