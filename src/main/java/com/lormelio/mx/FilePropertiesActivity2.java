package com.lormelio.mx;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.View;

import com.lormelio.mx.engine.MxFile;
import com.qo.android.R;

import unnamed.FilePreviewTask;

/**
 * File properties with a preview: above the property rows an image shows the file's thumbnail,
 * which FilePreviewTask loads in the background.
 */
public class FilePropertiesActivity2 extends FilePropertiesActivity {

    private ImageView preview;

    public static MxFile getFile(FilePropertiesActivity2 activity) {
        return activity.getFile();
    }

    /** The preview image; it stands in the dialog, not in the activity's own window. */
    public static ImageView getPreview(FilePropertiesActivity2 activity) {
        return activity.preview;
    }

    @Override
    protected View createContentView(ListView properties) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(this);
        preview.setId(R.id.dlg_miscellaneous_file_preview);
        preview.setAdjustViewBounds(true);
        content.addView(preview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(properties);
        new FilePreviewTask(this).execute();
        return content;
    }
}
