/*
 * Background task that turns a content URI into a readable file path for GalleryResultCallback,
 * which waits on its result.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qo.android.AsyncTask;

final class ResolvePathTask extends AsyncTask
{

    private Context context;
    private GalleryResultCallback owner;
    private Uri uri;

    ResolvePathTask(GalleryResultCallback owner, Uri uri, Context context)
    {
        this.owner = owner;
        this.uri = uri;
        this.context = context;
    }

    private String resolvePath()
    {
        String path;
        Cursor cursor = null;
        path = null;

        try
        {    
            // When the URI's content can be opened, it is copied to a local file and that copy's
            // path is returned.
            if(ContentFileCopier.canOpenUri(uri, context.getContentResolver()))
            {
                path = ContentFileCopier.copyUriToFile(context, uri).getPath();
            }
            else
            {
                //otherwise read the file path from the _data column of the content resolver
                String sArray[] = {"_data"};
                cursor = context.getContentResolver().query(uri, sArray, null, null, null);
                // A null or empty cursor leaves path null, so the caller receives null.
                if(cursor != null && cursor.moveToFirst())
                {
                    path = cursor.getString(0);
                }
            }
       }
       finally
       {
           // Closes the cursor even when the query or read throws; the exception still propagates.
           if(cursor != null)
           {
               cursor.close();
           }
       }
       return path;
    }

    @Override
    protected final Object doInBackground()
    {
        return resolvePath();
    }
}
