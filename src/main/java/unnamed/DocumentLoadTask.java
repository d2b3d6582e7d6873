package unnamed;

import android.os.Handler;
import android.os.Trace;

import com.qo.android.quickcommon.OfficeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.exceptions.StorageException;

/**
 * A wrapper class to load Document task.
 */
public final class DocumentLoadTask implements Runnable
{
    /** Holds document path */
	private final String path;
	
	/** Holds document stream, used when no path is given */
    private final InputStream stream;
    private final OfficeActivity activity;

    /**
     * Constructor
     */
    public DocumentLoadTask(String docPath, InputStream docStream, OfficeActivity officeActivity) 
    {
    	this.path = docPath;
    	this.stream = docStream;
    	this.activity = officeActivity;
    }
    
    /**
     * Loads the document from the file path, or from the stream if there is no path.
     */
    @Override
    public final void run() 
    {
        try
        {
            Trace.beginSection("DocumentLoadTask");
            // A path takes priority over the stream. The stream is read only when the path is
            // null.
            if (this.path != null)
            {
                this.activity.loadFromFile(new File(this.path).getAbsoluteFile());
            }
            else
            {
                this.activity.loadStream(this.stream);
            }
            Handler handler = this.activity.getHandler();
            // Message code 3 is sent only after the load returns without throwing.
            handler.sendMessage(handler.obtainMessage(3));
        }
        catch (IOException e)
        {
            // An IOException is rethrown as StorageException, so ErrorReportingRunnable maps it to
            // a storage error code.
            throw new StorageException("Cannot open document ", e);
        }
        finally
        {
            Trace.endSection();
            // The stream is closed on every exit, including when the path was used.
            IoUtils.closeQuietly(this.stream);
        }
    }
}
