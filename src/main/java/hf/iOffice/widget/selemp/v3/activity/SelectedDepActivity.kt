/*
 * Shows the departments passed in through the intent extras as a list the user can prune, then
 * returns whatever is left as the activity result. loadSelectedDeps copies the values of the
 * incoming map into selectedDeps. setupRecyclerView hands that same list to the adapter, so a
 * delete click removes the entry straight from it. The submit menu action rebuilds a map keyed by
 * objId from the remaining entries. onCreate loads before it binds, so the adapter's first draw
 * already sees the filled list.
 */
package hf.iOffice.widget.selemp.v3.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.OnItemClickListener
import com.hf.iOffice.R
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import hf.iOffice.module.base.BaseActivity
import selector.SelectedDepDeleteAdapter
import androidx.recyclerview.widget.RecyclerView

class SelectedDepActivity : BaseActivity() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * One list instance is shared with the adapter; loading adds into it and deletions remove from
     * it, and it is not reassigned.
     */
    private var selectedDeps = ArrayList<WeldaLorBranchDep>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_selected_emp)

        loadSelectedDeps()

        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_selected_emp_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_selected_emp_submit) {
            val bundle = Bundle()
            // Keyed by objId, so two entries with the same objId end up as one, the later one
            // winning.
            val hashmap = HashMap<Int, WeldaLorBranchDep>()
            selectedDeps.forEach {
                hashmap[it.objId] = it
            }
            bundle.putSerializable(SEL_DEP_ENTITIES_KEY, hashmap)
            intent.putExtras(bundle)
            // Result code 1, the same value as SelectEmpFragment.RESULT_SELECTED. The activity's
            // own intent is reused, so its other extras also go back with the result.
            setResult(1, intent)
            finish()

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadSelectedDeps() {
        // With no extras the list stays empty. Only the map's values are kept, and their keys are
        // rebuilt from objId on submit.
        intent.extras?.let {
            val serializable = it.getSerializable(SEL_DEP_ENTITIES_KEY)

            (serializable as java.util.HashMap<Int, WeldaLorBranchDep>).forEach {
                selectedDeps.add(it.value)
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)

        val adapter = SelectedDepDeleteAdapter(this, selectedDeps)
        recyclerView.adapter = adapter
        // i is the row position in selectedDeps; after the removal the whole list is redrawn
        // rather than only the removed row.
        adapter.listener = OnItemClickListener { view: View, i: Int ->
            selectedDeps.removeAt(i)
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val SEL_DEP_ENTITIES_KEY = "SelDepEntities"
    }
}
