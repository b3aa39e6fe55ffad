/*
 * Collects a forum reply from the current screen and sends it to the server. The forum and post
 * IDs and the quote flag come from the activity's intent, and the subject and content come from
 * two adapter sections. Both text fields must be non-empty before anything is sent. On success the
 * subscriber posts a refresh event, shows a message and closes the activity.
 */
package app.forum3

import androidx.lifecycle.ViewModel

import app.section.MapSection

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.forum.ReplyForumPosts
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import hf.iOffice.module.base.BaseActivity

import form.item.FormInputItem
import form.item.MultiLineInputItem

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import app.config7.ServiceFactory

import app.route.RefreshEvent

import observer.ApiObserver

import rx.errors.ErrorResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 发送答复帖子职责：
 * - 构建 ReplyForumPosts
 * - 提交到服务端并处理回调
 */
class ReplySubmitter : ViewModel() {

    /**
     * A missing intent or extra falls back to 0 or false. A key absent from a section's models, or
     * one with a null value, leaves that field at its ReplyForumPosts default. If either section
     * tag returns no section, the cast throws.
     */
    fun buildReplyPosts(activity: BaseActivity, adapter: SectionedRecyclerViewAdapter): ReplyForumPosts {
        val posts = ReplyForumPosts()
        activity.intent?.let { intent ->
            posts.forumId = intent.getIntExtra("ForumID", 0)
            posts.postId = intent.getIntExtra("PostID", 0)
            val isQuote = intent.getBooleanExtra("IsQuote", false)
            // For example, IsQuote=true gives sendType 1, while a missing extra gives 0.
            posts.sendType = if (isQuote) 1 else 0
        }
        val contentSection = adapter.getSection("section_content") as MapSection<MultiLineInputItem>
        val subjectSection = adapter.getSection("subject") as MapSection<FormInputItem>
        subjectSection.models["key_subject"]?.value?.let { posts.subject = it }
        contentSection.models["key_content"]?.value?.let { posts.content = it }
        return posts
    }

    fun submitReply(activity: BaseActivity, adapter: SectionedRecyclerViewAdapter) {
        val posts = buildReplyPosts(activity, adapter)
        // Subject is checked before content, so the user sees one prompt at a time, and no request
        // is made until both pass.
        if (posts.subject.isEmpty()) {
            activity.showMessage("请输入标题")
            return
        }
        if (posts.content.isEmpty()) {
            activity.showMessage("请输入内容")
            return
        }
        // The call runs on the io scheduler and results are delivered on the main thread. Errors
        // are turned into items by ErrorResultMapper instead of ending the stream. AutoDispose
        // ties the subscription to the activity's lifecycle.
        ServiceFactory.getNoticeApi(activity)
            .replyForumPosts(posts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorResultMapper<CustomOperationResult>())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe(ReplySubscriber(activity))
    }

    /**
     * Only onNext is overridden, so error handling stays with ApiObserver. super.onNext runs
     * before the refresh event, the message and finish.
     */
    private class ReplySubscriber(private val activity: BaseActivity) : ApiObserver<CustomOperationResult>(activity) {
        override fun onNext(data: CustomOperationResult) {
            super.onNext(data)
            EventBus.getDefault().post(RefreshEvent())
            activity.showMessage("新增成功！")
            activity.finish()
        }
    }
}
