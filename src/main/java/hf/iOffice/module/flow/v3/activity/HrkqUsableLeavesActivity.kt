/*
 * Shows the leave balances passed in through the intent as a list. loadLeaves reads the parcelable
 * extra, clears the display flag on the last entry, and binds the list to the RecyclerView with a
 * binding adapter.
 */
package hf.iOffice.module.flow.v3.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.BindingRecyclerAdapter
import com.hf.iOffice.R
import com.valdavo.m2.network.models.flowAddUp.VacationHaveUse
import hf.iOffice.module.base.BaseActivity

class HrkqUsableLeavesActivity : BaseActivity() {

    companion object {
        const val EXTRA_FLAG_DATA = "FLAG_DATA"
    }

    private var adapter: BindingRecyclerAdapter<*>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setTitle(getString(R.string.usableLeaves))
        setContentView(R.layout.activity_flow_hrkq_leaves)
        loadLeaves()
    }

    private fun loadLeaves() {

        // A missing extra yields an empty list, which renders no rows. Only the final element gets
        // isDisplay = false; with a single entry, that entry is the one changed.
        val result = intent.getParcelableArrayListExtra<VacationHaveUse>(EXTRA_FLAG_DATA) ?: arrayListOf()

        result.forEachIndexed { index, vacation ->
            if (index == result.size - 1) {
                vacation.isDisplay = false
            }

        }

        adapter = BindingRecyclerAdapter(result, R.layout.item_flow_hrkq_leaves, 8)

        LinearLayoutManager(this).apply {
            findViewById<RecyclerView>(R.id.hrkqLeavesRv).setLayoutManager(this)
            findViewById<RecyclerView>(R.id.hrkqLeavesRv).setAdapter(adapter)
        }

    }

}
