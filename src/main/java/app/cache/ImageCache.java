/*
 * Defines a bitmap cache keyed by string, with put, get, remove, key listing and clear.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface ImageCache {
    void clear();

    Bitmap get(String key);

    Collection<String> keys();

    boolean put(String key, Bitmap value);

    Bitmap remove(String key);
}
