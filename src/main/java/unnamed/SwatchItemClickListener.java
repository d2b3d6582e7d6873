/*
 * Forwards an item click in the swatch grid to SwatchColorPickerLayout.handleItemClick with the
 * clicked position, ignoring the clicked view and the row id; each instance is bound to one
 * layout.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerLayout;

public final class SwatchItemClickListener implements AdapterView.OnItemClickListener
{
    private SwatchColorPickerLayout layout;

    public SwatchItemClickListener(SwatchColorPickerLayout swatchColorPickerLayout) {
        this.layout = swatchColorPickerLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SwatchColorPickerLayout.handleItemClick(this.layout, i);
    }
}
