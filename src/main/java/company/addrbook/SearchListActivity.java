/*
 * Base fragment for list screens with a search box and a selection mode in the options menu. Every
 * change of the query text, not only submit, goes to performSearch, so subclasses search as the
 * user types. The download item turns edit mode on, showing cancel and done, and cancel turns it
 * off and shows download again. Background work reports through messageHandler, which calls
 * onLoadSucceeded or onLoadFailed.
 */
package company.addrbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.hf.iOffice.R;

import app.binding3.BaseFragment;

/**
 * 可搜索、可进入选择模式的列表页基类：搜索框的文字交给 performSearch，“下载”进入选择模式，
 * 后台线程通过 messageHandler 报告结果（arg1 为 1 表示成功）。
 */
public abstract class SearchListActivity extends BaseFragment {
    public boolean editMode = false;
    public MenuItem menuItem;
    public MenuItem cancelItem;
    public MenuItem doneItem;

    /**
     * Bound to the main looper, so both callbacks run on the main thread whichever thread sends
     * the message.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 == 1 counts as success. Any other value, including the 0 of a Message
            // whose arg1 was never set, runs onLoadFailed.
            if (msg.arg1 == 1) {
                onLoadSucceeded();
            } else {
                onLoadFailed();
            }
        }
    };

    public abstract void performSearch(String keyWord);

    public abstract void onLoadSucceeded();

    public abstract void onLoadFailed();

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch(query);
                // Returning true marks the query as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                performSearch(newText);
                return true;
            }
        });
        // These items are kept for setEditMode and onOptionsItemSelected, and they stay null until
        // the menu is created.
        menuItem = menu.findItem(R.id.action_download);
        cancelItem = menu.findItem(R.id.action_cancle);
        doneItem = menu.findItem(R.id.action_done);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
        // Before the menu exists, only the flag changes. cancelItem and doneItem are assigned
        // together in onCreateOptionsMenu, so one check covers both.
        if (cancelItem != null) {
            cancelItem.setVisible(edit);
            doneItem.setVisible(edit);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            setEditMode(true);
            return true;
        } else if (item.getItemId() == R.id.action_cancle) {
            setEditMode(false);
            // Only cancel makes download visible again. Choosing download does not hide it here.
            menuItem.setVisible(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
