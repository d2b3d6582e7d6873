/*
 * Handles taps on a tile's close button. The tag set by MdvGridAdapter supplies the DocumentRecord
 * whose URI is passed to OpenDocuments.closeDocument.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
    private MdvGridAdapter adapter;

    GridItemClickListener(MdvGridAdapter gridAdapter) {
        adapter = gridAdapter;
    }

    @Override
    public final void onClick(View view) {
        DocumentRecord record = (DocumentRecord) view.getTag();
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        OpenDocuments.closeDocument((Activity) adapter.context, record.documentUri);

    }
}
