/*
 * Puts a byte budget on top of the reference-based bitmap cache. Each counted bitmap is also held
 * in a list, and its size is added to a running total. Subclasses decide how a bitmap is measured
 * and which one to evict next, and put keeps evicting through removeNext until the new bitmap
 * fits.
 */
package app.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.L;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LimitedMemoryCache extends ReferenceMemoryCache {
    public static final int MAX_CACHE_MB = 16;
    /**
     * Above this many bytes the constructor only logs a warning; the limit is still used as given.
     */
    public static final int MAX_CACHE_SIZE = 16777216;
    /**
     * Holds the counted bitmaps; a bitmap's size is subtracted only when it is actually removed
     * from this list.
     */
    public final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList<>());
    public final AtomicInteger currentSize;
    public final int sizeLimit;

    public LimitedMemoryCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
        this.currentSize = new AtomicInteger();
        if (sizeLimit > MAX_CACHE_SIZE) {
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(MAX_CACHE_MB);
            L.w("You set too large memory cache size (more than %1$d Mb)", args);
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean putSuccessfully = false;
        int valueSize = getSize(value);
        int sizeLimit = getSizeLimit();
        int curCacheSize = this.currentSize.get();
        // A bitmap at least as large as the limit is not counted, and put returns false, but its
        // key is still stored in the reference map below. Example: with limit 100, a current total
        // of 80 and a new bitmap of 30, entries are evicted until the total plus 30 is at most
        // 100.
        if (valueSize < sizeLimit) {
            while (curCacheSize + valueSize > sizeLimit) {
                Bitmap removedValue = removeNext();
                if (this.bitmaps.remove(removedValue)) {
                    curCacheSize = this.currentSize.addAndGet(-getSize(removedValue));
                }
            }
            this.bitmaps.add(value);
            this.currentSize.addAndGet(valueSize);
            putSuccessfully = true;
        }
        super.put(key, value);
        return putSuccessfully;
    }

    @Override
    public void clear() {
        this.bitmaps.clear();
        // Resets the total along with the list, so that later puts start from an empty budget.
        this.currentSize.set(0);
        super.clear();
    }

    public int getSizeLimit() {
        return this.sizeLimit;
    }

    public abstract int getSize(Bitmap bitmap);

    public abstract Bitmap removeNext();

    @Override
    public Bitmap remove(String key) {
        // The bitmap is fetched first so its size can be subtracted before its reference is
        // dropped.
        Bitmap value = super.get(key);
        if (value != null && this.bitmaps.remove(value)) {
            this.currentSize.addAndGet(-getSize(value));
        }
        return super.remove(key);
    }
}
