/*
 * Works out the MIME type of a document URI and hands the intent to a viewer activity class inside
 * the host package. openIntentData leaves detection to MimeTypeTask, which ends in openWithApp.
 * openUri builds a fresh VIEW intent and resolves its type before making the same call.
 * openWithApp picks the target from the lower-cased type and launches only for spreadsheet, word,
 * text, presentation or PDF types. ActivityKillThread, ProgressIndicatorReset and MimeTypeTask
 * read the activity field directly.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public final class DocumentOpener
{
  private static String filePathKey = "FilePath";
  Activity activity;
  
  public DocumentOpener(Activity hostActivity)
  {
    this.activity = hostActivity;
  }
  
  /**
   * If the URI scheme contains "file", the type comes from the last path segment alone. Otherwise
   * the content resolver is asked, and the caller's mimeType is kept only when the resolver throws
   * before assigning. MimeTypeTask passes null here, so a resolver failure or a null answer leads
   * to stream sniffing with nullIfUnknown false, which answers "text/plain" when nothing can be
   * read or matched.
   */
  final String detectMimeType(Intent intent, String mimeType)
  {
    Uri uri = intent.getData();
    if (uri.getScheme().contains("file"))
    {
      mimeType = FileTypes.mimeTypeOfFileName(uri.getLastPathSegment());
    }
    else
    {
      try
      {
        mimeType = this.activity.getContentResolver().getType(uri);
      }
      catch (Exception e)
      {
        AppLog.logException("Can't get content type, trying guessing: ", e);
      }
      finally
      {
        // Fall back to sniffing the content when the resolver gives no type
        if (mimeType == null) {
          mimeType = guessMimeFromStream(uri, false);
        }
      }
    }
    return mimeType;
  }
  
  /**
   * Reads at most 4096 bytes, capped by available(), and tests the leading bytes for ZIP, then
   * OLE2, then PDF; the first match returns. If the stream can't be opened or nothing matches, the
   * result is null when nullIfUnknown is true and "text/plain" otherwise. Example: available() of
   * 10000 allocates 4096 bytes, and a "%PDF" header fails the first two tests and returns the pdf
   * type.
   */
  String guessMimeFromStream(Uri uri, boolean nullIfUnknown)
  {
    InputStream input = null;
    try
    {
      input = this.activity.getContentResolver().openInputStream(uri);
    }
    catch (FileNotFoundException ignored) {}
    String str = null;
    if (input == null)
    {
      str = nullIfUnknown ? null : "text/plain";
    }
    else
    {
      try
      {
        int i = input.available();
        byte[] arrayOfByte = new byte[Math.min(i, 4096)];
        input.read(arrayOfByte);
        // A stream that reports 0 available bytes gets an empty array and lands here, so fewer
        // than three bytes give "text/plain" even when nullIfUnknown is true.
        if (arrayOfByte.length < 3)
        {
          str = "text/plain";
          return str;
        }
        // ZIP container
        if ((arrayOfByte[0] == 80) && (arrayOfByte[1] == 75))
        {
          if (IoUtils.indexOfBytes(arrayOfByte, new byte[] {}) != -1)
          {
            str = FileTypes.mimeTypeFromName("");
            return str;
          }
          if (IoUtils.indexOfBytes(arrayOfByte, new byte[] {}) != -1)
          {
            str = FileTypes.mimeTypeFromName("");
            return str;
          }
          if (IoUtils.indexOfBytes(arrayOfByte, new byte[] {}) != -1)
          {
            str = FileTypes.mimeTypeFromName("");
            return str;
          }
          AppLog.logErrorMessage("Can't guess zip document type");
        }
        // OLE2 compound document
        if ((arrayOfByte[0] == -48) && (arrayOfByte[1] == -49))
        {
          try
          {
            // Maps the stream read-only, using the available() count as the length, and parses it
            // as a compound file. The cast needs a FileInputStream; any Throwable from the cast,
            // the mapping or the parsing is caught below, logged, and detection goes on to the PDF
            // test.
            OleFileSystem fileSystem = new BufferStream(((FileInputStream)input).getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, i)).readFileSystem();
            if (fileSystem != null) {
              try
              {
                if (fileSystem.getEntry("WordDocument") != null)
                {
                  str = FileTypes.mimeTypeFromName("doc");
                  return str;
                }
              }
              catch (FileNotFoundException ignored) {}
            }
            // Each lookup has its own try, so a FileNotFoundException for one entry name doesn't
            // skip the next name; a null file system skips all of them.
            try
            {
              if ((fileSystem != null) && ((fileSystem.getEntry("Workbook") != null) || (fileSystem.getEntry("WORKBOOK") != null)))
              {
                str = FileTypes.mimeTypeFromName("");
                return str;
              }
            }
            catch (FileNotFoundException ignored) {}
            try
            {
              if ((fileSystem != null) && (fileSystem.getEntry("PowerPoint Document") != null))
              {
                str = FileTypes.mimeTypeFromName("");
                return str;
              }
            }
            catch (FileNotFoundException ignored) {}
          }
          catch (Throwable t)
          {
            AppLog.logErrorMessage("Exception when guessDocumentType: " + t);
          }
          AppLog.logErrorMessage("Can't guess ole2 document type");
        }
        // "%PDF" header
        if ((arrayOfByte.length > 3) && (arrayOfByte[0] == 37) && (arrayOfByte[1] == 80) && (arrayOfByte[2] == 68) && (arrayOfByte[3] == 70))
        {
          str = FileTypes.mimeTypeFromName("pdf");
          return str;
        }
      }
      catch (IOException e)
      {
        AppLog.logException("guessDocumentType: ", e);
      }
      finally
      {
        // Returns inside the try still pass through this finally, so the opened stream is closed
        // on every path; close failures are ignored.
        try
        {
          input.close();
        }
        catch (IOException ignored) {}
      }
      str = nullIfUnknown ? null : "text/plain";
    }
    return str;
  }
  
  /**
   * The lower-cased copy is used only for category checks; the caller's mimeType goes into the
   * intent unchanged. The Lormelio branch decides the target class, but the launch still needs one
   * of the five supported categories, so a Lormelio intent with any other type shows the
   * unsupported-format dialog instead. Word and text types share one target class.
   */
  final void openWithApp(int requestCode, Intent intent, String mimeType, Uri uri)
  {
    boolean bool = false;
    String str = mimeType.toLowerCase();
    String str2 = intent.getAction();
    if (("android.intent.action.VIEW".equals(str2)) || ("android.intent.action.EDIT".equals(str2))) {
      intent.putExtra("canWrite", this.activity.checkCallingOrSelfUriPermission(uri, 2) == 0);
    }
    if (isOpenedFromLormelio(intent))
    {
      intent.addFlags(131072);
      intent.setClassName(this.activity.getPackageName(), "com.qo.android.quickcommon.mdv.ui.DocumentSwitcherActivity");
    }
    else if (FileTypes.isSpreadsheetType(str))
    {
      intent.setClassName(this.activity.getPackageName(), "com.qo.android.quicksheet.Quicksheet");
    }
    else if ((FileTypes.isWordType(str)) || (FileTypes.isTextType(str)))
    {
      intent.setClassName(this.activity.getPackageName(), "com.qo.android.quickword.Quickword");
    }
    else if (FileTypes.isPresentationType(str))
    {
      intent.setClassName(this.activity.getPackageName(), "com.qo.android.quickpoint.Quickpoint");
    }
    else if (FileTypes.isPdfType(str))
    {
      if (DeviceUtils.isTablet(this.activity.getResources())) {
        intent.putExtra("enableToolbar", true);
      } else {
        intent.putExtra("enableSmartphoneBar", true);
      }
      intent.putExtra("actionBarBackgroundColor", this.activity.getResources().getColor(ResourceIds.colorId("QPDF_toolbox_background")));
      intent.setClassName(this.activity.getPackageName(), "com.qo.android.am.pdflib.app.RenderScreen");
      intent.putExtra("enablePremier", true);
      intent.putExtra("enableSettings", false);
      intent.putExtra("enableEditing", false);
      if (DeviceUtils.isTablet(this.activity.getResources()))
      {
        intent.putExtra("enableSpinner", false);
        intent.putExtra("enableTabletBar", true);
      }
    }
    if ((FileTypes.isSpreadsheetType(str)) || (FileTypes.isWordType(str)) || (FileTypes.isTextType(str)) || (FileTypes.isPresentationType(str)) || (FileTypes.isPdfType(str))) {
      bool = true;
    } else {
      IoUtils.showUnsupportedFormatDialog(this.activity, (AnnotationPrompt)null);
    }
    if (bool)
    {
      intent.setDataAndType(uri, mimeType);
      try
      {
        // Lormelio-opened documents start without a result request; all others return requestCode
        // to the host's result callback. Launch failures are only logged.
        if (isOpenedFromLormelio(intent)) {
          this.activity.startActivity(intent);
        } else {
          this.activity.startActivityForResult(intent, requestCode);
        }
      }
      catch (Exception e)
      {
        AppLog.logThrowable(e);
      }
    }
  }
  
  /**
   * Needs both document-switching support and the presence of the Lormelio extra, whatever that
   * extra's value is.
   */
  public static boolean isOpenedFromLormelio(Intent intent)
  {
    return (DeviceUtils.supportsDocumentSwitching()) && (intent.hasExtra("com.lormelio.android.openedFromQO"));
  }
  
  final void killRunningApps()
  {
    WaitingKillAppsActivity.setActivityManager((ActivityManager)this.activity.getSystemService("activity"));
  }
  
  public final void openIntentData()
  {
    Intent intent = this.activity.getIntent();
    Uri uri = intent.getData();
    // Type detection and any new-file creation run in MimeTypeTask's background step; the launch
    // happens in its onPostExecute.
    new MimeTypeTask(this, uri, intent).execute(new Void[0]);
  }
  
  /**
   * requestCode 4 with a runnable runs it at once on the calling thread, without killRunningApps.
   * Any other code with a runnable gives both steps to a new ActivityKillThread. A null runnable
   * calls killRunningApps directly, whatever the code.
   */
  public final void finishOrRun(int requestCode, Runnable runnable)
  {
    if (requestCode == 4 && runnable != null) {
      runnable.run();
    } else if (runnable != null) {
      new ActivityKillThread(this, runnable).start();
    } else {
      killRunningApps();
    }
  }
  
  public final synchronized void openUri(String documentPath, int requestCode, Intent intent)
  {
    if (!isOpenedFromLormelio(intent)) {
      finishOrRun(requestCode, null);
    }
    Intent viewIntent = new Intent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      viewIntent.putExtras(extras);
    }
    viewIntent.setAction("android.intent.action.VIEW");
    Uri uri;
    // The incoming data is kept when its string contains the prototypes directory or an "encoding"
    // extra is present; otherwise documentPath is parsed.
    if ((intent.getData() != null) && ((intent.getData().toString().indexOf(TempStorage.getPrototypesDir()) != -1) || (intent.getStringExtra("encoding") != null))) {
      uri = intent.getData();
    } else {
      uri = Uri.parse(documentPath);
    }
    viewIntent.setData(uri);
    // Falls back from the resolver to the file name and then to "text/plain", so openWithApp never
    // gets null to lower-case.
    String str1 = this.activity.getContentResolver().getType(uri);
    if (str1 == null) {
      str1 = FileTypes.mimeTypeOfFileName(uri.getLastPathSegment());
    }
    if (str1 == null) {
      str1 = "text/plain";
    }
    openWithApp(requestCode, viewIntent, str1, viewIntent.getData());
  }
}
