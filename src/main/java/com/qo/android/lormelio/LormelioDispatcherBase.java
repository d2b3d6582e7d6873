/*
 * Activity that sorts an incoming intent into opening a document, acting as a file picker, or
 * launching a file manager, and then handles the results of the activities it starts. onCreate
 * either shows a low-memory error that finishes the activity, or sets up DeviceUtils and a
 * DocumentOpener and starts a ViewLoadTask with this activity as its listener. dispatchIntent is
 * the DispatcherListener callback: VIEW and EDIT intents go straight to the opener, and any other
 * action opens the file manager. onActivityResult branches on request code and result code to
 * return a picked file, reopen a path, or finish. resumeCount, changed by onPause and
 * onActivityResult, decides whether onResume does anything.
 */
package com.qo.android.lormelio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ConfigProperties;
import unnamed.DeviceUtils;
import unnamed.DialogBuilder;
import unnamed.FinishOnDismissListener;
import unnamed.DispatcherListener;
import unnamed.DocumentOpener;
import unnamed.DocumentRecord;
import unnamed.EulaAcceptListener;
import unnamed.EulaCancelListener;
import unnamed.EulaDeclineListener;
import unnamed.FileTypes;
import unnamed.FinishDispatcherRunnable;
import unnamed.FinishDispatcherTask;
import unnamed.IoUtils;
import unnamed.KeyListeners;
import unnamed.LaunchHomeRunnable;
import unnamed.LogVisibleViewsRunnable;
import unnamed.MdvStateUtils;
import unnamed.ResourceIds;
import unnamed.TempStorage;
import unnamed.ToastCompat;
import unnamed.UriUtils;
import unnamed.ViewLoadFallbackTask;
import unnamed.ViewLoadTask;

public class LormelioDispatcherBase
  extends Activity
  implements DispatcherListener
{
  /**
   * Assigned only in onCreate, past the low-memory check, so it stays null on that path; onDestroy
   * checks for null before using it.
   */
  private DocumentOpener actionDispatcher;
  /**
   * True only for GET_CONTENT requests from another package; passed to the file manager launch.
   */
  private boolean isExternalPicker;
  private boolean isNewTask;
  /**
   * Set by a GET_CONTENT action, so a chosen file is handed back to the caller as a result instead
   * of being opened.
   */
  private boolean isPickMode;
  private boolean isReady;
  /**
   * Starts at 1, drops by one in each onPause and rises by one in each onActivityResult; e.g.
   * launch a child (pause, 0), get its result (1), resume (nothing happens), whereas a pause
   * followed directly by a resume reaches onResume at 0 and triggers its check.
   */
  private int resumeCount;
  
  public LormelioDispatcherBase()
  {
    this.resumeCount = 1;
    this.isReady = false;
  }
  
  /**
   * Puts the counter back to its starting value of 1 and returns that value.
   */
  public static int resetResumeCount(LormelioDispatcherBase dispatcher)
  {
    dispatcher.resumeCount = 1;
    return 1;
  }
  
  /**
   * eulaView is filled by IoUtils.loadEulaText and used as the dialog body; accept, decline,
   * cancel and key handling are each delegated to separate listener objects bound to activity.
   */
  public static void showEulaDialog(LormelioDispatcherBase dispatcher, View eulaView, Activity activity)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(ResourceIds.getStringId("eula_title"));
    IoUtils.loadEulaText(activity, eulaView);
    builder.setView(eulaView);
    builder.setCancelable(true);
    builder.setPositiveButton(ResourceIds.getStringId("eula_accept"), new EulaAcceptListener(activity));
    builder.setNegativeButton(ResourceIds.getStringId("eula_decline"), new EulaDeclineListener(activity));
    builder.setOnCancelListener(new EulaCancelListener(activity));
    builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
    builder.create().show();
    // With verbose logging on, log the views shortly after the dialog is shown
    if ("true".equals(ConfigProperties.get("shouldLogVerbose")))
    {
      new Handler().postDelayed(new LogVisibleViewsRunnable(dispatcher), 500L);
    }
  }
  
  /**
   * Runs the load as an AsyncTask with this activity as both context and listener; called from
   * onCreate and, with MDV enabled, from each onNewIntent.
   */
  private void loadDocuments()
  {
    ViewLoadTask viewLoadTask = new ViewLoadTask(this, this);
    viewLoadTask.execute(new Void[0]);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // On low memory only the error dialog is set up, and dismissing it finishes the activity;
    // actionDispatcher stays null and no load starts.
    if (UriUtils.isLowMemory())
    {
      String message = getString(ResourceIds.getStringId("error_no_memory_closing_app"));
      DialogBuilder dialogBuilder = new DialogBuilder(this);
      dialogBuilder.setPositiveButton(17039370, null);
      dialogBuilder.setMessage(message);
      Dialog dialog = dialogBuilder.create();
      dialog.setOnDismissListener(new FinishOnDismissListener(this));
      dialog.show();
    }
    else
    {
      DeviceUtils.initialize(this);
      this.actionDispatcher = new DocumentOpener(this);
      getString(ResourceIds.getStringId("APP_VERSION_LORMELIO"));
      
      requestWindowFeature(5);
      
      getWindow().setSoftInputMode(3);
      if ((DeviceUtils.isMdvEnabled()) && 
        (DeviceUtils.isMdvEnabled())) {
        // On a widget launch, each stored document from index 1 on whose recorded activity process
        // is not running has its stored activity name overwritten; the first document is never
        // touched.
        if (getIntent().getBooleanExtra("com.lormelio.android.openedFromWidget", false))
        {
          List<DocumentRecord> documents = MdvStateUtils.getDocuments(getApplicationContext());
          if (documents.size() > 1) {
            for (int i = 1; i < documents.size(); i++)
            {
              String activityName = MdvStateUtils.getActivityName(getApplicationContext(), documents.get(i).documentUri);
              ActivityManager activityManager = (ActivityManager)getSystemService("activity");
              if (!WaitingKillAppsActivity.isProcessRunning(activityManager, activityName)) {
                MdvStateUtils.setActivityName(getApplicationContext(), documents.get(i).documentUri, "activityName");
              }
            }
          }
        }
      }
      loadDocuments();
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("invokedForGAfB", false);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Only acts when pauses have outnumbered activity results, meaning the activity came back
    // without a pending result.
    if (this.resumeCount <= 0)
    {
      String action = getIntent().getAction();
      if ("android.intent.action.VIEW".equals(action))
      {
        // A VIEW launch finishes unless MDV is enabled and at least one document is stored; with
        // stored documents it does nothing.
        if ((!DeviceUtils.isMdvEnabled()) || (MdvStateUtils.getDocuments(getApplicationContext()).size() == 0))
        {
          finish();
          return;
        }
      }
      else
      {
        // Any non-VIEW action reloads through the fallback task.
        ViewLoadFallbackTask viewLoadFallbackTask = new ViewLoadFallbackTask(this, this);
        
        viewLoadFallbackTask.execute(new Void[0]);
      }
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Cancels out the decrement from the pause that happened when the child activity started, so
    // the onResume that follows stays idle.
    this.resumeCount += 1;
    // Request 8: a register_to_homescreen extra launches home, no data finishes, and any other
    // data reopens the original intent's data.
    if (requestCode == 8)
    {
      if ((data != null) && (data.getBooleanExtra("register_to_homescreen", false)))
      {
        Runnable launchHome = new LaunchHomeRunnable(this, data);
        launchHome.run();
      }
      else if (data == null)
      {
        finish();
      }
      else
      {
        this.actionDispatcher.openIntentData();
      }
    }
    else
    {
      // Read before branching so requests 1 and 3 can use it; requests 2, 3 and 4 may replace it
      // with the documentPath extra.
      String documentPath = IoUtils.getOutputPath(data);
      if (requestCode == 1)
      {
        // With no data, RESULT_OK (-1) always finishes and RESULT_CANCELED (0) finishes only in
        // pick mode; other codes leave the activity open.
        if (data == null)
        {
          if (resultCode == -1) {
            finish();
          }
          if ((resultCode == 0) && (this.isPickMode)) {
            finish();
          }
        }
        else if (documentPath != null)
        {
          // Result code 1 is passed back to this activity's own caller with the same data.
          if (resultCode == 1)
          {
            setResult(1, data);
            finish();
            return;
          }
          if (this.isPickMode)
          {
            Intent contentDispatchIntent = new Intent();
            Uri uri = Uri.parse(UriUtils.normalizePath(documentPath));
            if ((uri.getScheme() == null) || (uri.getScheme().length() == 0)) {
              uri = Uri.parse("file://" + UriUtils.normalizePath(documentPath));
            }
            contentDispatchIntent.setDataAndType(uri, FileTypes.mimeTypeOfFileName(documentPath));
            // Lets the calling app read the returned URI.
            contentDispatchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(-1, contentDispatchIntent);
            finish();
            return;
          }
          this.actionDispatcher.openUri(documentPath, 2, data);
        }
        else
        {
          finish();
        }
      }
      else if ((requestCode == 2) || (requestCode == 4))
      {
        // Results 3 and 4 reopen the path in the documentPath extra, and 4 also shows exitFeedback
        // as a short toast; each returns early. Result 2 only shows the toast. Results 2, 3 or 4
        // without extras, and any other result, fall through to finishOrRun.
        if (resultCode == 3)
        {
          Bundle bundle = data.getExtras();
          if (bundle != null)
          {
            documentPath = bundle.getString("documentPath");
            this.actionDispatcher.openUri(documentPath, 2, data);
            return;
          }
        }
        if (resultCode == 4)
        {
          Bundle bundle2 = data.getExtras();
          if (bundle2 != null)
          {
            String exitFeedback = bundle2.getString("exitFeedback");
            ToastCompat.makeTextToast(getApplicationContext(), exitFeedback, 0).show();
            documentPath = bundle2.getString("documentPath");
            this.actionDispatcher.openUri(documentPath, 2, data);
            return;
          }
        }
        if (resultCode == 2)
        {
          Bundle bundle3 = data.getExtras();
          if (bundle3 != null)
          {
            String exitFeedback = bundle3.getString("exitFeedback");
            ToastCompat.makeTextToast(getApplicationContext(), exitFeedback, 0).show();
          }
        }
        this.actionDispatcher.finishOrRun(requestCode, new FinishDispatcherRunnable(this));
      }
      else if (requestCode == 3)
      {
        // Request 3: result 1 opens the output path, result 3 opens the documentPath extra (and
        // does nothing if there are no extras), and anything else hands over to finishOrRun.
        if (resultCode == 1)
        {
          this.actionDispatcher.openUri(documentPath, 3, data);
        }
        else if (resultCode == 3)
        {
          Bundle bundleCloudDownload = data.getExtras();
          if (bundleCloudDownload != null)
          {
            documentPath = bundleCloudDownload.getString("documentPath");
            this.actionDispatcher.openUri(documentPath, 3, data);
          }
        }
        else {
          this.actionDispatcher.finishOrRun(requestCode, new FinishDispatcherTask(this));
        }
      }
    }
  }
  
  @Override
  public void dispatchIntent()
  {
    Intent actionDispatchIntent = getIntent();
    // The hex and decimal literals are the same single bit, so the masked value equals it exactly
    // when the launching intent carries that flag.
    this.isNewTask = ((actionDispatchIntent.getFlags() & 0x10000000) == 268435456);
    
    UriUtils.initialize(this);
    
    TempStorage.initialize(this, "qo");
    
    String action = actionDispatchIntent.getAction();
    // getCallingPackage is null unless the activity was started for a result, so only a request
    // from a different package counts as external.
    if ("android.intent.action.GET_CONTENT".equals(action))
    {
      this.isPickMode = true;
      if ((getCallingPackage() != null) && (!getCallingPackage().equals(getPackageName()))) {
        this.isExternalPicker = true;
      }
    }
    // VIEW and EDIT open the intent data directly; every other action, including GET_CONTENT,
    // opens the file manager.
    if (("android.intent.action.VIEW".equals(action)) || ("android.intent.action.EDIT".equals(action)))
    {
      this.actionDispatcher.openIntentData();
    }
    else
    {
      Bundle bundle = null;
      try
      {
        // If the component has any metadata, the intent is marked with enablePremier; a failed
        // lookup is only logged and leaves bundle null.
        ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), 129);
        if (activityInfo != null)
        {
          bundle = activityInfo.metaData;
          if (bundle != null) {
            getIntent().putExtra("enablePremier", true);
          }
        }
      }
      catch (Exception exception)
      {
        String exceptionMessage = "getPackageInfo: ";
        AppLog.logException(exceptionMessage, exception);
      }
      if (this.isExternalPicker)
      {
        if (bundle == null) {
          bundle = new Bundle();
        }
        bundle.putBoolean("modeExternalPicker", true);
      }
      if (bundle == null) {
        bundle = new Bundle();
      }
      bundle.putBoolean("firstLaunch", true);
      ArrayList<String> wildcards = FileTypes.wildcardList();
      
      boolean externalPicker = this.isExternalPicker;
      boolean newTask = this.isNewTask;
      
      // The file manager gets the external-picker flag and the supported wildcard list; isNewTask
      // is cleared afterwards.
      IoUtils.openFileManager(this, externalPicker, wildcards);
      this.isNewTask = false;
    }
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Without MDV the new intent is dropped, so getIntent still returns the original one.
    if (DeviceUtils.isMdvEnabled())
    {
      setIntent(intent);
      loadDocuments();
    }
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Paired with the increment in onActivityResult; onResume reads the balance.
    this.resumeCount -= 1;
  }
  
  @Override
  protected void onDestroy()
  {
    // Runs only when the activity is really finishing, not during a configuration-driven destroy,
    // and only if onCreate got past the low-memory check.
    if ((isFinishing()) && (this.actionDispatcher != null)) {
      this.actionDispatcher.finishOrRun(2, null);
    }
    super.onDestroy();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A touch outside the window closes the dispatcher
    if (event.getAction() == 4)
    {
      finish();
      return true;
    }
    return super.onTouchEvent(event);
  }
}
