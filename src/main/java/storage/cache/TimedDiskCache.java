/*
 * Adds a lifetime to the image loader's base disk cache. Every save stamps both the file's
 * modification time and an in-memory map. Every get compares that stamp with ttlMillis and deletes
 * the file once it is too old. A file missing from the map, such as one written before this
 * instance existed, falls back to its lastModified time, which is then kept in the map while it is
 * still fresh.
 */
package storage.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores an image on disk; files older than the given lifetime are deleted when they are read.
 * 
 * @see BaseDiskCache
 */
public class TimedDiskCache extends BaseDiskCache {


	/**
	 * Keyed by cache file. The synchronized wrapper lets saves and reads on different threads
	 * share the map.
	 */
	public final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());

	public final long ttlMillis;


	public TimedDiskCache(File cacheDir, long ttlSeconds) {
		this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), ttlSeconds);
	}


	public TimedDiskCache(File cacheDir,  File reserveCacheDir, long ttlSeconds) {
		this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), ttlSeconds);
	}


	public TimedDiskCache(File cacheDir,  File reserveCacheDir, FileNameGenerator hasher, long ttlSeconds) {
		super(cacheDir, reserveCacheDir, hasher);
		// Seconds become milliseconds: 86400 gives 86,400,000.
		this.ttlMillis = ttlSeconds * 1000L;
	}

	@Override
	public boolean save(String key, InputStream inputStream, CopyListener listener) throws IOException {
		boolean result = super.save(key, inputStream, listener);
		// The file is stamped even when the base save reports false.
		touch(key);
		return result;
	}

	@Override
	public boolean save(String key, Bitmap bitmap) throws IOException {
		boolean result = super.save(key, bitmap);
		touch(key);
		return result;
	}


	@Override
	public void clear() {
		super.clear();
		timestamps.clear();
	}

	@Override
	public File get(String key) {
		File file = super.get(key);
		if (file != null && file.exists()) {
			boolean isTimestampCreatedByMe = false;
			Long timestamp = timestamps.get(file);
			if (timestamp == null) {
				isTimestampCreatedByMe = true;
				timestamp = file.lastModified();
			}
			// With a 60 s lifetime, a file stamped 61,000 ms ago gives 61000 > 60000, so it is
			// deleted and its stamp dropped.
			if (System.currentTimeMillis() - timestamp > ttlMillis) {
				file.delete();
				timestamps.remove(file);
			} else {
				if (isTimestampCreatedByMe) {
					timestamps.put(file, timestamp);
				}
			}
		}
		return file;
	}

	public final void touch(String key) {
		File file = getFile(key);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
		timestamps.put(file, currentTime);
	}

	@Override
	public boolean remove(String key) {
		// The stamp is dropped before the file itself is removed.
		timestamps.remove(getFile(key));
		return super.remove(key);
	}

}
