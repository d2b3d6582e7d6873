/*
 * Abstract base activity for PDF viewing. onCreate records the "last_modified" intent extra and
 * hides the title bar on tablets. The search key is disabled, and thumbnails are written by a
 * PdfBitmapSaver on a separate thread.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import unnamed.ThumbnailHelper;
import unnamed.PdfBitmapSaver;
import unnamed.DeviceUtils;
import unnamed.ClientCallback;

public abstract class PdfActivity extends Activity{
    private String lastModified;

    private ClientCallback pdfDocument = null;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Null when the launching intent has no "last_modified" extra; getLastModified returns it
        // unchanged.
        lastModified = this.getIntent().getStringExtra("last_modified");

        boolean isTablet = DeviceUtils.isTablet(this.getResources());

        if (isTablet){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public static void onDocumentClosed(){
    }

    public static void onDocumentLoaded(){
    }

    public static Rect getPageRect(){
        return ThumbnailHelper.getThumbnailBounds();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested(){
        // Returning false means no search UI is started when search is requested.
        return false;
    }

    public final void saveThumbnail(final Uri uri, final Bitmap bitmap){
        // A null bitmap is ignored. Each non-null call starts a new thread that runs its own
        // PdfBitmapSaver.
        if (bitmap != null){
            PdfBitmapSaver saver =
                    new PdfBitmapSaver(this, uri, bitmap);
            new Thread(saver).start();
        }
    }

    public final String getLastModified(){
        return lastModified;
    }

}
