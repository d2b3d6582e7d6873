/*
 * Handles a tap on a file row by reading the MxFile from the row's tag. A row with no tag is
 * ignored. The file is handled only while the activity is not loaded. After success, setLoaded is
 * called, so further taps do nothing until isLoaded turns false again.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.mbrowser.MbHomeActivity;

public final class MbFileItemClickListener implements AdapterView.OnItemClickListener {
    private MbHomeActivity activity;

    public MbFileItemClickListener(MbHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MxFile file = (MxFile) view.getTag();
        if (file != null) {
            boolean wasLoaded = MbHomeActivity.isLoaded(this.activity);
            // Any throwable is caught and logged here. If opening or selecting throws, setLoaded is
            // skipped.
            try {
                if (!wasLoaded) {
                    // When the activity has its intent flag set, the tap returns the file as a
                    // one-element pick result. Otherwise the file is opened.
                    if (this.activity.hasIntentFlag()) {
                        this.activity.pickFiles(new MxFile[]{file});
                    } else {
                        this.activity.openFile(file);
                    }
                    MbHomeActivity.setLoaded(this.activity);
                }
            } catch (Throwable th) {
                Log.e("FileItemClickListener2", "Failed to open or pick file", th);
            }
        }
    }
}
