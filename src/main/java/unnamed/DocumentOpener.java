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
  
  public DocumentOpener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  final String detectMimeType(Intent paramIntent, String paramString)
  {
    Uri localUri = paramIntent.getData();
    if (localUri.getScheme().contains("file"))
    {
      paramString = FileTypes.mimeTypeOfFileName(localUri.getLastPathSegment());
    }
    else
    {
      try
      {
        paramString = this.activity.getContentResolver().getType(localUri);
      }
      catch (Exception localException)
      {
        AppLog.logException("Can't get content type, trying guessing: ", localException);
      }
      finally
      {
        // Fall back to sniffing the content when the resolver gives no type
        if (paramString == null) {
          paramString = guessMimeFromStream(localUri, false);
        }
      }
    }
    return paramString;
  }
  
  String guessMimeFromStream(Uri paramUri, boolean paramBoolean)
  {
    InputStream localInputStream = null;
    try
    {
      localInputStream = this.activity.getContentResolver().openInputStream(paramUri);
    }
    catch (FileNotFoundException localFileNotFoundException) {}
    String str = null;
    if (localInputStream == null)
    {
      str = paramBoolean ? null : "text/plain";
    }
    else
    {
      try
      {
        int i = localInputStream.available();
        byte[] arrayOfByte = new byte[Math.min(i, 4096)];
        localInputStream.read(arrayOfByte);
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
            OleFileSystem localFileSystem = new BufferStream(((FileInputStream)localInputStream).getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, i)).readFileSystem();
            if (localFileSystem != null) {
              try
              {
                if (localFileSystem.getEntry("WordDocument") != null)
                {
                  str = FileTypes.mimeTypeFromName("doc");
                  return str;
                }
              }
              catch (FileNotFoundException localFileNotFoundException1) {}
            }
            try
            {
              if ((localFileSystem != null) && ((localFileSystem.getEntry("Workbook") != null) || (localFileSystem.getEntry("WORKBOOK") != null)))
              {
                str = FileTypes.mimeTypeFromName("");
                return str;
              }
            }
            catch (FileNotFoundException localFileNotFoundException2) {}
            try
            {
              if ((localFileSystem != null) && (localFileSystem.getEntry("PowerPoint Document") != null))
              {
                str = FileTypes.mimeTypeFromName("");
                return str;
              }
            }
            catch (FileNotFoundException localFileNotFoundException3) {}
          }
          catch (Throwable localThrowable)
          {
            AppLog.logErrorMessage("Exception when guessDocumentType: " + localThrowable);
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
      catch (IOException localIOException)
      {
        AppLog.logException("guessDocumentType: ", localIOException);
      }
      finally
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1) {}
      }
      str = paramBoolean ? null : "text/plain";
    }
    return str;
  }
  
  final void openWithApp(int paramInt, Intent paramIntent, String paramString, Uri paramUri)
  {
    boolean bool = false;
    String str = paramString.toLowerCase();
    String str2 = paramIntent.getAction();
    if (("android.intent.action.VIEW".equals(str2)) || ("android.intent.action.EDIT".equals(str2))) {
      paramIntent.putExtra("canWrite", this.activity.checkCallingOrSelfUriPermission(paramUri, 2) == 0);
    }
    if (isOpenedFromLormelio(paramIntent))
    {
      paramIntent.addFlags(131072);
      paramIntent.setClassName(this.activity.getPackageName(), "com.qo.android.quickcommon.mdv.ui.DocumentSwitcherActivity");
    }
    else if (FileTypes.isSpreadsheetType(str))
    {
      paramIntent.setClassName(this.activity.getPackageName(), "com.qo.android.quicksheet.Quicksheet");
    }
    else if ((FileTypes.isWordType(str)) || (FileTypes.isTextType(str)))
    {
      paramIntent.setClassName(this.activity.getPackageName(), "com.qo.android.quickword.Quickword");
    }
    else if (FileTypes.isPresentationType(str))
    {
      paramIntent.setClassName(this.activity.getPackageName(), "com.qo.android.quickpoint.Quickpoint");
    }
    else if (FileTypes.isPdfType(str))
    {
      if (DeviceUtils.isTablet(this.activity.getResources())) {
        paramIntent.putExtra("enableToolbar", true);
      } else {
        paramIntent.putExtra("enableSmartphoneBar", true);
      }
      paramIntent.putExtra("actionBarBackgroundColor", this.activity.getResources().getColor(ResourceIds.colorId("QPDF_toolbox_background")));
      paramIntent.setClassName(this.activity.getPackageName(), "com.qo.android.am.pdflib.app.RenderScreen");
      paramIntent.putExtra("enablePremier", true);
      paramIntent.putExtra("enableSettings", false);
      paramIntent.putExtra("enableEditing", false);
      if (DeviceUtils.isTablet(this.activity.getResources()))
      {
        paramIntent.putExtra("enableSpinner", false);
        paramIntent.putExtra("enableTabletBar", true);
      }
    }
    if ((FileTypes.isSpreadsheetType(str)) || (FileTypes.isWordType(str)) || (FileTypes.isTextType(str)) || (FileTypes.isPresentationType(str)) || (FileTypes.isPdfType(str))) {
      bool = true;
    } else {
      IoUtils.showUnsupportedFormatDialog(this.activity, (AnnotationPrompt)null);
    }
    if (bool)
    {
      paramIntent.setDataAndType(paramUri, paramString);
      try
      {
        if (isOpenedFromLormelio(paramIntent)) {
          this.activity.startActivity(paramIntent);
        } else {
          this.activity.startActivityForResult(paramIntent, paramInt);
        }
      }
      catch (Exception localException)
      {
        AppLog.logThrowable(localException);
      }
    }
  }
  
  public static boolean isOpenedFromLormelio(Intent paramIntent)
  {
    return (DeviceUtils.supportsDocumentSwitching()) && (paramIntent.hasExtra("com.lormelio.android.openedFromQO"));
  }
  
  final void killRunningApps()
  {
    WaitingKillAppsActivity.setActivityManager((ActivityManager)this.activity.getSystemService("activity"));
  }
  
  public final void openIntentData()
  {
    Intent localIntent = this.activity.getIntent();
    Uri localUri = localIntent.getData();
    new MimeTypeTask(this, localUri, localIntent).execute(new Void[0]);
  }
  
  public final void finishOrRun(int paramInt, Runnable paramRunnable)
  {
    if (paramInt == 4) {
      paramRunnable.run();
    } else if (paramRunnable != null) {
      new ActivityKillThread(this, paramRunnable).start();
    } else {
      killRunningApps();
    }
  }
  
  public final synchronized void openUri(String paramString1, int paramInt, Intent paramIntent)
  {
    if (!isOpenedFromLormelio(paramIntent)) {
      finishOrRun(paramInt, null);
    }
    Intent localIntent1 = new Intent();
    Bundle localBundle = paramIntent.getExtras();
    if (localBundle != null) {
      localIntent1.putExtras(localBundle);
    }
    localIntent1.setAction("android.intent.action.VIEW");
    Uri localUri;
    if ((paramIntent.getData() != null) && ((paramIntent.getData().toString().indexOf(TempStorage.getPrototypesDir()) != -1) || (paramIntent.getStringExtra("encoding") != null))) {
      localUri = paramIntent.getData();
    } else {
      localUri = Uri.parse(paramString1);
    }
    localIntent1.setData(localUri);
    String str1 = this.activity.getContentResolver().getType(localUri);
    if (str1 == null) {
      str1 = FileTypes.mimeTypeOfFileName(localUri.getLastPathSegment());
    }
    if (str1 == null) {
      str1 = "text/plain";
    }
    Intent localIntent2 = localIntent1;
    openWithApp(paramInt, localIntent2, str1, localIntent2.getData());
  }
}
