/*
 * Shows one employee's duty details for a work unit on a single date. It reads the employee, unit,
 * work and date identifiers and the contact numbers from the launching intent, sets up the toolbar
 * and title, then sends the GetUnitDutyDetailItemList SOAP request. The callback turns each child
 * of the result into a DutyRecord, fills the header views from the first record, and gives the
 * whole list to a DutyAdapter. The phone button appears when at least one contact number is
 * present, and a chosen number is dialled only after the call permission is granted.
 */
package com.valdavo.m2.module.hrkqwork.v2.activity

import adapter.DutyAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.carbs.android.avatarimageview.library.AvatarImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.service.UINavigationService
import com.valdavo.m2.module.hrkqwork.R
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import app.carmanage.soap.DutyRecord
import org.ksoap2.serialization.SoapObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alibaba.android.arouter.launcher.ARouter
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback

@Route(path = "/hrkq/v3/detail")
class HrkqWorkUnitDutyDetailActivity : BaseActivity() {

    /**
     * Each extra is read from the intent on first access. A missing int extra becomes 0 and a
     * missing string extra becomes null.
     */
    private val workId by lazy { intent.getIntExtra("WorkId", 0) }
    private val empId by lazy { intent.getIntExtra("empId", 0) }
    private val empName by lazy { intent.getStringExtra("empName") }
    private val workUnitId by lazy { intent.getIntExtra("workUnitID", 0) }
    private val dutyDate by lazy { intent.getStringExtra("dutyDate") }
    private val officeTel by lazy { intent.getStringExtra("officeTel") }
    private val empMobile by lazy { intent.getStringExtra("empMobile") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hrkqwork_activity_unit_duty_detail)
        setupViews()
        loadDutyDetails()
    }

    fun loadDutyDetails() {
        val params = arrayOf("empid", "workUnitId", "date", "workId")
        // The values match the parameter names above by position, so the two arrays must keep the
        // same order.
        val values = arrayOf(empId.toString(), workUnitId.toString(), dutyDate, workId.toString())
        // The callback gets the method name so it can find the "<method>Result" property in the
        // response.
        ApiClient.request(this, params, values, "GetUnitDutyDetailItemList", DutyDetailCallback("GetUnitDutyDetailItemList", this))
    }

    fun setupViews() {
        setupToolbar()
        // The title from the "unit" extra is shown at once and is replaced later if the response
        // carries a non-empty unit name.
        if (intent.hasExtra("unit")) {
            findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("unit")
        }
    }

    fun setupToolbar() {
        // The toolbar's own title and icon are cleared before it becomes the action bar, which
        // then turns on the up arrow.
        findViewById<Toolbar>(R.id.toolbar).title = ""
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * This is an inner class because it reads the activity's officeTel and empMobile.
     */
    internal inner class CallOptionListener : View.OnClickListener {
        @SuppressLint("MissingPermission")
        override fun onClick(v: View) {
            // Both entries are listed by default, and only the present one is listed when exactly
            // one number is empty. For example, an empty officeTel leaves only the mobile entry.
            var contacts = arrayOf<CharSequence>("办公  $officeTel", "移动  $empMobile")
            if (StringUtils.isEmpty(officeTel) && StringUtils.isNotEmpty(empMobile)) {
                contacts = arrayOf("移动  $empMobile")
            } else if (StringUtils.isNotEmpty(officeTel) && StringUtils.isEmpty(empMobile)) {
                contacts = arrayOf("办公  $officeTel")
            }
            // Picking an entry asks for the call permission and then dials it
            AlertDialog.Builder(this@HrkqWorkUnitDutyDetailActivity)
                    .setItems(contacts) { _, which ->
                        RxPermissions(this@HrkqWorkUnitDutyDetailActivity).request(Manifest.permission.CALL_PHONE).subscribe {
                            // The number is the text after the two-space separator, so "移动  12345"
                            // dials "12345". If permission is denied, nothing happens.
                            if (it) startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contacts[which].toString().substringAfter("  "))))
                        }
                    }.create().show()
        }
    }

    /**
     * This is a nested class rather than an inner one, so it holds the activity through the
     * explicit constructor reference.
     */
    class DutyDetailCallback(private val methodName: String, private val activity: HrkqWorkUnitDutyDetailActivity) : SoapCallback {

        override fun onError(soapState: SOAP_STATE) {

        }

        override fun onResponse(root: SoapObject) {
            // If the result property is absent, the screen keeps whatever setupViews put there.
            if (root.hasProperty("${methodName}Result")) {
                val list = mutableListOf<DutyRecord>()
                // If parsing fails partway, the exception is printed and the records already added
                // are kept.
                try {
                    val response = root.getProperty("${methodName}Result") as SoapObject
                    for (i in 0 until response.propertyCount) {
                        list.add(DutyRecord.fromSoap(response.getProperty(i) as SoapObject))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (list.size == 0) return

                // Only the first record fills the header. All records, this one included, go to
                // the list adapter below.
                val duty = list[0]
                with (activity) {

                    if (duty.unitName.isNotEmpty()) {
                        findViewById<TextView>(R.id.tvTitle).text = duty.unitName
                    }

                    // Dates arrive as yyyy-MM-dd; fall back to the date passed in the intent
                    if (duty.dutyDate.isNotEmpty()) {
                        // The date is split on "-" with trailing empty pieces dropped. Its year,
                        // month and day parts are then placed in order into the 年月日 pattern.
                        val date = duty.dutyDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        findViewById<TextView>(R.id.hrqkWork_detail_date).text = "%s年%s月%s日".format(date[0], date[1], date[2])
                    } else {
                        val date = dutyDate.toString().split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        findViewById<TextView>(R.id.hrqkWork_detail_date).text = "%s年%s月%s日".format(date[0], date[1], date[2])
                    }
                    // The staff code label is changed only when the code is non-empty. Otherwise
                    // it keeps its layout text.
                    if (duty.empCode != "") {
                        findViewById<TextView>(R.id.hrqkWork_detail_empcode).text = "工号:%s".format(duty.empCode)
                    }

                    // The name comes from the intent, not from the record.
                    findViewById<TextView>(R.id.hrqkWork_detail_empname).text = empName

                    // The avatar shows the first character of the name
                    var initial = empName ?: ""
                    if (initial.isNotEmpty()) {
                        initial = initial.substring(0, 1)
                    }
                    // empId as a string is used as the colour seed, so the seed depends only on
                    // the employee id.
                    findViewById<AvatarImageView>(R.id.ivAvatar).setTextAndColorSeed(initial, empId.toString())
                    findViewById<AvatarImageView>(R.id.ivAvatar).setOnClickListener {
                        // The safe call skips opening the detail screen when no
                        // UINavigationService is found.
                        ARouter.getInstance().navigation(UINavigationService::class.java)?.openEmployeeDetail(activity, empId)
                    }

                    // A sex value of 0 shows the woman icon, and any other value shows the man
                    // icon.
                    if (duty.sex == 0) {
                        findViewById<ImageView>(R.id.hrqkWork_detail_sex).setImageResource(R.drawable.woman_new)
                    } else {
                        findViewById<ImageView>(R.id.hrqkWork_detail_sex).setImageResource(R.drawable.man_new)
                    }
                    findViewById<ImageView>(R.id.hrqkWork_detail_sex).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.hrqkWork_detail_dep).text = duty.depPosition

                    // The phone button is hidden only when both numbers are empty.
                    if (StringUtils.isEmpty(officeTel) && StringUtils.isEmpty(empMobile)) {
                        findViewById<ImageButton>(R.id.hrqkWork_detail_phone).visibility = View.GONE
                    } else {
                        findViewById<ImageButton>(R.id.hrqkWork_detail_phone).visibility = View.VISIBLE
                        findViewById<ImageButton>(R.id.hrqkWork_detail_phone).setOnClickListener(activity.CallOptionListener())
                    }
                    // The phone label copies the button's visibility so the two always show or
                    // hide together.
                    findViewById<View>(R.id.hrqkWork_detail_phone_text).visibility = findViewById<ImageButton>(R.id.hrqkWork_detail_phone).visibility

                    findViewById<ListView>(R.id.hrqkWork_detail_listview).adapter = DutyAdapter(activity, list)
                }
            }
        }

        override fun onStart() {

        }

        override fun onTimeout() {

        }
    }
}
