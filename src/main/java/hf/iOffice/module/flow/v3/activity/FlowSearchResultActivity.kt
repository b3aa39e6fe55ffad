package hf.iOffice.module.flow.v3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.hf.iOffice.R
import hf.iOffice.module.base.BaseActivity
import hf.iOffice.module.flow.v3.fragment.FlowListFragment
import hf.iOffice.module.flow.v3.model.FlowType

class FlowSearchResultActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context, inputOutput: Int, status: Int, searchText: String): Intent {
            val intent = Intent(context, FlowSearchResultActivity::class.java)
            intent.putExtra("InputOutput", inputOutput)
            intent.putExtra("Status", status)
            intent.putExtra("SearchText", searchText)
            return intent
        }
    }

    private val inputOutput: Int by lazy {
        intent.getIntExtra("InputOutput", 0)
    }

    private val status: Int by lazy {
        intent.getIntExtra("Status", 0)
    }

    /**
     * This is null when the extra is absent. It is passed on as an empty string.
     */
    private val searchText: String? by lazy {
        intent.getStringExtra("SearchText")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_search_result)

        var flowType = FlowType.Todo
        when (inputOutput) {
            0 -> {
                // 入口和流程状态
                flowType = when (status) {
                    0 -> FlowType.Todo
                    1 -> FlowType.Underway
                    2 -> FlowType.Finished
                    else -> FlowType.Todo
                }
            }
            1 -> {
                flowType = FlowType.MyApplyAndApproved
            }
            else -> {
                flowType = FlowType.Archived
            }
        }

        val fragment = FlowListFragment.Factory.newInstance(flowType, searchText = searchText.orEmpty())

        supportFragmentManager.beginTransaction()
                .replace(R.id.searchResult, fragment)
                .commit()
    }
}
