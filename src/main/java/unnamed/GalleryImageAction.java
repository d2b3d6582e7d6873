/*
 * Menu action for inserting a picture from the gallery: it launches the pick activity through the
 * app's ActivityResultManager, attaching a callback that holds this action.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.qo.android.quickword.Quickword;

public final class GalleryImageAction extends NamedAction
{
    public GalleryImageAction(String s)
    {
        super(s);
    }

    @Override
    public final void perform()
    {
        // Picks from the external-storage image collection; the chosen URI comes back to
        // GalleryResultCallback.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ActivityResultManager resHandlerObj = Quickword.getInstance().getActivityResultHandler();
        resHandlerObj.startActivityForResult2(intent, new GalleryResultCallback(this));
    }
}
