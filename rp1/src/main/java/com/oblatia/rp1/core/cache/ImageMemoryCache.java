/*
 * Wraps an LruCache that measures in kilobytes on both sides. The limit is maxMemory/1024/8: a 256
 * MB heap gives 262144 KB, so 32768. Each bitmap counts getByteCount/1024, so a 48x48 ARGB_8888
 * icon of 9216 bytes counts 9.
 */
package com.oblatia.rp1.core.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Icons kept in memory by key, up to an eighth of the heap, the least recently used dropped first.
 */
public class ImageMemoryCache {
	private final LruCache<Long, Bitmap> cache;

	public ImageMemoryCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<Long, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(Long key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public Bitmap getImage(long key) {
		// Null when the key was never stored or has been evicted.
		return cache.get(key);
	}

	public void putImage(long key, Bitmap image) {
		// LruCache rejects a null image with NullPointerException; a put under an existing key
		// replaces the old bitmap.
		cache.put(key, image);
	}
}
