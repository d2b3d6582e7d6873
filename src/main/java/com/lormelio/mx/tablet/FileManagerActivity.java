/*
 * Runs the tablet file manager screen: an expandable list of file systems (local storage,
 * accounts, recent documents and search results), a horizontal row of folder panels, a cover flow
 * and a static action bar, and it also serves pick and save-as requests. Choosing a file system or
 * folder resets currentModel and calls setModel, which asks the registry for an asynchronous
 * listing; the result comes back to onSuccess, where it is filtered by the MIME filter, or to
 * onError2. After each change of listing or selection, updateActionMenu runs the permission checks
 * (canTransferTo, canMoveFiles, canMoveItem) and enables or disables the action bar items and
 * buttons. Child activities are started with request codes, and onActivityResult dispatches their
 * results by the same codes. The current chain of folder uris can be written to path.ser and read
 * back, and onResume restores the folder path through RestoreSavedUrisTask, controlled by the
 * one-shot refreshOnResume flag.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.qo.android.quickcommon.WaitingKillAppsActivity;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.ui.NonExctractableEditText;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.CreateArchiveActivity;
import com.lormelio.mx.CreateFolderActivity;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.FileListModel.MultiselectMode;
import com.lormelio.mx.FileListModel.SortBy;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.PickActivity;
import com.lormelio.mx.RenameActivity;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.coverflow.CoverFlowPanel;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service.Action;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.lormelio.mx.remote.TabletShareServiceListActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CancellationException;

import unnamed.IoUtils;
import unnamed.UriUtils;
import unnamed.ThumbnailHelper;
import unnamed.DismissCallback;
import unnamed.OnToolboxItemClickListener;
import unnamed.ToolboxPopup;
import unnamed.ToolboxLayout;
import unnamed.DocumentRecord;
import unnamed.MdvStateUtils;
import unnamed.DeviceUtils;
import unnamed.LormeLioUris;
import unnamed.CommonUtils;
import unnamed.PrefsHelper;
import unnamed.KeyListeners;
import unnamed.AndroidVersion;
import unnamed.FileTypes;
import unnamed.AppLog;
import unnamed.ErrorDialogs;
import unnamed.FileSystemListAdapter;
import unnamed.FileNameEditor;
import unnamed.ActivityCallbacks;
import unnamed.ListItemActionHandler;
import unnamed.CoverFlowAdapter;
import unnamed.UriUtils2;
import unnamed.FileSystemListener;
import unnamed.LocalFileSystem;
import unnamed.StorageManager;
import unnamed.FileSystemManager;
import unnamed.CancellableTask;
import unnamed.ResultCallback2;
import unnamed.SearchResultFileSystem;
import unnamed.GDriveFileSystem;
import unnamed.RecentDocsFileSystem;
import unnamed.RecentDocsManager;
import unnamed.AccountManager2;
import unnamed.AccountChangeListener;
import unnamed.FileBrowserCallbacks;
import unnamed.TabletGroupClickListener;
import unnamed.TabletCopyFilesTask;
import unnamed.PinDocumentsTask;
import unnamed.TabletMoveFilesTask;
import unnamed.CleanupTask;
import unnamed.RenameAccountListener;
import unnamed.RemoveAccountListener;
import unnamed.ConfirmRemoveAccountListener;
import unnamed.RemoveAccountTask;
import unnamed.CopyUriTask;
import unnamed.MoveUriTask;
import unnamed.FileChildClickListener;
import unnamed.DeleteFileTask;
import unnamed.RemoveFilesTask;
import unnamed.ForgetDeletedFilesTask;
import unnamed.FileInfoComparator;
import unnamed.StopLoadingRunnable;
import unnamed.EmptyDismissListener;
import unnamed.SelectItemRunnable;
import unnamed.ClearHistoryTask;
import unnamed.AddHistoryTask;
import unnamed.RestoreSavedUrisTask;
import unnamed.ChildClickHandler;
import unnamed.PasteDialogListener;
import unnamed.TabletCancelOnDismissListener;
import unnamed.TabletSaveAsClickListener;
import unnamed.CancelDialogListener;
import unnamed.LongClickViewToggleListener;
import unnamed.ItemClickPreviewListener;
import unnamed.TabletToolboxItemClickListener;
import unnamed.SearchCloseListener;
import unnamed.UriListCallback;
import unnamed.MultiFileLoadCallback;
import unnamed.FileLoadTask;
import unnamed.FileListSelection;
import unnamed.ResourceIds;
import unnamed.DialogBuilder;

/**
 * The activity passes itself as the callback to the registry's listFiles, to FileLoadTask, to
 * StorageManager and to the toolbox popups, so listing results, loaded uri lists, media events and
 * popup clicks all return to methods of this class.
 */
public class FileManagerActivity extends Activity implements
		DismissCallback, OnToolboxItemClickListener,
		ActivityCallbacks, ListItemActionHandler, FileSystemListener,
		ResultCallback2<MxFile[]>, AccountChangeListener, UriListCallback,
		MultiFileLoadCallback {

    /**
     * Its visibility follows the CoverflowState preference; handleMenuItem flips it and
     * updateCoverFlowButton swaps the toolbar icon to match.
     */
    public CoverFlowPanel coverFlow;
    /**
     * Created once in onCreate over the first model; refreshCoverFlow swaps the model it shows,
     * and onDestroy clears its bitmap cache.
     */
    private CoverFlowAdapter coverFlowModel;
    /**
     * Exists only in save-as mode, where onCreate builds it around the action bar's file name
     * field; in other modes it stays null, which is why onActivityResult checks it.
     */
    private FileNameEditor saveAsController;

    /**
     * Read from the "app_name_index" extra with -1 as the default; onSuccess cuts a recent
     * documents listing to 20 entries only when the value is 5.
     */
    private int appNameIndex;
    /**
     * The static action bar from the layout; updateActionBar sets item visibility, while setModel
     * and updateActionMenu set the enabled flags.
     */
    private QOStaticActionBar actionBar;

    /**
     * Created in onCreate only outside pick and save-as mode; when it is null, updateActionMenu
     * skips the rename, delete, send and share buttons.
     */
    private ActionsView actionsView;
    /**
     * Set by onUrisReady and setLastUri, read through getLastUri, and cleared by
     * onError(Exception) whether or not the error was a cancellation.
     */
    private Uri lastUri;
    /**
     * A non-empty value means a search is active (see hasSearchText); openFileSystemAt clears it
     * whenever a file system other than the search results is opened.
     */
    private String searchText;

    /**
     * Rebuilt each time the new-file item is chosen; the back key, onDismissed and a second tap on
     * the same item close it.
     */
    private ToolboxPopup newFileMenu;

    private FileHorizontalScrollView scrollView;
    private ExpandableDnDListView listView;
    private FileSystemListAdapter listAdapter;

    /**
     * The model whose folder is being listed; onSuccess writes the filtered listing into it, and
     * setModel or setCurrentModel replace it.
     */
    private FileListSelection currentModel;
    /**
     * The file system entry selected in the left list; it is null until the first file system is
     * opened, and it decides whether recent documents or search mode is active.
     */
    private FileSystemInfo currentInfo;
    /**
     * Rebuilt by reloadFileSystems from the same sorted list that feeds the adapter, so an index
     * into it is also a group position in listView.
     */
    private ArrayList<FileSystemInfo> fileSystems;
    /**
     * The listing started by setModel; it is cancelled before a new one starts, and cleared when a
     * listing error is handled.
     */
    private CancellableTask pendingListing;
    /**
     * The FileLoadTask started by browseUris; it is cancelled before it is replaced and in
     * cancelTasks.
     */
    private FileLoadTask uriListTask;
    /**
     * Points at path.ser in the app's files directory; it is created lazily by createPathFile, and
     * readSavedUris and saveUris use it.
     */
    private File pathFile;
    /**
     * Set once SaveFileAsActivity has been launched and cleared at the start of every
     * onActivityResult, so it is only true while that child is running.
     */
    private boolean fileSaved;
    /**
     * True from onCreate until an onActivityResult call reaches its final line; the early returns
     * for search and browse-for-files results leave it unchanged.
     */
    private boolean initialLoad;
    /**
     * A one-shot switch: onResume reads it and sets it back to true, and the request 43 results
     * set it to false to skip the next restore.
     */
    private boolean refreshOnResume = true;
    /**
     * Built once in onCreate from the intent's MIME type and "filter" extensions; onSuccess uses
     * it to drop files that do not match.
     */
    private MimeTypeFilter mimeFilter;

    /**
     * This and the other static helpers take the activity as an explicit argument and expose its
     * private fields and methods without any further logic.
     */
    public static Uri getLastUri(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.lastUri;
    }

    public static ToolboxPopup getNewFileMenu(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.newFileMenu;
    }

    /**
     * Always returns MULTISELECT_NONE, the mode every model in this class is created or reset
     * with.
     */
    public static MultiselectMode getMultiselectMode() {
        return MultiselectMode.MULTISELECT_NONE;
    }

    /**
     * Casts row 0 directly, so the list must already hold at least one FileSystemInfo; unlike
     * getFileSystemInfoAt it has no bounds or type check.
     */
    private FileSystemInfo firstFileSystemInfo() {
        return (FileSystemInfo) listView.getItemAtPosition(0);
    }

    /**
     * Returns null for an empty adapter, for a position at or past the adapter's count, and for
     * any row that is not a FileSystemInfo; negative positions are not filtered here.
     */
    private FileSystemInfo getFileSystemInfoAt(int listPosition) {
        if (!listView.getAdapter().isEmpty()
                && listPosition < listView.getAdapter().getCount()) {
            Object itemAt = listView.getItemAtPosition(listPosition);
            if (itemAt instanceof FileSystemInfo) {
                return (FileSystemInfo) itemAt;
            }
        }
        return null;
    }

    public static FileSystemInfo getCurrentInfo(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.currentInfo;
    }

    public static FileSystemInfo fileSystemInfoAt(FileManagerActivity fileManagerActivity, int listPosition) {
        return fileManagerActivity.getFileSystemInfoAt(listPosition);
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static FileSystemInfo setCurrentInfo(FileManagerActivity fileManagerActivity, FileSystemInfo info) {
        fileManagerActivity.currentInfo = info;
        return info;
    }

    public static ExpandableDnDListView getListView(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.listView;
    }

    public static FileHorizontalScrollView getScrollView(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.scrollView;
    }

    public static FileSystemListAdapter getListAdapter(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.listAdapter;
    }

    public static FileNameEditor getSaveAsController(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.saveAsController;
    }

    private String buildPathTitle(FileBrowserCallbacks scrollViewSource) {
        StringBuilder pathBuilder = new StringBuilder();

        FileSystem fileSystem = getFileSystemRegistry().getFileSystem(
                scrollViewSource.getCurrentUri());
        pathBuilder.append(fileSystem.getName2());

        // The current uri must start with the home uri; only the remainder after that prefix
        // becomes path segments, and an empty remainder leaves just the file system name.
        String fullPath = scrollViewSource.getCurrentUri().toString()
                .substring(fileSystem.getHomeUri().toString().length());
        if (fullPath.length() > 0) {
            // Empty tokens are skipped below, so leading, trailing or doubled separators produce
            // no empty parts in the title.
            StringTokenizer tokenizer = new StringTokenizer(fullPath,
                    File.separator);

            boolean inArchive = UriUtils2
                    .isFileUri(scrollViewSource.getCurrentUri());
            while (tokenizer.hasMoreTokens()) {
                String segment = tokenizer.nextToken();
                if (segment == null || "".equals(segment)) {
                    continue;
                }

                // pathBuilder already holds the file system name, so in practice a separator
                // precedes every segment, including the first.
                if (pathBuilder.length() > 0) {
                    pathBuilder.append(" \\ ");
                }

                try {
                    // URL decoding also turns "+" into a space, so a folder whose name contains
                    // "+" shows a space in the title.
                    segment = URLDecoder.decode(segment, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // keep the undecoded segment
                }

                // Inside an archive the last segment is the archive's query and is not appended.
                if (inArchive && !tokenizer.hasMoreTokens()) {
                    break;
                }

                pathBuilder.append(segment);
            }
        }
        return pathBuilder.toString();
    }

    /**
     * Returns the uris stored by saveUris, in their saved order, or an empty list when there is no
     * file or it cannot be read.
     */
    private ArrayList<Uri> readSavedUris() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // The file is created on first use; an empty file created here cannot be deserialized, so
        // the catch block deletes it and the method returns an empty list.
        if (pathFile == null) {
            createPathFile();
        }
        if (pathFile.exists()) {
            FileInputStream fileInput = null;
            BufferedInputStream bufferedInput = null;
            ObjectInputStream objectInput = null;
            try {
                fileInput = new FileInputStream(pathFile);
                // Uses the same 8096-byte buffer size as saveUris.
                bufferedInput = new BufferedInputStream(fileInput, 8096);
                objectInput = new ObjectInputStream(bufferedInput);
                List<String> ls = new ArrayList<String>();
                // The stored object must be a list of strings; any other type fails the cast and
                // is handled like a corrupt file.
                ls.addAll((ArrayList<String>) objectInput.readObject());
                for (String string : ls) {
                    uris.add(Uri.parse(string));
                }
            } catch (Exception ignored) {
                // the stored file is unreadable, remove it
                pathFile.delete();
            } finally {
                // The streams are closed in the reverse order they were opened, and each close is
                // quiet so a failure cannot mask the result.
                IoUtils.closeQuietly(objectInput);
                IoUtils.closeQuietly(bufferedInput);
                IoUtils.closeQuietly(fileInput);
            }
        }
        return uris;
    }

    public static ArrayList<Uri> loadSavedUris(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.readSavedUris();
    }

    /**
     * smallestScreenWidthDp exists from API 13 on, hence the version check. Only when it equals
     * exactly 600 does portrait get the icon-only logo; every other case, landscape included, gets
     * the logo with text.
     */
    private void updateActionBarLogo(Configuration config) {
        if ((Build.VERSION.SDK_INT >= 13)
                && (config.smallestScreenWidthDp == 600)) {
            actionBar
                    .setTitleIcon(config.orientation == Configuration.ORIENTATION_PORTRAIT ?
                            ResourceIds
                                    .drawable("ged_actionbar_qo_logo_hd")
                            : ResourceIds
                            .drawable("ged_actionbar_qo_logo_hd_text"));
        } else {
            actionBar
                    .setTitleIcon(ResourceIds
                            .drawable("ged_actionbar_qo_logo_hd_text"));
        }
    }

    /**
     * Opens a file system at its own root with an empty permission list.
     */
    private void openFileSystem(FileSystemInfo fileSystem) {
        openFileSystemAt(fileSystem, null, new String[]{});
    }

    /**
     * Resets currentModel for the chosen file system and starts its listing. uri, when given, is a
     * folder inside it, and extraPerms become the model's selected names.
     */
    private void openFileSystemAt(FileSystemInfo fileSystem, Uri uri,
                                  String[] extraPerms) {
        // currentInfo is set first, so the isSpecialFolder check below already looks at the file
        // system being opened.
        currentInfo = fileSystem;
        // Leaving the search results clears the search text and rebuilds the list with the extra
        // file system turned off; opening the search results keeps the text.
        if (!isSpecialFolder()) {
            searchText = null;
            reloadAll(false);
            updateCoverFlowVisibility();
        }
        if (!fileSystem.equals(currentInfo)) {
            saveSortPreference();
        }
        // Emptying the files first keeps the previous folder's entries from showing while the new
        // listing runs.
        currentModel.setFiles(new MxFile[0]);
        currentModel.setMultiselectMode(MultiselectMode.MULTISELECT_NONE);
        currentModel.setRootUri(uri == null ? fileSystem.m_uri : uri);
        currentModel.setQuery(fileSystem.getName(this));
        // A later setSelectedNames call with extraPerms replaces this value, so the model keeps
        // the permissions passed in.
        if (fileSystem.m_account != null) {
            currentModel.setSelectedNames(fileSystem.m_account.getRootRestrictions());
        }
        // The panels are reset before showFolder so that only the new root panel remains.
        scrollView.reset();
        currentModel.setSortBy(getSortOrder());
        currentModel.setSelectedNames(extraPerms);
        scrollView.showFolder(FileManagerActivity.this, currentModel);
        // No parent file is passed, so setModel takes the add-folder permission from the account
        // tags or from the model's selected names.
        setModel(currentModel, null);
    }

    public static void initPathFile(FileManagerActivity fileManagerActivity) {
        fileManagerActivity.createPathFile();
    }

    /**
     * Same as tapping the file system row at listPosition; a position without a file system is
     * ignored.
     */
    public static void clickFileSystem(FileManagerActivity fileManagerActivity, int listPosition) {
        fileManagerActivity.onFileSystemClicked(listPosition);
    }

    /**
     * Opens one entry from the registry's getRecentFiles list for the file system at
     * groupPosition, at that entry's uri and with its permissions. Unknown groups, missing lists
     * and out-of-range children are ignored.
     */
    public static void openChildFolder(FileManagerActivity fileManagerActivity, int groupPosition,
                                       int childPosition) {
        FileSystemInfo info = fileManagerActivity.getFileSystemInfoAt(groupPosition);
        if (info != null) {
            MxFile[] children = ((MxApplication) fileManagerActivity.getApplication()).getAppStore()
                    .getFileSystem(info.m_uri).getRecentFiles();
            if (children != null && children.length > childPosition) {
                fileManagerActivity.openFileSystemAt(info, children[childPosition].getUri(),
                        children[childPosition].getPermissions());
            }
        }
    }

    public static void browseToUri(FileManagerActivity fileManagerActivity, Uri uri) {
        fileManagerActivity.browseTo(uri);
    }

    public static void removeAccount(FileManagerActivity fileManagerActivity, Account account) {
        new RemoveAccountTask(fileManagerActivity, account).execute();
    }

    /**
     * Rebuilds the panel chain from an ordered uri list; see browseUris.
     */
    public static void browseUriList(FileManagerActivity fileManagerActivity, ArrayList<Uri> uris) {
        fileManagerActivity.browseUris(uris);
    }

    /**
     * Shows a flat result list as a single panel rooted at the search result uri, keeping only
     * panel 0 and replacing all panels after it.
     */
    public final void showFiles(ArrayList<MxFile> files, FileSystemInfo info) {
        FileListSelection model = new FileListSelection(MultiselectMode.MULTISELECT_NONE,
                getSortOrder(), SearchResultFileSystem.ROOT_URI, null);
        model.setFiles(files.toArray(new MxFile[files.size()]));
        scrollView.removePanelsAfter(0);
        scrollView.addPanelWithOptions(model, true, false, false);
        // The folder loader's copy is updated too, so rename and delete results in
        // onActivityResult edit the same list that is shown.
        if (scrollView.getFolderLoaderValue() != null) {
            scrollView.getFolderLoaderValue().setFilesFor(info, files);
        }
    }

    // true when the uri is, or contains, a document open in the multi-document view
    public static boolean isDocumentOpen(Context context, Uri uri) {
        // Walks every document recorded by the multi-document view state.
        for (DocumentRecord record : MdvStateUtils.getDocuments(context)) {
            Uri documentUri = Uri.parse(record.documentUri);
            // The thumbnail uri used to open the multi-document view is not a document and is
            // skipped.
            if (documentUri.equals(ThumbnailHelper.thumbnailUri)) {
                continue;
            }
            // Wrapped uris are unwrapped first so they can be compared with plain file and folder
            // uris.
            if (documentUri.toString().startsWith(LormeLioUris.BASE_URI.toString())) {
                documentUri = LormeLioUris.unwrapUriSafely(documentUri);
            }
            // The trailing separator restricts the prefix match to real children: a folder /a/b
            // matches /a/b/c.doc but not /a/bc.doc.
            if (documentUri.toString().startsWith(uri.toString() + File.separator)
                    || uri.equals(documentUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to isDocumentOpen with the file's uri, so it is true for an open file or for a
     * folder that contains one.
     */
    public static boolean isInAccountOrFile(Context context, MxFile file) {
        return isDocumentOpen(context, file.getUri());
    }

    public static boolean isRecentUri(Uri uri) {
        return RecentDocsFileSystem.isRecentUri(uri);
    }

    /**
     * Only a null uri or a folder uri (neither a local list nor inside an archive) can return true
     * here. A null uri means the current model's uri.
     */
    private boolean canPasteInto(Uri uri, String[] permissions) {
        boolean result = false;
        if (uri == null
                || (!UriUtils2.isLocalUri(uri) && !UriUtils2.isFileUri(uri))) {
            // The MIME type and size of the file being saved come from the launching intent; a
            // missing size counts as 0.
            String dstMimeType = getIntent().getStringExtra(
                    "com.lormelio.android.DestinationMimeType");
            long dstSize = getIntent().getLongExtra(
                    "com.lormelio.android.DestinationFileSize", 0L);
            // canCopyTo holds only when isSizeAllowedAt returns false for that MIME type and size
            // at the target, or at the current model's uri when no target is given.
            boolean canCopyTo = !getFileSystemRegistry().isSizeAllowedAt(
                    dstMimeType, Long.valueOf(dstSize),
                    uri == null ? currentModel.getCurrentUri() : uri);

            // Without explicit permissions, the account tags of the file system whose root equals
            // the current model's uri are used; below a root that lookup returns null.
            if (permissions == null) {
                permissions = getSupportedRestrictions(currentModel.getCurrentUri());
            }

            boolean canWriteTo = MxFile
                    .isActionAllowed(Action.explore_write, permissions);

            if (canWriteTo && canCopyTo) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Applies only when both the file and the target lie inside accounts, and returns true
     * otherwise. The file must be readable and either copyable or both movable and deletable;
     * read, move and delete without copy still passes.
     */
    private static boolean canCopyFileTo(MxFile file, Uri uri,
                                         FileSystemManager registry) {
        if (registry.isInAccount(file.getUri())
                && registry.isInAccount(uri)) {

            boolean result = true;

            result &= file.canPerform(Action.explore_read);

            result &= file.canPerform(Action.explore_copy)
                    || (file.canPerform(Action.explore_move) && file
                    .canPerform(Action.explore_delete));

            return result;
        }
        return true;
    }

    public static boolean isFileSaved(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.fileSaved;
    }

    /**
     * False for a null or empty array; otherwise true only if every file can be read, stopping at
     * the first that cannot.
     */
    public static boolean allReadable(MxFile[] files) {
        boolean readable = files != null && files.length > 0;
        if (readable) {
            for (MxFile mxFile : files) {
                readable &= mxFile.canPerform(Action.explore_read);
                if (!readable) {
                    break;
                }
            }
        }
        return readable;
    }

    /**
     * True as soon as one file passes canCopyFileTo; a null or empty array gives false.
     */
    public static boolean anyCanCopyTo(MxFile[] files, Uri uri,
                                       FileSystemManager registry) {
        boolean result = false;
        if (files != null) {
            for (MxFile mxFile : files) {
                if (canCopyFileTo(mxFile, uri, registry)) {
                    result = true;
                    break;
                }
            }
            result &= true;
        }
        return result;
    }

    /**
     * Decides whether at least one of files may be copied or moved to uri. givenRestrictions are
     * the target's permissions, and the three flags describe the source folder and the target.
     */
    public static boolean canTransferTo(MxFile[] files, Uri uri,
                                        String[] givenRestrictions, boolean anyFromRecentDocs,
                                        boolean toRecentDocs, boolean anyFromSpecialFolder,
                                        FileSystemManager registry) {
        // Nothing to transfer, a source in recent documents or a recent documents target always
        // refuses.
        if (files == null || files.length == 0 || anyFromRecentDocs
                || toRecentDocs) {
            return false;
        }

        // Folders only, moved from Google Drive to Google Drive, are refused as a whole.
        boolean allFolders = true;
        for (MxFile file : files) {
            if (!file.isFolder()) {
                allFolders = false;
                break;
            }
        }

        if (allFolders
                && GDriveFileSystem.isGDriveUri(files[0].getUri())
                && GDriveFileSystem.isGDriveUri(uri)) {
            return false;
        }

        // A target equal to the first file's parent folder means pasting back into the same
        // folder, which is refused.
        if (files.length > 0 && files[0].getParentUri() != null) {
            if (files[0].getParentUri().equals(uri)) {
                return false;
            }
        }

        // Without target restrictions, any target other than Google Drive is accepted without
        // checking each file.
        if (givenRestrictions == null && !GDriveFileSystem.isGDriveUri(uri)) {
            return true;
        }

        for (MxFile mxFile : files) {

            // allowedTarget is false for a local list or an archive entry. While restrictions are
            // given, such targets therefore fail for every file in this branch.
            boolean allowedTarget = !anyFromRecentDocs && !anyFromSpecialFolder
                    && (uri == null
                    || (!UriUtils2.isLocalUri(uri) && !UriUtils2
                    .isFileUri(uri)));

            boolean result;
            // A file cannot be transferred onto its own uri, which covers pasting a folder into
            // itself.
            if (uri != null && uri.equals(mxFile.getUri())) {
                result = false;
            }

            // Check to see if we are moving or copying things inside a root
            // folder inside virtual folder
            else if (mxFile.isFolder() && GDriveFileSystem
                    .isVirtualFolderUri(mxFile.getUri())
                    && GDriveFileSystem.isGDriveUri(uri)) {
                result = false;
            } else if (givenRestrictions == null) {
                result = true;
            } else {
                // With restrictions given, the file must be copyable under canCopyFileTo, and
                // folders also need add-folder permission at the target.
                result = allowedTarget & canCopyFileTo(mxFile, uri, registry);

                if (mxFile.isFolder()) {
                    result &= MxFile.isActionAllowed(
                            Action.explore_addFolder, givenRestrictions);
                }

                // A plain file coming from outside any account into an account also needs
                // isSizeAllowedAt to return false for its MIME type and size at the target.
                if (!mxFile.isFolder()
                        && !registry.isInAccount(mxFile.getUri())
                        && registry.isInAccount(uri)) {
                    result &= !registry.isSizeAllowedAt(
                            mxFile.getMimeType(), mxFile.getSize(), uri);
                }

                if (givenRestrictions != null) {
                    result &= MxFile.isActionAllowed(Action.explore_write,
                            givenRestrictions);
                    result &= (!MxFile.isActionAllowed(
                            Action.explore_write_locked, givenRestrictions));
                }
            }

            // One passing file is enough for the whole call to return true.
            if (result) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decides whether files may be moved to uri. files must hold at least one entry, because the
     * source file system is looked up from the first file's parent.
     */
    public static boolean canMoveFiles(MxFile[] files, boolean isFromAccount,
                                       Uri uri, String[] permissions, FileSystemManager registry) {
        boolean canMove = false;

        FileSystem fs = registry
                .getFileSystem(files[0].getParentUri());
        boolean mounted = true;
        // A local source file system with isRoot set blocks the move for all files.
        if (fs instanceof LocalFileSystem) {
            LocalFileSystem localFS = (LocalFileSystem) fs;
            mounted = !localFS.isRoot;
        }
        canMove = mounted & true;

        // Moving into recent documents is never allowed.
        if (!RecentDocsFileSystem.isRecentUri(uri)) {
            for (MxFile mxFile : files) {
                // Files from an account must be readable and deletable, since a move removes them
                // from the source.
                if (isFromAccount) {
                    canMove &= mxFile.canPerform(Action.explore_read);
                    canMove &= mxFile.canPerform(Action.explore_delete);
                }
                // Account targets need read and write permission without write_locked, and account
                // sources also need the move permission.
                if (registry.isInAccount(uri)) {
                    if (permissions != null && permissions != null) {
                        canMove &= MxFile.isActionAllowed(
                                Action.explore_read, permissions);
                        canMove &= MxFile.isActionAllowed(
                                Action.explore_write, permissions);
                        canMove &= (!MxFile.isActionAllowed(
                                Action.explore_write_locked, permissions));
                    }
                    if (isFromAccount) {
                        canMove &= mxFile.canPerform(Action.explore_move);
                    }
                }
                if (!canMove) {
                    break;
                }
            }
        } else {
            canMove = false;
        }

        return canMove;
    }

    /**
     * Returns false when the clipboard files may not be pasted among the displayed files. Returns
     * true when either array is null.
     */
    public static boolean isDifferentSet(MxFile[] selectedFiles,
                                         MxFile[] displayedFiles) {
        if (selectedFiles == null || displayedFiles == null) {
            return true;
        }

        // Selected and displayed files that share a parent folder count as the same set, which
        // blocks pasting into the folder they came from.
        if (selectedFiles.length > 0 && displayedFiles.length > 0
                && selectedFiles[0].getParentUri() != null
                && displayedFiles[0].getParentUri() != null
                && selectedFiles[0].getParentUri().equals(
                displayedFiles[0].getParentUri())) {
            return false;
        }

        // The outer loop stops at the first selected file with no undeletable namesake, so false
        // means every selected file has one. Example: selected a.doc and b.doc, where only a.doc
        // is displayed and undeletable, gives true; an empty selection also gives true.
        boolean different = true;
        for (MxFile mxFile : selectedFiles) {
            // a displayed file of the same name that can't be deleted blocks this one
            different = true;
            for (MxFile mxFile2 : displayedFiles) {
                if (mxFile.getName().equals(mxFile2.getName())
                        && !MxFile.isActionAllowed(
                        Action.explore_delete,
                        mxFile2.getPermissions())) {
                    different = false;
                    break;
                }
            }
            if (different) {
                break;
            }
        }

        return different;
    }

    /**
     * Matches only a file system's root uri exactly, so for any subfolder this returns null.
     */
    private String[] getSupportedRestrictions(Uri uri) {
        String[] supportRestrictions = null;
        for (FileSystemInfo fileSystemInfo : fileSystems) {
            if (fileSystemInfo.m_uri.equals(uri)) {
                supportRestrictions = fileSystemInfo.getAccountTags();
                break;
            }
        }
        return supportRestrictions;
    }

    public static void reloadRegistry(FileManagerActivity fileManagerActivity) {
        fileManagerActivity.clearCache();
    }

    public static void expandGroup(FileManagerActivity fileManagerActivity, int listIndex) {
        fileManagerActivity.expandGroupAt(listIndex);
    }

    /**
     * Searching needs at least one listed file system with the SEARCH capability; otherwise a
     * dialog explains that there is nothing to search.
     */
    private void startSearchText(String text) {
        FileSystemManager registry = getFileSystemRegistry();

        boolean canSearch = false;
        for (FileSystemInfo fileSystemInfo : fileSystems) {
            Uri uri = fileSystemInfo.m_uri;
            EnumSet<FileSystem.Capability> caps = registry.getOperations(uri);
            if (caps.contains(Capability.SEARCH)) {
                canSearch = true;
                break;
            }
        }
        if (!canSearch) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(ResourceIds.string("search_activity_empty_message")).setPositiveButton(android.R.string.ok, null);
            builder.create().show();
        } else {
            // searchText is set before reloadAll because reloadFileSystems keeps TYPE_EXTERNAL
            // entries only while search text is present, outside pick and save-as. browseTo then
            // opens the search result root, or the first file system if it is not in the rebuilt
            // list.
            searchText = text;
            reloadAll(true);
            browseTo(SearchResultFileSystem.ROOT_URI);
            scrollView.showSearch(searchText, mimeFilter);
            updateActionBar();
            updateCoverFlowVisibility();
        }
    }

    /**
     * Only false has an effect, refreshing the action bar; true changes nothing.
     */
    private void setBusy(boolean busy) {
        if (!busy) {
            updateActionBar();
        }
    }

    public static boolean isInitialLoad(FileManagerActivity fileManagerActivity) {
        return fileManagerActivity.initialLoad;
    }

    /**
     * Expands the group only for an account without remote access, and collapses every other group
     * in all cases.
     */
    private void expandGroupAt(int listIndex) {
        FileSystemInfo fileSystemInfo = getFileSystemInfoAt(listIndex);
        if (fileSystemInfo != null) {
            if (fileSystemInfo.m_account != null
                    && !fileSystemInfo.m_account.hasRemoteAccess()) {
                listView.expandGroup(listIndex);
            }

            for (int i = 0; i < listView.getCount(); i++) {
                if (i != listIndex) {
                    listView.collapseGroup(i);
                }
            }
        }
    }

    public static void reloadFileSystemsAnimated(FileManagerActivity fileManagerActivity) {
        fileManagerActivity.reloadFileSystems(true);
    }

    private void showNotFoundError(Exception ex) {
        ErrorDialogs.createErrorDialog(this, ex,
                getString(ResourceIds.string("error_folder_not_found")),
                new EmptyDismissListener(this));
    }

    /**
     * Nothing is written in save-as mode, where onCreate fills the action bar with the file name
     * field, nor for a null title.
     */
    private void showTitle(String title) {
        if (actionBar != null && title != null && !IoUtils
                .isSaveAsIntent(getIntent())) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Rebuilds the panel chain from an ordered list of folder uris through FileLoadTask. Outside
     * search mode the file system list is reloaded first, and any earlier load is cancelled so its
     * late result cannot mix with this one.
     */
    private void browseUris(ArrayList<Uri> uris) {
        setBusyState(true);
        if (!isSpecialFolder()) {
            reloadAll(false);
        }

        if (uriListTask != null) {
            uriListTask.cancel();
        }

        ArrayList<Uri> newUris = uris;

        if (IoUtils.isSaveAsIntent(getIntent())) {
            // Cut the path at the first local uri
            boolean hasRecentFiles = false;
            // Example: [root, folderA, localX, localY] becomes [root, folderA, Uri.EMPTY]; a list
            // without local uris is kept as it is.
            int index = -1;
            for (int i = 0; i < uris.size(); i++) {
                if (UriUtils2.isLocalUri(uris.get(i))) {
                    hasRecentFiles = true;
                    index = i;
                    break;
                }
            }
            if (hasRecentFiles) {
                if (index >= 0) {
                    newUris = new ArrayList<Uri>(uris.subList(0, index));
                    newUris.add(Uri.EMPTY);
                }
            }
        }

        // The save-as flag is passed on together with the current MIME filter and sort order.
        uriListTask = new FileLoadTask(newUris, this, mimeFilter, getSortOrder(),
                MultiselectMode.MULTISELECT_NONE, getFileSystemRegistry(),
                IoUtils.isSaveAsIntent(getIntent()));
        uriListTask.execute();
    }

    /**
     * Rebuilds the left-hand list from the registry and replaces the adapter, which clears the
     * selected row; animate plays a layout animation on the rows.
     */
    private void reloadFileSystems(boolean animate) {
        FileSystemManager registry = ((MxApplication) this
                .getApplication()).getAppStore();

        EnumSet<Capability> sources = EnumSet.noneOf(Capability.class);
        // Saving ("com.lormelio.SAVE" extra or a save-as intent) restricts the list to file
        // systems with both the GET_FILE and CREATE_FILE capabilities.
        boolean needsFileCreation = getIntent().hasExtra(
                "com.lormelio.SAVE")
                || IoUtils.isSaveAsIntent(getIntent());
        if (needsFileCreation) {
            sources = EnumSet.of(Capability.GET_FILE,
                    Capability.CREATE_FILE);
        }

        fileSystems = new ArrayList<FileSystemInfo>(
                Arrays.asList(registry.getFileSystemsWith(sources)));

        // TYPE_EXTERNAL entries are dropped in pick and save-as mode and whenever there is no
        // search text.
        if (IoUtils.isPickIntent(getIntent())
                || IoUtils.isSaveAsIntent(getIntent())
                || !hasSearchText()) {
            for (Iterator<FileSystemInfo> it = fileSystems.iterator(); it
                    .hasNext(); ) {
                FileSystemInfo current = it.next();
                if (current.m_indexToSort == FileSystemInfo.TYPE_EXTERNAL) {
                    it.remove();
                }
            }
        }

        // The sort is done on fileSystems itself before the adapter is built from it, so positions
        // in both stay equal; browseTo relies on that.
        Collections.sort(fileSystems, new FileInfoComparator(
                this));

        FileSystemInfo[] filesInfo = new FileSystemInfo[fileSystems.size()];

        listAdapter = new FileSystemListAdapter(registry,
                fileSystems.toArray(filesInfo), -1, needsFileCreation);
        listView.setAdapter(listAdapter);

        if (animate) {
            // Each row fades in and slides down from one row height above over 100 ms; the 0.5
            // delay starts each row half an animation (50 ms) after the previous one.
            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(100);
            set.addAnimation(animation);

            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(100);
            set.addAnimation(animation);

            LayoutAnimationController controller = new LayoutAnimationController(
                    set, 0.5f);

            listView.setLayoutAnimation(controller);
        }
    }

    /**
     * Marks the row as selected (no child) and opens that file system; positions without a file
     * system are ignored.
     */
    private void onFileSystemClicked(int listPosition) {
        FileSystemInfo info = getFileSystemInfoAt(listPosition);
        if (info != null) {
            listAdapter.setSelectedPosition(listPosition, -1);
            openFileSystem(info);
        }
    }

    public static void resetToFirstFileSystem(FileManagerActivity fileManagerActivity) {
        fileManagerActivity.selectFirstFileSystem();
    }

    /**
     * The flag switches the application's extra file system on or off; the list itself is always
     * rebuilt with animation after the registry cache is cleared.
     */
    private void reloadAll(boolean animate) {
        ((MxApplication) this.getApplication())
                .setExtraFileSystemEnabled(animate);
        clearCache();
        reloadFileSystems(true);
        try {
            if (listAdapter != null) {
                int i = 0;
                // Selects again the row whose uri matches currentInfo, since the new adapter
                // starts without a selection; any error here is ignored.
                for (FileSystemInfo fileSystemInfo : listAdapter
                        .getFileSystemInfos()) {
                    if (currentInfo == null) {
                        break;
                    }
                    if (fileSystemInfo.m_uri.equals(currentInfo.m_uri)) {
                        listAdapter.setSelectedPosition(i, -1);
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // ignored
        }
        updateActionBar();
    }

    /**
     * Opens the file system whose root equals uri, using its index in fileSystems as the row
     * position; an unknown uri opens the first file system.
     */
    private void browseTo(Uri uri) {
        boolean found = false;
        for (int i = 0; i < fileSystems.size(); i++) {
            FileSystemInfo fileSystemInfo = fileSystems.get(i);
            if (fileSystemInfo.m_uri.equals(uri)) {
                onFileSystemClicked(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectFirstFileSystem();
        }
    }

    /**
     * The icon shows the view the button would switch to: the list icon while the cover flow is
     * visible, the cover flow icon otherwise.
     */
    private void updateCoverFlowButton() {
        if (actionBar != null) {
            actionBar
                    .setItemIcon(ResourceIds.id("menu_coverflow"),
                            coverFlow.getVisibility() == View.VISIBLE ?
                                    ResourceIds
                                            .drawable("ged_actionbar_list_view_icon")
                                    : ResourceIds
                                    .drawable("ged_actionbar_coverflow_view_icon"));

            actionBar
                    .findItemView(ResourceIds.id("menu_coverflow"))
                    .setOnLongClickListener(
                            new LongClickViewToggleListener(this));
        }
    }

    /**
     * True when the current file system's root uri lies inside an account.
     */
    private boolean isSharedFolder() {
        return (currentInfo != null && getFileSystemRegistry()
                .isInAccount(currentInfo.m_uri));
    }

    /**
     * The cover flow is always hidden in save-as, pick and search mode; otherwise the
     * CoverflowState preference (default hidden) decides.
     */
    private void updateCoverFlowVisibility() {
        CoverFlowPanel coverFlow;
        int visibility;
        if (!IoUtils.isSaveAsIntent(getIntent())
                && !IoUtils.isPickIntent(getIntent())
                && !isSpecialFolder()) {
            coverFlow = this.coverFlow;
            visibility = PrefsHelper
                    .getBooleanOrDefault(this, "CoverflowState", false) ?
                    View.VISIBLE
                    : View.GONE;
        } else {
            coverFlow = this.coverFlow;
            visibility = View.GONE;
        }
        coverFlow.setVisibility(visibility);
    }

    private boolean hasSearchText() {
        return searchText != null && searchText.length() > 0;
    }

    /**
     * Gives the left-hand list exactly the width of one folder panel, both as its auto-expand size
     * and as its layout width.
     */
    private void resizeRootList() {
        RelativeLayoutExt parent = (RelativeLayoutExt) findViewById(ResourceIds.id("root_list"));
        if (parent != null) {

            int width = FileHorizontalScrollView.getPanelWidth(this);

            parent.setAutoExpandSize(width);

            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = width;
            parent.setLayoutParams(params);
        }
    }

    /**
     * True while the current file system is the search result list.
     */
    public final boolean isSpecialFolder() {
        return (currentInfo != null && SearchResultFileSystem
                .isSearchResultUri(currentInfo.m_uri));
    }

    /**
     * Relies on the list holding at least one file system, as firstFileSystemInfo casts row 0
     * without checks.
     */
    private void selectFirstFileSystem() {
        currentInfo = firstFileSystemInfo();
        openFileSystem(currentInfo);
        listAdapter.setSelectedPosition(0, -1);
    }

    /**
     * When the current file system uses the "recent" scheme, its stored sort order is removed, so
     * getSortOrder falls back to LAST_VIEWED_BY_ME_DATE the next time.
     */
    private void saveSortPreference() {
        if (currentInfo != null) {
            if (currentInfo.m_uri.getScheme().equals("recent")) {
                PrefsHelper.remove(this,
                        "SortFilesActivity.sortBy_in_rd");
            }
        }
    }

    /**
     * The cover flow remembers its selection before the search screen opens, and all extras of
     * this intent are passed on; request code 32 returns the search text.
     */
    private void startSearch() {
        if (coverFlow != null) {
            coverFlow.rememberSelectedUri();
        }

        Intent startSearch = new Intent(getBaseContext(),
                TabletSearchHomeActivity.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startSearch.putExtras(extras);
        }

        startActivityForResult(startSearch, 32);
    }

    /**
     * Reloads the application's file system registry so that later lookups read fresh data.
     */
    private void clearCache() {
        ((MxApplication) this.getApplication()).getAppStore().reload();
    }

    /**
     * Offers sorting for the current folder, with the result returning under request code 6.
     * GDrive recent docs allow only two orders. An empty current model borrows the possible orders
     * from the scroll view's current source, which must then be a FileListSelection.
     */
    private void showSortDialog() {
        // The flags describe the current folder so the sort screen can offer the matching orders.
        Intent intent = new Intent(getBaseContext(),
                TableSortFilesActivity.class);
        intent.putExtra("sort_order", getSortOrder());
        intent.putExtra("is_recent_docs_folder",
                isRecentDocsFolder());
        boolean isRecentDocsFolderGd = GDriveFileSystem.isRecentFolderUri(
                this.currentModel.getCurrentUri());
        intent.putExtra("is_recent_docs_folder_gd",
                isRecentDocsFolderGd);
        intent.putExtra("is_shared_folder_gd",
                GDriveFileSystem.isSharedWithMeFolderUri(this.currentModel.getCurrentUri()));
        intent.putExtra("is_starred_docs_folder_gd",
                GDriveFileSystem.isStarredFolderUri(this.currentModel.getCurrentUri()));
        intent.putExtra("is_folder_gd",
                GDriveFileSystem.isGDriveUri(this.currentModel.getCurrentUri()));
        if (isRecentDocsFolderGd) {
            intent.putExtra("possible_sort_orders",
                    EnumSet.of(
                            SortBy.LAST_VIEWED_BY_ME_DATE,
                            SortBy.MODIFIED_BY_ME_DATE));
        } else {
            FileListSelection model = this.currentModel;

            // The model's file list is used to find the possible orders; when it is empty, the
            // scroll view's current source is used instead.
            if (model.getAllFiles().length <= 0) {
                model = (FileListSelection) scrollView
                        .getCurrentSource();
            }

            intent.putExtra("possible_sort_orders",
                    model.getPossibleSortOrders(isRecentDocsFolder(),
                            GDriveFileSystem.isGDriveUri(
                                    this.currentModel.getCurrentUri())));
        }
        // The chosen order comes back under request code 6, where it is applied and stored.
        startActivityForResult(intent, 6);
    }

    private void showRegistration() {
        new ClearHistoryTask(
                this).execute();
    }

    /**
     * Creates an empty path.ser when it is missing; if creation fails, the path stays set and
     * readSavedUris finds no file and returns an empty list.
     */
    private void createPathFile() {
        pathFile = new File(getFilesDir(), "path.ser");
        try {
            if (!pathFile.exists()) {
                pathFile.createNewFile();
            }
        } catch (IOException ignored) {
        }
    }

    private void updateActionBar() {
        // Here "special" also covers pick mode and recent documents, hiding items that cannot
        // apply there.
        boolean isSpecialFolder = isSpecialFolder()
                || IoUtils.isPickIntent(getIntent())
                || isRecentDocsFolder();
        boolean saveMode = IoUtils.isSaveAsIntent(getIntent());
        if (!isRecentDocsFolder()) {
            isSharedFolder();
        }

        // onSizeChanged receives View visibility constants, so it shows or hides each action bar
        // item.
        actionBar.onSizeChanged(ResourceIds.menuItemId("menu_fm_new_folder"),
                isSpecialFolder ? View.GONE : View.VISIBLE);
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_fm_search"),
                !isSpecialFolder && !saveMode ? View.VISIBLE
                        : View.GONE);
        // The new-account, check-for-updates and register items are always hidden.
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_fm_new_account"),
                View.GONE);
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_fm_new_file"),
                DeviceUtils.canCreateNewFiles() && !isSpecialFolder && !saveMode ?
                        View.VISIBLE
                        : View.GONE);

        // Compress is hidden only in recent documents; updateActionMenu decides whether it is
        // enabled.
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_item_compress"),
                isRecentDocsFolder() ? View.GONE
                        : View.VISIBLE);
        actionBar.onSizeChanged(
                        ResourceIds
                                .menuItemId("menu_multidoc"),
                        DeviceUtils
                                .isMultiDocumentSupported()
                                && !IoUtils
                                .isPickIntent(getIntent())
                                && !saveMode ?
                                View.VISIBLE
                                : View.GONE);
        // This calls isSpecialFolder() rather than the local flag, so the cover flow button stays
        // visible in recent documents and is hidden only in pick, save-as and search mode.
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_coverflow"),
                !IoUtils.isPickIntent(getIntent())
                        && !saveMode
                        && !isSpecialFolder() ?
                        View.VISIBLE
                        : View.GONE);

        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_fm_check_for_updates"),
                View.GONE);

        PrefsHelper
                .getBooleanOrDefault(
                        this,
                        "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);
        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_fm_register"),
                View.GONE);

        actionBar.onSizeChanged(
                ResourceIds.menuItemId("menu_pin_favorites"),
                View.VISIBLE);
    }

    /**
     * For each document recorded by the multi-document view, whose recorded activity has no
     * running process, the stored activity name is overwritten with the literal "activityName".
     */
    private void removeStaleApps() {
        List<DocumentRecord> records = MdvStateUtils.getDocuments(getApplicationContext());
        for (int i = 0; i < records.size(); ++i) {
            String name = MdvStateUtils.getActivityName(getApplicationContext(), records.get(i).documentUri);
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            boolean isRunning = WaitingKillAppsActivity.isProcessRunning(am, name);
            if (!isRunning) {
                MdvStateUtils.setActivityName(getApplicationContext(), records.get(i).documentUri, "activityName");
            }
        }
    }

    public final Clipboard getClipboard() {
        return ((MxApplication) getApplication()).getClipboard();
    }

    /**
     * Reads the stored sort order: recent documents use their own key (default
     * LAST_VIEWED_BY_ME_DATE); other folders try the Google Drive per-folder key, then the general
     * key (default NAME). SortBy.valueOf throws if the stored name is not a SortBy constant.
     */
    public final SortBy getSortOrder() {
        String defaultSortOrder = null;
        if (isRecentDocsFolder()) {
            defaultSortOrder = PrefsHelper.getString(
                    this, "SortFilesActivity.sortBy_in_rd",
                    SortBy.LAST_VIEWED_BY_ME_DATE.name());
        } else {
            // In onCreate this runs before currentModel exists, so the first model always gets the
            // general sort order.
            if (currentModel != null) {
                defaultSortOrder = GDriveFileSystem
                        .getSortKey(this,
                                currentModel.getCurrentUri());
            }
            if (defaultSortOrder == null || defaultSortOrder.length() <= 0) {
                defaultSortOrder = PrefsHelper.getString(
                        this, "SortFilesActivity.sortBy",
                        SortBy.NAME.name());
            }
        }
        return SortBy.valueOf(defaultSortOrder);
    }

    public final ActionsView getActionsView() {
        return actionsView;
    }

    public final ExpandableDnDListView listView() {
        return listView;
    }

    public final FileSystemManager getFileSystemRegistry() {
        MxApplication app = (MxApplication) getApplication();
        return app.getAppStore();
    }

    public final RecentDocsManager getRecentFiles() {
        MxApplication app = (MxApplication) getApplication();
        return app.getHistory();
    }

    /**
     * Opens the repository service list as a dialog-style screen; a RESULT_OK under request code
     * 31 clears the cache and rebuilds the list.
     */
    @Override
    public final void openServiceList() {
        Intent intent = new Intent(getBaseContext(),
                TabletRepositoryServiceListActivity.class);
        intent.putExtra("full_screen", false);
        startActivityForResult(intent, 31);
    }

    /**
     * Runs action id on parameter, which is either a file system entry or the ticked files: 0
     * deletes, 1 sends, 2 renames, 3 shares. canMoveItem uses the same ids to decide whether each
     * action is offered.
     */
    @Override
    public final void putItem(int id, Object parameter) {
        switch (id) {
            case 0:
                if (parameter instanceof FileSystemInfo) {
                    // canMoveItem offers ids 0 and 2 on a file system entry only when it has an
                    // account, so account is expected to be non-null here.
                    Account account = ((FileSystemInfo) parameter).m_account;
                    FileSystemInfo fileSystemInfo = (FileSystemInfo) parameter;
                    String accountName = account.getDisplayName(FileManagerActivity.this);
                    // An account with an empty display name is shown by its file system name in
                    // the confirmation text.
                    if ("".equals(accountName)) {
                        accountName = fileSystemInfo.getName(FileManagerActivity.this);
                    }
                    new AlertDialog.Builder(this)
                            .setTitle(ResourceIds.string("dlg_title_warning"))
                            .setMessage(getString(ResourceIds.string("dlg_confirm_delete_account"), accountName))
                            .setOnKeyListener(KeyListeners.getDialogKeyListener())
                            .setPositiveButton(android.R.string.ok,
                                    new RemoveAccountListener(this,
                                            account)).setNegativeButton(
                            android.R.string.cancel, null)
                            .show();
                } else if (parameter instanceof MxFile[]) {
                    MxFile[] files = (MxFile[]) parameter;

                    // In recent documents, deleting only removes the history entries and reopens
                    // the list; the files themselves stay untouched.
                    if (isRecentDocsFolder()) {
                        getRecentFiles().removeFiles(files);
                        openFileSystem(currentInfo);
                        break;
                    }
                    DeleteActivity.launch(this, files);
                }
                break;
            case 1:
                MxFile[] files = (MxFile[]) parameter;
                SendAttachmentActivity.sendFiles(FileManagerActivity.this,
                        files);
                break;
            case 2:
                if (parameter instanceof FileSystemInfo) {
                    Account account = ((FileSystemInfo) parameter).m_account;
                    if (account != null) {
                        LayoutInflater inflater = LayoutInflater
                                .from(FileManagerActivity.this);
                        View layout = inflater
                                .inflate(
                                        ResourceIds
                                                .layout("dlg_rename_activity"),
                                        null);
                        EditText nameField = (EditText) layout
                                .findViewById(ResourceIds.id("account_name"));
                        IoUtils.createRenameDialog(
                                FileManagerActivity.this, account, layout,
                                nameField, new RenameAccountListener(
                                        FileManagerActivity.this, nameField,
                                        account, this)).show();
                    }
                } else if (parameter instanceof MxFile[]) {
                    // Rename acts only on a single file; selections of more than one file are
                    // ignored.
                    if (((MxFile[]) parameter).length == 1) {
                        // A file that is open in the multi-document view, or a folder containing
                        // one, cannot be renamed; an error dialog is shown instead.
                        if (DeviceUtils.isMultiDocumentSupported()
                                && isInAccountOrFile(getApplicationContext(),
                                ((MxFile[]) parameter)[0])) {
                            new AlertDialog.Builder(this)
                                    .setTitle(
                                            ResourceIds
                                                    .string("dlg_title_error_can_not_copy_folders_on_gdrive"))
                                    .setMessage(
                                            getString(
                                                    ResourceIds
                                                            .string("file_in_use_format"),
                                                    ((MxFile[]) parameter)[0].getName()))
                                    .setPositiveButton(
                                            android.R.string.ok, null)
                                    .show();
                        } else {
                            MxFile file = ((MxFile[]) parameter)[0];
                            Intent intent = new Intent(getBaseContext(),
                                    RenameActivity.class);
                            intent.putExtra("file", file);
                            // RenameActivity reports back under request code 2 with the old and
                            // new file, which onActivityResult uses to update history, search
                            // results and the cover flow.
                            startActivityForResult(intent, 2);
                        }
                    }
                }
                break;
            case 3:
                // Sharing ignores a null parameter or an empty file list; the service list reports
                // back under request code 33.
                if (parameter != null) {
                    ArrayList<MxFile> files2 = new ArrayList<MxFile>(
                            Arrays.asList((MxFile[]) parameter));
                    if (files2.size() > 0) {
                        Intent intent = new Intent(getBaseContext(),
                                TabletShareServiceListActivity.class);
                        intent.putExtra("full_screen", false);
                        intent.putExtra("com.lormelio.android.Files",
                                files2);
                        startActivityForResult(intent, 33);
                    }
                }
                break;
            default:
                break;
        }

        // Runs after every id so the action bar reflects the new state.
        setBusy(false);
    }

    /**
     * A newly mounted volume appears after the list is rebuilt, and browseTo opens it, or the
     * first file system if its uri is not in the list.
     */
    @Override
    public final void onMediaMounted(Uri uri) {
        reloadFileSystems(true);
        browseTo(uri);
    }

    /**
     * Asks whether to copy or move files dropped from originalMimeType (the source folder uri) to
     * dstMimeType (the target uri). Copy and cancel are always offered; move only when the checks
     * below pass.
     */
    public final void showCopyMoveChoices(Uri originalMimeType,
                                          MxFile[] parameter, Uri dstMimeType, String dialogTitle,
                                          String[] perms) {
        // The source file system must support DELETE before a move can be offered.
        boolean canDelete = getFileSystemRegistry()
                .getOperations(originalMimeType).contains(Capability.DELETE);
        // Without explicit permissions, the account tags of the target, when it is a file system
        // root, are used.
        if (perms == null) {
            perms = getSupportedRestrictions(dstMimeType);
        }
        boolean canMove = canMoveFiles(parameter, getFileSystemRegistry()
                        .isInAccount(originalMimeType), dstMimeType, perms,
                getFileSystemRegistry());

        canMove &= canDelete;
        canMove &= !isRecentDocsFolder();

        // The list is copy, then move when allowed, then cancel, so item positions depend on
        // canMove, which is why the listener also receives it.
        final ArrayList<String> itemNames = new ArrayList<String>();
        itemNames.add(getString(
                ResourceIds.string("copy_move_cancel_dlg_copy"), dialogTitle));
        if (canMove) {
            itemNames.add(getString(
                    ResourceIds.string("copy_move_cancel_dlg_move"), dialogTitle));
        }
        itemNames.add(getString(ResourceIds.commonString("cancel")));

        String[] items = itemNames.toArray(new String[itemNames.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceIds.string("copy_move_cancel_dlg_action"))
                .setItems(
                        items,
                        new PasteDialogListener(this,
                                canMove, parameter,
                                originalMimeType, dstMimeType));

        Dialog dialog = builder.create();
        dialog.show();
    }

    public final void pasteInto(Uri id, String[] permissions) {
        PasteActivity.start(this, id, permissions);
    }

    public final void showSignOutDialog(Account parameter) {
        new AlertDialog.Builder(this)
                .setTitle(ResourceIds.string("menu_item_sign_out_account"))
                .setMessage(ResourceIds.string("dlg_sign_out_account"))
                .setOnKeyListener(KeyListeners.getDialogKeyListener())
                .setPositiveButton(
                        android.R.string.ok,
                        new ConfirmRemoveAccountListener(this,
                                parameter)).setNegativeButton(
                android.R.string.cancel, null).show();
    }

    /**
     * Reuses currentModel for folder instead of creating a new model, shows it in the scroll view,
     * selects group panelIndex in the left list and starts its listing. currentInfo is not
     * changed.
     */
    public final void selectFolder(FileSystemInfo folder,
                                   int panelIndex, FileHorizontalScrollView scrollView) {
        FileSystemInfo info = folder;
        FileListSelection model = currentModel;
        model.setRootUri(info.m_uri);
        model.setQuery(info.getName(this));
        if (info.m_account != null) {
            model.setSelectedNames(info.m_account
                    .getRootRestrictions());
        }
        // Refresh the views to reflect the different folder content
        scrollView.showFolder(this, model);
        listView.setSelectedGroup(panelIndex);
        setModel(model, null);
    }

    /**
     * Copies a non-empty file name into the save-as field; saveAsController exists only in save-as
     * mode.
     */
    public final void onFileSelected(MxFile parameter) {
        if (parameter != null) {
            String name = parameter.getName();
            if (name != null && name.length() > 0)
                saveAsController.setName(name);
        }
    }

    /**
     * The scroll view's current source must be a FileListSelection, since it is cast without a
     * check.
     */
    public final void selectFile(MxFile parameter,
                                 boolean b) {
        FileHorizontalScrollView scrollView = this.scrollView;
        MxFile file = parameter;
        FileBrowserCallbacks source = scrollView.getCurrentSource();
        scrollView.selectUri(file.getUri(), (FileListSelection) source, b);
    }

    public final void refreshCoverFlow(
            FileListSelection data) {
        // The cover flow is not updated in search, pick or save-as mode, where it stays hidden.
        boolean canShow = (!isSpecialFolder() && !IoUtils.isPickIntent(
                getIntent()))
                && !IoUtils.isSaveAsIntent(getIntent());
        if (canShow) {
            coverFlow.clearPendingSelection();
            coverFlowModel
                    .setModel(
                            data);
            coverFlow.updateEmptyState();
            coverFlow.selectFileByUri();
        }
    }

    /**
     * Makes model current and starts an asynchronous listing of its uri. Results arrive in
     * onSuccess or onError2. The registry entry is invalidated first, so the listing is not
     * served from a stale cache. Any earlier listing is cancelled, so a late result for another
     * folder cannot replace this one. Its CancellationException is ignored in onError2.
     */
    /**
     * Makes an already listed model (the last panel's) the current one without listing it again.
     */
    public final void setCurrentModel(FileListSelection model) {
        // Unlike setModel, this neither cancels nor starts a listing.
        currentModel = model;
        refreshCoverFlow(model);
    }

    /**
     * A panel's selection changed: its model becomes the current one and the action bar follows
     * the ticked files.
     */
    public final void onModelChanged(FileListSelection model) {
        setCurrentModel(model);
        updateActionMenu(model);
    }

    public final void setModel(FileListSelection model, MxFile parentFile) {
        // The uri is invalidated in the registry before listing so that fresh data is fetched.
        getFileSystemRegistry().invalidate(model.getCurrentUri());

        currentModel = model;

        Uri uri = model.getCurrentUri();
        if (pendingListing != null) {
            pendingListing.requestCancel();
        }
        setBusyState(true);
        pendingListing = getFileSystemRegistry().listFiles(uri, this);

        // The add-folder permission comes from the parent file when one is given, else from the
        // account tags when the uri is a file system root, else from the model's selected names;
        // with none of these, adding is allowed.
        boolean enableAdd;
        if (parentFile != null) {
            enableAdd = parentFile.canPerform(Action.explore_addFolder);
        } else {
            String[] perms = getSupportedRestrictions(currentModel.getCurrentUri());
            if (perms != null) {
                enableAdd = MxFile.isActionAllowed(Action.explore_addFolder,
                        perms);
            } else if (currentModel.getSelectedNames() != null) {
                enableAdd = MxFile.isActionAllowed(Action.explore_addFolder,
                        currentModel.getSelectedNames());
            } else {
                enableAdd = true;
            }
        }
        actionBar.onFlagChanged(ResourceIds.menuItemId("menu_fm_new_folder"),
                        enableAdd);
        // In save-as mode the save button follows canPasteInto; without a parent file,
        // canPasteInto checks the current model's uri with its account tags.
        if (IoUtils.isSaveAsIntent(getIntent())) {
            Uri dstMimetype = parentFile != null ? parentFile.getUri() : null;
            String[] permissions = parentFile != null ? parentFile
                    .getPermissions() : null;

            boolean displayIt = canPasteInto(dstMimetype, permissions);
            saveAsController.setSaveEnabled(displayIt);
        }
    }

    /**
     * Handles a failed folder listing. Cancellations requested by setModel are ignored; other
     * errors reset the title, stop the busy state, rebuild the panels from the selected uris and
     * show the error.
     */
    @Override
    public final void onError2(Exception ex) {
        if (ex instanceof MxServerException) {
            MxServerException serverException = (MxServerException) ex;
            // Error code 1016 drops every panel and reopens the first file system before the
            // general handling below; code 1057 only runs showRegistration and returns.
            if (serverException.getErrorCode() == 1016) {
                scrollView.removePanelsAfter(-1);
                selectFirstFileSystem();
            } else if (serverException.getErrorCode() == 1057) {
                showRegistration();
                return;
            }
        }

        if (ex instanceof AuthorizationException) {
            // Authorization failures go to the file system of currentInfo, which must be set at
            // this point.
            FileSystem fs = getFileSystemRegistry().getFileSystem(
                    currentInfo.m_uri);
            fs.handleAuthorizationFailure(this,
                    (AuthorizationException) ex);
        } else {
            if (ex instanceof MxCommException) {
                // A communication error also drops every panel before the panel chain is rebuilt.
                scrollView.removePanelsAfter(-1);
            }
            if (!(ex instanceof CancellationException)) {
                showTitle("");
                setBusyState(false);
                AppLog.logException(
                        "Error requesting directory listing", ex);
                pendingListing = null;
                ArrayList<Uri> selectedUris = scrollView
                        .getSelectedUris();
                browseUris(selectedUris);
                showNotFoundError(ex);
            }
        }
    }

    /**
     * Handles a failure to browse to uri: the file system containing uri is reopened, or recent
     * documents when no file system owns it, and the error is shown. Cancellations are ignored.
     */
    @Override
    public final void onError(Exception ex, Uri uri) {
        if (!(ex instanceof CancellationException)) {
            setBusyState(false);
            AppLog.logException("Error in Browse To", ex);
            FileSystemInfo info = getFileSystemRegistry()
                    .getFileSystemInfo(uri);
            if (info != null) {
                browseTo(info.m_uri);
            } else {
                browseTo(RecentDocsFileSystem.rootUri);
            }
            showNotFoundError(ex);
        }
    }

    /**
     * Receives a folder listing for currentModel, filters it and refreshes the cover flow, the
     * empty message, the action menu and the scroll position.
     */
    @Override
    public final void onSuccess(MxFile[] files) {
        MxFile[] result = files;
        // A null result only stops the loading indicator on the UI thread; the model then receives
        // an empty list.
        if (result == null) {
            runOnUiThread(new StopLoadingRunnable(this));
        }
        // Example: with appNameIndex 5, a recent documents listing of 35 files is cut to its first
        // 20.
        if (isRecentDocsFolder() && appNameIndex == 5
                && result != null && result.length > 20) {
            result = new MxFile[20];
            System.arraycopy(files, 0, result, 0, 20);
        }

        ArrayList<MxFile> filteredFiles = new ArrayList<MxFile>();

        if (result != null) {
            for (MxFile mxFile : result) {
                // Files whose uri ends in ".quickrestore" are never shown.
                if (mxFile.getUri().toString().endsWith(".quickrestore")) {
                    continue;
                }
                // Folders are always kept, and local "file" scheme entries are kept outside
                // save-as mode; all other files must match the MIME filter.
                boolean keepFile = mxFile.isFolder()
                        || (!IoUtils.isSaveAsIntent(getIntent())
                        && UriUtils2.isLocalUri(mxFile.getUri()) && mxFile.getUri().getScheme().equals("file"))
                        || mimeFilter == null || mimeFilter.matches(mxFile.getMimeType());
                if (keepFile) {
                    filteredFiles.add(mxFile);
                }
            }
        }

        currentModel.setFiles(filteredFiles.toArray(new MxFile[filteredFiles.size()]));

        refreshCoverFlow(currentModel);

        setBusyState(false);

        // If empty, add a "No Items"
        if (currentModel.getAllFiles().length == 0) {
            scrollView.showEmptyMessage();
        }
        updateActionMenu(currentModel);
        // Scrolling to the end brings the newest panel into view.
        scrollView.scrollToEnd();
    }

    /**
     * Saves into the folder of the current panel: SaveFileAsActivity gets the source uri, the
     * chosen name, the MIME type, the cookie (default -1) and the original file uri from the
     * launching intent.
     */
    @Override
    public final void onFileNameChosen(String name) {
        String mimetype = getIntent().getStringExtra(
                "com.lormelio.android.DestinationMimeType");

        FileBrowserCallbacks dst = scrollView.getCurrentSource();
        if (dst != null) {
            SaveFileAsActivity.launch(this, dst.getCurrentUri(),
                    getIntent().getStringExtra("com.lormelio.android.SourceUri"), name, mimetype,
                    getIntent().getIntExtra("com.lormelio.mx.cookie", -1),
                    Uri.parse(getIntent().getStringExtra("com.lormelio.android.OriginalFileUri")));
            // Cleared again at the start of the next onActivityResult.
            fileSaved = true;
        }
    }

    /**
     * Loaded panel models are handed to SelectItemRunnable on the UI thread.
     */
    @Override
    public final void onLoaded(ArrayList<FileListSelection> items) {
        runOnUiThread(new SelectItemRunnable(this, items));
    }

    /**
     * Rebuilds the panels from the ordered uris and keeps the last uri for getLastUri.
     */
    @Override
    public final void onUrisReady(ArrayList<Uri> urisOrdered, Uri lastUri) {
        browseUris(urisOrdered);
        this.lastUri = lastUri;
    }

    /**
     * In save mode with a static action bar, the save button stays disabled while loading and
     * whenever isSaveAllowed is false.
     */
    public final void setBusyState(boolean isLoading) {
        // The loading flag is passed to both action bar callbacks.
        actionBar.onVisibilityChanged(isLoading);
        actionBar.onEnabledChanged(isLoading);
        if (IoUtils.isSaveAsIntent(getIntent())) {
            if (DeviceUtils.useStaticActionBar(getResources())) {
                View view = actionBar
                        .findViewById(ResourceIds.id("save_btn"));
                if (view != null) {
                    view.setEnabled(!isLoading && isSaveAllowed());
                }
            }
        }
    }

    /**
     * Hands the ticked files to PickActivity.
     */
    public final void pickFiles(MxFile[] files) {
        PickActivity.launch(this, files);
    }

    /**
     * Opens FileBrowserListActivity at the root of info to pick a target for parameter; dstUri
     * travels under the "SourceUri" key. Request code 37 returns result code 8 to copy, 9 to move
     * or 40 with an error text.
     */
    public final void browseForFiles(MxFile[] parameter, Uri srcUri,
                                     FileSystemInfo info, Uri dstUri) {
        FileSystemInfo system = info;
        Intent intent = new Intent(this, FileBrowserListActivity.class);
        intent.setData(system.m_uri);
        intent.putExtra("com.lormelio.android.Restrictions", system.getAccountTags());
        intent.putExtra("com.lormelio.android.Files", new ArrayList<MxFile>(
                Arrays.asList(parameter)));
        intent.putExtra("com.lormelio.android.SrcUri", srcUri);
        intent.putExtra("com.lormelio.android.SourceUri", dstUri);
        intent.putExtra("name", system.getName(this));

        startActivityForResult(intent, 37);
    }

    /**
     * When the current source is not a FileListSelection, the current model's uri and account
     * tags are checked.
     */
    @Override
    public final boolean isSaveAllowed() {
        // canPasteInto applies its own uri rules, so local lists and archive entries never allow
        // saving.
        FileBrowserCallbacks source = scrollView
                .getCurrentSource();
        if (source == null || !(source instanceof FileListSelection)) {
            return canPasteInto((Uri) null, (String[]) null);
        }
        return canPasteInto(source.getCurrentUri(), ((FileListSelection) source).getSelectedNames());
    }

    /**
     * Despite the query-like name, a current panel with ticked files runs putItem(id) on them and
     * returns true; with no ticked files or no FileListSelection source, nothing runs and false is
     * returned.
     */
    @Override
    public final boolean isSelectable(int id) {
        if (scrollView.getCurrentSource() != null
                && scrollView.getCurrentSource() instanceof FileListSelection) {
            MxFile[] populationOn = ((FileListSelection) scrollView
                    .getCurrentSource()).getFiles();
            if (populationOn != null && populationOn.length > 0) {
                putItem(id, populationOn);
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether action id applies to parameter, using the ids of putItem plus 5 for pinning.
     * Pick and save-as modes allow nothing.
     */
    @Override
    public final boolean canMoveItem(int id, Object parameter) {
        boolean result = false;

        if (!IoUtils.isPickIntent(getIntent())
                && !IoUtils.isSaveAsIntent(getIntent())) {
            if (parameter instanceof FileSystemInfo) {
                // On a file system entry only delete (0) and rename (2) apply, and only when it
                // has an account.
                switch (id) {
                    case 0:
                    case 2:
                        result = ((FileSystemInfo) parameter).m_account != null;
                        break;
                    default:
                        break;
                }
            } else if (parameter instanceof MxFile[]) {
                // Every file must pass, so an empty array is allowed and the first failing file
                // returns false.
                MxFile[] files = (MxFile[]) parameter;

                for (MxFile mxFile : files) {
                    // Archive entries block every action except share (id 3), which resets the
                    // value.
                    boolean allowed = !UriUtils2.isFileUri(mxFile.getUri());

                    if (id == 0) {
                        // Deleting in recent documents only edits history, so the DELETE
                        // capability is not needed there, but the file's own delete permission
                        // still is.
                        allowed &= isRecentDocsFolder()
                                || getFileSystemRegistry()
                                .getCapabilities(
                                        mxFile.getUri())
                                .contains(
                                        Capability.DELETE);
                        allowed &= mxFile
                                .canPerform(Action.explore_delete);
                    } else if (id == 1) {
                        allowed &= !mxFile.isFolder();
                        allowed &= mxFile.canPerform(Action.explore_read);
                    } else if (id == 3) {
                        allowed = !mxFile.isFolder();
                        allowed &= mxFile.canPerform(Action.explore_read);
                    } else if (id == 2) {
                        // Example: two ticked files never allow rename, and neither does a single
                        // file in recent documents.
                        allowed &= files.length == 1 & !isRecentDocsFolder();
                        allowed &= mxFile
                                .canPerform(Action.explore_rename);
                    } else if (id == 5) {
                        allowed &= !mxFile.isFolder();
                    }
                    if (!allowed) {
                        return false;
                    }
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Checks whether files may be transferred to uri, deriving the target permissions from the
     * account tags of the file system root when none are given.
     */
    public final boolean canTransferFilesTo(MxFile[] parameter,
                                            Uri uri, String[] permissions) {
        if (permissions == null) {
            // Check for capabilities if needed, to see if at the top level of a
            // service, if so, no picking files
            permissions = getSupportedRestrictions(uri);
        }

        return canTransferTo(parameter, uri, permissions,
                isRecentDocsFolder(),
                RecentDocsFileSystem.isRecentUri(uri), isSpecialFolder(),
                getFileSystemRegistry());
    }

    /**
     * Checks a transfer onto destinationFile, using its own uri and permissions as the target.
     */
    public final boolean canTransferFiles(MxFile[] parameter,
                                          MxFile destinationFile) {
        return canTransferTo(parameter, destinationFile.getUri(),
                destinationFile.getPermissions(), isRecentDocsFolder(),
                RecentDocsFileSystem.isRecentUri(destinationFile.getUri()),
                isSpecialFolder(),
                getFileSystemRegistry());
    }

    /**
     * Closes the new-file popup if it is showing.
     */
    @Override
    public final void onDismissed() {
        if (newFileMenu != null && newFileMenu.isVisible()) {
            newFileMenu.dismiss();
        }
    }

    /**
     * Runs the action bar item resId; any exception from a branch, such as a failed cast of the
     * current source, is logged and not rethrown.
     */
    public final void handleMenuItem(int resId) {
        try {
            // An open popup is always closed first, and a tap on the new-file item while it is
            // open only closes it, so that item toggles the popup.
            if (newFileMenu != null && newFileMenu.isVisible()) {
                newFileMenu.dismiss();
                if (resId == ResourceIds
                        .menuItemId("menu_fm_new_file")) {
                    return;
                }
            }
            if (resId == ResourceIds
                    .menuItemId("menu_fm_new_account")) {
                RepositoryServiceListActivity.showUpgradeNotice(this,
                        this);
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_search")) {
                startSearch();
            } else if (resId == ResourceIds
                    .menuItemId("menu_multidoc")) {
                // The multi-document view is opened by class name inside this app's package, with
                // the thumbnail uri as data.
                Intent multiDocIntent = new Intent();
                multiDocIntent.setData(ThumbnailHelper.thumbnailUri);
                multiDocIntent
                        .setClassName(
                                getPackageName(),
                                "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
                startActivity(multiDocIntent);
            } else if (resId == ResourceIds
                    .menuItemId("menu_coverflow")) {
                // The new visibility is the opposite of the stored preference, and the preference
                // is then written from the actual visibility so both stay in step.
                coverFlow
                        .setVisibility(PrefsHelper
                                .getBooleanOrDefault(this,
                                        "CoverflowState", false) ?
                                View.GONE
                                : View.VISIBLE);
                PrefsHelper
                        .putBoolean(
                                this,
                                "CoverflowState",
                                coverFlow.getVisibility() == View.VISIBLE ?
                                        true
                                        : false);
                updateCoverFlowButton();
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_new_file")) {
                // With low memory, only an error dialog is shown and the popup is not built.
                if (UriUtils.isLowMemory()) {
                    CharSequence error = getString(ResourceIds
                            .string("error_no_memory"));
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.setPositiveButton(
                            android.R.string.ok, null);
                    builder.setMessage(error);
                    Dialog dialog = builder.create();
                    dialog.setOnDismissListener(new TabletCancelOnDismissListener(this));
                    dialog.show();
                } else {
                    // The popup is anchored to the new-file item, with the action bar as a second
                    // anchor.
                    newFileMenu = new ToolboxPopup(
                            actionBar.findItemView(ResourceIds.menuItemId("menu_fm_new_file")), this,
                            new ToolboxLayout(
                                    ResourceIds
                                            .layout("ged_actionbar_dd_layout"),
                                    ResourceIds
                                            .layout("ged_actionbar_dd_item_layout"),
                                    ResourceIds
                                            .drawable("ged_actionbar_devider"),
                                    ResourceIds
                                            .layout("sm_toolbar_custom_view"),
                                    ResourceIds
                                            .drawable("ged_actionbar_dd_fm_arrow"),
                                    android.R.color.transparent),
                            actionBar.findItemView(ResourceIds.menuItemId("menu_fm_new_file")));
                    newFileMenu.setSecondAnchorView(actionBar);
                    newFileMenu
                            .setScrollerBackground(ResourceIds.drawable("ged_actionbar_dd_fm_background"));

                    // The extra must be present here; onItemClick checks it for null but this loop
                    // reads its length directly.
                    String[] supportedNewDocuments = getIntent()
                            .getStringArrayExtra(
                                    "com.lormelio.android.SupportedNewDocuments");
                    // entries are (name, mime type) pairs; item ids start at 16
                    for (int i = 0; i < supportedNewDocuments.length; i += 2) {
                        // Example: pairs at i = 0 and i = 2 get ids 16 and 17; onItemClick maps an
                        // id back to index (id - 16) * 2.
                        String newDocName = getString(ResourceIds
                                .string(supportedNewDocuments[i]));
                        // Word, presentation and spreadsheet MIME types get their own icons; all
                        // others keep the default one.
                        int icon = ResourceIds.drawable("cer_ic_app");
                        String mimeType = supportedNewDocuments[i + 1];
                        if (FileTypes.isWordType(mimeType))
                            icon = ResourceIds
                                    .drawable("sm_toolbar_quickword");
                        else if (FileTypes
                                .isPresentationType(mimeType))
                            icon = ResourceIds
                                    .drawable("sm_toolbar_quickpoint");
                        else if (FileTypes
                                .isSpreadsheetType(mimeType))
                            icon = ResourceIds
                                    .drawable("sm_toolbar_quicksheet");
                        newFileMenu
                                .addItem(icon, newDocName, i / 2 + 15 + 1);
                    }

                    newFileMenu.show4();
                }
            } else if (resId == ResourceIds
                    .menuItemId("menu_item_copy_multiple_selection")) {
                FileBrowserCallbacks source = scrollView
                        .getCurrentSource();
                if (source instanceof FileListSelection) {
                    int selection = ((FileListSelection) source)
                            .getFiles().length;
                    // Example: three ticked files use the plural format with 3; a single file uses
                    // the fixed text.
                    String message = selection > 1 ? String
                            .format(getString(ResourceIds
                                            .string("toast_copied_x_files_format")),
                                    Integer.valueOf(selection))
                            : getString(ResourceIds
                            .string("toast_file_copied"));
                    new TabletCopyFilesTask(
                            this,
                            this,
                            getClipboard(),
                            ((FileListSelection) source)
                                    .getFiles(), source.getCurrentUri(),
                            message, source).execute();
                }
            } else if (resId == ResourceIds
                    .menuItemId("menu_pin_favorites")) {
                // The current source must be a FileListSelection here, as it is cast without a
                // check.
                MxFile[] files = ((FileListSelection) scrollView
                        .getCurrentSource()).getFiles();
                new PinDocumentsTask(this,
                        files).execute();
            } else if (resId == ResourceIds
                    .menuItemId("menu_item_cut_multiple_selection")) {
                FileBrowserCallbacks source = scrollView
                        .getCurrentSource();
                if (source instanceof FileListSelection) {
                    int selection = ((FileListSelection) source)
                            .getFiles().length;
                    String message = selection > 1 ? String
                            .format(getString(ResourceIds
                                            .string("toast_cut_x_files_format")),
                                    Integer.valueOf(selection))
                            : getString(ResourceIds
                            .string("toast_file_cut"));
                    new TabletMoveFilesTask(
                            this,
                            this,
                            getClipboard(),
                            ((FileListSelection) source)
                                    .getFiles(), source.getCurrentUri(),
                            message, source).execute();
                }
            } else if (resId == ResourceIds
                    .menuItemId("menu_item_paste")) {
                // Pastes into the current panel's folder without explicit permissions.
                PasteActivity.start(this, scrollView
                        .getCurrentSource().getCurrentUri(), null);
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_new_folder")) {
                // The new folder is created in the folder of the last panel.
                Uri uri = scrollView.getLastListView()
                        .getDataSource().getCurrentUri();
                Intent intent = new Intent(getBaseContext(),
                        CreateFolderActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, 3);
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_sort")) {
                showSortDialog();
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_help")) {
                getIntent();
                CommonUtils.startActivitySafely(this, IoUtils
                        .createHelpIntent(this));
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_about")) {
                getIntent();
                IoUtils.createAboutDialog(this).show();
            } else if (resId == ResourceIds
                    .menuItemId("menu_fm_register")) {
                // All launch extras are forwarded and the automatic start is turned off; request
                // code 35 refreshes the action bar on return.
                Intent intent = new Intent(this,
                        RegisterActivity.class);
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.putExtra("register_auto_start", false);
                startActivityForResult(intent, 35);
            } else if (resId == ResourceIds
                    .menuItemId("menu_item_compress")) {
                // The current source is cast without a check, so the compress item must only be
                // used while a FileListSelection is current.
                FileBrowserCallbacks source = scrollView
                        .getCurrentSource();
                CreateArchiveActivity.launch(this,
                        source.getCurrentUri(),
                        ((FileListSelection) source).getFiles());
            }
        } catch (Exception e) {
            AppLog
                    .logErrorMessage("FileManagerActivity.handleOptionsItemSelected failed : ");
            AppLog.logThrowable(e);
        }
    }

    /**
     * Rebuilds the list without the unmounted volume and reopens the current file system, or the
     * first one when it is gone.
     */
    @Override
    public final void onMediaUnmounted(Uri uri) {
        reloadFileSystems(true);
        if (currentInfo != null) {
            browseTo(currentInfo.m_uri);
        }
    }

    /**
     * The opener reports back under request code 14, where the panel's selection is cleared; the
     * cover flow moves to the opened file.
     */
    public final void openFile(MxFile parameter) {
        OpenActivity.open(this, parameter, 14);
        if (parameter != null && coverFlow != null) {
            coverFlow.setSelectedUri(parameter.getUri());
        }
    }

    /**
     * Enables the action bar items and action buttons for the files ticked in model and for the
     * clipboard contents.
     */
    public final void updateActionMenu(
            FileListSelection model) {
        MxFile[] files = model.getFiles();
        boolean canCopy = allReadable(files);

        // Cut needs every ticked file to be movable; an empty or null selection fails.
        boolean canMoveAll = files != null && files.length > 0;
        if (canMoveAll) {
            for (MxFile mxFile : files) {
                canMoveAll &= mxFile.canPerform(Action.explore_move);
                if (!canMoveAll) {
                    break;
                }
            }
        }

        // Pinning needs a non-empty selection of document-like files only, and later
        // canMoveItem(5), which also excludes folders.
        boolean canPin;
        if (files != null && files.length != 0) {
            canPin = true;
            for (MxFile mxFile : files) {
                if (!FileTypes.isDocumentLike(mxFile.getMimeType())) {
                    canPin = false;
                    break;
                }
            }
        } else {
            canPin = false;
        }

        // Paste needs at least one clipboard file transferable to the model's folder under the
        // model's selected names, outside folder and recent roots, and not blocked by
        // isDifferentSet.
        boolean isPastable = canTransferTo(
                getClipboard().getFiles(),
                model.getCurrentUri(), model.getSelectedNames(), false, false, isSpecialFolder(),
                getFileSystemRegistry());
        isPastable &= !model.isFolderRoot() && !model.isRecentRoot();
        isPastable &= isDifferentSet(getClipboard().getFiles(),
                model.getAllFiles());

        boolean canShare;
        boolean canCompress;
        boolean canCut;
        boolean canSend;
        boolean canRename;
        boolean canDelete;
        if (files != null) {
            // An empty selection keeps rename, delete, send and share enabled; with ticked files,
            // canMoveItem decides.
            canRename = files.length == 0 || canMoveItem(2, files);
            canDelete = files.length == 0 || canMoveItem(0, files);
            canSend = files.length == 0 || canMoveItem(1, files);
            canShare = files.length == 0 || canMoveItem(3, files);
            canPin &= canMoveItem(5, files);
            canCut = canCopy && canDelete && canMoveAll
                    && !isRecentDocsFolder();
            isPastable &= !isRecentDocsFolder();
            canCompress = canCopy && !isSharedFolder()
                    && !isRecentDocsFolder() && !model.isFolderRoot()
                    && !model.isRecentRoot() && !isSpecialFolder();
        } else {
            // With a null file list, the four action buttons stay enabled and compress and cut are
            // disabled; copy and pin are already false because allReadable and the pin check fail
            // on null.
            canShare = true;
            canRename = true;
            canSend = true;
            canDelete = true;
            canCompress = false;
            canCut = false;
        }

        FileSystem fs = getFileSystemRegistry().getFileSystem(
                model.getCurrentUri());
        boolean mounted = true;
        // A local file system with isRoot set disables paste, compress and cut.
        if (fs instanceof LocalFileSystem) {
            LocalFileSystem localFS = (LocalFileSystem) fs;
            mounted = !localFS.isRoot;
        }
        isPastable &= mounted;
        canCompress &= mounted;
        canCut &= mounted;

        if (actionBar != null) {
            actionBar.onFlagChanged(ResourceIds.menuItemId("menu_item_copy_multiple_selection"),
                    canCopy);
            actionBar.onFlagChanged(
                    ResourceIds.menuItemId("menu_item_cut_multiple_selection"),
                    canCut);
            actionBar.onFlagChanged(ResourceIds.menuItemId("menu_item_paste"), isPastable);
            actionBar.onFlagChanged(
                    ResourceIds.menuItemId("menu_item_compress"),
                    canCompress);
            actionBar.onFlagChanged(ResourceIds.menuItemId("menu_pin_favorites"),
                            canPin);
        }
        if (this.actionsView != null) {
            ActionsView actions = this.actionsView;
            // The button ids match the putItem ids: 2 rename, 0 delete, 1 send, 3 share.
            ActionsView.setButtonEnabled(2, canRename);
            ActionsView actions2 = this.actionsView;
            ActionsView.setButtonEnabled(0, canDelete);
            ActionsView actions3 = this.actionsView;
            ActionsView.setButtonEnabled(1, canSend);
            ActionsView actions4 = this.actionsView;
            ActionsView.setButtonEnabled(3, canShare);
        }
    }

    /**
     * A listing error leaves the current model empty and updates the cover flow; cancellations
     * keep the model, but lastUri is cleared in every case.
     */
    @Override
    public final void onError(Exception rethrownException) {
        if (!(rethrownException instanceof CancellationException)) {
            AppLog.logException(
                    "Error requesting directory listing", rethrownException);
            pendingListing = null;
            currentModel.setFiles(new MxFile[0]);
            refreshCoverFlow(currentModel);
        }
        lastUri = null;
    }

    /**
     * Writes uris as a serialized list of strings that readSavedUris reads back. pathFile must
     * already be set; write errors are only logged.
     */
    public final void saveUris(ArrayList<Uri> uris) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new BufferedOutputStream(
                    new FileOutputStream(pathFile), 8096));
            ArrayList<String> uriToString = new ArrayList<String>(uris.size());
            for (Uri uri : uris) {
                uriToString.add(uri.toString());
            }
            output.writeObject(uriToString);
        } catch (IOException exception) {
            AppLog.logException("Could not store the last path.",
                    exception);
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * True while the current file system's root is a recent documents uri.
     */
    public final boolean isRecentDocsFolder() {
        return (currentInfo != null && RecentDocsFileSystem
                .isRecentUri(currentInfo.m_uri));
    }

    /**
     * A cancelled task refreshes the action bar through setBusy(false).
     */
    @Override
    public final void onCancel() {
        setBusy(false);
    }

    public final void pasteAt(Uri mimeType) {
        PasteActivity.start(this, mimeType, null);
    }

    /**
     * setBusy(true) changes nothing, so finishing a task leaves the action bar as it is.
     */
    @Override
    public final void onFinish() {
        setBusy(true);
    }

    public final void setLastUri(Uri lastMimeType) {
        lastUri = lastMimeType;
    }

    /**
     * Reports the application's extra file system flag, which reloadAll sets: true after
     * startSearchText, false after a plain file system is opened.
     */
    public final boolean hasGoogleDriveAccount() {
        MxApplication application = (MxApplication) getApplication();
        return application.isExtraFileSystemEnabled();
    }

    /**
     * Turns a new-document popup id back into its (name, MIME type) pair and opens the dispatcher
     * of the calling package to create that document in the current folder.
     */
    @Override
    public final void onItemClick(int id) {
        String[] supportedNewDocuments = getIntent().getStringArrayExtra(
                "com.lormelio.android.SupportedNewDocuments");
        if (supportedNewDocuments == null) {
            return;
        }
        // Example: three pairs (length 6) give lastId 3 + 15 = 18; id 17 maps to index (17 - 16) *
        // 2 = 2, so the name is entry 2 and the MIME type entry 3. Ids of 15 or below are ignored.
        int lastId = supportedNewDocuments.length / 2;
        if (id > 15) {
            lastId += 15;
            if (id <= lastId) {
                int index = (id - 15 - 1) * 2;
                Intent dispatcher = new Intent();
                dispatcher.setAction(Intent.ACTION_VIEW);

                dispatcher.setClassName(getIntent().getStringExtra("com.lormelio.mx.CallingPackage"),
                        "com.qo.android.lormelio.LormelioDispatcher");
                dispatcher.setDataAndType(
                        currentModel.getCurrentUri(),
                        supportedNewDocuments[index + 1]);
                dispatcher.putExtra("com.lormelio.android.openedFromQO",
                        true);
                dispatcher.putExtra("com.lormelio.android.NewDocumentType",
                        supportedNewDocuments[index]);
                dispatcher.putExtra("register_do_not_show",
                        true);
                dispatcher.putExtra("com.lormelio.android.openedFromQO", true);
                startActivity(dispatcher);
            }
        }
    }

    /**
     * Only in save-as mode is the file name field found and focused.
     */
    public final void focusSaveAsField() {
        if (IoUtils.isSaveAsIntent(getIntent())) {
            NonExctractableEditText editText = (NonExctractableEditText) actionBar
                    .findViewById(ResourceIds
                            .id("dlg_saveas_edit_field"));
            editText.setFocusable(true);
            editText.requestFocus();
        }
    }

    public final boolean isPickMode() {
        return IoUtils.isPickIntent(getIntent());
    }

    /**
     * Cancels the folder listing and the uri list load and drops both, so neither can report back
     * afterwards.
     */
    public final void cancelTasks() {
        if (pendingListing != null) {
            pendingListing.requestCancel();
            pendingListing = null;
        }
        if (uriListTask != null) {
            uriListTask.cancel();
            uriListTask = null;
        }
    }

    public final boolean isSaveMode() {
        return IoUtils.isSaveAsIntent(getIntent());
    }

    /**
     * Sets the action bar title for the current panel: the backslash-joined path for local file
     * systems, or the source's own name for other file systems and when building the path throws.
     */
    public final void pasteCurrent() {
        if (scrollView != null) {
            FileBrowserCallbacks source = scrollView
                    .getCurrentSource();
            FileSystem fileSystem = getFileSystemRegistry()
                    .getFileSystem(source.getCurrentUri());
            if (fileSystem instanceof LocalFileSystem) {
                try {
                    String path = buildPathTitle(source);
                    showTitle(path);
                    return;
                } catch (Exception e) {
                }
            }
            showTitle(source.getName());
        }
    }

    /**
     * The cover flow is offered only outside pick, save-as, search and recent documents, while the
     * extra file system is off and the current folder is not a Google Drive virtual folder.
     */
    public final boolean canShowCoverFlow() {
        return !IoUtils.isPickIntent(getIntent())
                && !IoUtils.isSaveAsIntent(getIntent())
                && !isSpecialFolder() && !hasGoogleDriveAccount()
                && !isRecentDocsFolder() && (currentModel == null
                || !GDriveFileSystem.isVirtualFolderUri(currentModel
                .getCurrentUri()));
    }

    /**
     * Dispatches results of child activities by request code; every path except the early returns
     * ends by clearing initialLoad.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The save-as keyboard is hidden first, since only some results show it again.
        fileSaved = false;
        if (saveAsController != null) {
            saveAsController.hideKeyboard();
        }
        switch (requestCode) {
            case 1:
                // A save result other than RESULT_OK or 2 keeps this screen; a cancel restores the
                // save-as field from the returned data.
                if (resultCode != RESULT_OK && resultCode != 2) {
                    if (resultCode == RESULT_CANCELED && saveAsController != null) {
                        saveAsController.restoreState(data);
                    }
                    break;
                }
                setResult(resultCode, data);
                finish();
                break;
            case 2:
                // After a rename, the old uri is removed from history and DeleteFileTask is run on
                // the old file.
                if (resultCode == RESULT_OK) {
                    MxFile oldFile = (MxFile) data
                            .getSerializableExtra("oldFile");
                    if (oldFile != null) {
                        getRecentFiles().removeFile(
                                oldFile.getUri());
                        new DeleteFileTask(FileManagerActivity.this,
                                oldFile).execute();
                    }
                    if (isSpecialFolder()
                            && scrollView.getFolderLoaderValue() != null) {
                        // Replace the renamed file in the search results
                        oldFile = (MxFile) data.getSerializableExtra("oldFile");
                        FileSystemInfo curr = getFileSystemRegistry()
                                .getFileSystemInfo(oldFile.getUri());

                        ArrayList<MxFile> list = scrollView.getFolderLoaderValue().getFilesFor(
                                curr);
                        MxFile newFile = (MxFile) data.getSerializableExtra("newFile");
                        for (MxFile mxFile2 : list) {
                            // The break right after the list is changed keeps the for-each
                            // iterator from advancing again, which would throw
                            // ConcurrentModificationException.
                            if (mxFile2.equals(oldFile)) {
                                list.remove(mxFile2);
                                list.add(newFile);
                                break;
                            }
                        }
                        showFiles(list, curr);
                    }
                    MxFile newFile = (MxFile) data
                            .getSerializableExtra("newFile");
                    // The cover flow selects the renamed file by its new uri.
                    if (newFile != null && coverFlow != null) {
                        coverFlow.setSelectedUri(newFile
                                .getUri());
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // The result is passed on to the caller with the openedFromQO flag before the
                    // screen closes.
                    data.putExtra("com.lormelio.android.openedFromQO", true);
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    // The new order is applied to the panels and stored under the same keys
                    // getSortOrder reads: the recent documents key, the Google Drive per-folder
                    // key when setSortKey accepts it, else the general key.
                    SortBy sortBy = (SortBy) data
                            .getSerializableExtra("sort_order");
                    scrollView
                            .applySort(sortBy);
                    if (isRecentDocsFolder()) {
                        PrefsHelper.putString(this,
                                "SortFilesActivity.sortBy_in_rd",
                                sortBy.name());
                    } else {
                        if (!GDriveFileSystem.setSortKey(this,
                                currentModel.getCurrentUri(), sortBy.name())) {
                            PrefsHelper.putString(this,
                                    "SortFilesActivity.sortBy",
                                    sortBy.name());
                        }
                    }
                }
                break;
            case 10:
                // When the result has no "cut" extra, the clipboard's own cut state decides; moved
                // files are then removed from their source.
                if (resultCode == RESULT_OK && data != null
                        && data.getBooleanExtra("cut", getClipboard().isCut())) {
                    ArrayList<MxFile> files = (ArrayList<MxFile>) data
                            .getSerializableExtra("com.lormelio.android.Files");
                    if (files != null && files.size() > 0) {
                        new RemoveFilesTask(
                                FileManagerActivity.this,
                                files).execute();
                    }
                }
                break;
            case 11:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MxFile> files = (ArrayList<MxFile>) data
                            .getSerializableExtra("files");
                    if (files != null) {
                        // Deleted files are passed to ForgetDeletedFilesTask.
                        new ForgetDeletedFilesTask(
                                FileManagerActivity.this,
                                files).execute();
                    }
                    if (isSpecialFolder()
                            && scrollView.getFolderLoaderValue() != null) {
                        // Remove the deleted files from the search results
                        files = (ArrayList<MxFile>) data
                                .getSerializableExtra("files");
                        // The file system is looked up from the first deleted file, so the
                        // returned list must not be empty here.
                        FileSystemInfo curr = getFileSystemRegistry()
                                .getFileSystemInfo(files.get(0).getUri());

                        ArrayList<MxFile> list = scrollView.getFolderLoaderValue()
                                .getFilesFor(curr);
                        list.removeAll(files);
                        showFiles(list, curr);
                    }
                }
                break;
            case 12:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(resultCode, data);
                    finish();
                } else if (resultCode == RESULT_CANCELED && saveAsController != null) {
                    saveAsController.showKeyboard();
                }
                break;
            case 14: {
                // After a file was opened, the current panel's ticks are cleared.
                FileBrowserCallbacks source = scrollView
                        .getCurrentSource();
                if (source instanceof FileListSelection) {
                    ((FileListSelection) source)
                            .clearSelection();
                }
                break;
            }
            case 31:
                // A service was added or changed: the cache is cleared, the list rebuilt and the
                // current file system reopened.
                if (resultCode == RESULT_OK) {
                    clearCache();
                    reloadFileSystems(true);
                    if (currentInfo != null) {
                        browseTo(currentInfo.m_uri);
                    }
                }
                break;
            case 32:
                // Only result code 1 carries a search; a non-empty text starts it, and the method
                // returns before initialLoad is cleared.
                if (resultCode == 1) {
                    String search = "";
                    if (data != null) {
                        search = data.getStringExtra("tablet_search_text");
                    }
                    if (search.length() > 0) {
                        startSearchText(search);
                    }
                    return;
                }
                break;
            case 34: {
                // The current panel's ticks are cleared and the action menu follows the empty
                // selection.
                FileBrowserCallbacks source2 = scrollView
                        .getCurrentSource();
                if (source2 instanceof FileListSelection) {
                    ((FileListSelection) source2)
                            .clearSelection();
                    updateActionMenu((FileListSelection) source2);
                }
                break;
            }
            case 35:
                updateActionBar();
                break;
            case 37:
                // Result code 40 only shows the returned error text; it and the no-data case
                // return before initialLoad is cleared.
                if (resultCode == 40) {
                    String error = data
                            .getStringExtra("com.lormelio.android.ErrorMsg");
                    if (error != null) {
                        ErrorDialogs.createGenericErrorDialog(
                                FileManagerActivity.this, error);
                    }
                    return;
                }
                if (data != null) {
                    Uri dstUri = data.getData();
                    String[] permissions = null;
                    Serializable obj = data
                            .getSerializableExtra("com.lormelio.android.Restrictions");
                    if (obj != null) {
                        permissions = (String[]) obj;
                    }
                    Parcelable p = data
                            .getParcelableExtra("com.lormelio.android.SrcUri");
                    ArrayList<MxFile> files = (ArrayList<MxFile>) data
                            .getSerializableExtra("com.lormelio.android.Files");

                    if (p != null && files != null) {
                        Uri srcUri = (Uri) p;
                        MxFile[] mxFiles = files.toArray(new MxFile[files.size()]);
                        // Result code 8 copies and 9 moves the returned files from srcUri to the
                        // chosen uri with the returned restrictions.
                        if (resultCode == 8) {
                            new CopyUriTask(
                                    FileManagerActivity.this,
                                    this,
                                    getClipboard(),
                                    mxFiles,
                                    srcUri,
                                    dstUri,
                                    permissions).execute();
                        } else if (resultCode == 9) {
                            new MoveUriTask(
                                    FileManagerActivity.this,
                                    this,
                                    getClipboard(),
                                    mxFiles,
                                    srcUri, dstUri,
                                    permissions).execute();
                        }
                    }
                    break;
                }
                return;
            case 43:
                // The current file system's root is replaced by the returned uri and reopened, and
                // its group is expanded; the next onResume skips its restore.
                if (resultCode == RESULT_OK) {
                    currentInfo.m_uri = data.getData();
                    refreshOnResume = false;
                    openFileSystem(currentInfo);
                    FileSystemInfo fileSystemInfo = currentInfo;
                    for (int i = 0; i < fileSystems.size(); i++) {
                        if (fileSystems.get(i).m_uri
                                .equals(fileSystemInfo.m_uri)) {
                            expandGroupAt(i);
                            break;
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    refreshOnResume = false;
                    selectFirstFileSystem();
                } else if (resultCode == 204 || resultCode == 206) {
                    String errorText = getString(ResourceIds.string("error_could_not_connect"));
                    if (data.hasExtra("gd_error_text")) {
                        errorText = data.getStringExtra("gd_error_text");
                    }
                    onError2(new MxCommException(errorText));
                } else if (resultCode == 203 && data != null) {
                    // Result code 203 hands the returned data to the Google Drive file system.
                    GDriveFileSystem gdriveFS = ((MxApplication) getApplication())
                            .getAppStore().getDriveFileSystem();
                    if (gdriveFS instanceof GDriveFileSystem) {
                        gdriveFS.handleAuthResult(
                                data, this);
                    }
                    refreshOnResume = false;
                }
                break;
            default:
                break;
        }
        initialLoad = false;
    }

    /**
     * On multi-document devices outside pick and save-as mode, back keeps the activity alive and
     * moves the task to the background.
     */
    @Override
    public void onBackPressed() {
        if (DeviceUtils.isMultiDocumentSupported()
                && !IoUtils.isPickIntent(getIntent())
                && !IoUtils.isSaveAsIntent(getIntent())) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The list and panels are resized before the superclass runs, and the logo is chosen from the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        resizeRootList();
        scrollView.resizePanels();
        super.onConfigurationChanged(newConfig);
        updateActionBarLogo(newConfig);
    }

    /**
     * Builds the MIME filter, the action bar, the cover flow, the file system list and the first
     * model, then starts a search or a cleanup as the launch intent asks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.initialize(this);
        if (DeviceUtils.useStaticActionBar(getResources())) {
            // A window feature must be requested before setContentView, which comes later in this
            // method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Intent intent = getIntent();
        appNameIndex = intent.getIntExtra("app_name_index", -1);
        searchText = intent.getStringExtra("tablet_search_text");

        List<String> mimeTypes = null;
        // The filter starts from the intent's MIME type, if any.
        String type = getIntent().getType();
        if (type != null) {
            mimeTypes = new ArrayList<String>();
            mimeTypes.add(type);
        }
        if (getIntent().hasExtra("filter")) {
            if (mimeTypes == null) {
                mimeTypes = new ArrayList<String>();
            }
            String[] filter = getIntent().getStringArrayExtra("filter");
            for (String extension : filter) {
                if ("*".equals(extension)) {
                    mimeTypes.add("*/*");
                } else {
                    if (extension.startsWith(".")) {
                        extension = extension.substring(1, extension.length());
                    }
                    Set<String> mimes = FileTypes.mimeTypesFor(extension);
                    if (!mimes.isEmpty()) {
                        mimeTypes.addAll(mimes);
                    }
                }
            }
        }

        // With neither a type nor a filter extra, the filter is built from a null array.
        if (mimeTypes == null) {
            mimeFilter = new MimeTypeFilter(null);
        } else {
            mimeFilter = new MimeTypeFilter(mimeTypes.toArray(new String[mimeTypes.size()]));
        }

        initialLoad = true;
        setContentView(ResourceIds.layout("tbl_file_manager"));

        actionBar = (QOStaticActionBar) findViewById(ResourceIds.id("static_action_bar"));
        if (actionBar != null) {
            actionBar.addLayoutListener(FileManagerActivity.this);
            if (DeviceUtils.useStaticActionBar(getResources())) {
                actionBar.setCustomView(findViewById(ResourceIds.id("rootlayout")));
                IoUtils.inflateMenu(this, actionBar,
                        ResourceIds.layout("tbl_static_actionbar_content"));
                actionBar.setMenuProvider(new TabletToolboxItemClickListener(this));
                actionBar.setSelectionListener(new SearchCloseListener(this));
                updateActionBarLogo(getResources().getConfiguration());

                actionBar
                        .setToolbarBackground(ResourceIds.drawable("ged_actionbar_background"));
                actionBar
                        .setActionModeStyle(ResourceIds
                                .drawable("ged_actionbar_dd_fm_background"));
                actionBar.setAnchorProvider(
                        new ToolboxLayout(
                                ResourceIds.layout("ged_actionbar_dd_layout"),
                                ResourceIds.layout("ged_actionbar_dd_item_layout"),
                                ResourceIds.drawable("ged_actionbar_devider"),
                                ResourceIds.layout("sm_toolbar_custom_view"),
                                ResourceIds.drawable("ged_actionbar_dd_fm_arrow")));

                actionBar.getTitleBar().setVisibility(View.GONE);

                // currentInfo is still null here, so isSpecialFolder is false and only the pick
                // and save-as intents keep the action buttons out.
                if (!isSpecialFolder() && !IoUtils.isSaveAsIntent(getIntent())
                        && !IoUtils.isPickIntent(getIntent())) {
                    actionsView = ActionsView.create(getBaseContext(), actionBar);
                    actionsView.setCallback(this);
                    actionBar.addItem(actionsView, -1, ResourceIds.id("multidoc_group"));
                    if (DeviceUtils.isMultiDocumentSupported()) {
                        actionBar.onSizeChanged(ResourceIds
                                .menuItemId("menu_multidoc"), View.VISIBLE);
                    }
                }

                actionBar.buildLayout();
            } else {
                actionBar.setVisibility(View.GONE);
            }
            actionBar.setTitle(getString(ResourceIds.string("app_name1")));
            updateActionBar();
        }

        // Hardware acceleration is requested only on API 11 and later.
        if (AndroidVersion.getSdkVersion() >= 11) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        coverFlow = (CoverFlowPanel) findViewById(ResourceIds.id("coverflow_panel"));
        coverFlow.setupViews(new ItemClickPreviewListener(this));
        updateCoverFlowVisibility();
        updateCoverFlowButton();

        resizeRootList();

        new CleanupTask(this).execute();

        scrollView = (FileHorizontalScrollView) findViewById(ResourceIds.id("file_scroll"));

        listView = (ExpandableDnDListView) findViewById(ResourceIds.id("list"));
        // The list must be filled before the first model is built, since firstFileSystemInfo reads
        // row 0.
        reloadFileSystems(false);

        MultiselectMode multiselectMode = MultiselectMode.MULTISELECT_NONE;
        // currentModel and currentInfo are still null, so the general sort order is used.
        SortBy sortBy = getSortOrder();
        Uri rootUri = firstFileSystemInfo().m_uri;
        String rootTitle = firstFileSystemInfo().getName(this);
        getFileSystemRegistry()
                .getOperations(
                        firstFileSystemInfo().m_uri);
        currentModel = new FileListSelection(multiselectMode, sortBy,
                rootUri, rootTitle);

        listView.setOnGroupClickListener(new TabletGroupClickListener(this));
        listView.setOnChildClickListener(new FileChildClickListener(this));
        listView.setOnChildClickListener(new ChildClickHandler(this));

        // The cover flow adapter is created once over the first model; later models reach it
        // through refreshCoverFlow.
        if (coverFlowModel == null) {
            coverFlowModel = new CoverFlowAdapter(this,
                    currentModel, true);
            coverFlow.setAdapter(coverFlowModel);
            coverFlow.setFileManagerActivity(this);
        }

        // Registers for media mount events; onDestroy removes the listener.
        StorageManager.getInstance(this).addListener(this);

        // In save-as mode the action bar's search area is shown, "tracks" is hidden, and the file
        // name field with its save and cancel buttons is wired to a FileNameEditor.
        if (IoUtils.isSaveAsIntent(getIntent())) {
            actionBar.findViewById(ResourceIds.id("search_content"))
                    .setVisibility(View.VISIBLE);
            actionBar.findViewById(ResourceIds.id("tracks")).setVisibility(View.GONE);

            View saveAsLayout = View.inflate(this, ResourceIds.layout("tbl_tb_saveas"), null);
            ViewGroup searchContent = (ViewGroup) actionBar.findViewById(ResourceIds.id("search_content"));
            searchContent.addView(saveAsLayout);

            TabletSaveAsClickListener saveAsListener = new TabletSaveAsClickListener(this);
            EditText editText = (EditText) actionBar.findViewById(ResourceIds.id("dlg_saveas_edit_field"));
            CancelDialogListener dialogListener = new CancelDialogListener(this, editText);
            View saveButton = actionBar.findViewById(ResourceIds.id("save_btn"));
            View cancelButton = actionBar.findViewById(ResourceIds.id("cancel_btn"));
            saveAsController = new FileNameEditor(this, saveAsListener, dialogListener,
                    intent, this, editText, saveButton, cancelButton);
        }

        // A search passed in the intent starts only on a fresh launch, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null && hasSearchText()) {
            startSearchText(searchText);
        }

        // Stale multi-document entries are cleaned only when the app is launched through
        // ACTION_MAIN.
        String action = getIntent().getAction();
        if (DeviceUtils.isMultiDocumentSupported()
                && Intent.ACTION_MAIN.equals(action)) {
            removeStaleApps();
        }
    }

    /**
     * Returning false shows no system options menu; all actions live in the static action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Tasks are cancelled before teardown so none reports back into the destroyed activity, and
     * the storage listener added in onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        coverFlowModel.getBitmapCache().clearCache();
        cancelTasks();
        saveSortPreference();
        StorageManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    /**
     * Back first closes an open action mode, then an open new-file popup, and only then falls
     * through to the default handling; the first two consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (actionBar != null && actionBar.isActionModeShowing()) {
                    actionBar.finishActionMode();
                    break;
                } else if (newFileMenu != null && newFileMenu.isVisible()) {
                    newFileMenu.dismiss();
                    break;
                }
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Only the sort and about items are handled, yet every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (ResourceIds.menuItemId("menu_item_file_sort") == item.getItemId()) {
            showSortDialog();
        }
        if (ResourceIds.menuItemId("menu_item_about") == item.getItemId()) {
            getIntent();
            IoUtils.createAboutDialog(this).show();
        }
        return true;
    }

    /**
     * Records the first ticked file of the current panel, or null when there is none, through
     * AddHistoryTask before pausing.
     */
    @Override
    protected void onPause() {
        Uri lastUsedFileUri = null;
        if (scrollView.getCurrentSource() != null &&
                scrollView.getCurrentSource() instanceof FileListSelection) {
            MxFile[] source = ((FileListSelection) scrollView.getCurrentSource()).getFiles();
            if (source != null && source.length > 0) {
                lastUsedFileUri = source[0].getUri();
            }
        }

        new AddHistoryTask(this, lastUsedFileUri).execute();
        super.onPause();
    }

    /**
     * When invalid accounts were removed, Google Drive history entries are dropped, the cache
     * cleared, the first file system opened and showRegistration run; otherwise the one-shot
     * refresh flag decides what to restore.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AccountManager2 accountManager = ((MxApplication) getApplication())
                .getAccountManager();
        if (accountManager != null && accountManager.removeInvalidAccounts()) {
            if (getRecentFiles() != null) {
                getRecentFiles().removeByUriPrefix("gdrive");
            }
            clearCache();
            selectFirstFileSystem();
            showRegistration();
        } else {
            // The flag is reset before use, so one false value skips exactly one restore.
            boolean refresh = refreshOnResume;
            refreshOnResume = true;
            if (refresh) {
                // Normal folders restore their saved path; recent documents are reopened to
                // refresh; search results are left as they are.
                if (!isRecentDocsFolder() && !isSpecialFolder()) {
                    new RestoreSavedUrisTask(
                            this).execute();
                } else if (isRecentDocsFolder()) {
                    openFileSystem(currentInfo);
                }
            }
        }
    }

    /**
     * Nothing beyond the default state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The search key opens the search screen except in pick and save-as mode, where it is left to
     * the system.
     */
    @Override
    public boolean onSearchRequested() {
        if (!IoUtils.isPickIntent(getIntent())
                && !IoUtils.isSaveAsIntent(getIntent())) {
            startSearch();
            return true;
        }
        return false;
    }
}
