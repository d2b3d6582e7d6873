/*
 * Caches up to 20 search-result thumbnails by URI, evicting the least recently accessed entry
 * first.
 */
package com.lormelio.mx;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.SearchResultsListAdapter;

// Access-ordered cache that keeps at most 20 bitmaps.
public class SearchResultsThumbnailCache extends LinkedHashMap<Uri, Bitmap> {
    final SearchResultsListAdapter adapter;

    public SearchResultsThumbnailCache(SearchResultsListAdapter searchresultslistadapter) {
        // The true flag orders by access, so each get moves an entry to the newest end.
        super(20, 0.75F, true);
        adapter = searchresultslistadapter;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Uri, Bitmap> entry) {
        // Evaluated after each insert: the 21st entry evicts the least recently used one.
        return size() > 20;
    }
}
