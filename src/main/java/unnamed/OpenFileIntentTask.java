/*
 * In the background, resolves the Uri to open for a finished copy request, then builds and starts
 * a VIEW intent for it. Document-like types go to the in-app dispatcher, zip files on small
 * screens open in the file list instead, and other types go to any viewer that matches. On success
 * the progress dialog is dismissed and the activity finishes. On an IOException, or when no
 * activity handles the intent, the error is shown and neither of those steps runs.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;

import com.qo.android.AsyncTask;
import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service.Action;

import java.io.IOException;

final class OpenFileIntentTask extends AsyncTask<Void, Void, Object> {
  private OpenFileCallback owner;
  private FileCopyRequest result;
  private MxFile file;

  OpenFileIntentTask(OpenFileCallback anOwner, FileCopyRequest aResult, MxFile aFile) {
    owner = anOwner;
    result = aResult;
    file = aFile;
  }

  /**
   * Returns either the resolved Uri or the IOException, so one result object carries both outcomes
   * to onPostExecute; other exceptions are not caught.
   */
  private Object openFile() {
    Object errorOrUri;
    try {
      errorOrUri = OpenActivity.resolveUri(owner.activity, result);
    } catch (IOException error) {
      errorOrUri = error;
    }
    return errorOrUri;
  }
  
  @Override
  protected final Object doInBackground() {
    return openFile();
  }

  @Override
  protected final void onPostExecute(Object resultUriOrError) {
    super.onPostExecute(resultUriOrError);
    if (resultUriOrError instanceof IOException) {
      IOException error = (IOException) resultUriOrError;
      OpenActivity.showError(owner.activity, error);
    } else {
      Uri uri = (Uri) resultUriOrError;
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      // The type is lowercased before it is set and tested below; getMimeType must not return null
      // here.
      String type = file.getMimeType().toLowerCase();
      intent.setDataAndType(uri, type);
      // The initial read-only value comes from the file's no_write permission, and an overwrite
      // request later forces it to true.
      intent.putExtra("read-only", file.hasPermission("no_write"));
      if(FileTypes.isDocumentLike(type)) {
        intent.putExtra("register_do_not_show", true);
        intent.setClassName(owner.activity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
        intent.putExtra("com.lormelio.android.openedFromQO", true);
        // The first flag is added only when the existing task is reused, and only then is the
        // widget origin passed on. The second flag is added only when the launching intent asked
        // for the stack to be reset.
        if(DeviceUtils.reuseExistingTask()) {
          intent.addFlags(0x20000);
          if(owner.fromWidget) {
            intent.putExtra("com.lormelio.android.openedFromWidget", true);
          }
        } else if(owner.activity.getIntent().getBooleanExtra("com.lormelio.mx.reset_stack", false)) {
          intent.addFlags(0x4000000);
        }
      } else if(!DeviceUtils.isLargeScreen(owner.activity.getResources()) && FileTypes.isZip(type)) {
        Intent browse = new Intent(owner.activity.getBaseContext(), FileListActivity.class);
        browse.setData(result.source.getUri());
        owner.activity.startActivity(browse);
        owner.activity.finish();
        return;
      }
      // The save-target extras are added for document-like and other non-zip types alike.
      intent.putExtra("com.lormelio.mx.saveToUri", result.uri);

        if(!file.canPerform(Action.explore_write)) {
          intent.putExtra("no_write", true);
	}
      intent.putExtra("last_modified", file.getModifiedText(DateFormat.getMediumDateFormat(owner.activity.hostContext), DateFormat.getTimeFormat(owner.activity.hostContext)));
      if (result.name != null) {
        intent.putExtra("com.lormelio.mx.saveToFolderName", result.name);
      }
      // An overwrite request replaces the permission-based read-only value with true.
      if (result.overwrite) {
        intent.putExtra("read-only", true);
      }
      try {
        owner.activity.startActivity(intent);
      } catch (ActivityNotFoundException error) {
        OpenActivity.showError(owner.activity, error);
        return;
      }
      OpenActivity.getProgressDialog(owner.activity).dismiss();
      owner.activity.finish();
    }
  }
}
