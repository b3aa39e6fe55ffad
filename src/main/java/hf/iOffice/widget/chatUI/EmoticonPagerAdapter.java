/*
 * Splits the emoticon list into pages of PAGE_SIZE entries and gives each page a seven-column
 * GridView whose EmoticonGridAdapter sees only that page's slice of the list. A grid is created
 * and added to the container when ViewPager asks for a page, and removed when the page is
 * destroyed. The grid itself serves as the page key, which is why isViewFromObject compares by
 * identity. The same callback is passed to every page's grid adapter.
 */
package hf.iOffice.widget.chatUI;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import chat.AttachmentCallback;

/**
 * Pages the emoticons, twenty a page in seven columns (with the delete cell).
 */
public class EmoticonPagerAdapter extends PagerAdapter {
    public static final int PAGE_SIZE = 20;
    public Activity activity;
    public List<AttachmentCallback> emoticons;
    public EmoticonGridAdapter.EmoticonCallback callback;

    public EmoticonPagerAdapter(Activity activity, List<AttachmentCallback> emoticons, EmoticonGridAdapter.EmoticonCallback callback) {
        this.activity = activity;
        this.emoticons = emoticons;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Ceiling division: 41 emoticons give (41 + 19) / 20 = 3 pages, 40 give exactly 2, and an
        // empty list gives 0 pages.
        return (emoticons.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        // Clamps the end of the last page's slice: with 41 emoticons, page 2 covers index 40 up to
        // 41, a single entry.
        int end = Math.min(emoticons.size(), (position + 1) * PAGE_SIZE);
        grid.setAdapter(new EmoticonGridAdapter(activity, emoticons.subList(position * PAGE_SIZE, end), callback));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
