/*
 * A concrete subclass of the image loader's base disk cache. Its three constructors pass their
 * arguments straight through, and it adds no behaviour of its own.
 */
package storage.cache;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class SimpleDiskCache extends BaseDiskCache {

	public SimpleDiskCache(File cacheDir) {
		super(cacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir) {
		super(cacheDir, reserveCacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator hasher) {
		super(cacheDir, reserveCacheDir, hasher);
	}
}
