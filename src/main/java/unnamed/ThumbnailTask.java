/*
 * Loads a thumbnail bitmap in the background for a metadata object carrying a "url", backed by a
 * file named cacheName in the app cache directory. If that file exists, its modification time is
 * passed to the download, and the file is decoded instead when the download is skipped or returns
 * null. If no cached file exists, it downloads only when network use is allowed and saves the
 * result stamped with the current time. A missing url yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.remote.MxService;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public final class ThumbnailTask extends AsyncTask {
    private JSONObject metadata;
    private Context appContext;
    private String cacheName;
    private boolean allowNetwork;

    public ThumbnailTask(JSONObject tree, Context appContext, String cacheName, boolean useNetwork) {
        this.metadata = tree;
        this.appContext = appContext;
        this.cacheName = cacheName;
        this.allowNetwork = useNetwork;
    }

    @Override
    protected final Object doInBackground() {
        String url = this.metadata.optString("url", null);
        if (url != null) {
            File file = new File(this.appContext.getCacheDir(), this.cacheName);
            if (file.exists()) {
                long time = file.lastModified();
                Bitmap bitmap;

                // With network disabled the download is skipped, so an existing cached file is
                // always decoded.
                if (this.allowNetwork) {
                    bitmap = MxService.downloadBitmap(url, time);
                } else {
                    bitmap = null;
                }

                if (bitmap == null) {
                    return BitmapFactory.decodeFile(file.toString());
                }

                return bitmap;
            } else if (this.allowNetwork) {
                // With no cached copy, a time of 0 is passed; a null download is returned as is
                // and nothing is saved.
                Bitmap icon = MxService.downloadBitmap(url, 0L);
                if (icon != null) {
                    MxService.saveIcon(icon, file, new Date().getTime());
                }

                return icon;
            }
        }

        return null;
    }
}
