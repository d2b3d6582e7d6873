/*
 * Starts the camera to capture a photo into a file chosen up front, and registers a
 * CameraResultCallback that holds the same file so the result can be inserted once the camera
 * returns.
 */
package unnamed;

import android.content.Intent;

import com.qo.android.quickword.Quickword;

import java.io.File;

public final class CameraImageAction extends NamedAction
{
    public CameraImageAction(String s)
    {
        super(s);
    }

    @Override
    public final void perform()
    {
        try
        {
            File imageFile = IoUtils.getCameraPhotoFile();
            Intent intent = IoUtils.createImageCaptureIntent(imageFile);
            ActivityResultManager resHandlerObj = Quickword.getInstance().getActivityResultHandler();
            // The same File object goes into the intent and the callback, so the callback reads
            // the photo from where the camera was told to write it.
            CameraResultCallback camResCbObj = new CameraResultCallback(this, imageFile);
            resHandlerObj.startActivityForResult2(intent, camResCbObj);
        }
        catch(SecurityException se)
        {
            // A SecurityException while preparing or launching the capture is logged and reported
            // with the camera_not_available toast.
            AppLog.logErrorMessage((new StringBuilder()).append("ImageFromCameraAction.perform() SecurityException: ").append(se.getMessage()).toString());
            ToastCompat.makeTextToast(Quickword.getInstance(),
                    Quickword.getInstance().getString(
                        ResourceIds.getIdentifier("camera_not_available")), 0).show();
        }
    }
}
