/*
 * doInBackground picks a shareable URI for the file and wraps it in an ACTION_SEND intent of the
 * given MIME type. onPostExecute receives that intent and starts it for a result. It sets the OK
 * result only when a handler was found and finishes the activity in every case.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.qo.android.AsyncTask;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.engine.MxFile;

/**
 * Builds a URI for the file and starts an activity that sends it
 * with a send intent.
 */
public final class SendFileTask extends AsyncTask {
    
    private SendAttachmentActivity activity;
    private MxFile file;
    private String mimeType;

    public SendFileTask(SendAttachmentActivity activity, MxFile file, final String mimeType) {
        this.activity = activity;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    protected final Object doInBackground() {
        Uri uri = file.getUri();
        Uri fileUri;
        // When UriUtils finds no content URI for the path, a content URI is built from the file's
        // URI, name and type; otherwise a new media store row is inserted for the path and the URI
        // it returns is shared.
        if (UriUtils.contentUriForPath(SendFileTask.this.activity, file.getUri().getPath())== null) {
            fileUri = LormeLioUris.buildContentUri(uri, file.getName(),mimeType);
        } else {
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Video.Media.SIZE, file.getSize());
            // DATE_ADDED is in seconds, hence the division; for example 5,000 ms becomes 5.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis()/1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.DATA, file.getUri().getPath());
            fileUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.putExtra( Intent.EXTRA_STREAM, fileUri );
        intent.setType( mimeType );
        return intent;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        Intent intent = (Intent) result;
        super.onPostExecute(intent);
        boolean allGood = false;
        try {
            // The request code 555 is passed back to the activity's onActivityResult.
            activity.startActivityForResult( intent, 555 );
            allGood = true;
        } catch ( ActivityNotFoundException e ) {
            // no activity handles the send intent
            SendAttachmentActivity.showAccountNotConfiguredToast( activity );
        }
        // allGood turns true only when startActivityForResult returned without throwing, so
        // setResultOk runs only after a successful launch; when no handler exists the toast is
        // shown and the activity still finishes.
        if ( allGood ) {
            activity.setResultOk();
        }
        activity.finish();
    }
}
