/*
 * Background task that applies one clipboard action chosen by an integer code and then may show a
 * toast. Code 1 copies the files under the given URI, 2 cuts them, 3 clears the clipboard, and any
 * other code does nothing. When a message was supplied, it is shown as a toast and logged at
 * verbose priority after the work finishes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.engine.MxFile;

public class ClipboardTask
  extends AsyncTask
{
  private Clipboard clipboard;
  private Context context;
  private MxFile[] files;
  private String message;
  private int operation;
  private Uri uri;
  
  public ClipboardTask(Context context, Clipboard clipboard, MxFile[] files, Uri uri, int operation, String message)
  {
    this.context = context;
    this.clipboard = clipboard;
    this.files = files;
    this.uri = uri;
    this.operation = operation;
    this.message = message;
  }
  
  /**
   * Clear-only constructor; context and message stay null, so no toast is shown afterwards.
   */
  public ClipboardTask(Clipboard clipboard)
  {
    this.clipboard = clipboard;
    operation = 3;
  }
  
  @Override
  protected final Object doInBackground()
  {
    switch (operation)
    {
    case 1: 
      clipboard.copy(uri, files);
      break;
    case 2: 
      clipboard.cut(uri, files);
      break;
    case 3: 
      clipboard.clear();
      break;
    default: 
      break;
    }
    return null;
  }
  
  protected void showResult(Void result)
  {
    super.onPostExecute(result);
    if (message != null)
    {
      ToastCompat.makeTextToast(context, message, 0).show();
      AppLog.logVerbose(message);
    }
  }
  
  @Override
  protected void onPostExecute(Object object)
  {
    // Casts the generic result back to Void; doInBackground always returns null.
    showResult((Void)object);
  }
}
