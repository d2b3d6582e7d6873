/*
 * Access-ordered drawable map (initial capacity 10) that, after each insertion, drops its least
 * recently used entry while ThumbnailHelper.availableMemory() is below a tenth of the heap limit.
 */
package com.qo.android.quickword.images;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ThumbnailHelper;

public final class DrawableLruCache extends LinkedHashMap<Object, Drawable> {
	public DrawableLruCache() {
		super(10, 0.75F, true);
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry<Object, Drawable> eldest) {
		return ThumbnailHelper.availableMemory() < 0.1F * Runtime.getRuntime().maxMemory();
	}
}
