/*
 * Keeps thumbnails keyed by Uri for a SearchResultsAdapter and drops the least recently accessed
 * ones.
 */
package com.lormelio.mx.tablet;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.SearchResultsAdapter;

// Access-ordered cache that keeps at most MAX_ENTRIES bitmaps
public class TabletSearchThumbnailCache extends LinkedHashMap <Uri, Bitmap>
{
  final SearchResultsAdapter adapter;

  private static final int MAX_ENTRIES = 20;

  public TabletSearchThumbnailCache(SearchResultsAdapter adapter)
  {
    // The true third argument makes gets move an entry to the end, so the eldest entry is the
    // least recently used.
    super(MAX_ENTRIES, 0.75f, true);
    this.adapter = adapter;
  }

  @Override
    protected boolean removeEldestEntry(final Map.Entry<Uri, Bitmap> eldest)
  {
    // Checked after each insertion: returning true makes LinkedHashMap remove the eldest entry, so
    // the 21st put evicts one and the size stays at 20.
    return size() > MAX_ENTRIES;
  }
}
