/*
 * Shows the list of concerned messages. It titles the action bar, loads a shared search-result
 * layout and fills its searchResult container with a MessageListFragment built for the concern
 * message type; the search menu item opens MessageSearchActivity.
 */
package hf.iOffice.module.message.v3.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.response.MessageListFragment
import com.hf.iOffice.R
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.message.v2.model.MsgType

class MessageConcernListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setTitle(R.string.msg_concern)
        }

        // The layout must be set before the fragment transaction below, because the replace
        // targets the searchResult container inside it.
        setContentView(R.layout.common_activity_search_result)

        val fragment = MessageListFragment.newInstanceWithSearch(
                MsgType.MsgTypeConcern.value, 0, 0, "")
        supportFragmentManager.beginTransaction()
                .replace(R.id.searchResult, fragment)
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_msg_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                // The fixed value 2 is handed to the search screen as its mode.
                startActivity(MessageSearchActivity.createIntent(this, 2))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
