/*
 * Screen that shows the Fl1 flow list. onCreate sets the layout and title and places a
 * FlowListFragment for FlowType.Fl1 into R.id.frame. The options menu adds a search action that
 * opens FlowSearchActivity. A small id-keyed map caches views once they are looked up.
 */
package hf.iOffice.module.flow.v3.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.hf.iOffice.R

import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.flow.v3.fragment.FlowListFragment
import hf.iOffice.module.flow.v3.model.FlowType

class Fl1ListActivity : BaseActivity() {
	var viewCache: MutableMap<Int, View> = LinkedHashMap()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fl1)
		supportActionBar?.title = "知会监控"
		val fragment = FlowListFragment.newInstance(FlowType.Fl1)
		supportFragmentManager.beginTransaction()
			.replace(R.id.frame, fragment)
			.commit()
	}
	
	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_flow_list_v3, menu);
		return super.onCreateOptionsMenu(menu)
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.action_search) {
			val intent = FlowSearchActivity.newIntent(this@Fl1ListActivity, 2)
			startActivity(intent)
			// Returns false after launching the search screen instead of passing the item on to
			// the superclass.
			return false
		}
		return super.onOptionsItemSelected(item)
	}
	
	fun clearViewCache() {
		viewCache.clear()
	}
	
	// Looks up a view by id and caches it once found
	fun findCachedView(id: Int): View? {
		var view = viewCache[id]
		// Only found views are cached, so a missing id is looked up again on every call. Cached
		// entries stay until clearViewCache is called.
		if (view == null) {
			view = findViewById(id)
			if (view != null) {
				viewCache[id] = view
			}
		}
		return view
	}
}
