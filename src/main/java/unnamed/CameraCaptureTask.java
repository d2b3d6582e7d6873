/*
 * Starts a camera capture for a Quickpoint activity through the project's AsyncTask. The work
 * stores a photo file and its file Uri on the activity and launches the capture intent with
 * request code 9. It yields null on success or false on any exception, and onPostExecute shows the
 * camera_not_available toast only for false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.android.quickpoint.Quickpoint;

public final class CameraCaptureTask extends AsyncTask {
    private Quickpoint quickpoint;

    public CameraCaptureTask(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    private Boolean takePhoto() {
        Boolean result;
        try {
            Quickpoint.setCaptureFile(this.quickpoint, IoUtils.getCameraPhotoFile());
            Intent intent = IoUtils.createImageCaptureIntent(Quickpoint.getCaptureFile(this.quickpoint));
            Quickpoint.setCaptureUri(this.quickpoint, Uri.fromFile(Quickpoint.getCaptureFile(this.quickpoint)));
            this.quickpoint.startActivityForResult(intent, 9);
            result = null;
        }
        catch(Exception e) {
            // Clears the stored Uri so one set before the failure does not remain on the activity.
            Quickpoint.setCaptureUri(this.quickpoint, ((Uri)null));
            result = false;
        }

        return result;
    }

    @Override
    protected final Object doInBackground() {
        return this.takePhoto();
    }

    @Override
    protected final void onPostExecute(Object value) {
        Boolean result = ((Boolean)value);
        super.onPostExecute(result);
        if(result == Boolean.FALSE) {
            ToastCompat.makeTextToast(this.quickpoint, this.quickpoint.getString(ResourceIds.getStringId("camera_not_available")), 0).show();
        }
    }
}
