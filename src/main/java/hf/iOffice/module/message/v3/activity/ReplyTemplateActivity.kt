/*
 * Lists the reply templates held in ReplyTemplateViewModel's observable list, using a RecyclerView
 * made in code as the whole content. The adapter reads that same list, and RecyclerListObserver
 * pushes each change into it, so loads and deletions done by the view model show up without
 * further calls.
 */
package hf.iOffice.module.message.v3.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.viewmodel2.ReplyTemplateViewModel
import app.observer.RecyclerListObserver
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.network.models.ifShowMsg.ReplyTemplateModel
import replytemplate.ReplyTemplateAdapter

/**
 * 常用回复: the reply templates; a tapped one goes back to the caller (request code 1000) as
 * REPLYTEMPLATE_TEXT, a swiped one can be deleted.
 */
class ReplyTemplateActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            // The caller receives the chosen text in onActivityResult under this request code.
            activity.startActivityForResult(Intent(activity, ReplyTemplateActivity::class.java), 1000)
        }
    }

    private lateinit var viewModel: ReplyTemplateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        setContentView(recyclerView)
        supportActionBar?.title = "常用回复"

        viewModel = ViewModelProviders.of(this).get(ReplyTemplateViewModel::class.java)
        val adapter = ReplyTemplateAdapter(this, viewModel.replyTemplates)
        adapter.setListener(object : ReplyTemplateAdapter.ActionListener {
            override fun onEdit(position: Int) {
                // onEdit is the tap path: it hands back the template's content and closes;
                // positions index the view model's list directly.
                setResult(Activity.RESULT_OK, Intent().putExtra("REPLYTEMPLATE_TEXT", viewModel.replyTemplates[position].content))
                finish()
            }

            override fun onDelete(position: Int) {
                // Removal is left to the view model; the registered observer then updates the
                // rows.
                viewModel.deleteReplyTemplate(this@ReplyTemplateActivity, viewModel.replyTemplates[position])
            }
        })
        recyclerView.adapter = adapter
        // Registered before loadReplyTemplates so that the first load already reaches the adapter.
        viewModel.replyTemplates.addOnListChangedCallback(RecyclerListObserver<ReplyTemplateModel>(adapter))
        viewModel.loadReplyTemplates(this)
    }
}
