package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.autosaverestore.impl.State;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import unnamed.IoUtils;
import unnamed.UriUtils;
import unnamed.TempStorage;
import unnamed.MotionEventCompat;
import unnamed.TouchHandler;
import unnamed.TouchState;
import unnamed.SpanScaleDetector;
import unnamed.ScaleGestureListener;
import unnamed.ThumbnailHelper;
import unnamed.ActivityDismissListener;
import unnamed.DismissDialogClickListener;
import unnamed.ActivityModeClickListener;
import unnamed.RestoreDialogListener;
import unnamed.BackKeyListener;
import unnamed.RestoreTask;
import unnamed.ShowPreviewRunnable;
import unnamed.SaveParamsCopier;
import unnamed.ConfirmExitClickListener;
import unnamed.ExitOnCancelListener;
import unnamed.CancelExitClickListener;
import unnamed.OomAlertCancelListener;
import unnamed.StreamLoaderTask;
import unnamed.AutoSaveTimerTask;
import unnamed.CancelProgressListener;
import unnamed.DismissFinishListener;
import unnamed.ActivityStateHolder;
import unnamed.StringCallback;
import unnamed.SaveInitializer;
import unnamed.ItemToolbar;
import unnamed.AutoRestoreManagerHolder;
import unnamed.MdvStateUtils;
import unnamed.MenuCallback;
import unnamed.ViewHolder;
import unnamed.AnnotationPrompt;
import unnamed.DocumentOpener;
import unnamed.DeviceUtils;
import unnamed.LormeLioUris;
import unnamed.ToastCompat;
import unnamed.AssetUtils;
import unnamed.AndroidVersion;
import unnamed.AppLog;
import unnamed.ResourceIds;
import unnamed.Dialogs;
import unnamed.RestoreProgressDialog;
import unnamed.DialogBuilder;
import unnamed.DocumentManager;

/**
 * A base class for an Android activity which contains a common behavior
 */
public abstract class OfficeActivity extends Activity implements
		StringCallback {
	/** Which editor an activity is: Word, Slides, Sheet, or none of them. */
	public enum Type {
		QW, QP, QS, UNKNOWN
	}

	/**
	 * Document source.
	 */
	public Uri documentUri;

	/**
	 * Default private handler
	 */
	protected Handler handler;

	/**
	 * Current menu. This may be only valid the first time a menu is shown
	 */
	protected Menu menu;
	/**
	 * Handles touch event
	 */
	public TouchHandler viewInjector;

	// Screen related properties
	/**
	 * Current screen width
	 */
	private int screenWidth;

	/**
	 * Current touch state
	 */
	private TouchState touchState;

	public RestoreProgressDialog progressDialog;

	/**
	 * OOM dialog
	 */
	private Dialog oomDialog;

	/**
	 * Dialog shown when the document cannot be opened
	 */
	private Dialogs fileErrorDialog;

	/**
	 * Dialog shown in case of OutOfMemoryError alert
	 */
	private Dialog oomAlertDialog;

	/**
	 * Date time of document modification
	 */
	private String lastModified;

	/**
	 * Document name handling
	 */
	private String documentName;

	/**
	 * Current locale. If locale changed at runtime, onConfigurationChanged will
	 * be invoked. Previous locale is stored here to verify if real locale had
	 * changed
	 */
	private Locale locale;

	/**
	 * Document file size
	 */
	public long fileSize;

	/**
	 * Deals with document storage operations
	 */
	protected DocumentManager menuActions;

	/**
	 * Document file name
	 */
	public String fileName;

	/**
	 * Notified on external storage state change
	 */
	private QABroadcastReceiver storageReceiver;

	/**
	 * Restore dialog.
	 */
	private Dialog restoreDialog;

	/**
	 * Indicates that write permission was granted for document
	 */
	public boolean canWrite;

	/**
	 * Checksum of original file. Filled for ASR.
	 */
	protected String asrChecksum;
	/**
	 * Length of original file. Filled for ASR.
	 */
	protected int asrFileLength = -1;

	/**
	 * Set when the background toolbar was showing while being stopped.
	 */
	public boolean pendingRestore;

	/**
	 * Class which deals with Office suite activity state
	 */
	public ActivityStateHolder activityState = new ActivityStateHolder(this);

	/**
	 * Result code used when finishing after a save
	 */
	protected int pendingResultCode = 0;
	private Intent pendingIntent = null;
	private long lastSaveTime = 0;

	/**
	 * The action bar
	 */
	public QOStaticActionBar actionBar = null;

	/**
	 * Flag to indicate restore is started or not.
	 */
	private boolean restoreStarted = false;
	protected ItemToolbar backgroundTask = null;

    /**
     * The index of the selected document in multi document view
     */
	private int multiDocIndex = -1;

    /**
     * Dismiss listener for dialogs.
     */
	protected DialogInterface.OnDismissListener dismissListener = new ActivityDismissListener(this);

	public OfficeActivity() {
		// This runs during construction, so an override runs before the subclass's own fields are
		// initialized.
		initMenuActions();
	}

	/**
	 * Meant to be called from the activity's onCreate method the purpose of
	 * this method is to get the framework resources outside of Android's guarded
	 * zone.
	 */
	private void initResources() {
		locale = getResources().getConfiguration().locale;
		AssetUtils.init(getAssets());
	}

	/**
	 * Send message to handler about file not saved.
	 */
	private void notifyFileNotSaved() {
		Message msg = new Message();
		// The failure message carries the string resource id in arg1.
		msg.what = 35;
		msg.arg1 = ResourceIds.getStringId("file_wasnt_saved");

		handler.sendMessage(msg);
	}

	/**
	 * Open multi document view window
	 */
	private void openMultiDocumentView() {
		Intent intent = new Intent();
		intent.setData(getIntent().getData());
		intent.setClassName(getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
		startActivity(intent);
        // The document is marked as closed from the multi document view before this activity is
        // covered.
        updateAsrState(true);
		int animDefIn = -1;
		// Pick the zoom animation from the document position
		if (multiDocIndex == -1) {
			// The position is computed only while no index was supplied by onNewIntent. With n
			// documents the index is (n - 1) % 6; with none it is 1. For example, 8 documents give
			// 7 % 6 = 1, which maps to the top centre animation. Indexes 0-2 are the top row and
			// 3-5 the bottom row.
			multiDocIndex = MdvStateUtils.getDocuments(this).size() != 0 ? (MdvStateUtils.getDocuments(this).size() - 1)
					% 6
					: 1;

		}
		switch (multiDocIndex) {
		case 0:
			animDefIn = ResourceIds.getAnimId("zoom_out_top_left");
			break;
		case 1:
			animDefIn = ResourceIds.getAnimId("zoom_out_top_center");
			break;
		case 2:
			animDefIn = ResourceIds.getAnimId("zoom_out_top_right");
			break;
		case 3:
			animDefIn = ResourceIds.getAnimId("zoom_out_bottom_left");
			break;
		case 4:
			animDefIn = ResourceIds.getAnimId("zoom_out_bottom_center");
			break;
		case 5:
			animDefIn = ResourceIds.getAnimId("zoom_out_bottom_right");
			break;
		default:
			animDefIn = ResourceIds.getAnimId("zoom_out_top_center");
			break;
		}
		overridePendingTransition(ResourceIds.getAnimId("hold"), animDefIn);
	}

	/**
	 * Pin current document to the home widget
	 */
	public final void pinDocument() {
		File dp = getDocumentFile();
		// The local file length is used when available, otherwise the recorded fileSize.
		long size = (dp != null ? dp.length() : fileSize);
		String last_modified = lastModified;
		menuActions.pinToHomeWidget(documentUri, getPackageName(), fileName,
				getIntent().getType(), last_modified, size);
		Toast toast = ToastCompat.makeTextToast(getBaseContext(), getBaseContext()
				.getString(ResourceIds.getStringId("document_pinned"), fileName),
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Get oom dialog
	 * 
	 * @param act
	 *            - activity
	 * @return - dialog
	 */
	public static Dialog getOomDialog(OfficeActivity act) {
		return act.oomDialog;
	}

	/**
	 * Returns the application type of the given activity
	 * 
	 * @param activity
	 * @return QW, QS, QP or UNKNOWN
	 */
	public static OfficeActivity.Type getAppType(Object activity) {

		String aName = (activity == null ? "null" : activity.getClass().getSimpleName());

		// Matching is on the exact simple class name. A null activity gives UNKNOWN.
		return aName.equals("Quickword") ? OfficeActivity.Type.QW : (aName.equals("Quickpoint") ? OfficeActivity.Type.QP : (aName
				.equals("Quicksheet") ? OfficeActivity.Type.QS : OfficeActivity.Type.UNKNOWN));
	}

	private String queryDisplayName(Uri docUri) {
		String name = null;
		Cursor cursor = this.getContentResolver().query(docUri, null, null, null, null);
		try {
			// This returns null when there is no row or no display name column. The cursor is
			// always closed.
			if (cursor != null && cursor.moveToFirst()) {
				int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
				if (nameIndex >= 0) {
					name = cursor.getString(nameIndex);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}

	private void setDocument(Uri uri, Intent intent) {
		documentUri = uri;
		// canWrite is false unless the intent grants it.
		canWrite = intent.getBooleanExtra("canWrite", false);
	}

	/**
	 * Removes menu items for document type.
	 * 
	 * @param menu
	 * @param parentMenuKey
	 * @param stringKey
	 */
	private static void removeMenuItem(Menu menu, String parentMenuKey, String stringKey) {
		int menuItemId = ResourceIds.getMenuId(stringKey);
		menu.removeItem(menuItemId);

		if (!TextUtils.isEmpty(parentMenuKey)) {

			// Also remove the item from the parent's submenu
			MenuItem fileMenu = menu.findItem(ResourceIds.getMenuId(parentMenuKey));
			if (fileMenu != null) {
				Menu subMenu = fileMenu.getSubMenu();
				if (subMenu.findItem(menuItemId) != null) {
					subMenu.removeItem(menuItemId);
				}
			}
		}
	}

	/**
	 * Removes menu items for document types.
	 * 
	 * @param menu
	 * @param parentMenuKeys
	 * @param stringKey
	 */
	private static void removeMenuItems(Menu menu, String[] parentMenuKeys, String stringKey) {
		removeMenuItem(menu, null, stringKey);
		if (parentMenuKeys != null) {
			for (String parentMenuKey : parentMenuKeys) {
				removeMenuItem(menu, parentMenuKey, stringKey);
			}
		}
	}

	/**
	 * Finish the activity through the base implementation
	 * 
	 * @param act
	 */
	public static void finishActivity(OfficeActivity act) {
		act.superFinish();
	}

	/**
	 * Load saved file
	 * 
	 * @param act
	 *            - activity
     * @param docFile
	 *            - saved file
     */
	public static void loadSavedFile(OfficeActivity act, File docFile) {
		// Length and checksum are recomputed from the saved file, so a later restore check
		// compares against the new content.
		if (canUseAsr()) {
			InputStream is = null;
			try {
				act.asrFileLength = (int) docFile.length();
				is = new FileInputStream(docFile);
				act.computeChecksum(is);
			} catch (FileNotFoundException e) {
				AppLog.logException("Cannot process saved file", e);
			} finally {
				IoUtils.closeQuietly(is);
			}
		}
	}

    public static boolean resetPendingRestore(OfficeActivity act) {
        act.pendingRestore = false;
        return act.pendingRestore;
    }

    /**
	 * Finish the activity through the base implementation
	 * 
	 * @param act
	 */
	public static void finishViaSuper(OfficeActivity act) {
		act.superFinish();
	}

	/**
	 * Compute ASR checksum.
	 * 
	 * @param is
	 *            - document stream, may be null
	 */
	private void computeChecksum(InputStream is) {
		// The checksum is reset first, so a null stream or a read failure never leaves the
		// previous document's value behind.
		asrChecksum = "";

		if (is != null) {
			try {
				Checksum checksum = new Adler32();
				byte[] buffer = new byte[8192];
				int read = -1;
				while ((read = is.read(buffer)) != -1) {
					if (read > 0) {
						checksum.update(buffer, 0, read);
					}
				}

				// The Adler32 value is stored as lowercase hex without padding. For example,
				// 0x1a2b becomes "1a2b".
				asrChecksum = Long.toString(checksum.getValue(), 16);
			} catch (IOException ioe) {
				AppLog.logException("Cannot process file for ASR.", ioe);
			}
		}
	}

	/**
	 * Send message to handler about file saved.
	 */
	private void notifyFileSaved(String docName) {
		saveDocument();
		// The modification stamp is the local medium date plus the time of this save.
		lastModified = DateFormat.getMediumDateFormat(this).format(Calendar.getInstance().getTime()) + " "
				+ DateFormat.getTimeFormat(this).format(Calendar.getInstance().getTime());

		Message msg = new Message();
		msg.what = 38;
		msg.obj = docName;

		handler.sendMessage(msg);
	}

	/**
	 * On document ready
	 */
	public abstract void onDocumentReady();

	/**
	 * On save finished.
	 */
	public abstract void onSaveFinished();

	/**
	 * Indicates whether auto save/restore can be used.
	 * 
	 * @return - true if supported
	 */
	public static boolean canUseAsr() {
		return DeviceUtils.isSupported();
	}

	/**
	 * Clear ASR state
	 */
	protected final void clearAsrState() {
		if (canUseAsr()) {
			AutoRestoreManagerHolder.manager.clearFor(documentUri);
		}
	}

	/**
	 * Restore ASR
	 */
	protected final void restoreOrDiscardAsr() {
		if (canUseAsr()) {
			// A matching checksum means the stored session belongs to this file content, so
			// restore is offered. Otherwise the current length and checksum start a new session.
			if (AutoRestoreManagerHolder.manager.matchesFileHash(asrChecksum)) {
				showRestoreDialog(this, fileName, documentUri);
			} else {
				// Checksum differs: start a new session
				saveAsrSession();
			}
		}
	}

	/**
	 * Clears Asr session
	 * 
	 */
	public void clearAsrSession() {
		AutoRestoreManagerHolder.manager.clearState();
	}

	/**
	 * Show restore progress dialog.
	 */
	public void showRestoreProgress() {
		// restoreStarted makes the restore one-shot. onCreate and initActivity reset it, and
		// showRestoreDialog checks it too.
		if (!isFinishing() && !restoreStarted) {
			restoreStarted = true;
			Thread restoreTack = new Thread(new RestoreTask(this));
			progressDialog = new RestoreProgressDialog(this, getString(ResourceIds.getStringId("restoring")), restoreTack);
			progressDialog.prepare();
			progressDialog.setTitle(getString(ResourceIds.getStringId("progress_dlg_restore_file_title")));
			progressDialog.show();
		}
	}

	/* Overridable */
	public void onCreateHook() {
	}

	/* Overridable */
	public void onSaveHook() {
	}

	/**
	 * Take screenshot for preview
	 */
	public void takeScreenshot() {
		Bitmap b = renderBitmap(ThumbnailHelper.getThumbnailBounds());
		if (b != null) {
			ShowPreviewRunnable saveThumbnail = new ShowPreviewRunnable(this, b);
			new Thread(saveThumbnail).start();
		} else if (isMultiDocumentIntent()) {
			AppLog.logErrorMessage("Cannot create Screenshot");
			actionBar.onFlagChanged(ResourceIds.getMenuId("menu_multidoc"), true);
		}
	}

	/**
	 * Handle different intents from Finish Button in MDV
	 */
	public final void handleFinishIntent() {
		Intent finishIntent = getIntent();
		// Finish current activity when new activity is opened
		if (finishIntent.hasExtra("FinishPreviousActivity")) {
			saveDocument();
			setResult(0, getIntent());
			finish();
		}

		// A default of 100 means no finish request was passed.
		switch (finishIntent.getIntExtra("FinishActivityResult", 100)) {
		// Save and close
		case 0:
			saveDocument();
			setResult(0, getIntent());
			finish();
			break;
		// Save and return the document
		case 1:
			saveDocument();
			setResult(1, getIntent());
			finish();
			break;
		// Restart
		case 2:
			// Mode 8 makes the next save-done message set result 2 and finish.
			activityState.mode = 8;
			actionBar.onFlagChanged(ResourceIds.getMenuId("menu_multidoc"), false);
			onRestartRequested();
			break;
		// Open another document
		case 3:
			activityState.mode = 9;
			onFinishPrevious();
			break;
		case 4:
			onFinishAction(4);
			break;
		// Should never reach here
		case 100:
			AppLog.logError("OFFICEACTIVTY *********", "SHOULD NOT REACH HERE A WRONG CALL"
					+ getClass().getName());
			break;
		default:
			break;
		}
	}

	/**
	 * Reset resultcode to 0
	 */
	public final void resetResultCode() {
		pendingResultCode = 0;
	}

	/**
	 * Update Menu
	 */
	public final void updateMenu() {
		populateMenu(menu);
	}

	/**
	 * Dismisses the background toolbar if it is showing and records that in
	 * pendingRestore
	 */
	protected final void stopBackgroundTask() {
		// pendingRestore records whether the toolbar was showing when it was stopped.
		if (backgroundTask != null && backgroundTask.showing) {
			backgroundTask.dismiss();
            pendingRestore = true;
		} else {
            pendingRestore = false;
		}
	}

	/**
	 * Finishes the activity if the multi document view requested a restart or
	 * opening another document.
	 */
	public void finishIfNeeded() {
		updateAsrState(false);

		if (isMultiDocumentIntent()) {
			int finishMode = getIntent().getIntExtra("FinishActivityResult", 100);
			// Only restart (2) and open-another (3) requests end the activity here.
			if ((2 == finishMode || 3 == finishMode)) {
				finish();
			}
		}
	}

	/**
	 * Setup Annotation popup window
	 */
	protected final void setupPrompt() {
		IoUtils.showUnsupportedFormatDialog(this, new AnnotationPrompt(this));
	}

	/**
	 * Use this to avoid NPE on activity start.
	 * 
	 * @param docFile
	 * @return
	 */
	protected final long getFileSize(File docFile) {
		// When no local file exists, the fileSize field is used.
		long size = (docFile != null ? docFile.length() : fileSize);
		return size;
	}

	/**
	 * Use this to avoid NPE on activity start.
	 * 
	 * @param docStream
	 * @return
	 * @throws IOException
	 */
	public final long getStreamSize(InputStream docStream) throws IOException {
		// A file stream reports the full file size from its channel. Other streams report
		// available(), which is only the number of bytes readable without blocking.
		long size = (docStream != null ? (docStream instanceof FileInputStream ? ((FileInputStream) docStream)
				.getChannel().size() : docStream.available()) : getDocumentFile().length());
		return size;

	}

	/**
	 * Take screenshot current view.
	 */
	protected abstract Bitmap renderBitmap(Rect thumbnailBounds);

	/**
	 * Get default handler
	 * 
	 * @return
	 */
	public final Handler getHandler() {
		return handler;
	}

	/**
	 * Get current touch state
	 * 
	 * @return
	 */
	public final TouchState getTouchState() {
		return touchState;
	}

	/**
	 * Create session for scaling view
	 * 
	 * @param ctx
	 * @param gestureListener
	 * @return
	 */
	public SpanScaleDetector createSession(Context ctx, ScaleGestureListener gestureListener) {
		return new SpanScaleDetector(ctx, gestureListener);
	}

	/**
	 * Get activity state
	 * 
	 * @return
	 */
	public final ActivityStateHolder getActivityState() {
		return activityState;
	}

	/**
	 * Returns the activity's action bar
	 * 
	 * @return The static action bar
	 */
	public QOStaticActionBar getStaticActionBar() {
		return actionBar;
	}

	/**
	 * Returns the local document file, or null if the document is not a local
	 * file
	 * 
     * @return document file
     */
	public final File getDocumentFile() {
		File file = null;
		// This is non-null only when getFilePath is overridden to return a path. The base version
		// returns null.
		if (getFilePath() != null && (ContentResolver.SCHEME_FILE.equals(documentUri.getScheme()) || UriUtils.isLocalUri(documentUri) || !UriUtils.isProviderUri(documentUri))) {
			String filePath = getFilePath();

			// For example, "/x/a.zip/b.doc" is checked as "/x/a.zip". An existing file at that
			// prefix is rejected.
			int pos = filePath.toLowerCase().lastIndexOf(".zip");
			if (pos != -1 && pos + 4 <= filePath.length()) {
				String zipFileName = filePath.substring(0, pos + 4);
				file = new File(zipFileName);
				if (file.isFile()) {
					throw new UnsupportedOperationException("ZipFileObject is not supported!");
                }
			}
			file = new File(filePath);
		}

		return file;
	}

	/**
	 * Prepare the file for saving.
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public abstract File prepareFileForSave(File file) throws IOException;

	/**
	 * Gets the document file path
	 * 
	 * @return The file path
     */
	public String getFilePath() {
		return null;
	}

	/**
	 * Returns the supported file types for the office document
	 * 
	 * @return
	 */
	public abstract ArrayList<String> getFileTypes();

	/**
	 * Creates local menu actions object
	 */
	protected void initMenuActions() {
		menuActions = new DocumentManager(this);
	}

	/**
	 * Shows restore dialog on open document.
	 */
	protected final void showRestoreDialog(final Activity activity, final String fileName, final Uri sourceUri) {
		if (!restoreStarted) {
			// Document is known to the multi document view and a restore is pending:
			// restore right away
			if (isMultiDocumentIntent() && MdvStateUtils.hasDocument(this, sourceUri.toString())
					&& AutoRestoreManagerHolder.manager.hasRestorableState()) {
				showRestoreProgress();
			} else {
				String[] items = { activity.getString(ResourceIds.getStringId("restore_document_button")),
						activity.getString(ResourceIds.getStringId("ignore_restore_button")) };
				String message = activity.getString(ResourceIds.getStringId("restore_dlg_title"), fileName);
				restoreDialog = new AlertDialog.Builder(activity).setTitle(message).setOnKeyListener(new BackKeyListener(this))
						.setItems(items, new RestoreDialogListener(this)).create();
				// The dialog is not cancelled by touching outside it. The back key goes to
				// BackKeyListener.
				restoreDialog.setCanceledOnTouchOutside(false);
				restoreDialog.show();
				AppLog.logVerbose("TESTPOINT: Restore Dialog shown");
			}
		}
	}

	/**
	 * Shows restore failed dialog.
	 * 
	 * @param listener
	 * @param onBackKeyListener
     */
	public final void showRestoreFailedDialog(DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener onBackKeyListener) {
		Dialog dialog = IoUtils.createDialogBuilder(this).setTitle("")
				.setMessage(getString(ResourceIds.getStringId("restore_failed_message")))
				.setPositiveButton(android.R.string.ok, listener).create();
		if (onBackKeyListener != null) {
			dialog.setOnKeyListener(onBackKeyListener);
		}

		dialog.show();
	}

	/**
	 * Saves the thumbnail into a file
	 * 
	 * @param bitmap
	 */
	public final void saveThumbnail(Bitmap bitmap) {
		ThumbnailHelper.saveThumbnail(Uri.parse(getIntent().getDataString()), bitmap, getApplicationContext());
	}

	/**
	 * Resets the ASR session for the given document
	 * 
	 * @param uri
	 */
	public void restoreFromUri(Uri uri) {
		if (canUseAsr()) {
			// All sessions are cleared before the new one is saved.
			AutoRestoreManagerHolder.manager.clearState();
			AutoRestoreManagerHolder.manager.clearFor(uri);
			saveAsrSession();
		}
	}

	/**
	 * Initialize activity
	 * 
	 * @param eventListener
	 * @param layoutName
	 */
	public final void initActivity(Handler eventListener, String layoutName) {
		// Any failure during setup is logged and ends the activity with result 0.
		try {
			Intent intent = getIntent();
			DeviceUtils.initialize(this);
			// Window features must be requested before setContentView. Requesting them afterwards
			// throws at runtime, so both branches keep this order.
			if (intent.getBooleanExtra("fullscreen", false) == true || DeviceUtils.isTablet(getResources())) {
				if (!DeviceUtils.isTablet(getResources())) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(ResourceIds.getLayoutId(layoutName));
			} else {
				requestWindowFeature(Window.FEATURE_LEFT_ICON);
				requestWindowFeature(Window.FEATURE_PROGRESS);
				requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
				setContentView(ResourceIds.getLayoutId(layoutName));
				setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, ResourceIds.getDrawableId("qo_small"));
			}

			// On API 11 and later, the content view is forced onto a software layer.
			if (AndroidVersion.getSdkVersion() >= 11) {
				getWindow().getDecorView().findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			applyDocumentType(intent.getType());
			restoreStarted = false;

			setupViews();

			UriUtils.initialize(this);
			// register for storage broadcasts
			storageReceiver = new QABroadcastReceiver(this);
			IntentFilter broadcastFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			broadcastFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			broadcastFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			broadcastFilter.addDataScheme(ContentResolver.SCHEME_FILE);
			registerReceiver(storageReceiver, broadcastFilter);

			String message = getString(ResourceIds.getStringId("out_of_memory"));

			// create and prepare OOM dialog
			oomDialog = IoUtils.createDialogBuilder(this).setMessage(message)
					.setPositiveButton(android.R.string.ok, new ConfirmExitClickListener(this)).create();
			oomDialog.setOnCancelListener(new ExitOnCancelListener(this));
			// The dialog is shown and hidden right away so its window already exists. The show
			// methods later only have to reveal it.
			oomDialog.show();
			oomDialog.hide();

			// create and prepare OOM-Alert dialog
			oomAlertDialog = IoUtils.createDialogBuilder(this).setMessage(message)
					.setPositiveButton(android.R.string.ok, new CancelExitClickListener(this)).create();
			oomAlertDialog.setOnCancelListener(new OomAlertCancelListener(this));
			oomAlertDialog.show();
			oomAlertDialog.hide();

			// create and prepare the file error dialog
			String fatError = getString(ResourceIds.getStringId("document_cannot_be_opened"));
			// fileErrorDialog.dialog may be null after show(), so hide is guarded.
			fileErrorDialog = new Dialogs(this, fatError, true);
			fileErrorDialog.show();
			if (fileErrorDialog.dialog != null) {
				fileErrorDialog.dialog.hide();
			}

			onDocumentSetup();

			Intent docIntent = getIntent();
			lastModified = getIntent().getStringExtra("last_modified");
			updateScreenWidth();
			showLoading();
			setDocument(docIntent.getData(), docIntent);

			if (canUseAsr()) {
				// asrFileLength keeps its default of -1 when the unwrapped path is not an existing
				// file.
				File docFile = new File((LormeLioUris.unwrapUri(documentUri)).getPath());
				if (docFile.exists()) {
					asrFileLength = (int) docFile.length();
				}

				InputStream docIs = null;
				try {
					docIs = getContentResolver().openInputStream(documentUri);
					computeChecksum(docIs);
				} catch (FileNotFoundException e) {
					AppLog.logException("Cannot process remote file for ASR.", e);
				} finally {
					IoUtils.closeQuietly(docIs);
				}
			}

			AppLog.logVerbose(
					"TESTPOINT activity started; [path:" + Uri.decode((documentUri.getPathSegments().get(0))) + "] "
							+ "[pid:" + android.os.Process.myPid() + "]");

			final ContentResolver resolver = getContentResolver();

			// If no name passed in we have to figure it out
			if (ContentResolver.SCHEME_FILE.equals(documentUri.getScheme()) || UriUtils.isLocalUri(documentUri)) {
				fileName = documentUri.getLastPathSegment();
			} else if (UriUtils.isProviderUri(documentUri)) {
				String name = IoUtils.getDisplayName(this, documentUri);

				if (!name.equals("")) {
					fileName = name;
				} else {
					name = queryDisplayName(docIntent.getData());
					if (name != null) {
						fileName = name;
					}
				}
			} else {
				File df = getDocumentFile();
				fileName = df.getName();
			}

			updateTitle();

			// Loading starts last, after the document Uri, name and title are set.
			StreamLoaderTask streamLoaderTask = new StreamLoaderTask(this, resolver, eventListener);
			streamLoaderTask.execute();
		} catch (Throwable t) {
			AppLog.logException("Exception on create: ", t);
			setResult(0);
			finish();
		}
	}

	/**
	 * Set menu
	 * 
	 * @param menu
	 */
	public final void setMenu(Menu menu) {
		this.menu = menu;
	}

	/**
	 * Build menu for document
	 * 
	 * @param menu
	 * @param disabled
	 * @param callback
	 */
	protected final void buildOptionsMenu(Menu menu, boolean disabled, MenuCallback callback) {
		if (callback != null) {
			callback.onMenuBuild();
		}

		// The menu is cleared and rebuilt each time, so the removals below run again on every
		// build. Removing an absent item does nothing.
		menu.clear();
		onCreateOptionsMenu(menu);

		if (disabled) {
			// Only group 0 is enabled or disabled. Items in other groups keep their state.
			menu.setGroupEnabled(0, false);
		} else {
			menu.setGroupEnabled(0, true);
		}

		String[] fileModes = new String[] { "menu_quicksheet_file", "menu_quickword_file", "menu_quickpoint_file" };

		// Remove unsupported features from menu
		if (!DeviceUtils.isSupported()) {
			removeMenuItems(menu, fileModes, "menu_new");

			removeMenuItem(menu, null, "menu_quicksheet_format");
			removeMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save");

			removeMenuItem(menu, null, "menu_quickword_format");
			removeMenuItem(menu, "menu_quickword_file", "menu_quickword_save");
			removeMenuItem(menu, null, "menu_quickword_keyboard");

			removeMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save");
		} else {
			if (isExternallyOpened() && !canWrite) {
				removeMenuItem(menu, "menu_quickword_file", "menu_quickword_save");
				removeMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save");
				removeMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save");
			}

			if (isExternallyOpened()) {
				removeMenuItem(menu, "menu_quickword_file", "menu_quickword_send_file");
				removeMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_send_by_email");
				removeMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_send_file");
				removeMenuItems(menu, fileModes, "menu_new");
				removeMenuItems(menu, fileModes, "menu_picker");
			}
		}

		// Remove update checks
		removeMenuItem(menu, "menu_quickword_info", "check_for_updates");
		removeMenuItem(menu, "menu_quicksheet_info", "check_for_updates");
		removeMenuItem(menu, "menu_info", "check_for_updates");

		MenuItem editMenuItem = menu.findItem(ResourceIds.getMenuId("menu_quickword_save"));
		if (editMenuItem != null) {
			editMenuItem.setEnabled(isWritable());
		}

		// Opened externally and not writable: remove save options.
		if (isExternallyOpened() && !canWrite) {
			removeMenuItem(menu, "menu_quickword_file", "menu_quickword_save");
			removeMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save");
			removeMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save");
		}

		if (isExternallyOpened()) {
			removeMenuItems(menu, fileModes, "menu_picker");
		}
	}

	/**
	 * Attaches view to injector
	 * 
	 * @param viewHolder
	 */
	protected final void attachViewInjector(View viewHolder, MenuCallback callback) {
		try {
			// Every failure is swallowed. viewInjector stays null if creation fails, and
			// dispatchTouchEvent then skips it.
			viewInjector = MotionEventCompat.createTouchHandler();
			touchState = new TouchState(viewHolder, callback);
			viewInjector.setListener(touchState);
			viewInjector.init(this, (ViewHolder) viewHolder);
		} catch (IllegalAccessException iaex) {
		} catch (InstantiationException isex) {
		} catch (ClassNotFoundException cnfe) {
		} catch (NoClassDefFoundError nce) {
		} catch (Throwable t) {
			// intentionally swallowed
		}
	}

	/**
	 * Loads document from file
	 * 
	 * @param docFile
     * @throws java.io.IOException
	 */
	public void loadFromFile(File docFile) throws IOException {
		FileInputStream resourceIs = null;
		try {
			resourceIs = new FileInputStream(docFile);
			loadStream(resourceIs);
		} finally {
			IoUtils.closeQuietly(resourceIs);
		}
	}

	/**
	 * Loads document from InputStream
	 * 
	 * @param is
	 * @throws IOException
	 */
	public abstract void loadStream(InputStream is) throws IOException;

	/**
	 * Displays dialog with message
	 * 
	 * @param text
	 */
	protected final void showMessageDialog(String text) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setMessage(text);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DismissFinishListener(this));
		dialog.show();
	}

	/**
	 * Show Close dialog. Asks user to confirm document changes on closing.
	 * 
	 * @param saveAsDefault save as flag used when the document itself can be written
	 */
	protected final void showCloseConfirm(boolean saveAsDefault) {
		boolean saveAs = saveAsDefault;
		File docFile = getDocumentFile();
		// && binds tighter than ||. Save-as is forced when a local file exists but cannot be
		// written, when the document is temporary, or when a provider Uri came without a write
		// grant.
		if (docFile != null && !docFile.canWrite() && docFile.exists() || isTemporaryFile()
				|| UriUtils.isProviderUri(documentUri) && !this.canWrite) {
			saveAs = true;
		}

		prepareSave();
		SaveParamsCopier interactionQueue = new SaveParamsCopier(this);
		final SaveInitializer initializer = new SaveInitializer();
		initializer.owner = interactionQueue;

		initializer.init();
		initializer.owner.task.startSaving(saveAs, this.canWrite);
	}

	/**
	 * Returns the pending restore flag
	 * 
	 * @return
	 */
	public final boolean canWriteDocument() {
		// This returns pendingRestore, not the write permission.
		return pendingRestore;
	}

	/**
	 * Default application message handler
	 * 
	 * @param msg
	 * @return true if processed, false otherwise
	 */
	public boolean handleAppMessage(Message msg) {
		boolean eventProcessed = true;

		switch (msg.what) {
		// On multi-doc devices, result 200 is stored so that finish() drops this document from the
		// multi document view. Returning false lets the caller handle the message as well.
		case 14: {
			if (DeviceUtils.isMultiDocSupported()) {
				getIntent().putExtra("FinishActivityResult", 200);
			}
			eventProcessed = false;
			break;
		}
		// Message 38 is posted by notifyFileSaved with the document name in obj.
		// activityState.mode selects the follow-up after the save.
		case 38: {
			String fileSaved = (String) msg.obj;
			String infoText = getString(ResourceIds.getStringId("file_saved_to"), fileSaved);

			final Toast toast = ToastCompat.makeTextToast(this, infoText, Toast.LENGTH_LONG);

			switch (activityState.mode) {
			// Save document
			case 0: {
				// lastSaveTime set here, and in modes 1 and 10, feeds the 3000 ms auto-save window
				// in finish().
				lastSaveTime = System.currentTimeMillis();
				toast.show();
				break;
			}

			case 1: {
				toast.show();
				Intent result = new Intent();
				result.putExtra("exitFeedback", infoText);
				setResult(2, result);
				lastSaveTime = System.currentTimeMillis();
				finish();
				break;
			}

			case 2: {
				toast.show();
				menuActions.showDocumentInfo(this);
				break;
			}
			case 3: {
				toast.show();
				DocumentManager.openNewDocument(documentName, this);
				break;
			}

			case 5: {
				toast.show();
				// These are the result code and intent queued by onActivityResult before the save.
				this.setResult(pendingResultCode, pendingIntent);
				finish();
				break;
			}

			// Send-By-Email
			case 6: {
				toast.show();
				Intent i = new Intent(Intent.ACTION_SEND);
				String dataType = getIntent().getType();
				i.putExtra(Intent.EXTRA_STREAM, documentUri);
				i.setType(dataType);

				try {
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {
					ToastCompat.makeTextToast(this, getString(ResourceIds.getStringId("mail_account_is_not_configured")), Toast.LENGTH_LONG)
							.show();
				}

				// Reset mode
				activityState.mode = 0;
				break;
			}

			// Pin to favorites
			case 7: {
				toast.show();
				pinDocument();
				break;
			}

			// Restart requested from the multi document view
			case 8: {
				toast.show();
				setResult(2, getIntent());
				finish();
				break;
			}

			// Open another document from the multi document view
			case 9: {
				setResult(3, getIntent());
				finish();
				break;
			}
			case 10: {
				toast.show();
				setResult(4, getIntent());
				lastSaveTime = System.currentTimeMillis();
				finish();
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			eventProcessed = false;
		}
		return eventProcessed;
	}

	/**
	 * Handles a finish action requested from the multi document view
	 * 
	 * @param action
	 */
	protected abstract void onFinishAction(int action);

	/**
	 * Get document title
	 * 
	 * @return
	 */
	public abstract String getDocumentTitle();

	/**
	 * Populates application menu
	 * 
	 * @param menu
	 */
	public abstract void populateMenu(Menu menu);

	/**
	 * Handles the document MIME type
	 * 
	 * @param mimeType
	 */
	public abstract void applyDocumentType(String mimeType);

	/**
	 * Update ASR state depending on from which activity called
	 * 
	 * @param flag
	 */
	public final void updateAsrState(boolean flag) {
		if (isMultiDocumentIntent() && canUseAsr()) {
			try {
				State asrState = AutoRestoreManagerHolder.manager.readState();
				if (asrState == null) {
					asrState = new State();
				}

				// An existing state is updated, or a new one is created when none was stored.
				asrState.setClosedFromMDV(flag);
				AutoRestoreManagerHolder.manager.saveState(asrState);
			} catch (IOException e) {
				AppLog.logErrorMessage("Cannot process ASR state file");
			}
		}
	}

	/**
	 * Indicates the status of document write permission
	 * 
	 * @return
	 */
	public final boolean canWriteFlag() {
		return canWrite;
	}

	/**
	 * Get document name
	 * 
	 * @return
	 */
	public final String getDocumentName() {
		return documentName;
	}

	/**
	 * Executes menu action
	 * 
	 * @param itemId
	 */
	public void handleOptionsItem(int itemId) {
		try {
			if (itemId == ResourceIds.getMenuId("menu_about")) {
				menuActions.showAboutDialog();
			} else if (itemId == ResourceIds.getMenuId("menu_goto")) {
				menuActions.showGotoDialog(this);
			} else if (itemId == ResourceIds.getMenuId("menu_help")) {
				menuActions.openHelp();
			} else if (itemId == ResourceIds.getMenuId("menu_pin_favorites")) {
				try {
					if (isTemporaryFile()) {
						IoUtils.createDialogBuilder(OfficeActivity.this)
								.setMessage(
										ResourceIds.getStringId("file_should_be_saved_before_pin"))
								.setPositiveButton(ResourceIds.getStringId("Save"),	new ActivityModeClickListener(OfficeActivity.this))
								.setNegativeButton(android.R.string.cancel,	new DismissDialogClickListener(OfficeActivity.this))
								.create().show();
					} else {
						pinDocument();
					}
				} catch (Exception e) {
					// swallow the 'BadTokenException'
				}
			} else if (itemId == ResourceIds.getMenuId("menu_new")) {
				menuActions.showSettingsDialog(this);
			} else if (DeviceUtils.isMultiDocSupported() && itemId == ResourceIds.getMenuId("menu_multidoc")) {
				openMultiDocumentView();
				MdvStateUtils.setEdited(this,getIntent().getDataString(),isDocumentDirty());
			} else {
				onMenuAction(itemId);
			}
		} catch (Exception e) {
			AppLog.logErrorMessage("OfficeActivity.handleOptionsItemSelected failed : ");
			AppLog.logThrowable(e);
		}
	}

	@Override
	public final void onResult(String fileName) {

		List<String> segments = documentUri.getPathSegments();
		// The activity finishes when the name is a prefix of the full Uri string or of its first
		// path segment.
		if (documentUri.toString().startsWith(fileName)
				|| (segments.size() > 0 && segments.get(0).startsWith(fileName))) {
			getIntent().putExtra("FinishActivityResult", 4);
			finish();
		}
	}

	/**
	 * Check if document was opened from temporary directory
	 * 
	 * @return
	 */
	public boolean isTemporaryFile() {
		// This is a substring match against the prototypes directory path.
		return documentUri.toString().contains(TempStorage.getPrototypesDir());
	}

	/**
	 * Shows a message from a string resource
	 * 
	 * @param messageId
	 */
	public final void showToast(int messageId) {
		String text = getString(messageId);
		new Dialogs(this, text, false).show();
	}

	/**
	 * Last modified time stamp
	 * 
	 * @return
	 */
	public final String getLastModified() {
		return lastModified;
	}

	/**
	 * Set document name
	 * 
	 * @param documentName
	 */
	public final void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * Check intent from Multi Document view
	 * 
	 * @return true - if it starts from MDVB
	 */
	public final boolean isMultiDocumentIntent() {
		// This is true only on tablets, and only for intents that DocumentOpener recognises as its
		// own.
		return DeviceUtils.isTablet(this.getResources()) 
			&& DocumentOpener.isOpenedFromLormelio(getIntent());
	}

	/**
	 * Default dispatchTouchEvent implementation
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (viewInjector != null) {
			if (isTouchAllowed() && !isInteractionLocked()) {
				if (viewInjector.onTouchEvent(ev)) {
					// Pending messages 10, 9 and 11 are dropped only when the touch handler
					// consumed the event.
					handler.removeMessages(10);
					handler.removeMessages(9);
					handler.removeMessages(11);
					touchState.zoomHandler.reset();
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns the current editor type as a string
	 * 
	 * @return
	 */
	public abstract String getEditorType();

	protected abstract void onMenuAction(int id);

	public final boolean isExternallyOpened() {
		// Only the presence of the extra counts. Its value is ignored.
		return !(getIntent().hasExtra("com.lormelio.android.openedFromQO"));
	}

	/**
	 * Restart application
	 */
	protected abstract void onRestartRequested();

	/**
	 * Set progress value.
	 * 
	 * @param percentage
	 */
	public void setProgressValue(int percentage) {

		// Window progress runs from 0 to 10000, so a percentage is scaled by 100. For example, 50%
		// becomes 5000. At 100% or more, the spinner is hidden.
		setProgress(100 * percentage);
		setProgressBarIndeterminateVisibility(percentage < 100);
		if (percentage >= 100) {
			setProgressBarIndeterminate(true);
		}
	}

	protected abstract boolean isDocumentDirty();

	/**
	 * Called when document is translated and setup. Event can be fired before
	 * view is created.
	 */
	public abstract void onDocumentSetup();

	/**
	 * Finishes the activity and reports the finish mode to the multi document
	 * view.
	 * 
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		boolean isAutoSave = false;
		// An auto-save timer is scheduled only when the last recorded save is at most 3000 ms old.
		// A lastSaveTime of 0 means no save was recorded, so the difference is huge and no timer
		// starts. The delay equals the time since that save. For example, a save 1200 ms ago gives
		// a 1200 ms delay, so the delay always falls between 0 and 3000 ms.
		if (System.currentTimeMillis() - lastSaveTime <= 3000L) {
			isAutoSave = true;
		}

		if (isAutoSave) {
			Timer timer = new Timer();
			timer.schedule(new AutoSaveTimerTask(this), System.currentTimeMillis() - lastSaveTime);
		}

		if (isMultiDocumentIntent()) {
			Intent finishIntent = getIntent();
			// A missing FinishActivityResult defaults to 8 here. Mode 8 records the activity name
			// for the multi document view. Any other mode is persisted under "actionfrom", and
			// onCreate reads that back.
			int finishMode = finishIntent.getIntExtra("FinishActivityResult", 8);
			if (finishMode != 8) {
				IoUtils.putKeyValue(getApplicationContext(), "actionfrom", finishMode);
			} else {
				MdvStateUtils.setActivityName(getApplicationContext(),
						getIntent().getDataString(), "activityName");
			}

			// Modes 200 and 201 drop this document from the multi document view state.
			// handleAppMessage sets 200 for message 14.
			if ((finishMode == 201) || (finishMode == 200)) {
                MdvStateUtils.removeDocument(this.getApplicationContext(),getIntent().getDataString());
				AppLog.logTaggedWarning(
						getClass().getSimpleName() + "*********",
						"3Activity killed due to Exception throws by Document process  " + finishMode);

			}

			// When FinishPreviousActivity is 1, the result is always 0, whatever the finish mode.
			if (finishIntent.getIntExtra("FinishPreviousActivity", 0) != 1) {

				setResult(finishMode, getIntent());
            } else {
                setResult(0, getIntent());
            }
        }

        // The process is killed by activity class name only after the base finish has run. This
        // happens only for multi document intents.
        super.finish();

		if (isMultiDocumentIntent()) {
			String activityName = getClass().getSimpleName();
			WaitingKillAppsActivity.killProcessByName((ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE),
					activityName);
		}

	}

	protected abstract void onFinishPrevious();

	/**
	 * Indicates if there is active selection in text box.
	 * 
	 * @return
	 */
	public final boolean isSelectionActive() {
		return touchState != null ? touchState.pressed : false;
	}

	public boolean isInteractionLocked() {
		return false; // subclasses may override this
	}

	/**
	 * Indicates if swipe is active.
	 * 
	 * @return
	 */
	public final boolean isSwipeActive() {
		return touchState != null ? touchState.held : false;
	}

	/**
	 * Save current ASR session
	 */
	public void saveAsrSession() {
		try {
			State asrState = AutoRestoreManagerHolder.manager.readState();
			if (asrState == null) {
				asrState = new State();
			}

			// The flag is cleared so a new session does not count as closed from the multi
			// document view.
			asrState.setFileSize(asrFileLength);
			asrState.setHash(asrChecksum);
			asrState.setClosedFromMDV(false);
			AutoRestoreManagerHolder.manager.saveState(asrState);
		} catch (IOException e) {
			AppLog.logErrorMessage("Cannot process ASR state file");
		}
	}

	/**
	 * Indicates if Activity allows touch event
	 * 
	 * @return
	 */
	protected abstract boolean isTouchAllowed();

	/**
	 * Shows the file error dialog
	 */
	public final void showFileError() {
		try {
			fileErrorDialog.show();
			AppLog.logVerbose("TESTPOINT: File cannot be opened");
		} catch (Throwable t) {
			AppLog.logException("showErrorDialog", t);
		}
	}

	/**
	 * Indicates it is running on a tablet layout
	 * 
	 * @return
	 */
	public final boolean isTabletLayout() {

		boolean isTabletLayout = false;
		TouchHandler viewInjector = this.viewInjector;
		TouchState touchState = this.touchState;

		int sdkVersion = AndroidVersion.getSdkVersion();
		isTabletLayout |= DeviceUtils.isTablet(this.getResources());
		// The result depends only on whether the device is a tablet.
		return isTabletLayout;
	}

	/**
	 * Callback for saving data.
	 */
	public abstract void onDataSaved();

	/**
	 * Update screen width
	 */
	public final void updateScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1280 px wide display stores 1180.
		screenWidth = dm.widthPixels - 100;
	}

	/**
	 * Indicates if document can be modified
	 * 
	 * @return
	 */
	public final boolean isWritable() {
		return !this.getIntent().getBooleanExtra("no_write", false);
	}

	/**
	 * Prepare for document saving.
	 */
	public abstract void prepareSave();

	/**
	 *Updates Document from edited contents
	 */
	public abstract void saveDocument();

	/**
	 * Checks whether the multi document view requested closing this document.
	 * 
	 * @return
	 */
	protected final boolean isFinishRequested() {
		boolean isImplicitCall = false;
		if (isMultiDocumentIntent()) {
			Intent intent = getIntent();
			int finishMode = intent.getIntExtra("FinishActivityResult", 100);
			int finishPrevious = intent.getIntExtra("FinishPreviousActivity", 0);

			if ((finishMode == 0) || (finishPrevious == 1)) {
				isImplicitCall = true;
			}
		}
		return isImplicitCall;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		//SaveAs Result
		if (requestCode == 5) {
			if (resultCode == RESULT_OK) {
				Uri newUri = documentUri;
				// use the saveTo Uri if one is set
				Uri saveToUri = getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
				if (saveToUri != null && !saveToUri.toString().equals("")) {
					newUri = saveToUri;
				}
				setDocument(newUri, getIntent());
				// Updating the save as name
				String saveAsFileName = data.getStringExtra("com.lormelio.mx.saveAsName");
				if (saveAsFileName != null && !saveAsFileName.equals("")) {
					fileName = saveAsFileName;
				}
				updateTitle();

				long fSize = data.getLongExtra("com.lormelio.mx.savedSize", 0);
				// A saved size of 0 or a missing size keeps the previous fileSize.
				if (fSize != 0) {
					this.fileSize = fSize;
				}
				String docName = fileName;
				data.getData();
				notifyFileSaved(docName);

				onSaveFinished();

				if (pendingResultCode == 1) {
					finish();
				}
			} else if (resultCode != RESULT_CANCELED) {
				notifyFileNotSaved();
			}
			// The queued finish is cleared after every save-as result, whether or not it
			// succeeded.
			pendingResultCode = 0;
			pendingIntent = null;
		} else if (requestCode != 11) {
			if (requestCode == 6) {
				if (resultCode == RESULT_OK && data != null) {
					String saveAsName = data.getStringExtra("com.lormelio.mx.saveAsName");

					Bundle bd = data.getExtras();
					Uri directory = data.getData();
					String mimeType = getIntent().getType();
					if (isMultiDocumentIntent()) {
						MdvStateUtils.openDocument(this, directory, saveAsName);
					}
					// The new content Uri is built from the chosen directory and name. The
					// returned type is used when present, otherwise the original MIME type.
					Uri newUri = LormeLioUris.buildContentUri(directory, saveAsName,
							data.getType() == null ? mimeType : data.getType());
					getIntent().setDataAndType(newUri, mimeType);
					setDocument(newUri, getIntent());
					// The directory replaces any earlier saveToUri, so the next save-as defaults
					// to it.
					getIntent().removeExtra("com.lormelio.mx.saveToUri");
					getIntent().putExtra("com.lormelio.mx.saveToUri", directory);
					fileName = saveAsName;
					updateTitle();
					// update thumbnail image
					takeScreenshot();

					long fSize = data.getLongExtra("com.lormelio.mx.savedSize", 0);
					if (fSize != 0) {
						this.fileSize = fSize;
					}

					String docName = fileName;
					data.getData();

					notifyFileSaved(docName);

					onSaveFinished();
					// This finishes when the document was opened externally without write
					// permission, or when a finish was queued with result code 1.
					if (isExternallyOpened() && !canWrite || pendingResultCode == 1) {
						finish();
					}
				} else if (resultCode == RESULT_CANCELED) {
					// What the save was for (closing, sending...) is dropped with it.
					activityState.mode = 0;
					if (isMultiDocumentIntent()) {
						// A cancelled save-as returns to the multi document view when that view
						// asked for it or when "open another document" (3) is pending.
						if (getIntent().getBooleanExtra("mdv_cancel_save_as", false) || (getIntent().getIntExtra("FinishActivityResult", 100) == 3)) {
							openMultiDocumentView();
						}
						actionBar.onFlagChanged(ResourceIds.getMenuId("menu_multidoc"), true);
					}
				} else {
					notifyFileNotSaved();
				}

				pendingResultCode = 0;
				pendingIntent = null;
			} else {
				String newPath = IoUtils.getOutputPath(data);

				if (newPath != null) {
					// if document is opened from Finish button
					if (isMultiDocumentIntent()) {
						Uri docUri = Uri.parse(UriUtils.normalizePath(newPath));
						// A path without a scheme is treated as a local file.
						if (docUri.getScheme() == null || docUri.getScheme().length() == 0) {
							docUri = Uri.parse("file://" + UriUtils.normalizePath(newPath));
						}
						String mimeType = LormeLioUris.getMimeType(docUri);
						data.setDataAndType(docUri, mimeType);
						data.setAction("android.intent.action.VIEW");
						data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// The extra marks the relaunch as internal, so isExternallyOpened returns
						// false for it.
						data.putExtra("com.lormelio.android.openedFromQO", true);
						data.setClassName(getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
						startActivity(data);
					} else {
						// The result and intent are kept so a later save-done message in mode 5
						// can repeat them.
						setResult(1, data);
						pendingResultCode = 1;
						pendingIntent = data;
						finish();
					}
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		if (isMultiDocumentIntent()) {
			// Back is reported to the multi document view as finish mode 4.
			getIntent().putExtra("FinishActivityResult", 4);
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/*
		 * Locale changed!
		 */
		Locale newLocale = newConfig.locale;
		// The locale is compared with the one recorded in initResources. onLocaleChanged runs
		// before the stored value is updated.
		if (!newLocale.equals(locale)) {
			onLocaleChanged();
			locale = newLocale;
		}
		/*
		 * Rebuild the background toolbar if it is showing
		 */
		if (backgroundTask != null && backgroundTask.showing) {
			// The showing toolbar is dismissed, cleared and shown again so it is rebuilt for the
			// new configuration.
			backgroundTask.dismiss();
			backgroundTask.clear();
			backgroundTask.showMenu();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.restoreStarted = false;

		if (isMultiDocumentIntent()) {
			getIntent().removeExtra("FinishPreviousActivity");
			// A stored "actionfrom" other than 100 means an earlier instance finished with a
			// pending action. In that case this instance finishes at once with mode 8, so
			// initResources is skipped. Mode 8 stores the activity name and leaves "actionfrom"
			// untouched.
			int actionFrom = IoUtils.loadIntPreference(getApplicationContext(), "actionfrom", 100);
			if (actionFrom != 100) {
				getIntent().putExtra("FinishActivityResult", 8);
				finish();
			} else {
				initResources();
			}
		} else {
			initResources();
		}
	}

	@Override
	public void onDestroy() {

		// The receiver is registered in initActivity and stays null if setup stopped before that
		// point.
		if (storageReceiver != null) {
			unregisterReceiver(storageReceiver);
		}

		if (oomDialog != null) {
			oomDialog.dismiss();
			oomDialog = null;
		}

		if (oomAlertDialog != null) {
			oomAlertDialog.dismiss();
			oomAlertDialog = null;
		}

		if (fileErrorDialog != null) {
			if (fileErrorDialog.dialog != null) {
				fileErrorDialog.dialog.dismiss();
			}
			fileErrorDialog = null;
		}

		MdvStateUtils.removeUnavailable(this.getApplicationContext(), this.documentUri);
		super.onDestroy();
	}

	/**
	 * Plays a click sound when the menu key is pressed
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// -UI SOUND- Plays a sound when 'Menu' key is pressed
			Window w = getWindow();
			View v = w.getDecorView();
			v.playSoundEffect(SoundEffectConstants.CLICK);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Logs that the menu is shown
	 * 
	 * @param featureId
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		AppLog.logVerbose("TESTPOINT: MENU_IS_SHOWN");
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Handles intents from the multi document view that re-enter this
	 * activity without recreating it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (DocumentOpener.isOpenedFromLormelio(intent)) {
			Bundle bd = intent.getExtras();
			if (bd != null) {
				// A request to finish the previous activity adopts the new intent and closes this
				// instance.
				if (intent.getIntExtra("FinishPreviousActivity", 0) == 1) {
					setIntent(intent);
					getIntent().putExtra("FinishPreviousActivity", 1);
					finish();
				}
				if (intent.hasExtra("selectedMDVItemIndex")) {
					multiDocIndex = (Integer) bd.get("selectedMDVItemIndex");
				}
			}
			// Keep the saveTo Uri of the previous intent
			Parcelable parcelable = getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
			if (parcelable != null) {
				intent.putExtra("com.lormelio.mx.saveToUri", parcelable);
			}
			setIntent(intent);

			// Any FinishActivityResult other than 100 ends this instance.
			if (100 != intent.getIntExtra("FinishActivityResult", 100)) {
				finish();
			}
			updateAsrState(false);
		}
		Uri docUri = intent.getData();
		// This runs for every new intent. fileName becomes the last path segment, replacing any
		// provider display name.
		if (docUri != null) {
			setDocument(docUri, intent);
			fileName = documentUri.getLastPathSegment();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleOptionsItem(item.getItemId());
		AppLog.logVerbose("TESTPOINT: MENU_ITEM_SELECTED [title:" + item.getTitle() + "]");
		// This always returns false, even after handleOptionsItem handled the item.
		return false;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		AppLog.logVerbose("TESTPOINT: MENU_IS_HIDDEN");
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		// The menu reference is dropped when the panel closes. enableMenu and refreshMenu check
		// for null.
		this.menu = null;
	}

	@Override
	public void onPause() {
		if (viewInjector != null) {
			TouchHandler injector = viewInjector;
		}
		// Set document's isEdited state to MDVB
		if (isMultiDocumentIntent()) {
			MdvStateUtils.setEdited(this.getApplicationContext(),
					getIntent().getDataString(), isDocumentDirty());
		}
		// The activity name is recorded only when this pause ends the activity.
		if (isMultiDocumentIntent() && isFinishing()) {
			MdvStateUtils.setActivityName(getApplicationContext(),
					getIntent().getDataString(), "activityName");
		}
		super.onPause();
	}

	/**
	 * Handle low level prespooling operations
	 */
	protected void onPrepareSpool() {
	}

	@Override
	public boolean onSearchRequested() {
		startSearch(null, false, null, true);
		return true;
	}

	/**
	 * Setup views for application
	 * 
	 */
	public abstract void setupViews();

	public void updateTitle() {
		// update the activity title
		if (IoUtils.isRightToLeftLocale()) {
			// The right-to-left mark keeps the title direction right-to-left.
			setTitle("\u200F" + getDocumentTitle());
		} else {
			setTitle(getDocumentTitle());
		}
	}

	/**
	 * Shows progress indicator
	 */
	public void showIndeterminateProgress() {
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Show OOM dialog
	 */
	public final void showOomDialog() {
		setProgressBarVisibility(false);
		setProgressBarIndeterminateVisibility(false);
		try {
			oomDialog.show();
		} catch (Throwable t) {
			AppLog.logException("alertOOMDialog", t);
		}
	}

	/**
	 * Hide progress indicator
	 */
	public void hideProgress() {
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Show OOM alert
	 * 
	 */
	public final void showOomAlert() {
		setProgressBarVisibility(false);
		setProgressBarIndeterminateVisibility(false);
		try {
			oomAlertDialog.show();
		} catch (Throwable t) {
			AppLog.logException("alertOOMDialog", t);
		}
	}

	/**
	 * Sets activity title
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (DeviceUtils.isTablet(this.getResources()) && actionBar != null) {
			actionBar.setTitle(title.toString());
		}
	}

	/**
	 * Shows the OOM dialog with ability to cancel
	 * 
	 */
	public final void showOomDialogWithCancel() {
		setProgressBarVisibility(false);
		setProgressBarIndeterminateVisibility(false);
		// This listener replaces the exit listener for good, so later showOomDialog calls use it
		// too.
		oomDialog.setOnCancelListener(new CancelProgressListener(this));
		try {
			oomDialog.show();
		} catch (Throwable t) {
			AppLog.logException("alertOOMDialog", t);
		}
	}

	// ----------------------------------------
	// Tools menu actions
	// ----------------------------------------
	public final void ensureSpoolDir() {
		onPrepareSpool();
		DocumentManager actions = this.menuActions;
		String name = this.fileName;
		IoUtils.prepareSpool(this);
		File spoolDir = new File(TempStorage.getSessionDirectory() + "/spool");
		// The spool directory is created when it is missing.
		if (!spoolDir.exists() || spoolDir.isFile()) {
			spoolDir.mkdirs();
		}
	}

	public void hideLoading() {
		setProgressBarIndeterminate(true);
		setProgressBarVisibility(false);
		setProgressBarIndeterminateVisibility(false);
	}

	public void showLoading() {
		setProgressBarVisibility(true);
		setProgress(0);
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Enables the menu group.
	 */
	protected final void enableMenu() {
		if (menu != null) {
			menu.setGroupEnabled(0, true);
		}
	}

	/**
	 * Shows the loading bar
	 */
	public void showLoadingBar() {
		setProgressBarVisibility(true);
		setProgress(0);
		setProgressBarIndeterminateVisibility(true);
	}

	protected void refreshMenu() {
		if (menu != null) {
			enableMenu();
		}
	}

	/**
	 * Callback to handle locale changes at runtime (i.e. language, country
	 * changes in non-English systems).
	 */
	protected abstract void onLocaleChanged();

	/**
	 * Shares document from current editor type
	 */
	protected final void shareDocument() {
		String originalMimeType = getIntent().getType();
		if (UriUtils.isProviderUri(documentUri)) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType(originalMimeType);
			final Uri uri = UriUtils.getShareUri(this, documentUri, originalMimeType);
			// EXTRA_STREAM is omitted when no share Uri can be built.
			if (uri != null) {
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			try {
				startActivity(emailIntent);
			} catch (ActivityNotFoundException anfe) {
				ToastCompat.makeTextToast(this, getString(ResourceIds.getStringId("mail_account_is_not_configured")), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), "com.lormelio.mx.SendAttachmentActivity");

			intent.setDataAndType(documentUri, originalMimeType);
			intent.putExtra("com.lormelio.android.SourceUri", fileName);

			startActivity(intent);
		}
	}

	/**
	 * Calls the base finish, bypassing this class's override
	 */
	private void superFinish() {
		super.finish();
	}
}
