/*
 * Base class for the picker list fragments: it inflates a layout holding one ListView and provides
 * a debounced SearchView listener that subclasses attach in their menus. Each change to the text
 * stores the query and schedules filterData one second later on the handler, replacing any pending
 * run, so only the last change within a second leads to a search. Subclasses implement filterData
 * and may override refreshList, which does nothing here. onDestroy cancels a pending run so that
 * filterData does not fire after the fragment is gone.
 */
package app.picker;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.hf.iOffice.R;

abstract public class SearchListFragment extends Fragment {
    public ListView listView;
    public String query = "";
    public Runnable pendingSearch = null;
    /**
     * Created without a Looper, so it posts to the thread that builds the fragment, normally the
     * main thread, where filterData then runs.
     */
    public final Handler handler = new Handler();

    public String getQuery() {
        return query;
    }

    public abstract void filterData(String query);

    public void refreshList() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns on the options menu callbacks, which subclasses use to attach queryListener to
        // their SearchView.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_confirm, menu);
        menu.findItem(R.id.action_confirm).setIcon(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        listView = view.findViewById(R.id.lv);
        return view;
    }

    @Override
    public void onDestroy() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = null;
        super.onDestroy();
    }

    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newQuery) {
            // An unchanged text is ignored, which also stops setQuery from restarting a search
            // when it restores the same text.
            if (!SearchListFragment.this.query.equals(newQuery)) {
                SearchListFragment.this.query = newQuery;
                // Debounce: restart the delayed search on every change
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                    pendingSearch = null;
                }
                pendingSearch = new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when it runs, so it always searches with the latest
                        // stored text.
                        filterData(query);
                    }
                };
                handler.postDelayed(pendingSearch, 1000);
            }
            return true;
        }


        @Override
        public boolean onQueryTextSubmit(String query) {
            // A submit is consumed and does nothing extra; searching happens only through the
            // delayed run on text changes.
            return true;
        }
    };

}
