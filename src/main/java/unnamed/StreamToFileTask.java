/*
 * Background task that copies an input stream into a file in 8 KiB chunks and then closes both
 * streams.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class StreamToFileTask extends AsyncTask {


    /** Input stream. */
    private InputStream source;
    
    /** Target file. */
    private File target;


    StreamToFileTask(final InputStream stream, final File file) 
    {
        source = stream;
        target = file;
    }

    @Override
    protected final Object doInBackground() 
    {
        return writeStreamToFile();
    }

    /**
     * Writes input stream into target file.
     * @return {@code null}
     */
    private Void writeStreamToFile() 
    {
        FileOutputStream output = null;
        try 
        {
            final byte[] buffer = new byte[8192];
            output = new FileOutputStream(target);
            int count;
            while ((count = this.source.read(buffer)) != -1) 
            {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) 
        {
            // An IOException is logged and not rethrown, so a caller waiting on get() sees normal
            // completion even if the file is only partly written.
            AppLog.logException("Create new document failed", e);
        } finally 
        {
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(source);
        }
        return null;
    }

}
