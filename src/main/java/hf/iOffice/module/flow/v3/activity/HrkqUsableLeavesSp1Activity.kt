/*
 * Shows the leave balances passed in through the intent. Each entry becomes a VocationModel of
 * preformatted text lines, bound to a RecyclerView with dividers.
 */
package hf.iOffice.module.flow.v3.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import com.hf.iOffice.R
import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse
import decoration.DividerDecoration
import hf.iOffice.module.base.BaseActivity

class HrkqUsableLeavesSp1Activity : BaseActivity() {

    companion object {
        const val EXTRA_FLAG_DATA = "FLAG_DATA"
    }

    private var adapter: BindingRecyclerAdapter<*>? = null
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setTitle(getString(R.string.usableLeaves))
        setContentView(R.layout.activity_flow_hrkq_leaves_sp1)

        // loadLeaves uses recyclerView, so it must be assigned here first. The id comes from the
        // com.valdavo.m2.db R class.
        recyclerView = findViewById(com.valdavo.m2.db.R.id.recyclerView)

        loadLeaves()
    }

    private fun loadLeaves() {

        val result = intent.getParcelableArrayListExtra<VacationHaveUse>(EXTRA_FLAG_DATA) ?: arrayListOf()

        // Each line pairs a Chinese label with a raw value: this year's allotted, used and
        // remaining days, last year's allotted and remaining days, and the note. For example, days
        // = 10 gives "本年度规定天数：10", and a null value prints as "null".
        val models = result.mapTo(ArrayList<VocationModel>()) {
            VocationModel(
                it.name,
                "本年度规定天数：${it.days}",
                "本年度已用天数：${it.myDays}",
                "本年度剩余天数：${it.disdays}",
                "上年度规定天数：${it.lastDays}",
                "上年度剩余天数：${it.lastDisdays}",
                "备注：${it.note}"
            )
        }

        // The divider is inset by the margin_16 dimension resource.
        recyclerView.addItemDecoration(DividerDecoration(this, R.color.divider).apply { setMarginRes(R.dimen.margin_16) })
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(BindingRecyclerAdapter(models, R.layout.item_flow_hrkq_leaves_sp1, 8))


    }
}
