/*
 * Shows a paged list of forum posts for one sort type, within the forum group selected in the host
 * ForumTabActivity. All loading goes through setLoadingState. If the host has no groups yet, it
 * first calls GetForumGroupV22, whose response stores the groups, selects the first one when none
 * is selected and restarts at page 1. Otherwise it calls GetPosts for the requested page, ten
 * items at a time. appendListData turns result entries into PostInfo items in posts, which the
 * adapter displays, and EventBus events either raise a post's reply count or reload the list.
 */
package hf.iOffice.module.forum.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.forum.v2.view.ForumDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import app.route.PostIdArgs;
import app.route.RefreshEvent;

import app.forum2.ForumGroup;
import app.forum2.PostInfo;

import app.forum.ForumListAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛帖子列表（最新/热门/我的帖子）
 */
public class ForumListFragment extends ListBaseFragment {

    /**
     * Shared with the adapter built in createAdapter, so changes here appear after
     * notifyDataSetChanged.
     */
    public List<PostInfo> posts = new ArrayList<>(); // 帖子列表
    public ForumTabActivity forumTabActivity; // 容器Activity

    /**
     * Read from the arguments in onCreate and sent as iSortType with every GetPosts call.
     */
    public int sortType; // 排序方式

    /**
     * 创建论坛帖子列表对象
     *
     * @param sortType 排序方式
     * @return 论坛帖子列表对象
     */
    public static ForumListFragment newInstance(int sortType) {
        ForumListFragment postList = new ForumListFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this key back; a fragment created without arguments gets sort type 0.
        bundle.putInt("iForumSortType", sortType);
        postList.setArguments(bundle);
        return postList;
    }

    @Override
    public void onSoapSuccess(String action, SoapObject result, int pageIndex) {

        // Post results go through the base-class handling before updatePageInfo receives the
        // current total and list.
        if (action.equals("GetPosts")) {
            super.onSoapSuccess(action, result, pageIndex);
            updatePageInfo(totalItems, posts);
        } else if (action.equals("GetForumGroupV22")) {
            // 请求帖子分组
            List<ForumGroup> forumGroupList = new ArrayList<ForumGroup>();
            // Each child property of the result is one group.
            SoapObject soapObject = (SoapObject) result.getProperty(action
                    + "Result");
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                ForumGroup forumGroup = new ForumGroup(
                        (SoapObject) soapObject.getProperty(i));
                forumGroupList.add(forumGroup);
            }
            forumTabActivity.updateForumGroups(forumGroupList);
            // With no groups, returning here avoids calling setLoadingState, which requests groups
            // whenever getForumGroups() is empty.
            if (forumGroupList.isEmpty())
                return;
            // 尚未选择分组时默认选中第一个分组
            if (forumTabActivity.getSelectedForumGroupId() == -1)
                forumTabActivity.updateSelectedForumGroupId(forumGroupList.get(0).getGroupId());
            // A group is now selected, so load the first page of posts.
            setLoadingState(1); // 重新加载帖子
        }
    }

    @Override
    public void loadData() {
        posts.clear();
    }

    @Override
    public List<?> getItems() {
        return posts;
    }

    /**
     * state is the page number to load; 1 starts over.
     */
    @Override
    public void setLoadingState(int state) {
        super.setLoadingState(state);
        // Groups come first because GetPosts needs the selected group id.
        if (forumTabActivity.getForumGroups().isEmpty()) { // 如果分组还没有请求到，则先加载分组
            requestGroups();
            return;
        }
        pageIndex = state;
        // A first-page load resets totalItems to -1 before the request.
        if (pageIndex == 1)
            totalItems = -1;
        // Page size is fixed at 10; the search text and sort type go with every page.
        callWebService(new String[]{"iForumGroupID", "iPageNum", "iPageSize",
                "sSearchText", "iSortType"}, new String[]{
                forumTabActivity.getSelectedForumGroupId() + "", state + "",
                "10", searchText2, sortType + ""}, "GetPosts");
    }

    /**
     * 请求帖子分组
     */
    public final void requestGroups() {
        callWebService(new String[]{}, new String[]{}, "GetForumGroupV22");
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        posts.clear();
    }

    /**
     * position indexes posts directly, which matches the adapter's order because the adapter is
     * built over the same list.
     */
    @Override
    public void onItemSelected(int position) {
        PostInfo post = posts.get(position);
        // 打开帖子详情
        openPostDetail(post.getPostId(), post.getPostType() + "");
    }

    /**
     * 打开帖子详情
     *
     * @param postId   帖子id
     * @param postType 如果type为空，则传""
     */
    public void openPostDetail(int postId, String... postType) {
        // Only the post id is put on the intent, under the PostID extra.
        Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
        intent.putExtra("PostID", postId);
        startActivity(intent);
    }

    @Override
    public void createAdapter() {
        adapter = new ForumListAdapter(getActivity(), posts);
        listView.setAdapter((ForumListAdapter) adapter);
    }

    /**
     * Each child of soapResult becomes one PostInfo appended at the end, so earlier pages stay in
     * place.
     */
    @Override
    public void appendListData(SoapObject soapResult) {
        for (int i = 0; i < soapResult.getPropertyCount(); i++) {
            SoapObject soapObject = (SoapObject) soapResult.getProperty(i);
            posts.add(PostInfo.fromSoap(soapObject));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ForumTabActivity, or this cast throws ClassCastException.
        forumTabActivity = (ForumTabActivity) getActivity();
        sortType = getArguments() != null ? getArguments().getInt("iForumSortType")
                : 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onDestroy() {
        posts = null;
        super.onDestroy();
    }

    /**
     * Receives the event ForumPostActivity posts after a successful reply. The first post with
     * that id gets its reply count raised by one and the list redraws; if no post matches, the
     * list is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(PostIdArgs postIdArgs) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId() == postIdArgs.getPostId()) {
                int replies = posts.get(i).getTotalReplies() + 1;
                posts.get(i).setTotalReplies(replies);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Any RefreshEvent reloads the list through reloadOnSearch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(RefreshEvent refreshEvent) {
        reloadOnSearch();
    }


    public class ForumListReceiver extends ListBaseBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }

    }
}
