/*
 * Runs after a camera capture to offer the photo for insertion. It builds the resize dialog from
 * the callback's file and shows it, or shows the unable-to-paste toast when no dialog could be
 * built.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class PasteImageRunnable
    implements Runnable
{
    private CameraResultCallback owner;

    PasteImageRunnable(CameraResultCallback cameraResultCallbackObj)
    {
        owner = cameraResultCallbackObj;
    }

    @Override
    public final void run()
    {
        
        ImageResizeDialog meas = null;

        if(owner.cameraFile != null)
        {
            meas = ImageInserter.createImageBlock( owner.cameraFile);
        }

        if(meas != null)
        {
            meas.show();
        }
        else
        {
            // The toast names the file, or uses an empty name when cameraFile is null.
            ToastCompat.makeTextToast(Quickword.getInstance(),
                    Quickword.getInstance().getString(
                    ResourceIds.getIdentifier("qw_toast_unable_to_paste_image"), owner.cameraFile != null ? owner.cameraFile.getName() : ""), 1).show();
        }
    }
}
