/*
 * Backs a screen for publishing a notification. It loads the column list, lets the user choose a
 * column, takes recipients from a picker result and manages attachments, then builds and sends a
 * PublishBord. State lives in three LiveData fields and in form items inside
 * SectionedRecyclerViewAdapter sections, which are found by string tags such as "BordColumn" and
 * "section_attachment". Every method that edits a form item calls notifyDataSetChanged to redraw
 * it. The columns must finish loading before showBordDialog can show anything. After submit,
 * SubmitObserver either finishes the screen or passes the attachment upload to the activity.
 */
package hf.iOffice.module.notification.v3.viewmodel

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.attachment.section.AttachmentSection
import app.config7.ServiceFactory
import rx.errors.ErrorResultMapper
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ResponseObserver
import app.route.SearchArgs
import app.section.MapSection
import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.SelEmpEntity
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.notification.NotificationColumnListModel
import com.valdavo.m2.network.models.notification.PublishBord
import com.valdavo.m2.widget.form.bean.ChoiceBean
import form.item.FormInputItem
import form.item.MultiLineInputItem
import hf.iOffice.db.sharepreference.LoginInfo
import com.valdavo.m2.common.helper.FileUtility
import hf.iOffice.module.common.bean.IoFileAtt
import hf.iOffice.module.notification.v3.activity.NotificationAddActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.io.File

class NotificationAddViewModel : ViewModel() {

    /**
     * Set by LoadColumnObserver; showBordDialog reads it and does nothing while it is still null.
     */
    var bordColumns = MutableLiveData<ArrayList<NotificationColumnListModel>>()
    /**
     * Filled from the picker result in onActivityResult; getModel turns it into the
     * comma-separated empIDs string.
     */
    var selEmps = MutableLiveData<ArrayList<SelEmpEntity>>()
    /**
     * addAttachments and removeAttachment change the list in place rather than assigning a new
     * value, so LiveData observers are not notified by those edits.
     */
    var mIoFileAtts = MutableLiveData<ArrayList<IoFileAtt>>()

    fun loadBordColumns(context: Context, adapter: SectionedRecyclerViewAdapter) {
        // The request runs on the io scheduler and delivers on the main thread. ErrorResultMapper
        // supplies the fallback stream when an error occurs, and LoadColumnObserver receives the
        // result.
        ServiceFactory.getProjectApi(context).getBordColumnList()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorResumeNext(ErrorResultMapper())
                .subscribe(LoadColumnObserver(context, this, adapter))
    }

    fun showBordDialog(context: Activity, adapter: SectionedRecyclerViewAdapter) {
        val columns = bordColumns.value ?: return
        val section = adapter.getSection("BordColumn") as MapSection<*>
        val id = (section.models["key_bord_column"] as FormInputItem?)?.id
        // The dialog preselects the column whose mBordID matches the form item's id. For columns
        // with IDs [5, 8, 9] and a form id of 8, checked becomes 1. With no match, or a null id,
        // the first entry stays selected.
        var checked = 0
        columns.forEachIndexed { index, notificationColumnListModel ->
            if (id != null && notificationColumnListModel.mBordID == id) {
                checked = index
            }
        }
        // Labels are kept in the same order as columns, so the index the dialog reports maps
        // straight back to columns[i].
        val items = columns.map { it.mBordName }.toTypedArray<CharSequence>()
        AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.selFlow))
                .setSingleChoiceItems(items,
                        checked
                ) { di: DialogInterface, i: Int -> onBordChosen(section, columns, adapter, di, i) }
                .create()
                .show()
    }

    /**
     * Reads each form section by tag and copies its values into a fresh PublishBord. A missing
     * item or a null value leaves that field at PublishBord's default. Recipients become their IDs
     * joined by commas: employees 3 and 7 give "3,7", and an empty list gives "".
     */
    fun getModel(adapter: SectionedRecyclerViewAdapter): PublishBord {
        val publishBord = PublishBord()
        val section = adapter.getSection("BordColumn") as MapSection<*>
        (section.models["key_bord_column"] as FormInputItem?)?.also {
            publishBord.bordID = it.id
        }
        val section1 = adapter.getSection("title") as MapSection<*>
        (section1.models["key_title"] as FormInputItem?)?.also {
            it.value?.also { value -> publishBord.subject = value }
        }
        (section1.models["key_dep"] as FormInputItem?)?.also {
            it.value?.also { value -> publishBord.depName = value }
        }

        // 接受人
        selEmps.value?.also {
            it.map { it.empID.toString() }.joinToString(",").also { value ->
                publishBord.empIDs = value
            }
        }

        // 内容
        val contentSection = adapter.getSection("section_content") as MapSection<*>
        (contentSection.models["key_content"] as MultiLineInputItem?)?.also {
            it.value?.also { value ->
                publishBord.content = value
            }
        }

        // 设置
        val settingSection = adapter.getSection("section_setting") as MapSection<*>
        (settingSection.models["key_important"] as ChoiceBean?)?.also {
            publishBord.important = it.isChecked
        }
        (settingSection.models["key_sms"] as ChoiceBean?)?.also {
            publishBord.msgRemindFlag = it.isChecked
        }
        (settingSection.models["key_timely"] as ChoiceBean?)?.also {
            publishBord.insInfRemindFlag = it.isChecked
        }
        return publishBord
    }

    /**
     * Returns an empty list when no attachments have been set.
     */
    fun getAttachmentPaths(): ArrayList<String> {
        val paths = ArrayList<String>()
        mIoFileAtts.value?.forEach { paths.add(it.fileLocationPath) }
        return paths
    }


    /**
     * Writes both the id and the display name of the chosen column into the same form item, then
     * redraws. The dialog is dismissed here because tapping a single-choice item does not close
     * it.
     */
    private fun onBordChosen(
            section: MapSection<*>,
            columns: ArrayList<NotificationColumnListModel>,
            adapter: SectionedRecyclerViewAdapter,
            di: DialogInterface,
            i: Int,
    ) {
        (section.models["key_bord_column"] as FormInputItem?)?.also {
            it.id = columns[i].mBordID
        }
        (section.models["key_bord_column"] as FormInputItem?)?.also {
            it.value = columns[i].mBordName
        }
        adapter.notifyDataSetChanged()
        di.dismiss()
    }

    class LoadColumnObserver(
            context: Context,
            private val model: NotificationAddViewModel,
            private val adapter: SectionedRecyclerViewAdapter,
    )
        : ResponseObserver<ArrayList<NotificationColumnListModel>>(context) {

        /**
         * The first column becomes the default selection. An empty response is still stored, but
         * the form item is left untouched.
         */
        override fun onNext(response: ArrayList<NotificationColumnListModel>) {
            super.onNext(response)
            model.bordColumns.value = response
            if (response.isNotEmpty()) {
                (adapter.getSection("BordColumn") as MapSection<*>).also { section ->
                    (section.models["key_bord_column"] as FormInputItem?)?.also {
                        it.id = response.first().mBordID
                    }
                    (section.models["key_bord_column"] as FormInputItem?)?.also {
                        it.value = response.first().mBordName
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private class SubmitObserver(
            private val activity: NotificationAddActivity,
            private val model: NotificationAddViewModel,
    )
        : ResponseObserver<CustomOperationResult>(activity) {

        /**
         * Hands the result to the base ResponseObserver first, before deciding how to finish.
         */
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            // A non-empty attachment list hands completion to the activity's upload, passing the
            // server's response.status with the "dorraTec" tag; onSubmitSuccess runs here only when
            // there is nothing to upload.
            val attachments = model.mIoFileAtts.value!!
            if (attachments.size == 0) {
                model.onSubmitSuccess(activity)
            } else {
                activity.submitFileList(
                        response.status,
                        "dorraTec",
                        ArrayList(attachments.map { it.fileLocationPath }),
                )
            }
        }
    }

    fun onActivityResult(
            context: Context,
            requestCode: Int,
            resultCode: Int,
            intent: Intent?,
            adapter: SectionedRecyclerViewAdapter,
    ) {
        // Ignores any result other than request code 1000 with a result code above zero.
        if (requestCode != 1000 || resultCode <= 0) {
            return
        }
        // The extra must hold a list of SelEmpEntity. The names are shown comma-joined in the
        // "key_user" item, while the list itself is kept for getModel.
        val empEntities = intent?.getSerializableExtra("SelEmpEntities") as ArrayList<SelEmpEntity>
        selEmps.value = empEntities
        (adapter.getSection("section_user") as MapSection<*>).also { section ->
            (section.models["key_user"] as FormInputItem?)?.also {
                it.value = empEntities.map { entity -> entity.name }.joinToString(",")
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun removeAttachment(id: Int, index: Int, adapter: SectionedRecyclerViewAdapter) {
        val section = adapter.getSection("section_attachment") as AttachmentSection
        // Acts only when the tapped view is ivStatus. It removes the entry at index, pushes the
        // shortened list back into the section and refreshes the count in the header title.
        if (id == R.id.ivStatus) {
            mIoFileAtts.value?.removeAt(index)
            mIoFileAtts.value?.also(section::setAttachments)
            section.headerData.title = "附件(" + mIoFileAtts.value?.size + ")"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Posts an empty SearchArgs on the EventBus, shows a confirmation message and closes the
     * activity.
     */
    fun onSubmitSuccess(context: NotificationAddActivity) {
        EventBus.getDefault().post(SearchArgs(""))
        context.showMessage("新增成功")
        context.finish()
    }

    /**
     * Validates in order. An empty subject is reported first, then a bordID of 0, meaning no
     * column was set. Only then is the request sent, with SubmitObserver handling the response.
     */
    fun submit(context: NotificationAddActivity, adapter: SectionedRecyclerViewAdapter) {
        val publishBord = getModel(adapter)
        if (publishBord.subject.isEmpty()) {
            context.showMessage(context.getString(R.string.please_input_MsgTitle))
            return
        }
        if (publishBord.bordID == 0) {
            context.showMessage(context.getString(R.string.noti_selected_please))
            return
        }
        ServiceFactory.getProjectApi(context)
                .publishBord(publishBord)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorResumeNext(ErrorResultMapper())
                .subscribe(SubmitObserver(context, this))
    }

    fun addAttachments(selAttList: List<String>?, adapter: SectionedRecyclerViewAdapter, context: Context) {
        // The old list is cleared first, so each call replaces the attachments rather than adding
        // to them.
        mIoFileAtts.value?.clear()
        val section = adapter.getSection("section_attachment") as AttachmentSection
        selAttList?.forEach {
            val userName = LoginInfo.getInstance(context).empName
            val filePath = it
            // Only entries containing "/" become attachments. The header count at the end still
            // uses the full size of selAttList.
            if (filePath.contains("/") == true) {
                // For .amr files the name is whatever follows the last "-", so
                // "/rec/a-b-voice.amr" gives "voice.amr". Other files use the text after the last
                // "/", so "/docs/report.pdf" gives "report.pdf".
                val fileName =
                        if (filePath.contains(".amr") == true)
                            filePath.substring(filePath.lastIndexOf("-") + 1, filePath.length)
                        else filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)
                // File.length() returns 0 for a file that does not exist, so the formatted size
                // then reflects zero bytes.
                val fileSize = FileUtility.formatFileSize(File(filePath).length())
                mIoFileAtts.value?.add(IoFileAtt(0, fileName, fileSize, userName, filePath))
            }
        }
        section.headerData.title = "附件(" + selAttList?.size + ")"
        // Passes the rebuilt list to the section before redrawing, so the display shows the new
        // set.
        mIoFileAtts.value?.also(section::setAttachments)
        adapter.notifyDataSetChanged()
    }
}
