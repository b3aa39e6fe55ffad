/*
 * Keeps bitmaps behind references that the subclass creates, so get returns null both for unknown
 * keys and for bitmaps the reference no longer holds. The map is synchronized, and keys copies the
 * key set while holding the map's lock, so callers can iterate over the copy freely.
 */
package app.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class ReferenceMemoryCache implements ImageCache {
    public final Map<String, Reference<Bitmap>> references = Collections.synchronizedMap(new HashMap<>());

    public abstract Reference<Bitmap> createReference(Bitmap bitmap);

    @Override
    public Collection<String> keys() {
        synchronized (this.references) {
            return new HashSet<>(this.references.keySet());
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        this.references.put(key, createReference(value));
        // Always reports success; any earlier reference under the same key is replaced.
        return true;
    }

    @Override
    public void clear() {
        this.references.clear();
    }

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> bmpRef = this.references.get(key);
        return (bmpRef != null) ? bmpRef.get() : null;
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> bmpRef = this.references.remove(key);
        // Returns null when the key is unknown or when the reference was already cleared.
        return (bmpRef == null) ? null : bmpRef.get();
    }
}
