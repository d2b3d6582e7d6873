/*
 * Preallocates a fixed array of SuggestionItem markers sized from the display. usedCount is how
 * many have been handed out; RevisionMarkerLayer advances and resets it.
 */
package unnamed;

import android.view.Display;

import com.qo.android.quickword.Quickword;

final class MarkerPool
{

    private int capacity;
    final RevisionMarkerLayer owner;
    SuggestionItem markers[];
    int usedCount;

    public MarkerPool(RevisionMarkerLayer layer, Quickword quickword)
    {
        owner = layer;
        Display display = quickword.getWindowManager().getDefaultDisplay();
        // This fits as many button-high rows as cover three times the longer screen side. For
        // example, 1280 px with 64 px buttons gives 60. maskDrawable must already be loaded, which
        // the RevisionMarkerLayer constructor does before it builds the pool.
        capacity = (Math.max(display.getWidth(), display.getHeight()) * 3) / RevisionMarkerLayer.maskDrawable.getIntrinsicHeight();
        markers = new SuggestionItem[capacity];
        for(int i = 0; i < capacity; i++)
        {
            SuggestionItem marker = new SuggestionItem();
            markers[i] = marker;
        }

    }

    public final boolean hasFreeSlot()
    {
        return usedCount < markers.length;
    }
}
