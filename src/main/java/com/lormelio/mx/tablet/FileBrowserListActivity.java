package com.lormelio.mx.tablet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import unnamed.BrowserCloseListener;
import unnamed.CancellableTask;
import unnamed.CopyHereClickListener;
import unnamed.MoveHereClickListener;
import unnamed.ErrorDialogs;
import unnamed.MxFileBuilder;
import unnamed.FolderPickerAdapter;
import unnamed.FileSystemManager;
import unnamed.KeyListeners;
import unnamed.NameComparator;
import unnamed.RecentDocsFileSystem;
import unnamed.ResourceIds;
import unnamed.ResultCallback2;

/**
 * Folder picker that lists only folders, with a null first row for going back. Copy and move are
 * enabled for the files passed in the launch intent. The chosen folder is returned through
 * finishWithResult.
 */
public class FileBrowserListActivity extends ListActivity implements ResultCallback2<MxFile[]> {

	private MxFile[] listedFiles;
	private MxFile currentFolder;
	private ArrayList<MxFile> folderHistory;
	private Button copyButton;
	private Button moveButton;
	private String[] restrictions;
	private MxFile[] transferFiles;
	private CancellableTask pendingLoad;
	private int savedListWidth;

	private FileSystemManager getFileSystemManager() {
		return ((MxApplication) getApplication()).getAppStore();
	}

	/**
	 * Any running load is asked to cancel before the new one starts. currentFolder changes before
	 * the listing arrives, and dialog 0 stays up until onSuccess or onError2.
	 */
	private void navigateTo(MxFile selectedFolder) {
		if (selectedFolder != null) {
			showDialog(0);
			if (pendingLoad != null) {
				pendingLoad.requestCancel();
			}
			currentFolder = selectedFolder;
			pendingLoad = getFileSystemManager().listFiles(currentFolder.getUri(), this);
		}
	}

	public static void finishWithResult(FileBrowserListActivity activity, int resultCode) {
		Intent result = new Intent(activity.getIntent());
		result.setData(activity.currentFolder.getUri());
		// Permissions are added only when the folder has them.
		if (activity.currentFolder.getPermissions() != null) {
			result.putExtra("com.lormelio.android.Restrictions", activity.currentFolder.getPermissions());
		}
		activity.setResult(resultCode, result);
		activity.finish();
	}

	@Override
	public final void onError2(Exception e) {
		dismissDialog(0);
		// A cancelled load finishes with no error result. Other failures return code 40 with the
		// message.
		if (!(e instanceof CancellationException)) {
			String errorText = ErrorDialogs.getErrorMessage(this, e, getString(ResourceIds.getStringId("error_no_services_available")));
			Intent result = new Intent(getIntent());
			result.putExtra("com.lormelio.android.ErrorMsg", errorText);
			setResult(40, result);
		}
		finish();
	}

	@Override
	public final void onSuccess(MxFile[] result) {
		MxFile[] files = result;
		dismissDialog(0);
		RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.getViewId("browser_root"));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Restores the saved width and sets the height to two thirds of the shorter screen side.
		// For example, 800x1280 gives 800 / 3 * 2 = 532.
		int dimen = Math.min(metrics.widthPixels, metrics.heightPixels);
		ViewGroup.LayoutParams params = rl.getLayoutParams();
		params.width = savedListWidth;
		params.height = dimen / 3 * 2;
		rl.requestLayout();

		Arrays.sort(files, new NameComparator());
		listedFiles = files;
		ArrayList<MxFile> transformed = new ArrayList<MxFile>(Arrays.asList(listedFiles));

		// Only allow folders to be listed, so start by iterating from the end backwards since some of the list items will be
		// removed
		for (int i = transformed.size() - 1; i >= 0; i--) {
			if (!transformed.get(i).isFolder()) {
				transformed.remove(i);
			}
		}

		// Now, if there's anything in the folder history, then add a back navigation item
		if (folderHistory.size() > 0) {
			// The null row at index 0 is the back entry handled in onListItemClick.
			transformed.add(0, null);
		}

		// If we're navigating and have a navigation to a non - root directory, then use the restrictions in the current
		// directory, otherwise use the restrictions passed in from the parent
		String[] currentRestrictions = null;
		// The history is still empty on the first result, so the root uses the restrictions passed
		// in.
		if ((folderHistory.size() > 0) && (currentFolder != null)) {
			currentRestrictions = currentFolder.getPermissions();
		} else {
			currentRestrictions = restrictions;
		}

		// Put buttons in the right state. They're not always shown so check.
		boolean copy = FileManagerActivity.allReadable(transferFiles);
		boolean move = FileManagerActivity.canMoveFiles(transferFiles, true, currentFolder.getUri(), currentRestrictions, getFileSystemManager());
		boolean copyTo = FileManagerActivity.canTransferTo(transferFiles, currentFolder.getUri(), currentRestrictions, false, false, false,
						getFileSystemManager());
		boolean transferTo = FileManagerActivity.isDifferentSet(transferFiles, listedFiles);
		// Copy and move also require copyTo and canTransferAll.
		copy &= copyTo && transferTo;
		move &= copyTo && transferTo;

		// Move stays disabled when the source is a recent-documents URI.
		boolean moveEnabled = !RecentDocsFileSystem.isRecentUri((Uri) getIntent().getParcelableExtra("com.lormelio.android.SourceUri")) && move;

		if (copyButton != null) {
			copyButton.setEnabled(copy);
		}
		if (moveButton != null) {
			moveButton.setEnabled(moveEnabled);
		}

		// Show only the folders, with a null entry for back navigation
		setListAdapter(new FolderPickerAdapter(this, transformed));
		// The last history entry is always the folder on screen.
		folderHistory.add(currentFolder);
		setTitle(currentFolder.getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		folderHistory = new ArrayList<MxFile>();
		setContentView(ResourceIds.getLayoutId("tbl_filebrowser_list_activity"));
		RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.getViewId("browser_root"));
		savedListWidth = rl.getLayoutParams().width;
		// Shrunk to 10x10 while loading. onSuccess restores the saved width.
		rl.getLayoutParams().height = 10;
		rl.getLayoutParams().width = 10;
		rl.requestLayout();
		copyButton = (Button) findViewById(ResourceIds.getViewId("copy_button"));
		copyButton.setOnClickListener(new CopyHereClickListener(this));
		moveButton = (Button) findViewById(ResourceIds.getViewId("move_button"));
		moveButton.setOnClickListener(new MoveHereClickListener(this));
		Intent launchIntent = getIntent();
		Uri folderPath = launchIntent.getData();
		String folderDisplayName = launchIntent.getStringExtra("name");
		Serializable tempRestrictions = launchIntent.getSerializableExtra("com.lormelio.android.Restrictions");
		if (tempRestrictions != null) {
			restrictions = (String[]) tempRestrictions;
		}
		@SuppressWarnings("unchecked")
		ArrayList<MxFile> files = (ArrayList<MxFile>) launchIntent.getSerializableExtra("com.lormelio.android.Files");
		// The Files extra must be present.
		transferFiles = files.toArray(new MxFile[files.size()]);
		MxFileBuilder tempCurrentFile = new MxFileBuilder();
		tempCurrentFile.name = folderDisplayName;
		tempCurrentFile.mimeType = "application/directory";
		tempCurrentFile.uri = folderPath;
		navigateTo(tempCurrentFile.build2());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;

		if (id == 0) {
			ProgressDialog dialog;
			result = dialog = new ProgressDialog(this);

			dialog.setTitle("");
			dialog.setMessage(getString(R.string.text_loading));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new BrowserCloseListener(this));
			dialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
			dialog.setIndeterminate(true);
		} else if (id == 1) {
			result = new AlertDialog.Builder(this)
				.setTitle(R.string.dlg_title_generic_error)
				.setMessage(R.string.error_no_services_available)
				.setPositiveButton(android.R.string.ok, null)
				.setOnKeyListener(KeyListeners.getDialogKeyListener())
				.create();

			// Make sure that we finish the activity when the dialog is dismissed for any reason
			((AlertDialog) result).setOnDismissListener(new BrowserCloseListener(this));
		} else {
			result = super.onCreateDialog(id);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Object selectedItem = l.getItemAtPosition(position);
		if (selectedItem == null) {
			// Pops the folder on screen, then pops its parent and loads it, because onSuccess
			// pushes it again. With only one entry, nothing is loaded.
			if (folderHistory.size() > 0) {
				folderHistory.remove(folderHistory.size() - 1);
				if (folderHistory.size() > 0) {
					MxFile selected = folderHistory.get(folderHistory.size() - 1);
					folderHistory.remove(folderHistory.size() - 1);
					navigateTo(selected);
				}
			}
		} else {
			navigateTo((MxFile) selectedItem);
		}
	}

	// Dismiss the dialogs and cancel any pending load when paused
	@Override
	protected void onPause() {

		// dismissDialog throws IllegalArgumentException for a dialog never shown, so each
		// dismissal is guarded separately.
		try {
			dismissDialog(0);
		} catch (IllegalArgumentException e) {
			// Ignore; thrown when trying to dismiss a dialog that isn't showing
		}
		try {
			dismissDialog(1);
		} catch (IllegalArgumentException e) {
			// Ignore; thrown when trying to dismiss a dialog that isn't showing
		}
		if (pendingLoad != null) {
			pendingLoad.requestCancel();
		}
		super.onPause();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false turns off the search key here.
		return false;
	}
}
