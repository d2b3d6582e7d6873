/*
 * Shows the contents of one folder URI and lets the user browse it, pick or save documents, and
 * run file operations on it. onCreate builds the list model, adapter and toolbar. Each onResume
 * calls refreshFileList, which asks the app store for a listing with this activity as the
 * callback; onSuccess or onError2 then fills or empties the model. While a listing is running,
 * pendingListing is non-null, and updateMenuItems uses that to disable many toolbar actions.
 * Selection and saved state are captured in onPause and onRestoreInstanceState and applied on the
 * next successful listing. Public static methods give outside code access to private fields and
 * actions.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service.Action;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.remote.ShareServiceListActivity;
import com.lormelio.mx.remote.TabletShareServiceListActivity;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.CancellationException;

import unnamed.ActionListener;
import unnamed.AccountLookup;
import unnamed.AccountManager2;
import unnamed.ActivityCallbacks;
import unnamed.AppLog;
import unnamed.CancelButtonListener;
import unnamed.CancelOnDismissListener;
import unnamed.CancelTaskListener;
import unnamed.CancellableTask;
import unnamed.CommonUtils;
import unnamed.CopyFilesTask;
import unnamed.CoverFlowAdapter;
import unnamed.DateSortGrouper;
import unnamed.DeviceUtils;
import unnamed.ErrorDialogs;
import unnamed.FileGridClickListener;
import unnamed.GroupKeyExtractor;
import unnamed.FileItemClickListener;
import unnamed.FileListAdapter;
import unnamed.FileNameEditor;
import unnamed.FileSelectionListener;
import unnamed.FileSystemListener;
import unnamed.FileSystemManager;
import unnamed.FileTypeGrouper;
import unnamed.FileTypes;
import unnamed.FileListFinishOnDismissListener;
import unnamed.GDriveFileSystem;
import unnamed.IoUtils;
import unnamed.ItemToolbar;
import unnamed.KeyListeners;
import unnamed.MoveFilesTask;
import unnamed.OnToolboxItemClickListener;
import unnamed.ParentResolveCallback;
import unnamed.PrefsHelper;
import unnamed.RecentDocsFileSystem;
import unnamed.ResourceIds;
import unnamed.ResultCallback2;
import unnamed.StorageManager;
import unnamed.FileListSaveAsClickListener;
import unnamed.ToolboxItem;
import unnamed.ToolboxPopup;
import unnamed.TitleResolveCallback;
import unnamed.TouchScrollListener;
import unnamed.UriUtils2;

/**
 * Implementing ResultCallback2<MxFile[]> is what lets refreshFileList pass this activity to
 * listFiles and get the result through onSuccess or onError2.
 */
public class FileListActivity extends MxActivity implements ActionListener,
		OnToolboxItemClickListener, ActivityCallbacks, FileSystemListener,
		ResultCallback2<MxFile[]> {
	/**
	 * Single source of files, selection and sort order. The list adapter and the carousel adapter
	 * both read it, and whichever one is active is set as its change listener.
	 */
	private FileListModel listModel;
	private FileListAdapter listAdapter;
	private FileNameEditor saveFileAsHelper;
	private ToolboxPopup newDocumentMenu;
	/**
	 * Starts as the intent data. A request 43 result can replace it, and server error 1057 in
	 * onError2 moves it to the default file system's home.
	 */
	private Uri currentUri;
	/**
	 * Bundle from onRestoreInstanceState. It is held until the next successful listing, because
	 * refreshFileList empties the model first, and it is cleared once applied.
	 */
	private Bundle restoredState;
	/**
	 * URI to scroll to after the next listing. Rename (request 2) and create-folder (request 3)
	 * results set it, and scrollToPendingSelection consumes it once.
	 */
	private Uri pendingSelectionUri;
	private Locale currentLocale;
	/**
	 * True once scrollToPendingSelection has scrolled. onPause resets it so that a later listing
	 * can scroll again.
	 */
	private boolean selectionApplied;
	/**
	 * A null filter means every file is shown.
	 */
	private MimeTypeFilter mimeTypeFilter;
	/**
	 * When false, the next refreshFileList call skips loading once and sets this back to true.
	 * Result handlers that finish or start their own loading set it false, so the onResume that
	 * follows them does not start a second listing.
	 */
	private boolean refreshPending = true;
	/**
	 * Read from the intent, with 4 as the default. A value of 5 makes onSuccess cut
	 * recent-document listings to 20 entries.
	 */
	private int appNameIndex;
	/**
	 * Snapshot of the selection taken in onPause and reapplied after the next successful listing.
	 */
	private MxFile[] savedFiles;
	/**
	 * Resolved lazily on the first successful listing and reused after that. It may stay null, and
	 * it is passed as-is to MxFile.isActionAllowed.
	 */
	private String[] folderRestrictions;
	/**
	 * Non-null while a listing request is in flight. onSuccess and onError2 clear it, many toolbar
	 * flags depend on it, and onDestroy cancels it.
	 */
	private CancellableTask pendingListing;
	/**
	 * Parent-folder lookup started by "browse to". It is kept so that onDestroy can cancel it.
	 */
	private CancellableTask browseRequest;
	private CoverFlowAdapter carouselAdapter;
	/**
	 * Guard against starting two activities at once. startActivityForResult sets it, and onResume
	 * or a failed start clears it. It is volatile because it is read and written across calls from
	 * different paths.
	 */
	private volatile boolean startingActivity;

	/**
	 * Called from onCreate, when switching back to list mode, and after a sort change. Each call
	 * looks the list view up again and reattaches the empty view and click listener.
	 */
	private void initListView() {
		this.listView = (ListView) findViewById(R.id.file_list);
		this.listView.setEmptyView(findViewById(R.id.empty_file_list_layout));
		this.listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	/**
	 * Mount events need no action here; only unmounts are handled.
	 */
	@Override
	public final void onMediaMounted(Uri uri) {
	}

	/**
	 * Clearing pendingListing first lets updateMenuItems-driven flags treat the listing as
	 * finished on every branch below.
	 */
	@Override
	public final void onError2(Exception error) {
		pendingListing = null;
		showLoading(false);

		// Authorization failures go to the folder's file system, and a cancelled listing closes
		// the activity. For server error 1057 the URI is moved to the default home, result 4 is
		// set and the activity finishes. Any other error leaves an empty list with an error
		// dialog.
		if (error instanceof AuthorizationException)
			getAppStore().getFileSystem(currentUri).handleAuthorizationFailure(
					this, (AuthorizationException) error);
		else if (error instanceof CancellationException)
			finish();
		else if (error instanceof MxServerException
				&& ((MxServerException) error).getErrorCode() == 1057) {
			FileSystem fs = getAppStore().getDefaultFileSystem();

			if (fs != null)
				currentUri = fs.getHomeUri();

			setResult(4);
			finish();
		} else {
			AppLog.logException("Error requesting directory listing", error);

			showLoading(false);
			listModel.setFiles(new MxFile[0]);

			ErrorDialogs.createErrorDialog(this, error,
					getString(R.string.error_folder_not_found),
					new CancelOnDismissListener(this));
		}

	}

	/**
	 * Called with the listing for currentUri. It resolves restrictions, applies save-as rules,
	 * trims and filters the files, loads them into the model, reapplies saved state and selection,
	 * then updates menus, scrolls and hides the loading view, in that order.
	 */
	@Override
	public final void onSuccess(MxFile[] result) {
		MxFile[] files = result;

		pendingListing = null;

		// Restrictions come from the intent extra when present; otherwise they come from the
		// account tags of the folder's file system info. This runs only while the field is still
		// null.
		if (folderRestrictions == null) {
			folderRestrictions = (String[]) getIntent().getSerializableExtra(
					"folder_restrictions");

			if (folderRestrictions == null) {
				FileSystemInfo fsi = getAppStore().getFileSystemInfo(
						currentUri);

				if (fsi != null)
					folderRestrictions = fsi.getAccountTags();
			}
		}

		// In save-as mode, saving is enabled only when the restrictions allow explore_write and
		// isSizeAllowedAt returns false for the destination type and size.
		if (saveFileAsHelper != null) {
			String saveType = getIntent().getStringExtra(
					"com.lormelio.android.DestinationMimeType");
			long saveSize = getIntent().getLongExtra(
					"com.lormelio.android.DestinationFileSize", 0);
			boolean needPay = getAppStore().isSizeAllowedAt(saveType,
					saveSize, currentUri);

			saveFileAsHelper.setSaveEnabled(MxFile.isActionAllowed(
					Action.explore_write, folderRestrictions) && !needPay);
		}

		// For recent documents with app index 5, a listing of more than 20 entries keeps only the
		// first 20. For example, 35 entries become entries 0 to 19.
		if (RecentDocsFileSystem.isRecentUri(currentUri)
				&& appNameIndex == 5 && files != null
				&& files.length > 20) {
			MxFile[] smallerFiles = new MxFile[20];

			System.arraycopy(files, 0, smallerFiles, 0, 20);
			files = smallerFiles;
		}

		// A file is kept if it is a folder, if there is no filter, if the filter accepts its MIME
		// type, or if its type equals the one FileTypes gives for ".zip". That means zip files
		// appear under any filter.
		ArrayList<MxFile> filteredFiles = new ArrayList();

		for (MxFile file : files)
			if (file.isFolder()
					|| (mimeTypeFilter == null)
					|| mimeTypeFilter.matches(file.getMimeType())
					|| file.getMimeType().equalsIgnoreCase(
							FileTypes.mimeTypeFromName(".zip"))) {
				filteredFiles.add(file);
			}

		// getSortBy returns the model's own order once it is set, so this keeps the current order
		// in place while the new files are handed over.
		listModel.setSortBy(getSortBy());
		listModel.setFiles(filteredFiles
				.toArray(new MxFile[filteredFiles.size()]));

		// These verbose log lines are written only for folders that have file system info.
		if (getAppStore().getFileSystemInfo(currentUri) != null) {
			for (MxFile mObject : listModel.getAllFiles()) {
				AppLog.logVerbose("TESTPOINT: filelist file:[path:"
						+ mObject.getName() + "] [isDirectory:"
						+ mObject.isFolder() + "]");
			}
			AppLog.logVerbose("TESTPOINT: filelist created");
			AppLog.logVerbose("TESTPOINT: remote filelist refreshed.");
		}

		// Applied after setFiles so that the saved state refers to the new contents. It is cleared
		// so that only the first listing after a restore uses it.
		if (restoredState != null) {
			listModel.restoreState(restoredState);
			restoredState = null;
		}

		// Same pattern for the selection captured in onPause: it is restored once, then dropped.
		if (savedFiles != null) {
			listModel.restoreSelection(savedFiles);
			savedFiles = null;
		}

		// Menus are refreshed after the model is filled and pendingListing is cleared.
		// showLoading(false) runs last because it moves focus to the list view.
		updateMenuItems();
		scrollToPendingSelection();
		showLoading(false);
	}

	/**
	 * Called by the save-as editor with the typed name. It forwards the current folder and the
	 * source, type, cookie (default -1) and original-file extras from this activity's intent to
	 * SaveFileAsActivity.
	 */
	@Override
	public final void onFileNameChosen(String name) {
		String type = getIntent().getStringExtra(
				"com.lormelio.android.DestinationMimeType");
		SaveFileAsActivity.launch(this, currentUri,
				getIntent().getStringExtra("com.lormelio.android.SourceUri"),
				name, type, getIntent().getIntExtra("com.lormelio.mx.cookie",
						-1), Uri.parse(getIntent().getStringExtra(
						"com.lormelio.android.OriginalFileUri")));
	}

	@Override
	public final boolean isSaveAllowed() {
		// Saving is never refused at this level; the save button state is set in onSuccess
		// instead.
		return true;
	}

	/**
	 * Clears the model and the selection snapshot. It is used before opening a child folder and
	 * after a successful share result (request 33 or 34).
	 */
	public final void resetListing() {
		this.savedFiles = null;
		this.listModel.clear();
	}

	/**
	 * Reacts only when the current folder's root is unknown or is the media that went away. With
	 * window focus it shows an error dialog with a dismiss listener attached; without focus it
	 * finishes at once.
	 */
	@Override
	public final void onMediaUnmounted(Uri uri) {
		Uri rootUri = getAppStore().getRootUri(currentUri);

		if ((rootUri == null) || IoUtils.isSameDocument(rootUri, uri))
			if (hasWindowFocus()) {
				AlertDialog al = new AlertDialog.Builder(this)
						.setTitle(R.string.dlg_title_generic_error)
						.setMessage(R.string.error_sd_card_removed_while_browsing)
						.setPositiveButton(17039370, null)
						.setOnKeyListener(KeyListeners.getDialogKeyListener())
						.create();

				al.setOnDismissListener(new FileListFinishOnDismissListener(this));
				al.show();
			} else
				finish();
	}

	@Override
	public final void onItemAction() {
		updateMenuItems();
	}

	/**
	 * Central dispatcher for toolbar and popup item ids, including the dynamic new-document ids
	 * above 15.
	 */
	@Override
	public final void onItemClick(int id) {
		// An open popup is always dismissed first. If the click came from the item the popup is
		// anchored to (fs info or id 15), the method stops there, so tapping that item again only
		// closes the popup.
		if ((newDocumentMenu != null) && newDocumentMenu.isVisible()) {
			newDocumentMenu.dismiss();

			if (((id == R.id.menu_fs_info)
					&& (fileBrowser.getItemView(R.id.menu_fs_info).getId() == newDocumentMenu
							.getAnchor().getId()))
					|| ((id == 15)
							&& (fileBrowser.getItemView(15).getId() == newDocumentMenu
									.getAnchor().getId()))) {
				return;
			}
		}

		// When isMoveMode is true and the carousel has a selected view, the file to act on is that
		// view's tag. Otherwise it is null, and the copy-mode branches below use the selection
		// instead.
		MxFile focusedFile;
		
		if (isMoveMode() && (listModel.getCount() != 0)
				&& (coverFlowView.getSelectedView() != null))
			focusedFile = (MxFile) this.coverFlowView.getSelectedView()
					.getTag();
		else
			focusedFile = null;

		// The extra holds pairs of label key and MIME type, and popup ids 16, 17 and so on map to
		// pairs 0, 1 and so on.
		String[] supportedNewDocTypes = getIntent().getStringArrayExtra(
				"com.lormelio.android.SupportedNewDocuments");

		if (supportedNewDocTypes != null) {
			int newDocTypesCount = supportedNewDocTypes.length / 2;
			int firstNewDocTypesPosition = 15;

			if ((id > firstNewDocTypesPosition)
					&& (id <= firstNewDocTypesPosition + newDocTypesCount)) {
				// Example: with three pairs (length 6), id 17 gives newDocIndex 2*(17-15-1) = 2.
				// The label key is element 2 and the MIME type is element 3.
				int newDocIndex = 2 * (id - firstNewDocTypesPosition - 1);
				Intent i = new Intent();
				// The new document is opened by the calling package's dispatcher class, with the
				// current folder as data and the pair's MIME type as type.
				i.setAction("android.intent.action.VIEW");
				i.setClassName(
						getIntent().getStringExtra(
								"com.lormelio.mx.CallingPackage"),
						"com.qo.android.lormelio.LormelioDispatcher");

				i.setDataAndType(currentUri, supportedNewDocTypes[newDocIndex
				                   																	+ 1]);
				i.putExtra("com.lormelio.android.openedFromQO", true);
				i.putExtra("com.lormelio.android.NewDocumentType",
						supportedNewDocTypes[newDocIndex]);
				i.putExtra("register_do_not_show", true);
				startActivity(i);

				return;
			}
		}

		if (id == 15)
			showNewDocumentMenu(fileBrowser.getItemView(id));
		else if (id == R.id.menu_item_delete_multiple_selection) {
			if (isCopyMode())
				DeleteActivity.launch(this, getSelectedFiles());
			else
				deleteFile(focusedFile);
		} else if (id == R.id.menu_item_copy_multiple_selection) {
			if (isCopyMode()) {
				MxFile[] selectedFiles = getSelectedFiles();
				// The plural format is used for two or more files; exactly one file uses the
				// singular message.
				String toast = selectedFiles.length > 1 ? String.format(
						getString(R.string.toast_copied_x_files_format),
						Integer.valueOf(selectedFiles.length)) : getString(R.string.toast_file_copied);

				new CopyFilesTask(this, this, getClipboard(), selectedFiles,
						this.currentUri, toast).execute(new Void[0]);
			} else
				copyFile(focusedFile);
		} else if (id == R.id.menu_item_cut_multiple_selection) {
			if (isCopyMode()) {
				MxFile[] selectedFiles = getSelectedFiles();

				String toast = selectedFiles.length > 1 ? String.format(
						getString(R.string.toast_cut_x_files_format),
						Integer.valueOf(selectedFiles.length)) : getString(R.string.toast_file_cut);
				new MoveFilesTask(this, this, getClipboard(), selectedFiles,
						this.currentUri, toast).execute(new Void[0]);
			} else
				cutFile(focusedFile);
		} else if (id == R.id.menu_item_share) {
			// Share starts only with a non-empty selection. Tablets get the tablet list activity
			// with full_screen set to false, and a successful result (request 33) clears the
			// listing.
			ArrayList files = (ArrayList) this.listModel.getSelectedFiles();

			if (files.size() > 0) {
				boolean isTablet = DeviceUtils.isTablet(getResources());
				Intent i = new Intent(getBaseContext(),
						isTablet ? TabletShareServiceListActivity.class
								: ShareServiceListActivity.class);

				if (isTablet) {
					i.putExtra("full_screen", false);
				}

				i.putExtra("com.lormelio.android.Files", files);
				startActivityForResult(i, 33);
			}
		} else if (id == R.id.menu_item_paste) {
			// This check runs only when the clipboard holds exactly one file. It looks for an
			// entry of the same kind (folder or file) with the same name in this folder. If that
			// entry lacks explore_write, an error is shown and the paste is abandoned; the first
			// writable match ends the scan and the paste goes ahead.
			if (getClipboard().getFiles().length == 1) {
				MxFile file = getClipboard().getFiles()[0];

				for (MxFile folderFile : this.listModel.getAllFiles()) {
					if (folderFile.getName().equals(file.getName())) {
						if ((folderFile.isFolder() && file.isFolder())
								|| (!folderFile.isFolder() && !file.isFolder())) {
							if (!folderFile.canPerform(Action.explore_write)) {
								String error;
								
								if (folderFile.isFolder())
									error = "error_can_not_paste_folder_due_restriction_format";
								else {
									error = "error_can_not_paste_file_due_restriction_format";
								}

								new AlertDialog.Builder(this)
										.setTitle(R.string.dlg_title_generic_error)
										.setMessage(
												ResourceIds.getStringId(error))
										.setPositiveButton(17039370, null)
										.create().show();
								return;
							} else
								break;
						}
					}
				}
			}

			PasteActivity.start(this, this.currentUri, null);
		} else if (id == R.id.menu_item_file_sort) {
			Intent i = new Intent(getBaseContext(), SortFilesActivity.class);
			// GDrive recent folders offer only the two by-me date orders. Every other folder asks
			// the model, passing the recent and GDrive flags. The chosen order comes back as
			// request 6.
			EnumSet sortOptions;

			i.putExtra("sort_order", this.listModel.getSortBy());

			if (GDriveFileSystem.isRecentFolderUri(currentUri)) {
				sortOptions = EnumSet.of(
						FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE,
						FileListModel.SortBy.MODIFIED_BY_ME_DATE);
			} else {
				sortOptions = this.listModel.getPossibleSortOrders(
						RecentDocsFileSystem.isRecentUri(currentUri),
						GDriveFileSystem.isGDriveUri(currentUri));
			}

			i.putExtra("possible_sort_orders", sortOptions);
			startActivityForResult(i, 6);
		} else if (id == R.id.menu_item_clear_recent) {
			// This local variable shadows the field and re-reads the extra with default 4. Index 5
			// clears the whole history; any other index removes only entries of that type, and the
			// list is then reloaded.
			int appNameIndex = getIntent().getIntExtra("app_name_index", 4);

			if (appNameIndex != 5)
				getFileHistory().removeByType(appNameIndex);
			else
				getFileHistory().clearAll();
			refreshFileList();
		} else if (id == R.id.menu_item_create_folder) {
			// A successful result (request 3) makes the new folder the pending selection for the
			// next listing.
			Intent i = new Intent(getBaseContext(), CreateFolderActivity.class);

			i.setData(this.currentUri);
			startActivityForResult(i, 3);
		} else if (id == R.id.menu_item_rename_file) {
			if (isCopyMode()) {
				MxFile[] selected = getSelectedFiles();
				if (selected.length > 0)
					renameFile(selected[0]);
			} else
				renameFile(focusedFile);
		} else if (id == R.id.menu_item_search)
			onSearchRequested();
		else if (id == R.id.menu_item_file_properties) {
			if (isCopyMode()) {
				MxFile[] selectedFiles = getSelectedFiles();
				if (selectedFiles.length > 0)
					showFileProperties(selectedFiles[0]);
			} else
				showFileProperties(focusedFile);
		} else if (id == R.id.menu_item_change_view_mode) {
			// pendingOperation 0 means list and 1 means carousel. Each switch builds the target
			// view and adapter only once, moves the model's change listener to the active adapter,
			// and notifies it so it redraws.
			switch (this.pendingOperation) {
			case 0:
				this.pendingOperation = 1;

				if (this.coverFlowView == null) {
					this.coverFlowView = ((CoverFlowView) findViewById(R.id.carousel));
					this.coverFlowView.setEmptyView(findViewById(R.id.empty_file_list_layout));
					this.coverFlowView
							.setOnItemSelectedListener(new FileSelectionListener(
									this));
					this.coverFlowView
							.setOnItemClickListener(new FileGridClickListener(
									this));

					registerForContextMenu(this.coverFlowView);
				}

				if (this.carouselAdapter == null) {
					this.carouselAdapter = new CoverFlowAdapter(this,
							this.listModel, isHighDensity());
					this.coverFlowView.setAdapter(this.carouselAdapter);
				}

				this.listModel.setDataChangeListener(this.carouselAdapter);
				this.listModel.notifyChanged();
				break;
			case 1:
				this.pendingOperation = 0;

				if (this.listView == null) {
					initListView();

					registerForContextMenu(this.listView);
				}

				if (this.listAdapter == null) {
					this.listAdapter = new FileListAdapter(
							this,
							this.listModel,
							RecentDocsFileSystem.isRecentUri(this.currentUri));

					updateAdapterList();
					this.listView.setAdapter(this.listAdapter);
				}

				this.listModel.setDataChangeListener(this.listAdapter);
				this.listModel.notifyChanged();
				break;
			default:
				throw new IllegalStateException(
						"The mode should be set: LIST_MODE or CAROUSEL_MODE");
			}

			// showNext flips between the switcher's two children, so the mode value and the
			// visible child must stay in step.
			this.viewSwitcher.showNext();
			updateMenuItems();
		} else if (id == R.id.menu_item_about) {
			getIntent();
			IoUtils.createAboutDialog(this).show();
		} else if (id == 13) {
			getIntent();
			CommonUtils.startActivitySafely(this, IoUtils.createHelpIntent(this));
		} else if (id == R.id.menu_fs_info) {
			// Builds a popup anchored to the fs-info item with About and Help entries. Help (id
			// 13) is taken off the toolbar so that it appears only in the popup.
			this.newDocumentMenu = new ToolboxPopup(
					this.fileBrowser.getItemView(R.id.menu_fs_info), this,
					this.fileBrowser.getItemView(R.id.menu_fs_info));
			String aboutTitle = getString(ResourceIds
					.getStringId("About"));
			this.newDocumentMenu.addItem(
					ResourceIds.getDrawableId("sm_toolbar_dd_about"),
					aboutTitle, R.id.menu_item_about);

			this.fileBrowser.removeItem(13);
			String helpTitle = getString(ResourceIds
					.getStringId("Help"));
			this.newDocumentMenu.addItem(
					ResourceIds.getDrawableId("sm_toolbar_dd_help"), helpTitle,
					13);
			this.newDocumentMenu.show4();
		} else if (id == R.id.menu_item_save_files) {
			// Passes the save types from the "com.lormelio.SAVE" extra on to SaveActivity.
			String[] supportedSaveTypes = getIntent().getStringArrayExtra(
					"com.lormelio.SAVE");
			SaveActivity.launch(this, this.currentUri, supportedSaveTypes);
		} else if (id == R.id.menu_item_send_multiple_selection) {
			// Copy mode sends the whole selection; otherwise only the focused carousel file is
			// sent.
			if (isCopyMode())
				SendAttachmentActivity.sendFiles(this, getSelectedFiles());
			else
				SendAttachmentActivity.sendFiles(this,
						new MxFile[] { focusedFile });
		} else if (id == R.id.menu_item_compress) {
			if (isCopyMode()) {
				createArchive(getSelectedFiles());
			} else
				createArchive(new MxFile[] { focusedFile });
		}
	}

	/**
	 * idx is the model index of the highlighted row, or -1. getIdAt maps a grouped list row to a
	 * model index, while carousel positions are used as they are. Save-as mode always reads the
	 * plain list view, since it has no switcher.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int idx;

		if (IoUtils.isSaveAsIntent(getIntent()))
			idx = ((FileListAdapter) this.listView.getAdapter())
					.getIdAt(this.listView.getSelectedItemPosition());
		else {
			idx = ((AdapterView) this.viewSwitcher.getCurrentView())
					.getSelectedItemPosition();

			if (((AdapterView) this.viewSwitcher.getCurrentView()).getAdapter() instanceof FileListAdapter)
				idx = ((FileListAdapter) ((AdapterView) this.viewSwitcher
						.getCurrentView()).getAdapter()).getIdAt(idx);
		}

		// On key up of codes 19 or 20, the highlighted file is logged, except in save-files or
		// save-as mode.
		if ((idx != -1) && ((event.getKeyCode() == 20) || (event.getKeyCode() == 19))
				&& (event.getAction() == 1)) {
			MxFile file = this.listModel.getFileAt(idx);

			if ((file != null) && !getIntent().hasExtra("com.lormelio.SAVE")
					&& !IoUtils.isSaveAsIntent(getIntent())) {
				AppLog.logVerbose("TESTPOINT: File is armed; path:"
						+ file.getUri().getPath());
				AppLog.logVerbose("TESTPOINT: Remote file is armed; [fileName:"
						+ file.getName() + "] [mimeType:"
						+ file.getMimeType() + "]");
			}
		}

		// Key code 62 on key down toggles selection of the highlighted file and consumes the
		// event.
		if ((event.getKeyCode() == 62) && (event.getAction() == 0) && (idx != -1)) {
			this.listModel.toggleSelection(idx);
			return true;
		}
		// While the popup is open, key code 4 is consumed on key down and closes the popup on key
		// up, so the activity itself never acts on that key press.
		if (event.getKeyCode() == 4) {
			if ((this.newDocumentMenu != null) && this.newDocumentMenu.isVisible()
					&& (event.getAction() == 0)) {
				return true;
			}

			if ((this.newDocumentMenu != null) && this.newDocumentMenu.isVisible()
					&& (event.getAction() == 1)) {
				this.newDocumentMenu.dismiss();
				return true;
			}
		}

		// In save-as mode, key code 4 returns the editor's state with result 0. The parent
		// FileListActivity restores the typed name from it in its request 1 handler.
		if ((event.getKeyCode() == 4) && (event.getAction() == 0)
				&& IoUtils.isSaveAsIntent(getIntent())) {
			Intent i = new Intent();
			this.saveFileAsHelper.saveState(i);
			setResult(0, i);
			finish();

			return true;
		}

		// Key code 84 only closes an open popup; the event still goes on to the superclass.
		if ((event.getKeyCode() == 84) && (this.newDocumentMenu != null)
				&& this.newDocumentMenu.isVisible()) {
			this.newDocumentMenu.dismiss();
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestcode, int resultCode,
			Intent data) {

		// In save-as mode the keyboard is hidden before any result is handled.
		if (this.saveFileAsHelper != null) this.saveFileAsHelper.hideKeyboard();

		switch (requestcode) {
		// Request 43 results come from an authorization or connection flow. Result -1 may carry a
		// new folder URI and reloads. Result 0 finishes without a reload. Results 204 and 206
		// refresh the file system and account, then report through onError2. Result 203 hands the
		// data to GDrive and shows loading while suppressing the next automatic refresh.
		case 43:
			if (resultCode == -1) {
				if (data != null)
					this.currentUri = data.getData();
				refreshFileList();
			} else if (resultCode == 0) {
				this.refreshPending = false;
				finish();
			} else if ((resultCode == 204) || (resultCode == 206)) {
				// The default connection error text is used unless the result carries its own text
				// under gd_error_text.
				String errorText = getString(ResourceIds
						.getStringId("error_could_not_connect"));

				if (data.hasExtra("gd_error_text"))
					errorText = data.getStringExtra("gd_error_text");

				MxApplication app = (MxApplication) getApplication();
				AccountManager2 accountMgr = app.getAccountManager();
				FileSystem filesystem = getAppStore().getFileSystem(
						this.currentUri);
				filesystem.refresh();
				accountMgr.updateAccount(filesystem.getAccount());
				onError2(new MxCommException(errorText));
				this.refreshPending = false;
			} else if ((resultCode == 203) && (data != null)) {
				FileSystem fs = getAppStore().getFileSystem(this.currentUri);
				if ((fs instanceof GDriveFileSystem))
					((GDriveFileSystem) fs).handleAuthResult(data, this);

				showLoading(true);
				this.refreshPending = false;
			}

			break;
		// Request 1 is a child FileListActivity opened by openFolderWithName. Results -1 and 2 are
		// passed up and this activity finishes, so a chain of nested folders closes in one go.
		// Result 0 brings back the child's save-as editor state.
		case 1:
			if ((resultCode == -1) || (resultCode == 2)) {
				setResult(resultCode, data);
				finish();
			} else if (resultCode == 0) {
				if (this.saveFileAsHelper != null)
					this.saveFileAsHelper.restoreState(data);
			}
			break;
		// After a rename, the renamed file becomes the pending selection for the next listing.
		case 2:
			if (resultCode == -1) {
				MxFile newFile = (MxFile) data
						.getSerializableExtra("newFile");

				if (newFile != null)
					this.pendingSelectionUri = newFile.getUri();
			}

			break;
		case 3:
			if (resultCode == -1) {
				this.pendingSelectionUri = data.getData();
			}

			break;
		// The result is marked as opened from this app and passed upward.
		case 4:
			if (resultCode == -1) {
				data.putExtra("com.lormelio.android.openedFromQO", true);
				setResult(resultCode, data);
				finish();
			}

			break;
		case 5:
			if (resultCode == -1) {
				setResult(-1);
				finish();
			}

			break;
		case 10:
			if (resultCode == -1) AppLog.logVerbose("TESTPOINT: Paste complete");
			else if (resultCode == 0) AppLog.logVerbose("TESTPOINT: Paste canceled");
			break;
		// A successful result with data is passed upward and this activity finishes.
		case 12:
			if ((resultCode == -1) && (data != null)) {
				setResult(resultCode, data);
				finish();
			}

			break;
		// Only the by-me date orders trigger a reload here; other sort orders ignore request 14.
		case 14:
			if ((getSortBy() == FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE)
					|| (getSortBy() == FileListModel.SortBy.MODIFIED_BY_ME_DATE))
				refreshFileList();
			break;
		case 33:
		case 34:
			if (resultCode == -1) resetListing();
			break;
		// The new order is applied, the list view is reattached and its grouping is rebuilt. The
		// order is then saved under the recent-documents key, or through
		// GDriveFileSystem.setSortKey, falling back to the general key when that returns false.
		case 6:
			if (resultCode == -1) {
				FileListModel.SortBy sortBy = (FileListModel.SortBy) data
						.getSerializableExtra("sort_order");

				this.listModel.setSortBy(sortBy);
				initListView();
				updateAdapterList();

				if (RecentDocsFileSystem.isRecentUri(this.currentUri))
					PrefsHelper.putString(this, "SortFilesActivity.sortBy_in_rd",
							sortBy.name());
				else if (!GDriveFileSystem.setSortKey(this, this.currentUri,
						sortBy.name())) {
					PrefsHelper.putString(this, "SortFilesActivity.sortBy", sortBy.name());
				}
			}
			break;
		}
	}

	/**
	 * The collator locale is set on every configuration change. On a locale change the toolbar is
	 * torn down and rebuilt so its labels are read again; a showing toolbar is reset and an open
	 * popup is closed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Locale locale = newConfig.locale;

		getAppStore();
		FileSystemManager.setCollatorLocale(locale);

		if (!locale.equals(this.currentLocale)) {
			if (this.fileBrowser != null) {
				this.fileBrowser.dismiss();
				((FrameLayout) findViewById(ResourceIds.getViewId("toolbox_placement")))
						.removeAllViews();

				createToolbox();
			}

			this.currentLocale = locale;
		}

		if ((this.fileBrowser != null) && this.fileBrowser.showing) {
			this.fileBrowser.onReset();
		}

		if ((this.newDocumentMenu != null) && this.newDocumentMenu.isVisible())
			this.newDocumentMenu.dismiss();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// In copy mode the row is read from the list adapter, where rows that are not MxFile give
		// null. Otherwise the position is used directly as a model index.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int rowIdx = menuInfo.position;
		MxFile activeFile;

		if (isCopyMode()) {
			Object rawItem = this.listView.getAdapter().getItem(rowIdx);

			activeFile = (rawItem instanceof MxFile) ? (MxFile) rawItem : null;
		} else {
			activeFile = this.listModel.getFileAt(rowIdx);
		}

		if (activeFile == null)
			return false;

		// The finally block refreshes toolbar flags on every path past the null check, including
		// the early returns and the superclass call.
		try
		{
		// Toggling works on the model. In copy mode the list row is first mapped to a model index
		// with getIdAt; then the active adapter is told to redraw.
		if (item.getItemId() == R.id.menu_item_check_file) {
			if (isCopyMode()) {
				int idx = ((FileListAdapter) this.listView.getAdapter())
						.getIdAt(rowIdx);
				this.listModel.setSelectedAt(idx, !activeFile.isSelected());

				((FileListAdapter) this.listView.getAdapter())
						.notifyDataSetChanged();
			} else {
				this.listModel.setSelectedAt(rowIdx, !activeFile.isSelected());
				((CoverFlowAdapter) this.coverFlowView.getAdapter()).onDataChanged();
			}
		} else if (item.getItemId() == R.id.menu_item_rename_file) {
			renameFile(activeFile);
			return true;
			
		} else if (item.getItemId() == R.id.menu_item_delete_file) {
			deleteFile(activeFile);
			return true;
			
		} else if (item.getItemId() == R.id.menu_item_paste_into) {
			PasteActivity.start(this, activeFile.getUri(), null);
			return true;
		} else if (item.getItemId() == R.id.menu_item_copy_file) {
			copyFile(activeFile);
			return true;
		} else if (item.getItemId() == R.id.menu_item_cut_file) {
			cutFile(activeFile);
			return true;
		} else if (item.getItemId() == R.id.menu_item_file_properties) {
			showFileProperties(activeFile);
			return true;
			
		} else if (item.getItemId() == R.id.menu_item_remove_from_recent_docs) {
			// The file is removed from history, then the list is reloaded.
			getFileHistory().removeFile(activeFile.getUri());
			refreshFileList();
			return true;
		} else if (item.getItemId() == R.id.menu_item_browse_to) {
			// The progress dialog is cancelable, and cancelling it cancels the lookup task. The
			// task is also stored so that onDestroy can cancel it.
			Uri uri = activeFile.getUri();

			ProgressDialog progressDialog = ProgressDialog.show(this, null,
					getString(R.string.progress_finding_parent), true, true);
			CancellableTask task = getAppStore().getParentFolder(uri,
					new ParentResolveCallback(this, progressDialog, uri));

			progressDialog.setOnCancelListener(new CancelTaskListener(this,
					task));
			this.browseRequest = task;
			return true;
		} else if (item.getItemId() == R.id.menu_item_send_file) {
			SendAttachmentActivity.sendFiles(this,
					new MxFile[] { activeFile });
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
		}
		finally
		{
			updateMenuItems();
		}
		return true;
	}

	/**
	 * Without a URI, or with a URI the app store has no file system info for, the activity
	 * finishes and none of the setup below runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		this.currentUri = intent.getData();
		this.appNameIndex = intent.getIntExtra("app_name_index",
				4);

		if ((this.currentUri == null)
				|| (getAppStore().getFileSystemInfo(this.currentUri) == null)) {
			AppLog.logErrorMessage("No URI provided in intent data. Finishing.");
			finish();
		} else {
			this.mimeTypeFilter = ((MimeTypeFilter) intent
					.getParcelableExtra("com.lormelio.mx.MimeTypeFilter"));

			// Save-as mode builds its screen through FileNameEditor and has no view switcher.
			// Other modes use the filelist layout with a switcher between list and carousel.
			if (IoUtils.isSaveAsIntent(intent)) {
				FileListSaveAsClickListener tbClickListener = new FileListSaveAsClickListener(
						this);
				CancelButtonListener cancelListener = new CancelButtonListener(
						this);

				this.saveFileAsHelper = new FileNameEditor(this,
						R.layout.filelist_save_file_as, tbClickListener,
						cancelListener, intent, this, true);
			} else {
				setContentView(R.layout.filelist);
				this.viewSwitcher = ((ViewSwitcher) findViewById(R.id.view_switcher));
				// The title is "root > name" when a name extra is given. Otherwise
				// TitleResolveCallback receives the root name and the parent-folder lookup result.
				String nameRoot = getAppStore().getFileSystemInfo(
						this.currentUri).getName(this);

				String secondRoot = getIntent().getStringExtra("name");

				if (secondRoot != null)
					setTitle(nameRoot + " > " + secondRoot);
				else {
					getAppStore().getParentFolder(this.currentUri,
							new TitleResolveCallback(this, nameRoot));
				}
			}

			// The model is created with the multiselect mode and sort order worked out from the
			// intent and preferences, since listModel is still null at this point.
			FileListModel.MultiselectMode multiselectMode = getMultiselectMode();
			this.listModel = new FileListModel(multiselectMode,
					getSortBy());

			if (RecentDocsFileSystem.isRecentUri(this.currentUri)) {
				this.listModel.setRecentMode(true);
			}

			if (GDriveFileSystem.isGDriveUri(this.currentUri)) {
				this.listModel.setGDriveMode(true);
			}
			initListView();

			this.listAdapter = new FileListAdapter(this, this.listModel,
					RecentDocsFileSystem.isRecentUri(this.currentUri));

			updateAdapterList();
			this.listView.setAdapter(this.listAdapter);
			this.listAdapter.setListener(this);
			registerForContextMenu(this.listView);

			// The store's entry for this URI is invalidated before the first listing, which
			// onResume starts.
			getAppStore().invalidate(this.currentUri);
			createToolbox();

			// Registered for media mount and unmount callbacks; onDestroy removes it.
			StorageManager.getInstance(this).addListener(this);
		}
	}

	/**
	 * Builds the long-press menu, then removes every item the file, the folder capabilities or the
	 * current mode do not permit.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// In copy mode, rows that are not files get no menu, and file rows are mapped to model
		// indexes. Pick and save-as intents never get a context menu.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

		if (isCopyMode()) {
			Object item = this.listView.getAdapter().getItem(position);

			if (!(item instanceof MxFile))
				return;
			position = ((FileListAdapter) this.listView.getAdapter())
					.getIdAt(position);
		}
		if ((position < 0) || (position >= this.listModel.getCount())
				|| IoUtils.isPickIntent(getIntent())
				|| IoUtils.isSaveAsIntent(getIntent())) {
			return;
		}

		MxFile file = this.listModel.getFileAt(position);

		if (RecentDocsFileSystem.isRecentUri(this.currentUri)) {
			getMenuInflater().inflate(R.menu.recent_docs_context_menu, menu);
			menu.setHeaderTitle(file.getName());
		} else {
			

			getMenuInflater().inflate(R.menu.file_context_menu,
					menu);

			menu.setHeaderTitle(file.getName());

			FileListModel.MultiselectMode multiselectMode = getMultiselectMode();

			// MULTISELECT_FILES_ONLY drops the check item for folders, MULTISELECT_NONE always
			// drops it, and MULTISELECT_ALL keeps it.
			switch (multiselectMode) {
			case MULTISELECT_ALL:
			case MULTISELECT_FILES_ONLY:
				if (multiselectMode == FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY)
				{
					if (file.isFolder())
						menu.removeItem(R.id.menu_item_check_file);
				}

				break;
			case MULTISELECT_NONE:
				menu.removeItem(R.id.menu_item_check_file);
			}

			EnumSet<Capability> capabilities = getAppStore()
					.getCapabilities(file.getUri());
			EnumSet<Capability> operations = getAppStore().getOperations(
					file.getUri());

			if (isMoveMode()) {
				menu.removeItem(R.id.menu_item_check_file);
			}

			if ((!capabilities.contains(Capability.RENAME))
					|| (!file.canPerform(Action.explore_rename))) {
				menu.removeItem(R.id.menu_item_rename_file);
			}

			if ((!capabilities.contains(Capability.DELETE))
					|| (!hasAllActions(file,
							new Action[] { Action.explore_delete }))) {
				menu.removeItem(R.id.menu_item_delete_file);
			}

			// Paste-into needs clipboard content, a folder target and CREATE_FILE among the
			// operations the store allows on that folder.
			boolean clipboardHasContent = (getClipboard().hasContent())
					&& (file.isFolder())
					&& (operations.contains(Capability.CREATE_FILE));

			boolean allowedToWrite = file.canPerform(Action.explore_write)
					&& !file.canPerform(Action.explore_write_locked);

			// Writing is also refused when folder creation is restricted here and the clipboard is
			// marked restricted.
			if ((!MxFile.isActionAllowed(Action.explore_addFolder,
					this.folderRestrictions))
					&& (((MxApplication) getApplication()).getClipboard().isRestricted())) {
				allowedToWrite = false;
			}

			// A single clipboard file that is not a folder, lies outside any account, and gets
			// true from isSizeAllowedAt for the target also blocks pasting into an account folder.
			if ((getClipboard().getFiles().length == 1) && file.isFolder()
					&& getAppStore().isInAccount(file.getUri())) {
				MxFile mxefile = getClipboard().getFiles()[0];

				if ((!mxefile.isFolder())
						&& (!getAppStore().isInAccount(mxefile.getUri()))
						&& (getAppStore().isSizeAllowedAt(
								mxefile.getMimeType(), mxefile.getSize(),
								file.getUri()))) {
					allowedToWrite = false;
				}
			}

			// The non-short-circuit | makes canPasteHere run even when writing is already refused.
			if ((!allowedToWrite | !canPasteHere())
					|| (!clipboardHasContent)) {
				menu.removeItem(R.id.menu_item_paste_into);
			}

			boolean canRead = hasAllActions(file,
					new Action[] { Action.explore_read });

			if ((!capabilities.contains(Capability.GET_FILE)) || (!canRead)) {
				menu.removeItem(R.id.menu_item_copy_file);
			}

			// Cut needs GET_FILE and DELETE capabilities, plus the delete, read and move actions
			// on the file itself.
			boolean canDeleteReadAndMove = hasAllActions(file,
					new Action[] { Action.explore_delete,
							Action.explore_read, Action.explore_move });
			if ((!capabilities.containsAll(EnumSet.of(Capability.GET_FILE,
					Capability.DELETE))) || (!canDeleteReadAndMove)) {
				menu.removeItem(R.id.menu_item_cut_file);
			}
			
			if(!isSendable(file)){
				menu.removeItem(R.id.menu_item_send_file);
			}

			MenuItem checkFileItem = menu.findItem(R.id.menu_item_check_file);

			// When the file is already selected, the check item is retitled to deselect.
			if ((checkFileItem != null) && file.isSelected()) {
				checkFileItem.setTitle(R.string.menu_item_deselect_file);
			}
			String itemTitles = "";
			for (int i = 0; i < menu.size(); ++i)
				itemTitles +=  menu.getItem(i).getTitle() + ",";
			AppLog.logVerbose("TESTPOINT: Long-press menu is shown [" + itemTitles + "]");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// In copy mode, FileListAdapter.reset is called when the activity is destroyed. Pending
		// listing and browse tasks are then cancelled and the storage listener is removed.
		if ((isCopyMode()) && (this.listView != null)) {
			this.listView.getAdapter();
			FileListAdapter.reset();
		}

		if (this.pendingListing != null)
			this.pendingListing.requestCancel();
		if (this.browseRequest != null)
			this.browseRequest.requestCancel();
		StorageManager.getInstance(this).removeListener(this);
	}

	@Override
	protected void onPause() {
		// The selection is captured so that it can be reapplied after the listing that onResume
		// triggers. selectionApplied is reset so that the next listing may scroll again.
		this.savedFiles = this.listModel.getSelectedFiles()
				.toArray(new MxFile[this.listModel.getSelectedFiles().size()]);

		this.selectionApplied = false;

		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// The bundle is stored rather than applied, because the model is empty until onSuccess
		// fills it.
		this.restoredState = state;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// For GDrive folders whose account is disconnected and can no longer be found by name, the
		// activity finishes instead of listing.
		if (GDriveFileSystem.isGDriveUri(this.currentUri)) {
			FileSystemInfo fsi = getAppStore().getFileSystemInfo(
					this.currentUri);

			if ((fsi != null) && (fsi.m_account != null)
					&& (!fsi.m_account.isConnected())
					&& (new AccountLookup(this)
							.findAccount(fsi.m_account.getAccountName()) == null)) {
				finish();
				return;
			}
		}

		// The start guard is released here, so a start that was blocked earlier can now go
		// through.
		this.startingActivity = false;
		this.mediumDateFormat = null;
		this.timeFormat = null;

		// Whether this actually reloads depends on refreshPending, which a result handled just
		// before onResume may have set false.
		refreshFileList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.listModel.saveState(outState);
	}

	@Override
	public boolean onSearchRequested() {
		// Search is disabled in save-as mode. Otherwise the MIME filter travels to the search in
		// the app data bundle.
		if (IoUtils.isSaveAsIntent(getIntent())) {
			return false;
		}

		Bundle extras = new Bundle();
		extras.putParcelable("com.lormelio.mx.MimeTypeFilter",
				getMimeTypeFilter());

		startSearch(null, false, extras, false);

		return true;
	}

	@Override
	public void startActivity(Intent intent) {
		// Routing through startActivityForResult puts plain starts under the same guard. Request
		// code -1 means no result is delivered back.
		startActivityForResult(intent, -1);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// While the guard is set, further start calls are dropped without notice. The guard is
		// cleared in onResume, or here if the start throws, so a failed start does not block later
		// ones.
		if (!this.startingActivity) {
			this.startingActivity = true;

			try {
				super.startActivityForResult(intent, requestCode);
			} catch (RuntimeException e) {
				this.startingActivity = false;
				throw e;
			}
		}
	}

	/**
	 * Search results get no grouping, date sort orders group by date, and every other order groups
	 * by file type.
	 */
	private void updateAdapterList() {
		if (getIntent().hasExtra("com.lormelio.SEARCH_RESULTS"))
			this.listAdapter.setFilter((GroupKeyExtractor) null);
		else if ((getSortBy() == FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE)
				|| (getSortBy() == FileListModel.SortBy.MODIFIED_BY_ME_DATE))
			this.listAdapter.setFilter(new DateSortGrouper(getSortBy(),
					RecentDocsFileSystem.isRecentUri(this.currentUri),
					GDriveFileSystem.isGDriveUri(this.currentUri)));
		else
			this.listAdapter.setFilter(new FileTypeGrouper());
	}

	/**
	 * When the layout has no toolbox placement, fileBrowser is not assigned here and no toolbar is
	 * built.
	 */
	private void createToolbox()
	{
		FrameLayout toolbox = (FrameLayout) findViewById(ResourceIds.getViewId("toolbox_placement"));
		if (toolbox != null)
		{
			this.fileBrowser = new ItemToolbar(toolbox, this);
			this.fileBrowser.scroller
					.setOnTouchListener(new TouchScrollListener(FileListActivity.this));

			// The first matching mode picks the menu, in this order: save-as, search results, save
			// files, pick, recent documents, then the default folder menu.
			if (IoUtils.isSaveAsIntent(getIntent()))
				this.fileBrowser.inflateMenu(R.menu.file_list_menu_save_file_as_action);
			else if (getIntent().hasExtra("com.lormelio.SEARCH_RESULTS"))
				this.fileBrowser.inflateMenu(R.menu.search_results_activity_menu);
			else if (getIntent().hasExtra("com.lormelio.SAVE"))
				this.fileBrowser.inflateMenu(R.menu.file_list_menu_save_files_action);
			else if (IoUtils.isPickIntent(getIntent()))
				this.fileBrowser.inflateMenu(R.menu.file_list_menu_pick_action);
			else if (RecentDocsFileSystem.isRecentUri(this.currentUri))
				this.fileBrowser.inflateMenu(R.menu.file_list_menu_recent_documents);
			else {
				this.fileBrowser.inflateMenu(R.menu.file_list_menu);

				if (getIntent()
						.hasExtra("com.lormelio.android.SupportedNewDocuments")) {
					String[] supportedNewDocTypes = getIntent()
							.getStringArrayExtra(
									"com.lormelio.android.SupportedNewDocuments");

					// The new-document item is added only when the folder allows CREATE_FILE and
					// the types array is non-empty with an even length, since showNewDocumentMenu
					// reads it in pairs.
					if ((getAppStore().getOperations(this.currentUri)
							.contains(Capability.CREATE_FILE))
							&& (supportedNewDocTypes != null)
							&& (supportedNewDocTypes.length != 0)
							&& (supportedNewDocTypes.length % 2 == 0)) {
						this.fileBrowser.addBackItem(R.drawable.sm_toolbar_newfile);
						this.fileBrowser.setItemTitle(getString(ResourceIds
								.getStringId("new_doc")));
					}
				}
			}

			// These two items are removed in every mode.
			this.fileBrowser.removeItem(R.id.check_for_updates);
			this.fileBrowser.removeItem(R.id.menu_item_change_view_mode);

			updateMenuItems();
			View toolbar = this.fileBrowser.showToolbar();

			StringBuilder menuStr = new StringBuilder();
			menuStr.append("[");
			for (Object item : this.fileBrowser.getItems())
			{
				menuStr.append(((ToolboxItem)item).label + ";");
			}
			menuStr.append("]");
			AppLog.logVerbose("TESTPOINT: FM menu created. " + menuStr + " height:"
					+ (toolbar != null ? String.valueOf(toolbar.getMeasuredHeight()) : "none"));
			// If showToolbar returns null, the placement is hidden.
			if (toolbar != null)
				toolbox.addView(toolbar);
			else
				toolbox.setVisibility(View.GONE);
		}
	}

	private void showFileProperties(MxFile file) {
		if (file != null) {
			FilePropertiesActivity.launch(this, file);
		}
	}

	/**
	 * Recomputes the enabled state of every toolbar item from the folder's operations, the
	 * restrictions, the selection, the view mode and whether a listing is running. It does nothing
	 * while there is no toolbar.
	 */
	private void updateMenuItems() {
		if (this.fileBrowser != null) {
			EnumSet<Capability> capabilities = getAppStore().getOperations(
					this.currentUri);

			// Item 15, search and fs info stay disabled until the current listing finishes.
			this.fileBrowser.onFlagChanged(15, this.pendingListing == null);
			this.fileBrowser.onFlagChanged(R.id.menu_item_search,
					this.pendingListing == null);

			this.fileBrowser.onFlagChanged(R.id.menu_fs_info,
					this.pendingListing == null);

			boolean isSaveFiles = getIntent().hasExtra("com.lormelio.SAVE");
			boolean isSaveAs = IoUtils.isSaveAsIntent(getIntent());

			if (isSaveFiles)
				this.fileBrowser.onFlagChanged(R.id.menu_item_save_files,
						capabilities.contains(Capability.CREATE_FILE));

			boolean canCreateFolder = (MxFile.isActionAllowed(
					Action.explore_addFolder, this.folderRestrictions))
					&& (this.pendingListing == null);

			// Save-files and save-as modes only update create-folder below. Recent documents only
			// update sort and clear.
			if ((!isSaveFiles) && (!isSaveAs)) {
				if (!RecentDocsFileSystem.isRecentUri(this.currentUri)) {
					AbstractCollection<MxFile> selectedFiles = this.listModel.getSelectedFiles();
					boolean hasSelectedFiles = !selectedFiles.isEmpty();
					boolean hasSingleFileSelected = selectedFiles.size() == 1;
					boolean hasFiles = this.listModel.getCount() != 0;

					boolean canFilesBePasted = (canPasteHere())
							&& (getClipboard().hasContent())
							&& (capabilities
									.contains(Capability.CREATE_FILE));

					this.fileBrowser.onFlagChanged(
							R.id.menu_item_paste,
							canFilesBePasted);

					// In either view mode, these checks also require at least one selected file
					// that carries all the listed actions.
					boolean canFilesBeDeleted = (hasAnyFileWithActions(
							selectedFiles,
							new Action[] { Action.explore_delete }))
							&& (this.pendingListing == null);

					// The mode clause needs a selection in copy mode, or any listed file in move
					// mode.
					this.fileBrowser.onFlagChanged(
							R.id.menu_item_delete_multiple_selection,
							(capabilities.contains(Capability.DELETE))
									&& (((hasSelectedFiles) && (isCopyMode())) || ((hasFiles) && (isMoveMode())))

									&& (canFilesBeDeleted));

					boolean canFilesBeCopied = (hasAnyFileWithActions(
							selectedFiles,
							new Action[] { Action.explore_read }))
							&& (this.pendingListing == null);

					this.fileBrowser.onFlagChanged(
							R.id.menu_item_copy_multiple_selection,
							(capabilities.contains(Capability.GET_FILE))
									&& (((hasSelectedFiles) && (isCopyMode())) || ((hasFiles) && (isMoveMode())))

									&& (canFilesBeCopied));

					boolean canFilesBeCut = (hasAnyFileWithActions(
							selectedFiles,
							new Action[] { Action.explore_delete,
									Action.explore_read, Action.explore_move }))
							&& (this.pendingListing == null);

					this.fileBrowser.onFlagChanged(
							R.id.menu_item_cut_multiple_selection,
							(capabilities.containsAll(EnumSet.of(
									Capability.GET_FILE, Capability.DELETE)))
									&& (((hasSelectedFiles) && (isCopyMode())) || ((hasFiles) && (isMoveMode())))

									&& (canFilesBeCut));

					// The rename check uses the first element of the selection; copy mode
					// additionally requires exactly one selected file.
					MxFile singleSelectedFile = (selectedFiles.size() > 0) ? selectedFiles
							.toArray(new MxFile[selectedFiles.size()])[0]
							: null;

					boolean canSingleFileBeRenamed = (singleSelectedFile != null)
							&& (singleSelectedFile
									.canPerform(Action.explore_rename))
							&& (this.pendingListing == null);
					this.fileBrowser.onFlagChanged(
							R.id.menu_item_rename_file,
							capabilities.contains(Capability.RENAME)
									&& (((hasSingleFileSelected) && (isCopyMode())) || ((hasFiles) && (isMoveMode())))
									&& (canSingleFileBeRenamed));

					this.fileBrowser.removeItem(R.id.menu_item_share);

					this.fileBrowser.onFlagChanged(
							R.id.menu_item_file_properties,
							((isCopyMode()) && (hasSingleFileSelected))
									|| ((isMoveMode()) && (hasFiles)));

					this.fileBrowser.onFlagChanged(
							R.id.menu_item_create_folder,
							(capabilities.contains(Capability.CREATE_FOLDER))
									&& (canCreateFolder));
					// Sorting is offered only with two or more files.
					this.fileBrowser.onFlagChanged(R.id.menu_item_file_sort,
							this.listModel.getCount() >= 2);

					// Compress needs a selection and a current folder that is not in an account,
					// not an archive URI and not a virtual URI.
					this.fileBrowser
							.onFlagChanged(
									R.id.menu_item_compress,
									(hasSelectedFiles)
											&& (!getAppStore().isInAccount(
													this.currentUri))
											&& (!UriUtils2
													.isArchiveUri(this.currentUri))
											&& (!UriUtils2
													.isVirtualUri(this.currentUri)));

					boolean selectedSendable = true;

					for (MxFile f : selectedFiles) {
						if (!isSendable(f)) {
							selectedSendable = false;
							break;
						}
					}
					// In copy mode, send needs every selected file to be sendable and no listing
					// running. In move mode, the carousel's selected view must hold a file rather
					// than a folder.
					this.fileBrowser
							.onFlagChanged(
									R.id.menu_item_send_multiple_selection,
									((isCopyMode())
											&& (hasSelectedFiles)
											&& (selectedSendable & this.pendingListing == null))
											|| ((isMoveMode())
													&& (hasFiles)

													&& ((this.coverFlowView
															.getSelectedView() != null) && (!((MxFile) this.coverFlowView
															.getSelectedView().getTag())
															.isFolder()))));
								this.fileBrowser.onFlagChanged(
										R.id.menu_item_change_view_mode,
										(!isSaveFiles) && (!isSaveAs));
				} else {
					this.fileBrowser.onFlagChanged(
							R.id.menu_item_file_sort,
							this.listModel
									.getCount() >= 2);
					this.fileBrowser.onFlagChanged(
							R.id.menu_item_clear_recent,
							this.listModel
									.getCount() != 0);
				}
			} else {
				this.fileBrowser.onFlagChanged(R.id.menu_item_create_folder,
						(capabilities.contains(Capability.CREATE_FOLDER))
								&& (canCreateFolder));
			}
		}
	 }
	
	private static boolean isSendable(MxFile file) {
		// Folders and files with virtual URIs cannot be sent.
		return !file.isFolder() && !UriUtils2.isVirtualUri(file.getUri());
	}

	/**
	 * An empty actions array returns true.
	 */
	private static boolean hasAllActions(MxFile file, Action[] actions) {
		for (Action action : actions) {
			if (!file.canPerform(action)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as one file carries all the actions; an empty collection returns false.
	 */
	private static boolean hasAnyFileWithActions(
			AbstractCollection<MxFile> files, Action[] actions) {
		for (MxFile file : files) {
			if (hasAllActions(file, actions)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Tests are checked in order: save-as gives NONE; recent, save-files or selectionType 0 give
	 * NONE; selectionType 1 gives FILES_ONLY; pick gives NONE; anything else gives ALL. For
	 * example, a pick intent with selectionType 1 gets FILES_ONLY, because the selectionType test
	 * comes first.
	 */
	private FileListModel.MultiselectMode getMultiselectMode() {
		return IoUtils.isSaveAsIntent(getIntent()) ? FileListModel.MultiselectMode.MULTISELECT_NONE
				: (RecentDocsFileSystem.isRecentUri(this.currentUri))
						|| (getIntent().hasExtra("com.lormelio.SAVE"))
						|| ((getIntent().hasExtra("selectionType")) && (getIntent()
								.getIntExtra("selectionType", 0) == 0)) ? FileListModel.MultiselectMode.MULTISELECT_NONE
						: ((getIntent().hasExtra("selectionType")) && (getIntent()
								.getIntExtra("selectionType", 0) == 1)) ? FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY
								: IoUtils.isPickIntent(getIntent()) ? FileListModel.MultiselectMode.MULTISELECT_NONE
										: FileListModel.MultiselectMode.MULTISELECT_ALL;
	}

	/**
	 * The model's order wins once set. Before that, recent folders read their own preference
	 * (default LAST_VIEWED_BY_ME_DATE). Other folders try the GDrive key, then the general
	 * preference (default NAME). valueOf throws IllegalArgumentException if a stored name matches
	 * no constant.
	 */
	private FileListModel.SortBy getSortBy() {
		String sortByName;
		FileListModel.SortBy sortBy;
		if ((this.listModel != null) && (this.listModel.getSortBy() != null)) {
			sortBy = this.listModel.getSortBy();
		} else {
			if (RecentDocsFileSystem.isRecentUri(this.currentUri)) {
				sortByName = PrefsHelper.getString(this,
						"SortFilesActivity.sortBy_in_rd",
						FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE.name());
			} else {
				sortByName = GDriveFileSystem.getSortKey(this, this.currentUri);

				if ((sortByName == null) || (sortByName.length() <= 0))
					sortByName = PrefsHelper.getString(this,
							"SortFilesActivity.sortBy",
							FileListModel.SortBy.NAME.name());
			}

			sortBy = FileListModel.SortBy.valueOf(sortByName);
		}
		return sortBy;
	}

	/**
	 * Request 2 brings back the renamed file, which becomes the pending selection.
	 */
	private void renameFile(MxFile file) {
		Intent i = new Intent(getBaseContext(), RenameActivity.class);

		i.putExtra("file", file);
		startActivityForResult(i, 2);
	}

	/**
	 * Paste needs write allowed and not write-locked in this folder, no listing running, and a
	 * clipboard set that isDifferentSet reports as different from the listed files.
	 */
	private boolean canPasteHere() {

		boolean aux = (MxFile.isActionAllowed(Action.explore_write,
				this.folderRestrictions))
				&& (!MxFile.isActionAllowed(Action.explore_write_locked,
						this.folderRestrictions))
				&& (this.pendingListing == null);

		boolean canBePasted = (aux) & FileManagerActivity.isDifferentSet(getClipboard()
				.getFiles(), this.listModel.getAllFiles());

		if ((!MxFile.isActionAllowed(Action.explore_addFolder,
				this.folderRestrictions))
				&& (((MxApplication) getApplication()).getClipboard().isRestricted())) {
			canBePasted = false;
		}

		// A clipboard entry is blocked here if it is a folder in an account without explore_copy,
		// a GDrive folder pasted into GDrive, or a file outside any account for which
		// isSizeAllowedAt returns true. For example, one blocked folder plus one ordinary file
		// still allows the paste.
		if (canBePasted && (getClipboard().getFiles().length > 0)
				&& getAppStore().isInAccount(this.currentUri)) {
			// Pasting into an account folder is refused only when every clipboard entry is blocked
			boolean allBlocked = true;

			for (MxFile file : getClipboard().getFiles()) {
				boolean blocked = (((file.isFolder())
						&& (getAppStore().isInAccount(file.getUri()))
						&& (!file.canPerform(Action.explore_copy))) || ((file
						.isFolder())
						&& (GDriveFileSystem.isGDriveUri(file.getUri())) && (GDriveFileSystem
						.isGDriveUri(this.currentUri)))) || ((!file
						.isFolder())
						&& (!getAppStore().isInAccount(file.getUri())) && (getAppStore()
						.isSizeAllowedAt(file.getMimeType(), file.getSize(),
								this.currentUri)));

				if (!blocked) {
					allBlocked = false;
					break;
				}
			}

			return canBePasted & !allBlocked;
		}

		return canBePasted;
	}

	/**
	 * Recent folders always aim at their first entry, replacing any other pending URI. The URI is
	 * consumed even when findPosition returns -1. The scroll happens once until onPause resets
	 * selectionApplied.
	 */
	private synchronized void scrollToPendingSelection() {
		if ((RecentDocsFileSystem.isRecentUri(this.currentUri))
				&& (this.listModel.getCount() > 0)) {
			this.pendingSelectionUri = this.listModel.getFileAt(0).getUri();
		}

		if ((this.pendingSelectionUri == null) || (this.selectionApplied))
			return;
		Uri toSelect = this.pendingSelectionUri;

		this.pendingSelectionUri = null;

		int modelPos = this.listModel.findPosition(toSelect);

		if (modelPos == -1)
			return;
		AdapterView view;
		// The model index is mapped to the adapter row with findPosition. Save-as mode uses the
		// list view; other modes use the switcher's current view and also mark the URI as selected
		// in its adapter.
		if (IoUtils.isSaveAsIntent(getIntent())) {
			int pos = ((FileListAdapter) this.listView.getAdapter())
					.findPosition(modelPos);

			this.listView.setSelection(pos);
		} else {
			view = (AdapterView) this.viewSwitcher.getCurrentView();

			if (view != null) {
				int pos = ((FileListAdapter) view.getAdapter())
						.findPosition(modelPos);

				view.setSelection(pos);
				((FileListAdapter) view.getAdapter()).setSelectedUri(toSelect);
			}
		}

		this.selectionApplied = true;
	}

	/**
	 * Example: after a request 43 result of 0, refreshPending is false, so the onResume call skips
	 * loading and sets the flag back to true. The next call then loads. Loading empties the model
	 * and stores the new task in pendingListing, which disables the gated toolbar items.
	 */
	private void refreshFileList() {
		boolean shouldLoad = this.refreshPending;

		this.refreshPending = true;

		if (shouldLoad) {
			showLoading(true);
			this.listModel.setFiles(new MxFile[0]);

			this.pendingListing = getAppStore().listFiles(this.currentUri, this);

			updateMenuItems();
			if (IoUtils.isSaveAsIntent(getIntent())) {
				AppLog.logVerbose("TESTPOINT: filelist refreshed for saving");
			} else
				AppLog.logVerbose("TESTPOINT: filelist refreshed.");
		}
	}

	public static Uri getCurrentUri(FileListActivity filelistactivity)
	{
		return filelistactivity.currentUri;
	}

	/**
	 * Returns the URI it was given.
	 */
	public static Uri setPendingSelectionUri(FileListActivity filelistactivity, Uri uri)
	{
		filelistactivity.pendingSelectionUri = uri;
		return uri;
	}

	public static ToolboxPopup getNewDocumentMenu(FileListActivity filelistactivity)
	{
		return filelistactivity.newDocumentMenu;
	}

	public static FileListModel getListModel(FileListActivity filelistactivity)
	{
		return filelistactivity.listModel;
	}

	public static FileNameEditor getSaveFileAsHelper(FileListActivity filelistactivity)
	{
		return filelistactivity.saveFileAsHelper;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	public static CancellableTask clearBrowseRequest(FileListActivity filelistactivity)
	{
		filelistactivity.browseRequest = null;
		return null;
	}

	/**
	 * Clearing the model first means the onPause snapshot taken as the child starts is empty, so
	 * no selection is restored on return. With intent extras, the whole intent is copied (modes,
	 * filters, restrictions, save-as state) under request 1, so results pass back up. Otherwise a
	 * bare intent uses request 13, which has no case in onActivityResult.
	 */
	private void openFolderWithName(Uri uri, String name)
	{
		resetListing();
		Intent i;
		if (getIntent().getExtras() != null) {
			i = new Intent(getIntent());
			i.setData(uri);
			i.putExtra("name", name);
			if (this.saveFileAsHelper != null) {
				this.saveFileAsHelper.saveState(i);
			}
			startActivityForResult(i, 1);
		} else {
			i = new Intent(getBaseContext(), FileListActivity.class);
			i.setData(uri);
			i.putExtra("name", name);
			startActivityForResult(i, 13);
		}
	}

	/**
	 * Adds one popup item per pair in the extra, which must be non-null here. The label comes from
	 * the even element and the icon from the MIME type, with a default icon. Ids run 16, 17 and so
	 * on, matching how onItemClick decodes them; for example, the third pair gets id 18.
	 */
	private void showNewDocumentMenu(View anchor) {
		this.newDocumentMenu = new ToolboxPopup(this.fileBrowser.getItemView(15),
				this, anchor);
		int idAdj = 0;
		String[] supportedNewDocTypes = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
		for (int i = 0; i < supportedNewDocTypes.length; i += 2) {
			String documentLabel = getString(ResourceIds
					.getStringId(supportedNewDocTypes[i]));
			int documentIconId = ResourceIds
					.getDrawableId("cer_ic_app");
			String mimeType = supportedNewDocTypes[(i + 1)];
			if (FileTypes.isWordType(mimeType))
				documentIconId = ResourceIds.getDrawableId("sm_toolbar_quickword");
			else if (FileTypes.isPresentationType(mimeType))
				documentIconId = ResourceIds.getDrawableId("sm_toolbar_quickpoint");
			else if (FileTypes.isSpreadsheetType(mimeType)) {
				documentIconId = ResourceIds.getDrawableId("sm_toolbar_quicksheet");
			}
			int idReference = idAdj + 1;
			this.newDocumentMenu.addItem(documentIconId, documentLabel, idReference + 15);
			idAdj = idReference;
		}

		this.newDocumentMenu.show4();
	}

	/**
	 * The refreshPending rule in refreshFileList still applies.
	 */
	public static void requestRefresh(FileListActivity filelistactivity)
	{
		filelistactivity.refreshFileList();
	}

	public static void openFolder(FileListActivity filelistactivity, Uri uri)
	{
		filelistactivity.openFolderWithName(uri, null);
	}

	public static void openFileLocation(FileListActivity filelistactivity, MxFile mxefile)
	{
		// An empty array replaces null, so onSuccess in the child finds a non-null extra and
		// does not fall back to account tags.
		String[] restrictions = mxefile.getPermissions();
		if (restrictions == null)
			restrictions = new String[0];
		// Putting the extra also guarantees that the intent has extras, so openFolderWithName
		// always takes the copying branch with request 1.
		filelistactivity.getIntent().putExtra("folder_restrictions", restrictions);
		filelistactivity.openFolderWithName(mxefile.getUri(), mxefile.getName());
	}

	public static void startPickActivity(FileListActivity filelistactivity, MxFile mxefile[])
	{
		PickActivity.launch(filelistactivity, mxefile);
	}

	public static void refreshMenuItems(FileListActivity filelistactivity)
	{
		filelistactivity.updateMenuItems();
	}

	private MxFile[] getSelectedFiles()
	{
		// Returns an empty array when nothing is selected.
		return this.listModel.getSelectedFiles().toArray(new MxFile[0]);
	}

	private void deleteFile(MxFile file)
	{
		DeleteActivity.launch(FileListActivity.this, new MxFile[]{ file });
	}

	/**
	 * Switches the empty view between its loading text and its empty-folder text and shows or
	 * hides the progress bar. On hide it moves focus to the current switcher view, or to the list
	 * view in save-as mode, where there is no switcher.
	 */
	private void showLoading(boolean show)
	{
		if (show)
		{
			((TextView) findViewById(R.id.empty_file_list_textview)).setText(R.string.text_loading);
			ProgressBar fileProgress = (ProgressBar) findViewById(R.id.file_list_progress);
			fileProgress.setVisibility(ProgressBar.VISIBLE);
		}
		else
		{
			((TextView) findViewById(R.id.empty_file_list_textview)).setText(R.string.text_file_list_directory_empty);
			ProgressBar fileProgress = (ProgressBar) findViewById(R.id.file_list_progress);
			fileProgress.setVisibility(ProgressBar.GONE);
			if (this.viewSwitcher != null)
						this.viewSwitcher.getCurrentView()
								.requestFocus();
					else
						this.listView.requestFocus();
		}
	}

	private void createArchive(MxFile[] sourceFiles)
	{
		// The archive is created in the current folder from the given files.
		CreateArchiveActivity.launch(this, currentUri, sourceFiles);
	}

}
