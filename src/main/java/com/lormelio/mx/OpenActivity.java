package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxCommException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityStartRunnable;
import unnamed.AppLog;
import unnamed.OpenCancelOnDismissListener;
import unnamed.CancelOpenListener;
import unnamed.CancellableTask;
import unnamed.DialogBuilder;
import unnamed.ErrorDialogs;
import unnamed.FileCopyRequest;
import unnamed.FileTypes;
import unnamed.OpenFinishOnDismissListener;
import unnamed.IoUtils;
import unnamed.LoadFileSystemTask;
import unnamed.OpenFileCallback;
import unnamed.ProgressBarDialog;
import unnamed.ResourceIds;
import unnamed.TransferProgressListener;
import unnamed.UriUtils;
import unnamed.UriUtils2;

public class OpenActivity extends Activity {
  private static final String tag = OpenActivity.class.getSimpleName();

  private MxFile file;
  private ProgressBarDialog progressDialog;

  public Context hostContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hostContext = this;

    // Ensure we have a file to operate on.
    file = (MxFile) getIntent().getSerializableExtra("file");
    if (file == null) {
      AppLog.logErrorMessage("Must pass MxFile to open in serializable extra file");
      finish();
      return;
    }

    if (UriUtils.isLowMemory()) {
      String message = getString(ResourceIds.getStringId("error_no_memory"));
      DialogBuilder builder = new DialogBuilder(this);
      builder.setPositiveButton(android.R.string.ok, null);
      builder.setMessage(message);
      Dialog dialog = builder.create();

      dialog.setOnDismissListener(new OpenCancelOnDismissListener(this));
      dialog.show();
      return;
    }

    boolean fromWidget = getIntent().getBooleanExtra("com.lormelio.android.openedFromWidget", false);

    if (fromWidget) {
      ((MxApplication) getApplication()).getHistory().markOpened(file);
    } else {
      ((MxApplication) getApplication()).getHistory().addRecentFile(file);
    }
    
    // Dialogs.
    String message = getString(R.string.dlg_title_opening_file_format, file.getName());
    progressDialog = new ProgressBarDialog(this);
    progressDialog.setTitle(message);

    OpenFileCallback callback = new OpenFileCallback(this, fromWidget);

    TransferProgressListener progressListener =
        new TransferProgressListener(
            this,
            progressDialog,
            R.string.dlg_title_opening_file_format,
            R.string.progress_format,
            R.string.error_could_not_open_file,
            R.string.progress_format_indeterminate,
            null);

    if (!"file".equals(file.getUri().getScheme()) || UriUtils2.needsProgressDialog(file.getUri())) {
      // Local files normally open without a progress dialog
      progressDialog.show();
    }

    CancellableTask task = ((MxApplication) getApplication()).getAppStore().openFile(file, callback, progressListener);
    progressDialog.setOnCancelListener(new CancelOpenListener(this, task));
  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isFinishing()) {
      if (file != null) {
        File tempApk = getTempApkFile();
        if (tempApk.exists()) {
          tempApk.delete();
          tempApk.getParentFile().delete();
        }
      }
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  private File getTempApkFile() {
    return new File("/sdcard/.mx-temp-apk-" + Uri.encode(file.getUri().toString()), file.getName());
  }

  public static Uri resolveUri(OpenActivity activity, FileCopyRequest fileCopyRequest) throws IOException {
    return activity.copyOrResolveUri(fileCopyRequest);
  }

  public static MxFile getFile(OpenActivity activity) {
    return activity.file;
  }

  private Uri copyOrResolveUri(FileCopyRequest fileCopyRequest) throws IOException {

    InputStream is = null;
    FileOutputStream fos = null;

    Uri resultUri = null;
    MxFile futureFile = fileCopyRequest.target;
    String mimeType = futureFile.getMimeType();
    Uri fileUri = futureFile.getUri();
    Uri cacheUri = fileCopyRequest.source.getUri();

    // A local file may have to be exposed through a content provider URI
    if ("file".equals(cacheUri.getScheme())) {
      Uri contentProviderUri = UriUtils.contentUriForPath(this, cacheUri.getPath());
      if (contentProviderUri != null) {
        resultUri = contentProviderUri;
        return resultUri;
      }
    }

    if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {

      if (cacheUri.getScheme().equals("file")) {
        // we can install this APK
        resultUri = cacheUri;

      } else {
        // copy the APK to a temporary file
        File destination = getTempApkFile();
        File destinationDir = destination.getParentFile();
        if (!destination.getParentFile().mkdirs() && !destinationDir.isDirectory()) {
          throw new IOException("Could not create directory " + destinationDir);
        }
        try {
          is = getContentResolver().openInputStream(fileUri);
          fos = new FileOutputStream(destination);
          byte[] buff = new byte[8192];
          int len;

          while ((len = is.read(buff)) != -1) {
            fos.write(buff, 0, len);
          }
        } finally {
          IoUtils.closeQuietly(fos);
          IoUtils.closeQuietly(is);
        }

        resultUri = Uri.fromFile(destination);
      }
    } else {
      // other files are opened through their own URI
      resultUri = fileUri;
    }

    return resultUri;
  }

  public static ProgressBarDialog getProgressDialog(OpenActivity activity) {
    return activity.progressDialog;
  }

  /**
   * Starts an {@link OpenActivity} for result to open the specified MX file, unless the file type
   * is skipped, in which case another activity is started instead.
   * 
   * @param activity activity that wants to result from the OpenActivity
   * @param file to open
   * @param requestCode request code to pass to {@link Activity#startActivityForResult(Intent, int)}
   */
  public static void open(Activity activity, MxFile file, int requestCode) {
    
    // Skip cases
    boolean skipped = false;
    String ext = FileTypes.extensionFromName(file.getName());
    if (FileTypes.isSkipped(ext)) {
      skipped = true;
      activity.runOnUiThread(new ActivityStartRunnable(activity));
    }
    
    if (!skipped) {
      Intent intent = new Intent(activity, OpenActivity.class);
      intent.putExtra("file", file);
      intent.putExtra("com.lormelio.android.openedFromQO", true);
      activity.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Shows an error dialog and, unless the error is a communication error, removes the file from
   * the History. The activity finishes when the dialog is dismissed.
   * 
   * @param activity to show the dialog in
   * @param e exception that generated the error
   */
  public static void showError(OpenActivity activity, Exception e) {

    if (!(e instanceof MxCommException) && activity.file != null) {
      ((MxApplication) activity.getApplication()).getHistory()
          .removeFile(activity.file.getUri());


      new LoadFileSystemTask(activity).execute();
    }

    String msg = activity.getString(R.string.error_could_not_open_file);
    ErrorDialogs.createErrorDialog(activity, e, msg, new OpenFinishOnDismissListener(activity));
  }
}
