/*
 * Debounces SearchView typing. Each change strips apostrophes, cancels any pending post and
 * schedules a SearchPageArgs event, tagged with this listener's tag, on EventBus one second later.
 */
package app.search;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import org.greenrobot.eventbus.EventBus;

import app.route.SearchPageArgs;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public String query = "";
    public String tag;

    public Runnable pendingSearch = null;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * created on a thread that has one.
     */
    public final Handler handler = new Handler();

    public SearchQueryListener(String tag) {
        this.tag = tag;
    }

    private void postSearch() {
        EventBus.getDefault().post(new SearchPageArgs(query, tag));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit without posting anything; searches go out only
        // through the delayed runnable.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Apostrophes are removed, so "it's" is searched as "its".
        query = newText.replace("'", "");
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        // Debounce: post the search only after typing pauses for a second
        pendingSearch = () -> this.postSearch();
        handler.postDelayed(pendingSearch, 1000);
        return true;
    }
}
