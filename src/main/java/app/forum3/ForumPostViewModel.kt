/*
 * Backs a forum post form whose field values live in the models of a
 * SectionedRecyclerViewAdapter's sections, looked up by string keys. loadForumOptions fills the
 * subject, board-name and board-id lists, and PostAddCallback preselects the first subject and the
 * first column. The picker dialogs write the chosen entries back into the form items. Attachments
 * picked by the user are kept in attachmentList and mirrored into the attachment section.
 * submitForumPost builds and checks a SubmitForumAddInfo and sends it; on success the form either
 * closes at once or first starts uploading attachments against the returned post id.
 */
package app.forum3

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config7.ServiceFactory
import app.attachment.section.AttachmentSection
import security.callback.FileTaskListener
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.UploadService
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.forum.ForumAddInfo
import com.valdavo.m2.network.models.forum.SubmitForumAddInfo
import app.route.RefreshEvent
import form.item.FormInputItem
import form.item.MultiLineInputItem
import hf.iOffice.db.sharepreference.LoginInfo
import com.valdavo.m2.common.helper.FileUtility
import hf.iOffice.module.common.bean.IoFileAtt
import org.greenrobot.eventbus.EventBus
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.schedulers.Schedulers
import java.io.File
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.errors.ErrorResultMapper
import observer.ResponseObserver
import app.section.MapSection

/**
 * Only the picker lists and the attachments are stored here; every method that reads or writes the
 * form needs the same adapter, since that is where the form items are held.
 */
class ForumPostViewModel: ViewModel() {

    // ── LiveData state ────────────────────────────────────────────────

    /** 已选附件列表 */
    var attachmentList = MutableLiveData<ArrayList<IoFileAtt>>()

    // ── 收集的列表 / 板目 ─────────────────────────────────────────────
    var subjectList = MutableLiveData<ArrayList<String>>()

    /**
     * Matched to forumIdList by position; the column picker and the preselection both take the id
     * at the same index as the chosen name.
     */
    var forumNameList = MutableLiveData<ArrayList<String>>()

    /**
     * Ids are kept as strings and parsed with toInt when a column is chosen, so an entry that is
     * not numeric throws NumberFormatException.
     */
    var forumIdList = MutableLiveData<ArrayList<String>>()

    companion object {

        // Sets the column item's text and its id from the same index. For example, which = 2 gives
        // the value names[2] and the id ids[2].toInt(); if forumIdList is null, the item keeps its
        // earlier id.
        private fun onForumColumnSelected(
            section: MapSection<*>, columnNameLst: ArrayList<String>,
            viewModel: ForumPostViewModel, adapter: SectionedRecyclerViewAdapter,
            dialog: DialogInterface, which: Int
        ) {
            val item = section.models["key_bord_column"] as FormInputItem?
            item?.value = columnNameLst[which]
            val idLst = viewModel.forumIdList.value
            if (idLst != null) {
                val formItem = section.models["key_bord_column"] as FormInputItem?
                formItem?.id = idLst[which].toInt()
            }
            // The adapter is redrawn so the row shows the new choice; the dialog is dismissed here
            // because a single-choice AlertDialog stays open after a click.
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }

        // Subjects carry no id, so only the item's text is set.
        private fun onSubjectSelected(
            section: MapSection<*>, subjectLst: ArrayList<String>,
            adapter: SectionedRecyclerViewAdapter, dialog: DialogInterface, which: Int
        ) {
            val item = section.models["key_subject"] as FormInputItem?
            item?.value = subjectLst[which]
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }

    }


    // ── Downstream data-upload chains ────────────────────────────────

    /**
     * Uploads the given files as attachments of the post [forumPostId].
     */
    private fun uploadAttachments(context: Activity, forumPostId: Int, paths: ArrayList<String>) {
        // If ARouter resolves no UploadService, the safe call skips the upload, and the form is
        // then neither closed nor sent a message.
        val uploadService = ARouter.getInstance()
            .navigation(UploadService::class.java)
        // The files are tied to the new post through forumPostId and the fixed category string.
        uploadService?.uploadFiles(context, forumPostId, "ifForumPostsAtt", paths, object : FileTaskListener {
            override fun onStart(asyncFileId: Int) {
                // Success is decided as soon as the upload starts: a positive async id closes the
                // form, and since onComplete and onSaved do nothing, the form does not wait for
                // each file to finish.
                if (asyncFileId > 0) onPostSuccess(context)
                else ToastHelper.showToast(context, "上传失败，请重试")
            }
            override fun onComplete(fileId: Int, fileName: String) {}
            override fun onSaved(fileId: Int, fileName: String) {}
            // On error only a toast appears, and the form stays open.
            override fun onError(error: String) {
                ToastHelper.showToast(context, error)
            }
        })
    }

    /**
     * The subject is checked before the body, so at most one message appears and no request is
     * sent until both pass.
     */
    fun submitForumPost(context: BaseActivity, adapter: SectionedRecyclerViewAdapter) {
        val submitForum = buildSubmitInfo(context, adapter)
        if (submitForum.subject.isEmpty()) {
            context.showMessage("请输入标题")
        } else if (submitForum.body.isEmpty()) {
            context.showMessage("请输入内容")
        } else {
            // The request runs on the io scheduler and delivers on the main thread; errors go
            // through ErrorResultMapper before they reach PostSubmitCallback.
            ServiceFactory.getNoticeApi(context)
                .submitForumAddInfo(submitForum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(PostSubmitCallback(context, this))
        }
    }


    /**
     * Apply attachment selection — updates both the attachment
     * list and the attachment section.
     */
    fun applyAttachmentSelection(selAttList: List<String>?, adapter: SectionedRecyclerViewAdapter, context: Context) {
        // The existing list is cleared in place. If attachmentList holds no list, a new empty
        // list is set first.
        if (attachmentList.value == null) attachmentList.value = ArrayList()
        attachmentList.value?.clear()
        val asSec = adapter.getSection("section_attachment") as AttachmentSection
        if (selAttList != null) {
            for (path in selAttList) {
                val currentUserFullName = LoginInfo.getInstance(context).empName
                // Paths with no '/' are skipped and never become attachments.
                if (path.contains("/")) {
                    // For .amr paths the name is the text after the last '-', so /a/rec-voice.amr
                    // gives voice.amr, while /a/b/c.jpg gives c.jpg; a path with no '-' keeps the
                    // whole path, since -1 + 1 is 0.
                    val name = if (path.contains(".amr")) {
                        path.substring(path.lastIndexOf("-") + 1, path.length)
                    } else {
                        path.substring(path.lastIndexOf("/") + 1, path.length)
                    }
                    val file = File(path)
                    // The size is read from disk at this point; a file that does not exist reports
                    // a length of 0.
                    val size = FileUtility.formatFileSize(file.length())
                    // The local path is stored in the attachment, and getAttachmentPaths and the
                    // upload later read it back from here.
                    val att = IoFileAtt(0, name, size, currentUserFullName, path)
                    attachmentList.value?.add(att)
                }
            }
        }
        asSec.headerData.title = "附件(${selAttList?.size})"
        attachmentList.value?.let { asSec.setAttachments(it) }
        adapter.notifyDataSetChanged()
    }

    // ── Network loaders ──────────────────────────────────────────────

    /** 获取板目/标题 */
    fun loadForumOptions(context: Context, adapter: SectionedRecyclerViewAdapter) {
        // Results are handled in PostAddCallback; until it has run, both picker dialogs show
        // nothing because their lists are still null.
        ServiceFactory.getNoticeApi(context)
            .getForumAddInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorResultMapper())
            .subscribe(PostAddCallback(context, this, adapter))
    }

    /**
     * Reads the form straight from the section models. The subject is the chosen subject text
     * joined directly to the title: subject "[Q]" with title "Login" gives "[Q]Login". If the
     * subject is missing, or the title is missing or empty, no subject is set.
     */
    fun buildSubmitInfo(context: Context, adapter: SectionedRecyclerViewAdapter): SubmitForumAddInfo {
        val postAdd = SubmitForumAddInfo()

        val bordColumnSec     = adapter.getSection("BordColumn") as MapSection<*>
        val columnNameItem    = bordColumnSec.models["key_bord_column"] as FormInputItem?
        if (columnNameItem != null) {
            // The id set by the column picker or by the preselection in PostAddCallback.
            postAdd.forumid = columnNameItem.id
        }

        // The nickname comes from the logged-in employee name, not from the form.
        postAdd.nikeName = LoginInfo.getInstance(context).empName

        val titleSec   = adapter.getSection("title") as MapSection<*>
        val subjectSec = adapter.getSection("subject") as MapSection<*>

        val subjectNameItem = subjectSec.models["key_subject"] as FormInputItem?

        if (subjectNameItem?.value != null) {
            val title = titleSec.models["key_title"] as FormInputItem?
            if (title?.value != null && title.value!!.isNotEmpty()) {
                postAdd.subject = subjectNameItem.value!! + title.value!!
            }
        }

        val sectionContent = adapter.getSection("section_content") as MapSection<*>
        val contentItem    = sectionContent.models["key_content"] as MultiLineInputItem?

        if (contentItem?.value != null) postAdd.body = contentItem.value!!
        return postAdd
    }

    // ── Attachment delete handler ────────────────────────────────────

    /**
     * Removes the attachment at [index] when its status icon was clicked and
     * refreshes both the adapter and the attachment section.
     */
    fun removeAttachment(id: Int, index: Int, adapter: SectionedRecyclerViewAdapter) {
        val asSec = adapter.getSection("section_attachment") as AttachmentSection
        // Only clicks on the status icon delete; clicks with any other view id change nothing.
        if (id == R.id.ivStatus) {
            // The index must lie inside the list, or removeAt throws IndexOutOfBoundsException.
            attachmentList.value?.removeAt(index)
            attachmentList.value?.let { asSec.setAttachments(it) }
            // The count in the header is taken after removal, so three attachments become "附件(2)".
            asSec.headerData.title = "附件(${attachmentList.value?.size})"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取附件文件路径列表
     */
    fun getAttachmentPaths(): ArrayList<String>{
        // Gives an empty list when no attachments have been set.
        val filePathLst = ArrayList<String>()
        attachmentList.value?.let {
            for (io_file_att in it){
                filePathLst.add(io_file_att.fileLocationPath)
            }
        }
        return filePathLst
    }

    // ── Dialog helpers (need both ViewModel data and UI adapter) ──────────

    /**
     * Show the board column picker dialog.
     */
    fun showForumColumnDialog(context: Activity, adapter: SectionedRecyclerViewAdapter) {
        // Does nothing until loadForumOptions has filled the names.
        forumNameList.value?.let { nameLst ->
            val bordColumnSec    = adapter.getSection("BordColumn") as MapSection<*>
            val columnNameItem   = bordColumnSec.models["key_bord_column"] as FormInputItem?
            val currentColumnName = columnNameItem?.value  // may be null on first load
            // The row that matches the current value is checked. If none matches, or the value is
            // null, row 0 is checked; with duplicate names the last match wins.
            var index = 0
            for ((i, name) in nameLst.withIndex()) {
                if (name == currentColumnName) index = i
            }
            val builder = AlertDialog.Builder(context).setTitle("栏目")
            builder.setSingleChoiceItems(nameLst.toTypedArray(), index) { dialog, which ->
                onForumColumnSelected(bordColumnSec, nameLst, this, adapter, dialog, which)
            }.create().show()
        }
    }


    /**
     * Works like showForumColumnDialog, but for subjects, which carry no id.
     */
    fun showSubjectDialog(context: Activity, adapter: SectionedRecyclerViewAdapter) {
        subjectList.value?.let { subjectLst ->
            val subjectSec     = adapter.getSection("subject") as MapSection<*>
            val subjectNameItem = subjectSec.models["key_subject"] as FormInputItem?
            val currentSubjectName = subjectNameItem?.value
            var index = 0
            for ((i, s) in subjectLst.withIndex()) {
                if (s == currentSubjectName) index = i
            }
            val builder = AlertDialog.Builder(context).setTitle("标题")
            builder.setSingleChoiceItems(subjectLst.toTypedArray(), index) { dialog, which ->
                onSubjectSelected(subjectSec, subjectLst, adapter, dialog, which)
            }.create().show()
        }
    }

    // ── Callbacks ─────────────────────────────────────────────────────────

    /** 添加帖子 */
    class PostAddCallback(context: Context, private val viewModel: ForumPostViewModel, private val adapter: SectionedRecyclerViewAdapter)
        : ResponseObserver<ForumAddInfo>(context) {
        override fun onNext(response: ForumAddInfo) {
            super.onNext(response)
            // The response lists are cast to ArrayList; a null list leaves the LiveData null, and
            // the matching picker does nothing.
            viewModel.subjectList.value = response.themeItemNameList as ArrayList<String>?
            viewModel.forumNameList.value = response.forumNameList as ArrayList<String>?
            viewModel.forumIdList.value = response.forumIDList as ArrayList<String>?

            // Preselect the first subject and the first board column
            viewModel.subjectList.value?.let {
                // The first entries are preselected so a post can be submitted without opening
                // either picker.
                if (it.isNotEmpty()) {
                    val subjSec = adapter.getSection("subject") as MapSection<*>
                    val item = subjSec.models["key_subject"] as FormInputItem?
                    item?.value = it.first()
                    adapter.notifyDataSetChanged()
                }
            }
            viewModel.forumNameList.value?.let {
                if (it.isNotEmpty()) {
                    val bordSec = adapter.getSection("BordColumn") as MapSection<*>
                    val item = bordSec.models["key_bord_column"] as FormInputItem?
                    item?.value = it.first()
                    (bordSec.models["key_bord_column"] as FormInputItem?)?.id = response.forumIDList.first().toInt()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /** 提交帖子 */
    class PostSubmitCallback(private val activity: BaseActivity, private val viewModel: ForumPostViewModel)
        : ResponseObserver<CustomOperationResult>(activity) {
        override fun onNext(response: CustomOperationResult) {
            super.onNext(response)
            // A positive status means success, and the same value is the new post id used for the
            // attachment upload.
            if (response.status > 0) {
                viewModel.attachmentList.value?.let {
                    // With no attachments the form refreshes and closes here; otherwise closing is
                    // left to the upload listener in uploadAttachments.
                    if (it.size == 0) {
                        EventBus.getDefault().post(RefreshEvent())
                        activity.showMessage("新增成功")
                        activity.finish()
                    } else {
                        val paths = ArrayList<String>()
                        for (io_file_att in it) {
                            paths.add(io_file_att.fileLocationPath)
                        }
                        viewModel.uploadAttachments(activity, response.status, paths)
                    }
                }
            } else {
                // On a status of zero or less, the server's message is shown and the form stays
                // open.
                activity.showMessage(response.message)
            }
        }
    }

    /**
     * Handle successful post submission — sends a refresh event
     * and closes the form.
     */
    fun onPostSuccess(context: Activity) {
        // The refresh event is posted before finish, so subscribers receive it while the form is
        // still open.
        EventBus.getDefault().post(RefreshEvent())
        ToastHelper.showToast(context, "新增成功")
        context.finish()
    }

}
