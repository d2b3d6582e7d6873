/*
 * Background task that writes the whole clipboard object with Java serialization to the file
 * Clipboard.getStorageFile returns for it.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.Clipboard;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class ClipboardSaveTask
  extends AsyncTask
{
  private Clipboard clipboard;
  
  public ClipboardSaveTask(Clipboard clipboard)
  {
    this.clipboard = clipboard;
  }
  
  private Void saveClipboard()
  {
    ObjectOutputStream objectStream = null;
    try
    {
      // If this file cannot be opened, the exception comes before objectStream is assigned, so the
      // finally block passes null to closeQuietly.
      OutputStream outputStream = new FileOutputStream(Clipboard.getStorageFile(clipboard));
      objectStream = new ObjectOutputStream(outputStream);
      objectStream.writeObject(clipboard);
    }
    catch (Exception ex)
    {
      // Any failure is logged and returns null, and the stream is still closed.
      Log.e("ClipboardSaveTask", "Failed to save clipboard", ex);
      return null;
    }
    finally
    {
      IoUtils.closeQuietly(objectStream);
    }
    return null;
  }
  
  /**
   * Runs the save off the UI thread; the null result carries no success or failure signal.
   */
  @Override
  protected final Object doInBackground()
  {
    return saveClipboard();
  }
}
