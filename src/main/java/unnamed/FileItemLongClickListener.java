/*
 * Long-pressing a file row shows the properties of the MxFile stored in the row's tag, which
 * MbFileListAdapter.getView sets. Returning true consumes the long press.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.mbrowser.MbHomeActivity;

public final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private MbHomeActivity activity;

    public FileItemLongClickListener(MbHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        MbHomeActivity.showProperties(this.activity, (MxFile) view.getTag());
        return true;
    }
}
