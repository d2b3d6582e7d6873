/*
 * Shows a single thumbnail of the file passed in the com.lormelio.mx.file extra. onCreate asks the
 * app store for a square thumbnail and keeps the returned task. onSuccess or onError2 clears it,
 * and onDestroy cancels it if it is still outstanding. A null bitmap or an error shows a toast and
 * closes the activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qo.android.R;
import com.lormelio.mx.engine.MxFile;

import unnamed.ToastCompat;
import unnamed.AppLog;
import unnamed.CancellableTask;
import unnamed.ResultCallback2;

/**
 * Activity that displays a preview of the first page of a file.
 */
public class FirstPagePreviewActivity extends Activity implements
        ResultCallback2 {
    private static final String TAG = FirstPagePreviewActivity.class
            .getSimpleName();

    private MxFile file;
    /**
     * Non-null only while a thumbnail request is outstanding.
     */
    private CancellableTask previewTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.file = (MxFile) getIntent().getSerializableExtra(
                "com.lormelio.mx.file");
        // Without the extra the activity logs and finishes before any layout is set.
        if (this.file == null) {
            AppLog
                    .logErrorMessage(
                            "Must pass an MxFile in serializable extra com.lormelio.mx.file");
            finish();
        } else {
            setContentView(R.layout.first_page_preview_activity);
            setTitle(file.getName());
            
            // Preview size is the smaller screen dimension.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // A 1080 x 1920 display, for example, gives a 1080 x 1080 request.
            int previewSize = Math.min(metrics.widthPixels, metrics.heightPixels);

            // Request the thumbnail.
            this.previewTask = ((MxApplication) getApplication()).getAppStore()
                    .getThumbnail(file, previewSize, previewSize, this);
        }
    }

    /**
     * Search is not available here.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (this.previewTask != null) {
            this.previewTask.requestCancel();
            this.previewTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSuccess(Object previewResult) {
        // A null bitmap is sent down the same toast-and-finish path as an error.
        Bitmap bitmap = (Bitmap) previewResult;
        this.previewTask = null;
        if (bitmap != null) {
            ImageView preview = (ImageView) findViewById(R.id.preview);
            preview.setImageBitmap(bitmap);
            preview.setVisibility(View.VISIBLE);
            // Hides the progress view once the image is visible.
            findViewById(R.id.progress).setVisibility(View.GONE);
        } else {
            onError2(null);
        }
    }

    @Override
    public final void onError2(Exception ex) {
        previewTask = null;
        ToastCompat.makeText(this, R.string.error_no_preview_available,
                Toast.LENGTH_SHORT).show();
        finish();
    }
}
