/*
 * Forwards the data URI of a media broadcast, as a string, to a callback when media is being
 * ejected or external storage is no longer mounted.
 */
package com.qo.android.quickcommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import unnamed.StringCallback;

public class QABroadcastReceiver extends BroadcastReceiver{
    private StringCallback mediaListener;

    public QABroadcastReceiver(final StringCallback mediaListener){
        super();

        this.mediaListener = mediaListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent){
        Environment.getExternalStorageState();
        boolean ejected =
                intent.getAction().equals(Intent.ACTION_MEDIA_EJECT);
        // For actions other than eject, the callback is skipped while storage is still mounted,
        // either read-write or read-only.
        if (!ejected){
            String state = Environment.getExternalStorageState();

            if (state.equals(Environment.MEDIA_MOUNTED) ||
                state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
                return;
            }
        }
        // With a null listener, the broadcast is ignored.
        if (mediaListener != null){
            mediaListener.onResult(intent.getData().toString());
        }
    }
}
