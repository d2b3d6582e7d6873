/*
 * Handles the camera's result. A failure shows camera_not_available; a success registers the photo
 * with the media scanner and schedules PasteImageRunnable to offer it for insertion.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.qo.android.quickword.Quickword;

import java.io.File;

final class CameraResultCallback extends ActivityResultCallback
{

    private CameraImageAction action;
    final File cameraFile;

    CameraResultCallback(CameraImageAction action, File cameraFile)
    {
        this.action = action;
        this.cameraFile = cameraFile;
    }

    @Override
    public final void onFailure()
    {
        ToastCompat.makeTextToast(Quickword.getInstance(),
                                  Quickword.getInstance().getString(
                                  ResourceIds.getIdentifier("camera_not_available")), 0).show();
    }

    @Override
    public final void onResult(int resultCode, Intent intent, Context context)
    {
        // -1 is Activity.RESULT_OK; any other code, such as a cancelled capture, is ignored
        // without a message.
        if(resultCode == -1)
        {
            MediaScannerConnection.scanFile(context, new String[]{(new File(cameraFile.getAbsolutePath())).getAbsolutePath()}, new String[] {
               null
            }, null);
            // Posted on the page control with a 500 ms delay; the runnable reads cameraFile back
            // from this callback.
            Quickword.getInstance().getPageControl().postDelayed(new PasteImageRunnable(this), 500L);
        }
    }
}
