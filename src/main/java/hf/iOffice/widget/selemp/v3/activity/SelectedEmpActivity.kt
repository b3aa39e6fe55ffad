/*
 * Shows the selected employees passed in under SelectEmpFragment.SEL_EMP_ENTITIES_KEY, lets the
 * user delete rows, and returns the remaining list with result code 1 on submit. Unlike the
 * department screen, loadSelectedEmps replaces the field with the received list instead of copying
 * into it. Deletions therefore edit that received list object. Loading must run before
 * setupRecyclerView, because the adapter keeps whichever list the field holds at that moment.
 * Binding first would leave the adapter on the empty initial list.
 */
package hf.iOffice.widget.selemp.v3.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.OnItemClickListener
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.widget.selemp.v3.fragment.SelectEmpFragment
import selector.SelectedEmpDeleteAdapter
import androidx.recyclerview.widget.RecyclerView

class SelectedEmpActivity : BaseActivity() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    private var selectedEmps = ArrayList<SelEmpEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_selected_emp)

        loadSelectedEmps()

        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_selected_emp_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_selected_emp_submit) {
            val bundle = Bundle()
            // The list goes back under the same key it arrived with, so the caller reads the
            // result in the format it sent.
            bundle.putSerializable(SelectEmpFragment.SEL_EMP_ENTITIES_KEY, selectedEmps)
            intent.putExtras(bundle)
            setResult(1, intent)

            finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadSelectedEmps() {
        intent.extras?.let {
            val serializable = it.getSerializable(SelectEmpFragment.SEL_EMP_ENTITIES_KEY)

            // The field now points at the received list, which is the one later passed to the
            // adapter and returned on submit.
            selectedEmps = serializable as ArrayList<SelEmpEntity>

        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        val adapter = SelectedEmpDeleteAdapter(this, selectedEmps)
        recyclerView.adapter = adapter
        // i is the position in selectedEmps; the whole list is redrawn after each removal.
        adapter.listener = OnItemClickListener { view: View, i: Int ->
            this.selectedEmps.removeAt(i)
            adapter.notifyDataSetChanged()
        }
    }

}
