/*
 * Background task that copies the ImageInsertCommand's source file to destPath with
 * FileChannel.transferTo, shows the qw_toast_unable_to_paste_image toast naming the source file
 * when an IOException occurs, and returns null.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.qo.android.quickword.Quickword;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class FileCopyTask extends AsyncTask
{
    private ImageInsertCommand owner;
    private String destPath;

    FileCopyTask(ImageInsertCommand owner, String destPath)
    {
        this.owner = owner;
        this.destPath = destPath;
    }

    private Void copyFile()
    {
        FileChannel chanFrom = null;
        FileChannel chanTo = null;
        
        try
        {
            chanFrom = new FileInputStream(owner.file).getChannel();
            chanTo = new FileOutputStream(destPath).getChannel();
            // Transfers from position 0 for the source's whole current size.
            chanFrom.transferTo(0L, chanFrom.size(), chanTo);
            chanTo.close();
            chanFrom.close();
        }
        catch(IOException ioex)
        {
            ToastCompat.makeTextToast(Quickword.getInstance(),
                    Quickword.getInstance().getString(
                            ResourceIds.getIdentifier("qw_toast_unable_to_paste_image"), owner.file.getName()),
                    1).show();
        }
        finally
        {
            // Runs on both paths, so a channel opened before a failure is closed; closing one
            // already closed on the success path has no effect.
            closeQuietly(chanTo);
            closeQuietly(chanFrom);
        }
        return null;
    }

    /**
     * Closes a possibly null channel and swallows any IOException from the close.
     */
    private static void closeQuietly(FileChannel channel)
    {
        if(channel != null)
        {
            try
            {
                channel.close();
            }
            catch(IOException ignored)
            {
            }
        }
    }

    @Override
    protected final Object doInBackground()
    {
        return copyFile();
    }
}
