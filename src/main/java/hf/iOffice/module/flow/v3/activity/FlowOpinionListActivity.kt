/*
 * Lists the opinions of one flow document and lets the user edit the content of any of them.
 * onCreate wires a RecyclerView to OpinionAdapter, observes the view model's opinions LiveData and
 * asks it to load for the docId from the intent. Each emission replaces the contents of the shared
 * opinions list that the adapter reads. Tapping a row opens an edit dialog. On confirm, the new
 * text goes straight to repairOpinion, or, when YMYCa signing is enabled, passes through
 * YmycaSignDialog first. repairOpinion posts the change and, when the server reports success,
 * reloads through the same view model, which refreshes the rows via the observer.
 */
package hf.iOffice.module.flow.v3.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config7.ServiceFactory
import cityselect.FlowOpinionViewModel
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.flow.FlowOpinionModel
import com.valdavo.m2.network.models.flow.FlowRepairOpinionModel
import flow.submit.YmycaSignDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper

/**
 * 流程意见：列出本流程的审批意见（v1/Flow/OpinionList），点一条修改其内容（v1/Flow/RepairOpinion）；
 * 开启 YMYCa 时修改前先签名。
 */
class FlowOpinionListActivity : BaseActivity() {

    /**
     * Resolved lazily, so the provider is first asked inside onCreate. Later reloads after a
     * repair reuse the same ViewModel and therefore the same LiveData that onCreate observes.
     */
    private val viewModel: FlowOpinionViewModel by lazy { ViewModelProvider(this).get(FlowOpinionViewModel::class.java) }

    /**
     * Read from the launch intent on first use; 0 when the extra is missing.
     */
    private val docId: Int by lazy { intent.getIntExtra("docId", 0) }

    /**
     * False when the extra is missing, so edits are then sent without signing.
     */
    private val enableYMYCa: Boolean by lazy { intent.getBooleanExtra("enableYMYCa", false) }

    /**
     * Backing list of the adapter. Its contents are replaced as a whole on each LiveData emission
     * and never edited row by row.
     */
    private val opinions = ArrayList<FlowOpinionModel>()

    /**
     * An inner-class instance, so it can read opinions and call editOpinion of this activity.
     */
    private val adapter = OpinionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow_step_assign_new)
        supportActionBar?.title = "流程意见"
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FlowOpinionListActivity)
            adapter = this@FlowOpinionListActivity.adapter
        }
        // The list is cleared and refilled rather than reassigned, so the adapter keeps reading
        // the same ArrayList; notifyDataSetChanged then redraws every row.
        viewModel.opinions.observe(this) {
            opinions.clear()
            opinions.addAll(it)
            adapter.notifyDataSetChanged()
        }
        // The first load. Later loads happen only after a successful repair.
        viewModel.loadOpinions(this, docId)
    }

    /**
     * The dialog shows the current content in an editable field. Cancel does nothing, and Confirm
     * takes the text as it stands at that moment.
     */
    private fun editOpinion(opinion: FlowOpinionModel) {
        val input = EditText(this)
        input.setText(opinion.content)
        AlertDialog.Builder(this)
            .setTitle(opinion.title)
            .setView(input)
            .setNegativeButton(R.string.cancle, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val comment = input.text.toString()
                if (enableYMYCa) {
                    YmycaSignDialog.startSign(this, comment, object : YmycaSignDialog.OnCallBack {
                        override fun onResult(data: String, status: Int) {
                            // Only status 1 from the sign dialog leads to a repair. Any other
                            // status drops the edit without a message, and the returned data is
                            // not used.
                            if (status == 1) {
                                repairOpinion(opinion, comment)
                            }
                        }
                    })
                } else {
                    repairOpinion(opinion, comment)
                }
            }
            .show()
    }

    /**
     * Shows a loading dialog, sends the docId, opinion id and new text on an IO thread, and
     * handles the answer on the main thread. Both the success and error paths dismiss the dialog.
     */
    private fun repairOpinion(opinion: FlowOpinionModel, comment: String) {
        showDefaultLoadingDialog()
        ServiceFactory.getCalendarApi(this)
            .repairOpinion(FlowRepairOpinionModel(docId, opinion.id, comment))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(object : ApiObserver<CustomOperationResult>(this) {
                override fun onNext(t: CustomOperationResult) {
                    dismissLoadingDialog()
                    // The server's message is shown whether or not the repair succeeded.
                    showMessage(t.message)
                    if (t.status == 1) {
                        // The list is reloaded from the server instead of patching the local row,
                        // so it shows what was actually stored.
                        viewModel.loadOpinions(this@FlowOpinionListActivity, docId)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    // After the dialog is dismissed, ApiObserver's own error handling still runs.
                    super.onError(e)
                }
            })
    }

    inner class OpinionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_flow_opinion, parent, false)
            // The row layout is shared and carries approve and reject buttons that this list
            // hides. They are hidden once per created view, and recycled views keep them hidden.
            view.findViewById<View>(R.id.btnApprove).visibility = View.GONE
            view.findViewById<View>(R.id.btnReject).visibility = View.GONE
            // An anonymous holder is enough because binding looks views up by id each time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val opinion = opinions[position]
            holder.itemView.findViewById<TextView>(R.id.tvName).text = opinion.creator
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = opinion.creationTime
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = opinion.content
            holder.itemView.findViewById<TextView>(R.id.tvStatus).text = opinion.title
            // The listener is set again on every bind, so a recycled row edits the opinion now at
            // its position.
            holder.itemView.setOnClickListener { editOpinion(opinion) }
        }

        override fun getItemCount(): Int = opinions.size
    }

    companion object {
        fun launch(context: Context, docId: Int, enableYMYCa: Boolean) {
            val intent = Intent(context, FlowOpinionListActivity::class.java)
            intent.putExtra("docId", docId)
            intent.putExtra("enableYMYCa", enableYMYCa)
            context.startActivity(intent)
        }
    }
}
