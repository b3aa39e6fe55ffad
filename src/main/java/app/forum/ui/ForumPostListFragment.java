/*
 * Shows a paged list of forum posts inside ForumListActivity, with the requests made through the
 * ListBaseFragment base. setLoadingState(page) first checks that the activity has forum groups. If
 * it has none, it requests "GetForumGroupV22"; on success it stores the groups, picks the first
 * group when none is selected, and calls setLoadingState(1) again. Once groups exist, it requests
 * "GetPosts" for the selected group, page, search text and sort type. appendListData adds parsed
 * posts to the shared posts list that the adapter displays, and event-bus handlers reload the list
 * or raise one post's reply count.
 */
package app.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.forum.v2.view.ForumDetailActivity;
import hf.iOffice.module.forum.v2.view.ForumListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import app.forum.ForumListAdapter;
import app.forum2.ForumGroup;
import app.forum2.PostInfo;
import app.route.PostIdArgs;
import app.route.RefreshEvent;
import org.greenrobot.eventbus.Subscribe;

public class ForumPostListFragment extends ListBaseFragment  {
    /**
     * Sent as iSortType; onCreate reads it from the "iForumSortType" argument and uses 0 when
     * there are no arguments.
     */
    public int sortType;

    public List<PostInfo> posts = new ArrayList<PostInfo>();

    /**
     * Cast from getActivity() in onCreate, so onCreate must run before setLoadingState; it holds
     * the groups and the selected group id that every posts request reads.
     */
    public ForumListActivity forumActivity;


    public static ForumPostListFragment newInstance(int sortType) {
        ForumPostListFragment f = new ForumPostListFragment();
        Bundle args = new Bundle();
        args.putInt("iForumSortType", sortType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initViews() {
        
    }



    /**
     * Broadcast receiver for this fragment.
     */
    public class ForumPostReceiver extends ListBaseBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    }


    @Override
    public void onSoapSuccess(String method, SoapObject soap, int pages) {
        if (method == "GetPosts") {
            super.onSoapSuccess(method, soap, pages);
            updatePageInfo(totalItems, posts);
        } else if (method == "GetForumGroupV22") {
            List<ForumGroup> groups = new ArrayList<ForumGroup>();
            // Groups are read from the child named method + "Result", here
            // "GetForumGroupV22Result"; each of its children becomes one ForumGroup.
            SoapObject nodes = (SoapObject)soap.getProperty(method + "Result");
            for (int i=0; i < nodes.getPropertyCount(); i++) {
                SoapObject item = (SoapObject)nodes.getProperty(i);
                groups.add(new ForumGroup(item));
            }
            forumActivity.setGroups(groups);
            // -1 marks that no group is selected yet, so the first returned group becomes the
            // default; groups.get(0) needs the service to return at least one group, and an empty
            // result throws IndexOutOfBoundsException.
            if (forumActivity.getSelectedGroup() == -1) {
                forumActivity.setSelectedGroup(groups.get(0).getGroupId());
            }
            // load the first page of posts
            setLoadingState(1);
        }
    }

    @Override
    public void loadData() {
        posts.clear();
    }

    @Override
    public void setLoadingState(int state) {
        super.setLoadingState(state);
        // Null means the groups have not been fetched yet; the group request's success handler
        // calls back here with page 1, so the first load takes two round trips.
        if (forumActivity.getGroups() == null) {
            requestForumGroups();
        } else {
            this.pageIndex = state;
            // Page 1 starts a fresh count by setting totalItems to -1; for example, page 1 of
            // group 7 with sort 0 sends "7", "1", "10", searchText2, "0".
            if (state == 1)
                totalItems = -1;

            String[] args = new String[5];
            String[] params = new String[]{
                    "iForumGroupID", "iPageNum", "iPageSize", "sSearchText", "iSortType"
                    };
            args[0] = forumActivity.getSelectedGroup() + "";
            args[1] = state + "";
            // The page size is fixed at 10 posts per request.
            args[2] = "10";
            args[3] = searchText2;
            args[4] = sortType + "";
            callWebService(params, args, "GetPosts");
        }
    }

    @Override
    public List<?> getItems() {
        return posts;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        posts.clear();
    }

    /**
     * The group request has no parameters, so it sends empty name and value arrays.
     */
    public final void requestForumGroups() {
        String[] params = new String[0];
        String[] values = new String[0];
        callWebService(params, values, "GetForumGroupV22");
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes posts directly; this matches the rows because the adapter wraps this
        // same list.
        PostInfo post = posts.get(position);
        openPostDetail(post.getPostId(), post.getPostType() + "");
    }

    public void openPostDetail(int id, String ... values) {
        Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
        // Only the post id is passed to ForumDetailActivity, under the "PostID" key.
        intent.putExtra("PostID", id);
        startActivity(intent);
    }

    /**
     * Processes a custom 'reset' event and reloads the table data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(RefreshEvent reset) {
        reloadOnSearch();
    }

    /**
     * Processes a custom event to refresh reply count for 1 item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(PostIdArgs args) {
        // The search is linear and only the first post with a matching id gains one reply before
        // the list redraws; if no id matches, nothing changes.
        for (int i=0; i< posts.size(); i++) {
            if (posts.get(i).getPostId() == args.getPostId()) {
                int count = posts.get(i).getTotalReplies();
                posts.get(i).setTotalReplies(++count);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void createAdapter() {
        // The adapter shares the posts list, so anything appended or changed there appears after
        // notifyDataSetChanged.
        ForumListAdapter listAdapter = new ForumListAdapter(getActivity(), posts);
        adapter = listAdapter;
        listView.setAdapter(listAdapter);
    }

    @Override
    public void appendListData(SoapObject nodes) {
        // New posts go after the existing ones, so pages add up until loadData or resetPaging
        // clears the list.
        for (int i = 0; i< nodes.getPropertyCount(); i++) {
            SoapObject node = (SoapObject)nodes.getProperty(i);
            PostInfo item = PostInfo.fromSoap(node);
            posts.add(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumActivity = (ForumListActivity)getActivity();
        sortType = getArguments() != null ? getArguments().getInt("iForumSortType") : 0;
    }

    @Override
    public void onDestroy() {
        // The list reference is dropped before the base teardown runs.
        posts = null;
        super.onDestroy();
    }
}
