/*
 * Turns the picker's result into a local image file and offers it for insertion. A file: URI is
 * converted directly; any other URI is resolved by ResolvePathTask, whose result this method waits
 * for. The file then goes to ImageInserter.createImageBlock, and the resize dialog is shown, or a
 * toast says the image cannot be inserted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.quickword.Quickword;

import java.io.File;
import java.net.URI;
import java.util.concurrent.ExecutionException;

final class GalleryResultCallback
    extends ActivityResultCallback
{
    private GalleryImageAction action;

    GalleryResultCallback(GalleryImageAction action)
    {
        this.action = action;
    }

    @Override
    public final void onFailure()
    {
        ToastCompat.makeTextToast(Quickword.getInstance(),
                                  Quickword.getInstance().getString
                                  (
                                          ResourceIds.getIdentifier("gallery_not_available"))
                                  , 0).show();
    }

    @Override
    public final void onResult(int resultCode, Intent intent, Context context)
    {
        // A cancelled or failed pick, anything but RESULT_OK (-1), ends here silently.
        if(resultCode != -1)
        {
            return;
        }
        try
        {
            Uri data;
            File imageFile;
            //checking if scheme is file or not
            data  = intent.getData();
            if(data.getScheme().startsWith("file"))
            {
                String dataString = intent.getDataString();
                imageFile = new File(URI.create(dataString));
            }
            else
            {
                String stringResult = null;
                try
                {
                    // get() blocks until the lookup finishes; if it is interrupted or fails,
                    // stringResult stays null.
                    stringResult = (String) (new ResolvePathTask(this, data, context)).execute(new Void[0]).get();
                }
                catch(InterruptedException ie)
                {
                   AppLog.logException("InterruptedException in AsyncTask ", ie);
                }
                catch(ExecutionException ex)
                {
                   AppLog.logException("ExecutionException in AsyncTask ", ex);
                } 
               // With a null path this constructor throws NullPointerException, which the
               // Throwable catch below turns into the insert_image_error toast.
               imageFile = new File( stringResult); 
            }

            ImageResizeDialog dialog = null;
            // A missing or empty file has length 0, so no dialog is built and the unable-to-paste
            // toast names the file.
            if(imageFile.length() > 0L)
            {
                dialog = ImageInserter.createImageBlock(imageFile);
            }
            // createImageBlock also returns null when the size cannot be decoded or the preview
            // drawable fails to load.
            if(dialog != null)
            {
                dialog.show();
            }
            else
            {
                ToastCompat.makeTextToast(Quickword.getInstance(),
                                          Quickword.getInstance().getString
                                          (     
                                              ResourceIds.getIdentifier("qw_toast_unable_to_paste_image"), imageFile.getName())
                                              , 1).show();
            }
        }
        catch(Throwable t)
        {
            // Any throwable, such as from a null intent, URI or scheme, ends with the generic
            // insert_image_error toast.
            String str = context.getString(
            ResourceIds.getIdentifier("insert_image_error"));
            ToastCompat.makeTextToast(Quickword.getInstance(), str, 1).show();
        }
 
    }
}
