package storage.cache;

import app.hash.Hasher;

import java.io.File;

/**
 * A disk cache with no expiry; the constructors only forward to BaseDiskCache.
 */
public class SimpleDiskCache extends BaseDiskCache {

	public SimpleDiskCache(File cacheDir) {
		super(cacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir) {
		super(cacheDir, reserveCacheDir);
	}

	public SimpleDiskCache(File cacheDir, File reserveCacheDir, Hasher hasher) {
		super(cacheDir, reserveCacheDir, hasher);
	}
}
