/*
 * Keeps a fixed list of fragments inside one container and shows one at a time by hiding the rest,
 * so switching never removes or recreates them. The constructor adds every fragment hidden, then
 * selects index 0. currentIndex records the last selection for getCurrentFragment().
 */
package app.fragment.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    public int containerId;
    public int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;

        attachFragments();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    // puts every fragment into the container hidden, then shows the first one
    public final void attachFragments() {
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        select(0);
    }

    /**
     * Each fragment gets its own committed transaction. An index outside the list hides every
     * fragment yet is still stored, so getCurrentFragment() would then throw.
     */
    public void select(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        currentIndex = index;
    }

}
