/*
 * Routes document-open requests and document-activity results between the file manager,
 * per-document viewer activities and the multi-document view, using MdvStateUtils as the shared
 * record of which activity holds which document. handleIntent runs for the launching intent and
 * each later one: it either reopens a document in its bound activity or binds it to an activity
 * resolved by MIME type, taking that activity from any other document that held it. Document
 * activities started with request code 12 report back through onActivityResult, whose result code
 * decides whether the document is removed, reopened or deleted. The returningFromChild flag, set
 * by both entry paths and cleared in onResume, makes a bare resume show the home screen and
 * finish.
 */
package com.qo.android.quickcommon.mdv.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.quickcommon.QABroadcastReceiver;
import com.qo.android.quickcommon.WaitingKillAppsActivity;
import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;

import java.util.List;

import unnamed.IoUtils;
import unnamed.UriUtils;
import unnamed.TempStorage;
import unnamed.StringCallback;
import unnamed.AutoRestoreStore;
import unnamed.DocumentRecord;
import unnamed.MdvStateUtils;
import unnamed.ActivityResolver;
import unnamed.DeviceUtils;
import unnamed.FileTypes;
import unnamed.AppLog;
import unnamed.ResourceIds;

public class DocumentSwitcherActivity extends Activity implements StringCallback {
    /**
     * Position in the stored document list returned by the last removeDocument call;
     * launchMultiDocumentView uses it to pick the document to show, and -1 means none.
     */
    private int currentIndex = -1;
    private QABroadcastReceiver storageReceiver;
    private ActivityResolver mimeTypeResolver = new ActivityResolver();
    /**
     * Set by handleIntent and onActivityResult and cleared by onResume; when onResume finds it
     * false, nothing was routed since the last resume, so the activity leaves.
     */
    private boolean returningFromChild = false;

    @Override
    public final void onResult(String path) {
        // The given path is passed on as a prefix, so stored document entries under that path are
        // dropped.
        MdvStateUtils.removeDocumentsByPathPrefix(this, path);
    }

    /**
     * Builds the intent that opens uri in the activity the store has bound to it; clear adds
     * REORDER_TO_FRONT so an existing instance is reused, and finishActivityResult adds
     * FinishActivityResult 0.
     */
    private Intent buildDocumentIntent(String uri, boolean clear, boolean finishActivityResult, String mimeType) {
        Intent intent = new Intent();
        if (clear) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.setClassName(getPackageName(), MdvStateUtils.getActivityName(this, uri));

        boolean isReadOnly = MdvStateUtils.isReadOnly(this, uri);

        // PDF types get the viewer's toolbar extras: a tablet gets the toolbar and tablet bar, and
        // a phone gets the smartphone bar.
        if (FileTypes.isPdfType(mimeType)) {
            if (DeviceUtils.isTablet(getResources())) {
                intent.putExtra("enableToolbar", true);
            } else {
                intent.putExtra("enableSmartphoneBar", true);
            }
            intent.putExtra("actionBarBackgroundColor", getResources().getColor(ResourceIds.colorId("QPDF_toolbox_background")));
            intent.putExtra("enablePremier", true);
            intent.putExtra("enableSettings", false);
            intent.putExtra("enableEditing", false);
            if (DeviceUtils.isTablet(getResources())) {
                intent.putExtra("enableSpinner", false);
                intent.putExtra("enableTabletBar", true);
            }
        }

        intent.setDataAndType(Uri.parse(uri), mimeType);

        if (finishActivityResult) {
            intent.putExtra("FinishActivityResult", 0);
        }

        intent.putExtra("read-only", isReadOnly);
        intent.putExtra("com.lormelio.android.openedFromQO", true);

        // The extras of the intent that started this activity are copied last, so any of them with
        // the same key replace the values set above.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        return intent;
    }

    private void handleIntent(Intent processIntent) {
        returningFromChild = true;
        Intent intent = processIntent;
        String activityName;
        // A missing extra gives 100, which is not in the relaunch set, so a plain open request
        // takes the else branch below.
        int resultCode = intent.getIntExtra("FinishActivityResult", 100);
        boolean needRelaunch = false;

        DeviceUtils.initialize(this);
        // These finish results mean the intent comes back from a document activity
        switch (resultCode) {
            case 1:
            case 2:
            case 3:
            case 5:
                needRelaunch = true;
                break;
            default:
                break;
        }

        if (needRelaunch) {
            String path = intent.getDataString();
            activityName = MdvStateUtils.getActivityName(getApplicationContext(), path);
            // The code treats the literal "activityName" as the value for a document with no live
            // activity; anything else means the document still has one, so that activity is
            // brought back to front.
            if (!activityName.equals("activityName")) {
                intent.putExtra("mdv_cancel_save_as", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClassName(getPackageName(), MdvStateUtils.getActivityName(this, path));
                startActivity(intent);
            } else if (MdvStateUtils.hasDocument(getApplicationContext(), path)) {
                // The same extra is read again, so it can only be 1, 2, 3 or 5 here; 5 falls to
                // default and does nothing.
                int finishResult = intent.getIntExtra("FinishActivityResult", 100);
                switch (finishResult) {
                    case 1:
                        String viewedPath = intent.getDataString();
                        // Result 1 drops the document: its auto-restore data is cleared, it leaves
                        // the store, and the returned index steers which neighbour the
                        // multi-document view shows.
                        new AutoRestoreStore(Uri.parse(viewedPath)).clear();
                        currentIndex = MdvStateUtils.removeDocument(getApplicationContext(), viewedPath);
                        launchMultiDocumentView();
                        finishIfNoDocuments();
                        break;

                    case 2:
                    case 3:
                        String documentMimeType = intent.getType();
                        // Results 2 and 3 rebind the document to the activity resolved for its
                        // MIME type, possibly taking it from another document, then reopen it for
                        // result with the same finish code and FinishPreviousActivity set.
                        assignDocumentActivity(path, mimeTypeResolver.resolveActivity(getApplicationContext(), documentMimeType));

                        intent.setClassName(getPackageName(), MdvStateUtils.getActivityName(this, path));

                        intent.putExtra("mdv_cancel_save_as", true);
                        Intent iClient = new Intent();
                        boolean isReadOnly;

                        // The MIME type is derived from the file name here, not taken from the
                        // incoming intent.
                        String mimeType = FileTypes.mimeTypeOfFileName(UriUtils.getFileName(this, Uri.parse(path)));
                        iClient.setClassName(getPackageName(), MdvStateUtils.getActivityName(this, path));
                        isReadOnly = MdvStateUtils.isReadOnly(this, path);

                        if (FileTypes.isPdfType(mimeType)) {
                            if (DeviceUtils.isTablet(getResources())) {
                                iClient.putExtra("enableToolbar", true);
                            } else {
                                iClient.putExtra("enableSmartphoneBar", true);
                            }
                            iClient.putExtra("actionBarBackgroundColor", getResources().getColor(ResourceIds.colorId("QPDF_toolbox_background")));
                            iClient.putExtra("enablePremier", true);
                            iClient.putExtra("enableSettings", false);
                            iClient.putExtra("enableEditing", false);
                            if (DeviceUtils.isTablet(getResources())) {
                                iClient.putExtra("enableSpinner", false);
                                iClient.putExtra("enableTabletBar", true);
                            }
                        }

                        iClient.putExtra("read-only", isReadOnly);
                        iClient.putExtra("com.lormelio.android.openedFromQO", true);
                        iClient.putExtra("FinishActivityResult", finishResult);
                        iClient.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        iClient.putExtra("FinishPreviousActivity", 1);
                        iClient.setDataAndType(Uri.parse(path), mimeType);
                        startActivityForResult(iClient, 12);
                        break;

                    default:
                        break;
                }
            } else {
                // The document has no bound activity and no stored entry; the index from removal
                // still steers the multi-document view.
                currentIndex = MdvStateUtils.removeDocument(getApplicationContext(), path);
                finishIfNoDocuments();
                launchMultiDocumentView();

            }
        } else {
            String path = intent.getDataString();
            String actionFrom = intent.getType();

            // A document already bound to an activity is reopened there, reusing the existing
            // instance.
            if (MdvStateUtils.hasActivityName(this, path)) {
                if (actionFrom == null) {
                    // Without an explicit type on the intent, the MIME type is derived from the
                    // file name.
                    actionFrom = FileTypes.mimeTypeOfFileName(UriUtils.getFileName(this, Uri.parse(path)));
                }
                startActivity(buildDocumentIntent(path, true, false, actionFrom));
            } else {
                String fileName = UriUtils.getFileName(this, Uri.parse((path)));
                if (actionFrom == null) {
                    actionFrom = FileTypes.mimeTypeOfFileName(fileName);
                }
                activityName = mimeTypeResolver.resolveActivity(getApplicationContext(), actionFrom);

                // True means the resolved activity was free, so it starts for a result with code
                // 12; false means it was taken from another document, so it is brought to front
                // with FinishActivityResult 0 and no result callback.
                if (assignDocumentActivity(path, activityName)) {
                    startActivityForResult(buildDocumentIntent(path, false, false, actionFrom), 12);
                } else {
                    startActivity(buildDocumentIntent(path, true, true, actionFrom));
                }
            }
        }
    }

    /**
     * Binds path to activityName and returns whether no other document held that activity; when
     * one did, that document is first unbound and marked closed. Only when the activity was free
     * does the document get its read-only flag, set to true when DeviceUtils.canEdit() is false.
     */
    private boolean assignDocumentActivity(String path, String activityName) {
        String existIntent = MdvStateUtils.findDocumentUri(getApplicationContext(), activityName);
        boolean docActivityNotLaunched = false;

        if (!existIntent.equals("activityName")) {
            MdvStateUtils.setActivityName(getApplicationContext(), existIntent, "activityName");
            MdvStateUtils.markClosed(getApplicationContext(), existIntent);
        } else {
            docActivityNotLaunched = true;
        }
        MdvStateUtils.bindActivityName(getApplicationContext(), path, activityName);
        if (docActivityNotLaunched) {
            MdvStateUtils.setReadOnly(getApplicationContext(), path, !DeviceUtils.canEdit());
        }
        return docActivityNotLaunched;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        DeviceUtils.initialize(this);
        TempStorage.initialize(this, "qo");
        storageReceiver = new QABroadcastReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addDataScheme("file");
        // Media broadcasts carry a file: data URI, and a filter with no data scheme would not
        // match them, so the scheme is required here.
        registerReceiver(storageReceiver, intentFilter);

        // Routing runs right away, which also sets returningFromChild so the first onResume does
        // not finish the activity.
        handleIntent(getIntent());

    }
    
    @Override
    protected void onDestroy() {
        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
        }

        // Each stored document whose activity process is still running is unbound and marked
        // closed, then that process is killed by the last dot segment of the activity name, e.g.
        // "a.b.DocActivity2" gives "DocActivity2".
        List<DocumentRecord> docs = MdvStateUtils.getDocuments(getApplicationContext());

        if (docs.size() > 0) {
            for (int i = 0; i < docs.size(); i++) {
                // Need to clear provider state before kill
                String processName = MdvStateUtils.getActivityName(getApplicationContext(), docs.get(i).documentUri);
                if (WaitingKillAppsActivity.isProcessRunning((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE), processName)) {
                    MdvStateUtils.setActivityName(getApplicationContext(), docs.get(i).documentUri, "activityName");
                    MdvStateUtils.markClosed(getApplicationContext(), docs.get(i).documentUri);
                    String processNameShort = processName.substring(processName.lastIndexOf(".") + 1);

                    WaitingKillAppsActivity.killProcessByName((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE), processNameShort);
                }

            }
        }
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        DeviceUtils.initialize(this);
        // Kept hidden while the new intent is routed.
        setVisible(false);

        // Stored so that getIntent in onResume and onActivityResult refers to the new document.
        setIntent(newIntent);
        handleIntent(newIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!returningFromChild) {
            // Reached when the activity resumes with no routed intent or result: the current
            // intent's document is unbound, the file manager is shown and this activity ends.
            MdvStateUtils.bindActivityName(getApplicationContext(), getIntent().getDataString(), "activityName");
            showHomeScreen();
            finish();
        } else {
            returningFromChild = false;
        }
    }

    // Dispatches the result reported back by a document activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        returningFromChild = true;

        String activityName;
        String dataString = "";
        // A null result intent is handled as a document activity that died; the home screen is
        // shown and no other handling runs.
        if (data == null) {
            showHomeScreen();
            AppLog.logTaggedWarning(getClass().getSimpleName() + "*********" , "1Activity killed due to Exception throws by Document process  " + requestCode + "  " + resultCode);
        } else {
            dataString = data.getDataString();

            // Result 8 takes the real code from the "actionfrom" preference (100 if unset); the
            // document is unbound and dataString is cleared, so the cases below skip
            // document-specific removal.
            if (resultCode == 8) {
                resultCode = IoUtils.loadIntPreference(getApplicationContext(), "actionfrom", 100);
                MdvStateUtils.bindActivityName(getApplicationContext(), dataString, "activityName");
                dataString = "";
            }

            if (requestCode == 12 && data != null) {
                // The actionfrom key is removed through the provider, whose delete takes the where
                // string as the key, so a later result 8 falls back to 100.
                getApplicationContext().getContentResolver().delete(KeyValueProvider.contentUri, "actionfrom", null);
                switch (resultCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                        if (!dataString.equals("")) {
                            // With an empty dataString, as after result 8, currentIndex keeps its
                            // earlier value.
                            currentIndex = MdvStateUtils.removeDocument(getApplicationContext(), dataString);
                        }
                        launchMultiDocumentView();
                        break;
                    case 4:
                        // For result 4 a temporary document is removed and the activity ends;
                        // otherwise the document is removed and the multi-document view is
                        // relaunched only if documents remain.
                        if (UriUtils.isTemporaryUri(Uri.parse(dataString))) {
                            MdvStateUtils.removeDocument(getApplicationContext(), dataString);
                            this.finish();
                        } else {
                            if (!dataString.equals("")) {
                                currentIndex = MdvStateUtils.removeDocument(getApplicationContext(), dataString);
                                List<DocumentRecord> documents = MdvStateUtils.getDocuments(getApplicationContext());
                                if (documents.size() > 0) { // since there are still documents, re-launch
                                    launchMultiDocumentView();
                                } else {
                                    showHomeScreen();
                                }
                            } else {
                                showHomeScreen();
                            }
                        }
                        break;
                    case 200:
                        if (!dataString.equals("")) {
                            // Results 200 and 201 delete the document of this activity's current
                            // intent, not the one in data; 200 does so only when dataString is
                            // non-empty.
                            MdvStateUtils.deleteDocument(getApplicationContext(), getIntent().getDataString());
                            showHomeScreen();
                        }
                        break;
                    case 201:
                        MdvStateUtils.deleteDocument(getApplicationContext(), getIntent().getDataString());
                        showHomeScreen();
                        AppLog.logTaggedWarning(getClass().getSimpleName() + "*********" , "2Activity killed due to Exception throws by Document process  " + requestCode + "  " + resultCode);
                        break;
                    case 100:
                        // Result 100 only unbinds the document named in data, leaving it in the
                        // store.
                        activityName = data.getDataString();
                        MdvStateUtils.bindActivityName(getApplicationContext(), activityName, "activityName");
                        AppLog.logTaggedWarning(getClass().getSimpleName() + "*********", "Activity forced killed by system to free resource");
                        break;
                    case 0:
                        if (!dataString.equals("")) {
                            activityName = MdvStateUtils.getActivityName(this, dataString);
                            // Result 0 reopens a document that is still bound, using the type from
                            // data or one derived from its file name; an unbound one falls back to
                            // the multi-document view.
                            if (!activityName.equals("activityName")) {
                                String docPath = dataString;
                                String docType = data.getType();
                                Intent iClient = null;
                                if (docType == null) {
                                    docPath = dataString;
                                    docType = FileTypes.mimeTypeOfFileName(UriUtils.getFileName(DocumentSwitcherActivity.this, Uri.parse(docPath)));
                                    iClient = buildDocumentIntent(docPath, false, false, docType);
                                } else {
                                    iClient = buildDocumentIntent(docPath, false, false, data.getType());
                                }
                                startActivityForResult(iClient, 12);
                            } else {
                                AppLog.logErrorMessage("Trying to start default activity for uri " + dataString);
                                launchMultiDocumentView();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every request-12 result, so the activity ends as soon as the store is
                // empty.
                finishIfNoDocuments();
            }
        }

    }

    // Resets the per-type counters and finishes once no documents are left
    private void finishIfNoDocuments() {
        List<DocumentRecord> documents = MdvStateUtils.getDocuments(getApplicationContext());
        if (documents.size() == 0) {
            // The seven counters return to 0 only when the list is empty, just before the activity
            // finishes.
            IoUtils.putKeyValue(getApplicationContext(), "xlsxCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "xlsCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "docCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "docxCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "txtCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "pptCounter", 0);
            IoUtils.putKeyValue(getApplicationContext(), "pptxCounter", 0);

            finish();

        }

    }

    private void showHomeScreen() {
        IoUtils.openFileManager(DocumentSwitcherActivity.this, false, FileTypes.wildcardList());
    }

    private void launchMultiDocumentView() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String uriString = null;
        // Example: with three documents, removing the last (index 2) leaves a list of two with
        // currentIndex 2, so index 1 is shown; removing index 0 shows the new index 0.
        if (currentIndex != -1) {
            List<DocumentRecord> list = MdvStateUtils.getDocuments(getApplicationContext());
            if (list.size() > 0) {
                if (currentIndex == list.size() && currentIndex > 0) {
                    uriString = list.get(currentIndex -1).documentUri;
                } else {
                    uriString = list.get(currentIndex).documentUri;
                }
            }
        }

        // Without a chosen document the view is started with no data.
        if (uriString != null) {
            intent.setData(Uri.parse(uriString));
        }
        // The target class is named by string, so renaming that class means updating this line.
        intent.setClassName(getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
        startActivity(intent);
    }
}
