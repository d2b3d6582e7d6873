/*
 * Background step of DocumentOpener.openIntentData. It sniffs the URI, prepares the intent, and
 * calls openWithApp with request code 3 in onPostExecute.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.qo.android.AsyncTask;

import java.io.File;

final class MimeTypeTask
  extends AsyncTask
{
  private DocumentOpener opener;
  private Uri uri;
  private Intent intent;
  private int requestCode;
  
  MimeTypeTask(DocumentOpener documentOpener, Uri documentUri, Intent openIntent)
  {
    super();
    this.opener = documentOpener;
    this.uri = documentUri;
    this.intent = openIntent;
    this.requestCode = 3;
  }
  
  protected final Object doInBackground()
  {
    String str1 = this.opener.guessMimeFromStream(this.uri, true);
    String str2 = this.intent.getStringExtra("com.lormelio.android.NewDocumentType");
    // A sniffed type goes into the intent only when there is no "NewDocumentType" extra. Otherwise
    // a file created by DocumentManager replaces the data and sets the "documentPath" extra.
    if ((str2 == null) && (str1 != null)) {
      this.intent.setDataAndType(this.uri, str1);
    }
    String str3 = this.intent.getType();
    this.intent.fillIn(this.intent, 0);
    this.intent.setFlags(1);
    if (str2 != null)
    {
      File newFile = DocumentManager.createNewFile(str2, this.opener.activity);
      if (newFile != null)
      {
        Uri newUri = Uri.fromFile(newFile);
        this.intent.setData(newUri);
        this.intent.putExtra("documentPath", newFile.getPath());
      }
    }
    // Example: a new-document intent with no prior type, whose file was created, reaches
    // detectMimeType with a file-scheme URI and gets its type from the file name.
    if (str3 == null) {
      return this.opener.detectMimeType(this.intent, str3);
    }
    return str3;
  }
  
  protected final void onPostExecute(Object result)
  {
    String str = (String)result;
    super.onPostExecute(str);
    this.opener.openWithApp(this.requestCode, this.intent, str, this.intent.getData());
  }
}
