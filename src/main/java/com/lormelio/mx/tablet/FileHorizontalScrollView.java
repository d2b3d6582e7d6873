/*
 * A horizontal strip of file-list panels, where each panel lists one folder, search results or a
 * root, and opening an item can drop the later panels and append a new one. Panels live in the
 * inner_layout LinearLayout found in onFinishInflate. An activity must be set through setFolders
 * or showFolder before panels are added. During a drag, onDrop records the dragged files and sets
 * dragging, and onTouchEvent then moves the floating image. It calls canDrop on every listener for
 * each move, which highlights targets, schedules delayed hover messages and edge auto-scroll. On
 * release it calls onDrag until a listener accepts the drop. Panel widths set by the user persist
 * across instances in the static widthCache.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FileSystemListAdapter;
import unnamed.FileTypeGrouper;
import unnamed.GroupKeyExtractor;
import unnamed.Pair2;
import unnamed.FileSearcher;
import unnamed.SearchResultsListener;
import unnamed.DnDListener;
import unnamed.ToggleListener;
import unnamed.DragSession;
import unnamed.UriUtils2;
import unnamed.LocalFileSystem;
import unnamed.FileSystemManager;
import unnamed.GDriveFileSystem;
import unnamed.FileBrowserCallbacks;
import unnamed.UriListLoaderTask;
import unnamed.FileScrollHandler;
import unnamed.TabletFileItemClickListener;
import unnamed.FolderItemClickListener;
import unnamed.ScrollStripToEndRunnable;
import unnamed.BrowseUriListTask;
import unnamed.AutoScrollTimerTask;
import unnamed.AutoScrollTask;
import unnamed.FileListCallback;
import unnamed.UriListCallback;
import unnamed.TouchStateListener;
import unnamed.SearchResultsAdapter;
import unnamed.FileListSelection;
import unnamed.ScrollViewNotifier;
import unnamed.TabletFileListAdapter;
import unnamed.DateSortGrouper;
import unnamed.ResourceIds;

/**
 * Serves as listener for search results, list drag and drop, drag toggling, URI list loading and
 * panel resize touch state, so most of its behaviour is driven by callbacks from the panels it
 * creates.
 */
public class FileHorizontalScrollView extends HorizontalScrollView implements
        SearchResultsListener, DnDListener, ToggleListener, UriListCallback,
        TouchStateListener {

    private FileManagerActivity activity;
    /**
     * True from the moment onDrop accepts a drag until touch up or cancel, or as set by onToggled.
     * While true, every touch is intercepted and routed to this view's onTouchEvent.
     */
    private boolean dragging;
    /**
     * Session handed in by onDrop. canDrop and onTouchEvent read it without a null check, so a
     * drag must have started first.
     */
    private DragSession dragController;
    private LinearLayout panelContainer;
    private FileBrowserCallbacks currentSource;
    /**
     * The Pair2 payload of the hover message scheduled last. An equal target is not rescheduled,
     * and cancelPendingHover clears it so the same target can be scheduled again.
     */
    private Object lastHoverTarget;
    /**
     * First point canDrop saw in the current drag. onDrag compares the drop point with it and
     * clears it.
     */
    private Point downPoint;
    /**
     * Point of the previous canDrop call while dragging. A jump of more than 5 px from it cancels
     * any pending hover.
     */
    private Point dragStartPoint;
    /**
     * Set by onDraggingChanged while a panel is being resized, so the scroll view stops taking the
     * touch stream from the panel.
     */
    private boolean interceptDisabled;
    /**
     * Sent to hoverHandler with a Pair2 of list and folder 900 ms after hovering a folder inside a
     * panel.
     */
    public static final int OPEN_FOLDER_HOVER_MESSAGE = 1000;
    /**
     * Sent to hoverHandler with a Pair2 of FileSystemInfo and side-list index 900 ms after
     * hovering a local entry in the side list.
     */
    public static final int QUICK_OPEN_HOVER_MESSAGE = 1001;
    /**
     * Files being dragged, filled by onDrop and set to null once onDrag has handled a drop.
     */
    private MxFile[] selectedFiles;
    private TimerTask scrollTask;
    /**
     * Recreated by canDrop on every move, because a java.util.Timer that has been cancelled cannot
     * schedule new tasks.
     */
    private Timer scrollTimer = new Timer();
    /**
     * At most one folder load runs; loadFolder cancels the previous task before starting another.
     */
    private UriListLoaderTask folderLoadTask;
    /**
     * Created by showSearch; openFileAt also uses it to record the opened URI, so it must exist
     * before that call.
     */
    private FileSearcher folderLoader;
    // panel widths by position, remembered after the user resizes a panel
    private static HashMap<Integer, Integer> widthCache = new HashMap<Integer, Integer>();
    /**
     * Search panel inflated by showSearch, added by addSearchPanel and later read by
     * onSearchFinished.
     */
    private View pendingPanel;
    /**
     * When true, canDrop does not start edge auto-scroll.
     */
    private boolean scrollLocked;

    /**
     * A third of the screen width in landscape, half in portrait, with integer division: 1280 px
     * wide in landscape gives 426.
     */
    public static int getPanelWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? metrics.widthPixels / 3
                : metrics.widthPixels / 2;
    }

    public static LinearLayout getPanelContainer(FileHorizontalScrollView activityView) {
        return activityView.panelContainer;
    }

    /**
     * Each panel is a RelativeLayout, and the first DnDListView child is returned. A pos past the
     * end, or -1 from getLastListView on an empty strip, yields null (ViewGroup.getChildAt gives
     * null outside its range). A panel with no list child also yields null.
     */
    private DnDListView getListAt(int pos) {
        if (pos >= panelContainer.getChildCount()) {
            return null;
        }
        RelativeLayout inner = ((RelativeLayout) panelContainer.getChildAt(pos));
        if (inner != null) {
            for (int i = 0; i < inner.getChildCount(); i++) {
                if (inner.getChildAt(i) instanceof DnDListView) {
                    return (DnDListView) inner.getChildAt(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Pending hover messages are cancelled first so that a delayed folder open cannot fire after
     * the drop. The copy or move choice is shown only if the activity allows the transfer to the
     * target with its permissions.
     */
    private void openFiles(Uri realSourceURI, MxFile[] selectedFiles,
            Uri targetParent, String targetName, String[] targetPermissions) {
        cancelPendingHover();
        if (activity.canTransferFilesTo(selectedFiles, targetParent,
                targetPermissions)) {
            activity.showCopyMoveChoices(realSourceURI, selectedFiles, targetParent,
                    targetName, targetPermissions);
        }
    }

    /**
     * Rejects a target in several cases: every dragged item is a folder and both the first source
     * and the target are Google Drive URIs; the first file's parent is the target itself, so files
     * would land where they are; registry checks refuse; or the target is the recent-files URI.
     * sourceFiles[0] is read, so at least one file is expected.
     */
    private boolean canDropOn(MxFile[] sourceFiles, Uri targetURI) {
        boolean allFolders = true;
        for (MxFile f : sourceFiles) {
            if (!f.isFolder()) {
                allFolders = false;
                break;
            }
        }
        if (allFolders && GDriveFileSystem.isGDriveUri(sourceFiles[0].getUri())
                && GDriveFileSystem.isGDriveUri(targetURI)) {
            return false;
        }
        if (sourceFiles != null && sourceFiles.length > 0) {
            if (sourceFiles[0].getParentUri().equals(targetURI)) {
                return false;
            }
        }
        if (!FileManagerActivity.anyCanCopyTo(sourceFiles, targetURI,
                activity.getFileSystemRegistry())) {
            return false;
        }

        if (activity.getFileSystemRegistry().canCopyAll(sourceFiles, targetURI)) {
            return false;
        }
        if (FileManagerActivity.isRecentUri(targetURI)) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as getPanelWidth applied to height: a third in landscape, half in portrait.
     */
    public static int getPanelHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? metrics.heightPixels / 3
                : metrics.heightPixels / 2;
    }

    /**
     * Carries the delayed hover messages; each drop and each large pointer jump removes them
     * through cancelPendingHover.
     */
    private final Handler hoverHandler = new FileScrollHandler(this);

    /**
     * Position -1 clears the drop highlight. The list must hold a FileListSelection and a
     * TabletFileListAdapter, or the casts throw.
     */
    private static void resetSelection(DnDListView listview) {
        ((FileListSelection) listview.getDataSource())
                .setSelectedPosition(-1);
        ((TabletFileListAdapter) listview.getAdapter()).notifyDataSetChanged();
    }

    public FileHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * removeAllViewsInLayout skips the immediate layout request, and forceLayout marks the
     * container for the next layout pass.
     */
    private void clearPanels() {
        panelContainer.removeAllViewsInLayout();
        panelContainer.forceLayout();
    }

    /**
     * Clears the drop highlight in every panel whose list is backed by a FileListSelection; other
     * panels are skipped.
     */
    private void resetAllSelections() {
        int count = panelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            DnDListView list = getListAt(i);
            if (list != null && list.getDataSource() instanceof FileListSelection) {
                resetSelection(list);
            }
        }
    }

    /**
     * Group -1 collapses the side list highlight; it applies only when the side list uses a
     * FileSystemListAdapter.
     */
    private void clearExpandableSelection() {
        if (activity.listView().getExpandableListAdapter() instanceof FileSystemListAdapter) {
            ((FileSystemListAdapter) activity.listView()
                    .getExpandableListAdapter()).setOpenedGroup(-1);
        }
    }

    /**
     * Removes both hover message kinds and forgets the last target, so hovering the same folder
     * again schedules a fresh 900 ms wait.
     */
    private void cancelPendingHover() {
        hoverHandler.removeMessages(OPEN_FOLDER_HOVER_MESSAGE);
        hoverHandler.removeMessages(QUICK_OPEN_HOVER_MESSAGE);
        lastHoverTarget = null;
    }

    @Override
    public final void onDragStop() {
    }

    /**
     * Compares by identity and returns the panel index, or -1 if the list is not in the strip.
     */
    public final int indexOfList(DnDListView view) {
        int idx = -1;
        int count = panelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            DnDListView listview = getListAt(i);
            if (listview == view) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    final DnDListView getLastListView() {
        return getListAt(panelContainer.getChildCount() - 1);
    }

    public final FileSearcher getFolderLoaderValue() {
        return folderLoader;
    }

    public final FileBrowserCallbacks getCurrentSource() {
        return currentSource;
    }

    /**
     * Rebuilds the strip from the given models in order, each with the empty-folder message
     * enabled. It then marks selectedUri in the last panel without scrolling and returns that last
     * model, or null when the list is empty, in which case nothing is selected.
     */
    public final FileListSelection setFolders(
            ArrayList<FileListSelection> system, FileManagerActivity fileManagerActivity,
            boolean hasSearch, Uri selectedUri) {
        clearPanels();
        activity = fileManagerActivity;
        for (FileListSelection fs : system) {
            addPanel(fs, hasSearch, true);
        }
        FileListSelection last = null;
        if (system.size() > 0) {
            last = system.get(system.size() - 1);
        }
        selectUri(selectedUri, last, false);
        return last;
    }

    /**
     * One URI per panel that has a list, in left-to-right order; panels without a list add
     * nothing.
     */
    public final ArrayList<Uri> getSelectedUris() {
        int count = panelContainer.getChildCount();
        ArrayList<Uri> uris = new ArrayList<Uri>(count);
        for (int i = 0; i < count; i++) {
            DnDListView list = getListAt(i);
            if (list != null) {
                uris.add(list.getDataSource().getCurrentUri());
            }
        }
        return uris;
    }

    @Override
    public final void onSearchStarted() {
    }

    /**
     * Keeps panels 0..index. With 5 panels and index 1, the count is 5 - 2 = 3, so positions 2, 3
     * and 4 go. An index of -1 removes all, and an index at or past the last panel removes none.
     */
    public final void removePanelsAfter(int index) {
        int count = panelContainer.getChildCount() - (index + 1);
        if (count > 0) {
            panelContainer.removeViews(index + 1, count);
            panelContainer.forceLayout();
        }
    }

    /**
     * Acts only on the last panel and expects it to use a TabletFileListAdapter. If the URI is
     * found, it becomes the clicked row, the list optionally scrolls to it, and the model records
     * it. A URI that is not found changes nothing.
     */
    public final void selectUri(Uri uri, FileListSelection last,
            boolean scrollTo) {
        if (panelContainer.getChildCount() > 0) {
            DnDListView list = getLastListView();
            if (uri != null && last != null) {
                TabletFileListAdapter adapter = (TabletFileListAdapter) list.getAdapter();
                int idx = adapter.indexOfUri(uri);
                if (idx != -1) {
                    list.setClickedPosition(idx);
                    if (scrollTo) {
                        list.setSelection(idx);
                    }
                    last.setCurrentUri(uri);
                }
            }
        }
    }

    /**
     * The dragged item's URI becomes the current URI of the current source, but only when that
     * source is a FileListSelection and the item is an MxFile.
     */
    @Override
    public final void onItemDragStart(AdapterView<? extends Adapter> list,
            int position) {
        if (currentSource instanceof FileListSelection) {
            FileListSelection model = (FileListSelection) currentSource;
            Object item = list.getItemAtPosition(position);
            if (item instanceof MxFile) {
                model.setCurrentUri(((MxFile) item).getUri());
            }
        }

    }

    /**
     * Applies the sort to each panel model and refreshes its cover flow. The cover flow selection
     * is set to each index in turn, so it ends on the last panel with a model.
     */
    public final void applySort(FileListModel.SortBy sortOrder) {
        int count = panelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            DnDListView list = getListAt(i);
            if (list != null && list.getDataSource() instanceof FileListSelection) {
                ((FileListSelection) list.getDataSource())
                        .setSortBy(sortOrder);
                activity.refreshCoverFlow((FileListSelection) list
                        .getDataSource());
                activity.coverFlow.getCoverFlowView().setSelection(i, true);
            }
        }

    }

    /**
     * Replaces the strip with a single panel. Its width comes from widthCache position 0 when an
     * entry exists.
     */
    public final void showFolder(FileManagerActivity fileManagerActivity,
            FileBrowserCallbacks rootFolder) {
        clearPanels();
        activity = fileManagerActivity;
        addPanel(rootFolder, false, false);
    }

    /**
     * Drag is enabled only when the activity can show the cover flow.
     */
    public final void addPanel(final FileBrowserCallbacks source,
            boolean inheritSelectionStatus, boolean showEmptyMessage) {
        boolean canDrag = activity.canShowCoverFlow();
        addPanelWithOptions(source, inheritSelectionStatus, showEmptyMessage,
                canDrag);
    }

    /**
     * Builds one panel. The grouping passed to setThumbnailCache depends on the source and the
     * sort: none for the recent root, date grouping for the two by-me date sorts, and file-type
     * grouping otherwise. A FileListSelection source becomes the only multiselect panel, since
     * earlier panels are cleared and set to no multiselect. The new source becomes currentSource.
     */
    public final void addPanelWithOptions(final FileBrowserCallbacks source,
            boolean inheritSelectionStatus, boolean showEmptyMessage,
            boolean canDrag) {
        RelativeLayout newPanel = (RelativeLayout) LayoutInflater.from(
                activity).inflate(ResourceIds.getLayoutId("tbl_panel_list"),
                null);
        if (newPanel instanceof RelativeLayoutExt) {
            ((RelativeLayoutExt) newPanel).resizeListener = this;
        }
        final DnDListView list = (DnDListView) newPanel.findViewById(ResourceIds.getId("files_list"));
        list.setDragEnabled(canDrag);
        list.setActionsView(activity.getActionsView());
        list.addDragListener(this);
        list.setEmptyView(newPanel.findViewById(android.R.id.empty));
        FileSystemManager fileSystemRegistry = activity
                .getFileSystemRegistry();
        boolean isFolderRoot = (source instanceof FileListSelection && ((FileListSelection) source)
                .isFolderRoot());
        boolean isStarredRoot = (source instanceof FileListSelection && ((FileListSelection) source)
                .isStarredRoot());
        boolean isRecentRoot = (source instanceof FileListSelection && ((FileListSelection) source)
                .isRecentRoot());
        TabletFileListAdapter fileListAdapter4 = new TabletFileListAdapter(activity,
                fileSystemRegistry, source, isFolderRoot, isStarredRoot, this);
        FileListModel.SortBy sortBy = activity.getSortOrder();
        if (isRecentRoot) {
            fileListAdapter4.setThumbnailCache((GroupKeyExtractor) null);
        } else {
            if (sortBy == FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE
                    || sortBy == FileListModel.SortBy.MODIFIED_BY_ME_DATE) {
                FileListModel.SortBy sortBy2 = activity.getSortOrder();
                fileListAdapter4
                        .setThumbnailCache(new DateSortGrouper(sortBy2,
                                isFolderRoot, isStarredRoot));
            } else {
                fileListAdapter4.setThumbnailCache(new FileTypeGrouper());
            }
        }
        if (source instanceof FileListSelection) {
            ((FileListSelection) source).setDataChangeListener(fileListAdapter4);
            ((FileListSelection) source)
                    .setScrollListener(new ScrollViewNotifier(this));
            ((FileListSelection) source)
                    .setMultiselectMode(FileListModel.MultiselectMode.MULTISELECT_ALL);
            // Walks the panels already in the strip; the new panel is not added yet, so it keeps
            // MULTISELECT_ALL.
            int count = panelContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                DnDListView listview = getListAt(i);
                if (listview != null && listview.getAdapter() instanceof TabletFileListAdapter) {
                    if (listview.getDataSource() != null && listview.getDataSource() instanceof FileListSelection) {
                        FileListSelection model = ((FileListSelection) listview
                                .getDataSource());
                        model.clearSelection();
                        model.setMultiselectMode(FileListModel.MultiselectMode.MULTISELECT_NONE);
                        ((TabletFileListAdapter) listview.getAdapter()).onDataChanged();
                    }

                }
            }
            // The action menu is not refreshed mid-drag, which keeps the drag UI stable while
            // hovering opens folders.
            if (!dragging) {
                activity.updateActionMenu((FileListSelection) source);
            }
        }
        list.setAdapter(fileListAdapter4);
        // getAllFiles is read right away, so the empty message only reflects files the source
        // already holds.
        if (showEmptyMessage && source.getAllFiles().length == 0) {
            TextView tv = (TextView) list.getEmptyView().findViewById(
                    android.R.id.empty);
            tv.setText(ResourceIds.getString("tbl_no_items_in_this_folder"));
        }
        // Preselects and scrolls to the source's root URI when it appears in the adapter.
        if (source.getRootUri() != null) {
            int index = fileListAdapter4.indexOfUri(source.getRootUri());
            if (index >= 0) {
                list.setClickedPosition(index);
                list.setSelection(index);
            }
        }
        list.setItemClickListener(new TabletFileItemClickListener(this, list,
                fileSystemRegistry, source));
        currentSource = source;
        // With inheritSelectionStatus, the panel starts at the default width and resizePanels
        // below resets every panel and the cache. Otherwise the width saved for this position
        // wins. With widthCache {2: 500} and two panels present, the new panel gets 500; with no
        // entry it falls back to getPanelWidth.
        if (inheritSelectionStatus) {
            panelContainer.addView(newPanel,
                    new FrameLayout.LayoutParams(FileHorizontalScrollView
                            .getPanelWidth(activity), -1));
            newPanel.forceLayout();
            scrollToEnd();
        } else {
            int pos = panelContainer.getChildCount();
            Integer widthCached = null;
            if (widthCache != null) {
                widthCached = widthCache.get(new Integer(pos));
            }
            int desiredWidth = -1;
            if (widthCached != null) {
                desiredWidth = widthCached;
            }
            if (desiredWidth == -1) {
                desiredWidth = getPanelWidth(activity);
            }
            panelContainer.addView(newPanel, new FrameLayout.LayoutParams(
                    desiredWidth, -1));
            newPanel.forceLayout();
            scrollToEnd();
        }
        if (inheritSelectionStatus) {
            resizePanels();
        }
    }

    /**
     * Dropping on a folder row targets that folder with its name and permissions. Any other drop
     * targets the panel's current folder, using the panel name and the caller's permissions. It
     * returns true in both cases, which stops the search in onDrag.
     */
    private boolean handleDrop(DnDListView list, Uri sourceURI, MxFile file,
            String[] permissions) {
        if (file != null && file.isFolder()) {
            openFiles(sourceURI, selectedFiles, file.getUri(), file.getName(),
                    file.getPermissions());
        } else {
            Uri targetURI = list.getDataSource().getCurrentUri();
            openFiles(sourceURI, selectedFiles, targetURI, list.getDataSource().getName(), permissions);
        }
        return true;
    }

    public static void refreshListViews(FileHorizontalScrollView activityView) {
        activityView.resetAllSelections();
    }

    /**
     * Cancels any running load before starting the new task, so only the latest requested folder
     * is loaded.
     */
    public static void loadFolder(FileHorizontalScrollView activityView, Uri uri) {
        if (activityView.folderLoadTask != null) {
            activityView.folderLoadTask.cancelLoading();
        }

        activityView.folderLoadTask = new UriListLoaderTask(activityView, uri, activityView.activity
                .getFileSystemRegistry());
        activityView.folderLoadTask.execute();
    }

    public static boolean isDragging(FileHorizontalScrollView activityView) {
        return activityView.dragging;
    }

    /**
     * Truncates the strip after currentIndex and builds a model for the folder with the global
     * multiselect mode and current sort. It marks the activity busy, and the listing arrives
     * asynchronously through FileListCallback. folderLoader must already exist from showSearch.
     */
    public static void openFileAt(FileHorizontalScrollView activityView, MxFile file,
            int currentIndex) {
        activityView.folderLoader.setCurrentUri(file.getUri());
        activityView.removePanelsAfter(currentIndex);
        FileListModel.MultiselectMode mode = FileManagerActivity.getMultiselectMode();
        FileListModel.SortBy sortBy = activityView.activity.getSortOrder();
        activityView.activity.getFileSystemRegistry().getOperations(file.getUri());
        FileListSelection t = new FileListSelection(mode, sortBy,
                file.getUri(), file.getName());
        t.setSelectedNames(file.getPermissions());
        activityView.activity.setBusyState(true);
        activityView.activity.getFileSystemRegistry().listFiles(
                file.getUri(), new FileListCallback(activityView, t));
    }

    public static void resetListSelection(DnDListView listview) {
        resetSelection(listview);
    }

    /**
     * Appends the folder as a new panel with inheritSelectionStatus true, so all panels are reset
     * to the default width.
     */
    public static void openFile(FileHorizontalScrollView activityView,
            MxFile openedFile) {
        FileListModel.MultiselectMode mode = FileManagerActivity.getMultiselectMode();
        FileListModel.SortBy sortBy = activityView.activity.getSortOrder();
        activityView.activity.getFileSystemRegistry().getOperations(openedFile.getUri());
        FileListSelection t = new FileListSelection(mode, sortBy,
                openedFile.getUri(), openedFile.getName());
        t.setSelectedNames(openedFile.getPermissions());
        activityView.activity.setModel(t, openedFile);

        activityView.addPanel(t, true, false);
    }

    /**
     * Like openFileAt, but marks the URI in the given source and adds the panel synchronously. The
     * panel gets its width from widthCache when one is stored for its position.
     */
    public static void openFileInSource(FileHorizontalScrollView activityView, final MxFile file,
            int currentIndex, FileBrowserCallbacks source) {
        source.setCurrentUri(file.getUri());
        activityView.removePanelsAfter(currentIndex);
        FileListModel.MultiselectMode mode = FileManagerActivity.getMultiselectMode();
        FileListModel.SortBy sortBy = activityView.activity.getSortOrder();
        activityView.activity.getFileSystemRegistry().getOperations(file.getUri());
        FileListSelection t = new FileListSelection(mode, sortBy,
                file.getUri(), file.getName());
        activityView.activity.setModel(t, file);
        t.setSelectedNames(file.getPermissions());
        activityView.addPanel(t, false, false);
    }

    public static FileManagerActivity getActivity(FileHorizontalScrollView activityView) {
        return activityView.activity;
    }

    public static FileSearcher getFolderLoader(
            FileHorizontalScrollView activityView) {
        return activityView.folderLoader;
    }

    public static void collapseExpandable(
            FileHorizontalScrollView activityView) {
        activityView.clearExpandableSelection();
    }

    /**
     * Static setters return the value they store.
     */
    public static FileBrowserCallbacks setCurrentSource(
            FileHorizontalScrollView activityView, FileBrowserCallbacks newSource) {
        activityView.currentSource = newSource;
        return newSource;
    }

    public static boolean setScrollLocked(FileHorizontalScrollView activityView,
            boolean locked) {
        activityView.scrollLocked = locked;
        return locked;
    }

    public static Object clearHoverTarget(FileHorizontalScrollView activityView) {
        activityView.lastHoverTarget = null;
        return null;
    }

    /**
     * The search list's adapter may be wrapped in a HeaderViewListAdapter when headers are
     * present, so it is unwrapped to reach the SearchResultsAdapter. pendingPanel must have been
     * set by showSearch.
     */
    @Override
    public final void onSearchFinished(boolean result) {
        DnDListView list = (DnDListView) pendingPanel.findViewById(ResourceIds.getId("files_list"));
        SearchResultsAdapter adapter;
        if (list.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) list
                    .getAdapter();
            adapter = (SearchResultsAdapter) headerAdapter.getWrappedAdapter();
        } else {
            adapter = (SearchResultsAdapter) list.getAdapter();
        }
        adapter.refresh(result);
    }

    /**
     * Creates the searcher and the panel, replaces the strip with the panel through
     * addSearchPanel, and starts the search last. As a result, pendingPanel is in place before
     * onSearchFinished can read it. Drag is disabled in search results.
     */
    public final void showSearch(final String text, final MimeTypeFilter filter) {
        pendingPanel = null;
        folderLoader = new FileSearcher(activity.getFileSystemRegistry(),
                filter, getContext());
        folderLoader.setListener(this);
        pendingPanel = LayoutInflater.from(activity).inflate(
                ResourceIds.getLayoutId("tbl_panel_list"), null);
        final DnDListView list = ((DnDListView) pendingPanel.findViewById(ResourceIds.getId("files_list")));
        list.setEmptyView(pendingPanel.findViewById(android.R.id.empty));
        list.setDragEnabled(false);
        if (pendingPanel instanceof RelativeLayoutExt) {
            ((RelativeLayoutExt) pendingPanel).resizeListener = this;
        }
        list.setAdapter(new SearchResultsAdapter(activity, folderLoader, this));
        list.setItemClickListener(new FolderItemClickListener(this, list));
        addSearchPanel();
        folderLoader.search(text);
    }

    /**
     * Runs for every move during a drag and always returns false; it only updates feedback, hover
     * timers and auto-scroll. Each call cancels the previous scroll task and replaces the timer,
     * so scrolling continues only while the pointer keeps reporting positions in an edge zone.
     */
    @Override
    public final boolean canDrop(int x, int y) {
        if (downPoint == null) {
            downPoint = new Point(x, y);
        }
        if (dragging) {
            if (dragStartPoint != null
                    && (Math.abs(dragStartPoint.x - x) > 5 || Math
                            .abs(dragStartPoint.y - y) > 5)) {
                cancelPendingHover();
            }
            dragStartPoint = new Point(x, y);
        }
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
            scrollTimer = new Timer();
        }
        // r is this strip's on-screen rectangle, used for the edge zones and to stretch list hit
        // areas.
        Rect r = new Rect();
        getGlobalVisibleRect(r);
        dragController.showOriginal();
        ExpandableDnDListView list = activity.listView();
        if (list != null) {
            Rect sideRect = new Rect();
            list.getGlobalVisibleRect(sideRect);
            // The side list's hit area grows by the gap between the strip's bottom and its own,
            // both up and down. A strip bottom of 800 and a list bottom of 700 give a diff of 100,
            // so the area runs from top - 100 to 800.
            int diff = r.bottom - sideRect.bottom;
            sideRect.top = sideRect.top - diff;
            sideRect.bottom = sideRect.bottom + diff;
            if (sideRect.contains(x, y)) {
                resetAllSelections();
                dragController.showOriginal();
                int idx = 0;
                int currentIdx = 0;
                Uri hoverTarget = null;
                boolean isVirtualItem = false;
                Rect childRect = new Rect();
                Rect listRect = new Rect();
                list.getGlobalVisibleRect(listRect);
                if (listRect.contains(x, y)) {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View v = list.getChildAt(i);
                        if (v != null) {
                            v.getGlobalVisibleRect(childRect);
                        }
                        if (childRect.contains(x, y)) {
                            idx = list.getPositionForView(v);
                            hoverTarget = list.getUriAt(idx);
                            isVirtualItem = list.isChildAt(idx);
                            currentIdx = i + list.getFirstVisiblePosition();
                            break;
                        }
                    }
                }

                // Over a side-list entry, the drag image shows refusal for virtual items or
                // targets that canDropOn rejects. The entry is then highlighted by index.
                if (hoverTarget != null) {
                    clearExpandableSelection();
                    if (isVirtualItem || !canDropOn(selectedFiles, hoverTarget)) {
                        dragController.showDragImage();
                    } else {
                        dragController.showOriginal();
                    }
                    ((FileSystemListAdapter) activity.listView()
                            .getExpandableListAdapter()).setOpenedGroup(
                            currentIdx);
                    // Quick open is scheduled only for local file URIs that are not virtual and
                    // not in the recent documents view. It is skipped when a quick-open message is
                    // already pending, when the target equals the last one, or when it is already
                    // the current folder.
                    if (LocalFileSystem.isFileUri(hoverTarget) && !isVirtualItem
                            && !activity.isRecentDocsFolder()) {
                        hoverHandler
                                .removeMessages(OPEN_FOLDER_HOVER_MESSAGE);
                        FileSystemInfo info = activity.getFileSystemRegistry()
                                .getFileSystemInfo(hoverTarget);
                        if (info != null) {
                            Pair2<FileSystemInfo, Integer> newTarget = new Pair2<FileSystemInfo, Integer>(
                                    info, currentIdx);
                            if (!hoverHandler
                                    .hasMessages(QUICK_OPEN_HOVER_MESSAGE)) {
                                if (lastHoverTarget == null
                                        || !lastHoverTarget.equals(newTarget)) {
                                    if (!currentSource.getCurrentUri().equals(
                                            info.m_uri)) {
                                        hoverHandler
                                                .removeMessages(QUICK_OPEN_HOVER_MESSAGE);
                                        Message m = hoverHandler.obtainMessage(
                                                QUICK_OPEN_HOVER_MESSAGE,
                                                newTarget);
                                        lastHoverTarget = newTarget;
                                        hoverHandler.sendMessageDelayed(m,
                                                900);
                                    }
                                }
                            }
                        }

                    }
                } else {
                    clearExpandableSelection();
                }
                // A point inside the side list never reaches the panel logic below.
                return false;
            }
        }
        clearExpandableSelection();
        // The left 30 px of the strip (excluding the edge itself) and the right 30 px, unless the
        // pointer is over the actions view, start repeating scroll tasks. They first run after 10
        // ms and then every 100 ms.
        if ((x - r.left) > 0 && ((x - r.left) <= 30)) {
            if (!scrollLocked) {
                scrollTask = new AutoScrollTimerTask(this);
                scrollTimer.schedule(scrollTask, 10L, 100L);
            }
        } else if (((r.right - x) <= 30)
                && !activity.getActionsView().isPointInsideView(x, y)) {
            if (!scrollLocked) {
                scrollTask = new AutoScrollTask(this);
                scrollTimer.schedule(scrollTask, 10L, 100L);
            }
        } else {
            clearExpandableSelection();
            int count = panelContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                DnDListView listview = getListAt(i);
                if (listview != null && listview.getDataSource() instanceof FileListSelection) {
                    // Whether the dragged files may go into this panel's current folder decides
                    // the image shown while the pointer is anywhere in the panel.
                    boolean canDrop = activity.canTransferFilesTo(selectedFiles,
                            listview.getDataSource()
                                    .getCurrentUri(), ((FileListSelection) listview
                                    .getDataSource()).getSelectedNames());
                    Rect sc = new Rect();
                    listview.getGlobalVisibleRect(sc);
                    int diff = r.bottom - sc.bottom;
                    sc.top = sc.top - diff;
                    sc.bottom = sc.bottom + diff;
                    if (sc.contains(x, y)) {
                        if (!canDrop) {
                            dragController.showDragImage();
                        } else {
                            dragController.showOriginal();
                        }
                        // Only an accessible, non-virtual MxFile under the pointer gets
                        // highlighted and can be hover-opened. Empty space keeps the refusal
                        // image.
                        MxFile sourceFolder = null;
                        Object item = listview.getItemAtPoint(x, y);
                        if (item instanceof MxFile) {
                            sourceFolder = (MxFile) item;
                        } else {
                            dragController.showDragImage();
                        }

                        if (sourceFolder != null
                                && activity.getFileSystemRegistry().canAccess(
                                        sourceFolder)
                                && !UriUtils2.isVirtualUri(sourceFolder
                                        .getUri())) {
                            resetAllSelections();
                            if (activity.canTransferFiles(selectedFiles,
                                    sourceFolder)) {
                                dragController.showOriginal();
                                ((FileListSelection) listview.getDataSource())
                                        .setSelectedPosition(((FileListSelection) listview
                                                .getDataSource()).findPosition(
                                                        sourceFolder.getUri()));
                                ((TabletFileListAdapter) listview.getAdapter())
                                        .notifyDataSetChanged();
                            } else {
                                dragController.showDragImage();
                                resetSelection(listview);
                            }
                            // Hovering a panel row drops any pending side-list quick open, so only
                            // one hover kind is pending at a time.
                            hoverHandler
                                    .removeMessages(QUICK_OPEN_HOVER_MESSAGE);
                            Pair2<DnDListView, MxFile> newTarget = new Pair2<DnDListView, MxFile>(
                                    listview, sourceFolder);
                            if (!hoverHandler
                                    .hasMessages(OPEN_FOLDER_HOVER_MESSAGE)) {
                                if (lastHoverTarget == null
                                        || !lastHoverTarget.equals(newTarget)) {
                                    if (!currentSource.getCurrentUri().equals(
                                            sourceFolder.getUri())) {
                                        hoverHandler
                                                .removeMessages(OPEN_FOLDER_HOVER_MESSAGE);
                                        Message m = hoverHandler.obtainMessage(
                                                OPEN_FOLDER_HOVER_MESSAGE,
                                                newTarget);
                                        lastHoverTarget = newTarget;
                                        hoverHandler.sendMessageDelayed(m,
                                                900);
                                    }
                                }
                            }

                        }
                        // Near the top or bottom of a panel, the list schedules its own vertical
                        // scroll on the shared timer, except under the actions view.
                        if (!activity.getActionsView().isPointInsideView(x, y)) {
                            listview.scheduleAutoScroll(scrollTimer, r, y);
                        }
                    }
                }
            }

        }
        return false;
    }

    @Override
    public final boolean onDrag(AdapterView<? extends Adapter> source,
            int position, int x, int y) {

        // Returns true when the drop was handled. The side list is tried first, then panels left
        // to right until one handles it.
        boolean result = false;
        if (selectedFiles.length != 0) {
            Uri sourceURI = selectedFiles[0].getParentUri();
            cancelPendingHover();
            scrollTimer.cancel();
            scrollTimer.purge();
            // a drop next to where the drag began counts as no drag
            if (downPoint != null) {
                if (Math.abs(downPoint.y - y) < 5
                        && Math.abs(downPoint.x - x) < 5) {
                    downPoint = null;
                    return result;
                }
                downPoint = null;
            }
            // Highlights from canDrop are cleared before the target is resolved, since the drop
            // ends the drag feedback.
            resetAllSelections();
            clearExpandableSelection();
            if (activity.listView() != null) {
                Object item = activity.listView().getItemAtPoint(x, y);
                FileSystemInfo target = null;
                if (item != null && item instanceof FileSystemInfo) {
                    target = (FileSystemInfo) item;
                }
                // A side-list target that has an account and passes canDropOn opens the folder
                // browser of that account. Any other side-list target goes through openFiles,
                // which asks the activity first.
                if (target != null && target.m_account != null
                        && canDropOn(selectedFiles, target.m_uri)) {
                    activity.browseForFiles(selectedFiles, sourceURI, target,
                            currentSource.getCurrentUri());
                    result = true;
                } else if (target != null) {
                    openFiles(sourceURI, selectedFiles, target.m_uri,
                            target.getName(activity), target.getAccountTags());
                    result = true;
                }
            }
            boolean ignore = false;
            // The loop stops at the first panel that takes the drop.
            for (int i = 0; i < panelContainer.getChildCount() && !result; i++) {
                DnDListView pd = getListAt(i);
                Rect r = new Rect();
                String[] tags = new String[] {};
                if (pd.getDataSource() instanceof FileListSelection) {
                    tags = ((FileListSelection) pd.getDataSource())
                            .getSelectedNames();
                }
                pd.getGlobalVisibleRect(r);
                // An all-zero rectangle means the list itself is not visible. In that case the
                // parent panel's area is tested, and a drop there goes to the panel's current
                // folder.
                if (r.equals(new Rect(0, 0, 0, 0))) {
                    Rect clip = new Rect();
                    ((View) pd.getParent()).getGlobalVisibleRect(clip);
                    ignore = clip.contains(x, y);
                }
                if (r.contains(x, y)) {
                    Object item = pd.getItemAtPoint(x, y);
                    if (item instanceof MxFile) {
                        result = handleDrop(pd, sourceURI, (MxFile) item, tags);
                    }
                } else if (ignore) {
                    pd.getDataSource().getCurrentUri();
                    result = handleDrop(pd, sourceURI, null, tags);
                }
            }
            // Cleared so the next drag starts from the files chosen in onDrop.
            selectedFiles = null;
        }
        return result;
    }

    /**
     * Starts a drag when the activity can show the cover flow. It takes the model's selected
     * files, or the single item at position when nothing is selected, and returns whether dragging
     * is now on. A source with another adapter leaves dragging unchanged.
     */
    @Override
    public final boolean onDrop(AdapterView<? extends Adapter> source,
            int position, DragSession dragController) {
        if (!activity.canShowCoverFlow()) {
            dragging = false;
        } else {
            this.dragController = dragController;
            if (source.getAdapter() != null
                    && source.getAdapter() instanceof TabletFileListAdapter) {
                selectedFiles = ((FileListSelection) ((TabletFileListAdapter) source
                        .getAdapter()).getModel()).getFiles();
                if (selectedFiles == null || selectedFiles.length == 0) {
                    selectedFiles = new MxFile[] { (MxFile) source
                            .getItemAtPosition(position) };
                }
                dragging = true;
            }
        }
        return dragging;
    }

    @Override
    public final void onToggled(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Replaces the strip with the search panel at the default width and gives its list a fresh
     * SearchResultsAdapter. If pendingPanel is null, the strip is only cleared.
     */
    public final void addSearchPanel() {
        clearPanels();
        if (pendingPanel != null) {
            DnDListView list = ((DnDListView) pendingPanel.findViewById(ResourceIds.getId("files_list")));
            list.setAdapter(new SearchResultsAdapter(activity, folderLoader,
                    this));
            panelContainer.addView(pendingPanel,
                    new FrameLayout.LayoutParams(getPanelWidth(activity), -1));
            pendingPanel.forceLayout();
            pendingPanel.requestLayout();
            scrollToEnd();
        }
    }

    @Override
    public final void onError(Exception e, Uri url) {
    }

    /**
     * Sets the empty-folder text on the last panel's empty view; it does nothing when the strip
     * has no list.
     */
    public final void showEmptyMessage() {
        DnDListView list = getLastListView();
        if (list != null) {
            TextView tv = (TextView) list.getEmptyView().findViewById(
                    android.R.id.empty);
            tv.setText(ResourceIds.getString("tbl_no_items_in_this_folder"));
        }
    }

    /**
     * The given list is changed in place: Uri.EMPTY is appended as its last element before it goes
     * to BrowseUriListTask.
     */
    @Override
    public final void onUrisReady(ArrayList<Uri> arrayList, Uri rootURI) {
        arrayList.add(Uri.EMPTY);
        BrowseUriListTask l = new BrowseUriListTask(this, arrayList);
        l.execute();
    }

    /**
     * Called when a panel resize starts or stops. When it stops, each RelativeLayoutExt's current
     * width is stored under its position, skipping zero widths. After panel 1 is dragged to 600
     * px, the cache holds 1 -> 600 for later addPanel calls at that position.
     */
    @Override
    public final void onDraggingChanged(boolean dragging) {
        interceptDisabled = dragging;
        if (!interceptDisabled) {
            for (int i = 0; i < panelContainer.getChildCount(); i++) {
                View v = panelContainer.getChildAt(i);
                if (v instanceof RelativeLayoutExt) {
                    int width = v.getWidth();
                    if (width > 0 && widthCache != null) {
                        widthCache.put(i, width);
                    }
                }
            }
        }
    }

    /**
     * Forgets stored widths for all instances, since the cache is static, and the current source.
     */
    public final void reset() {
        if (widthCache != null) {
            widthCache.clear();
        }
        currentSource = null;
    }

    /**
     * Clears stored widths and sets every panel, and its auto-expand size, back to the default
     * width. A scroll to the end is posted for each panel.
     */
    public final void resizePanels() {
        if (widthCache != null) {
            widthCache.clear();
        }
        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            View v = panelContainer.getChildAt(i);
            if (v instanceof RelativeLayoutExt) {
                ((RelativeLayoutExt) v)
                        .setAutoExpandSize(getPanelWidth(activity));
            }
            ViewGroup.LayoutParams param = v.getLayoutParams();
            param.width = getPanelWidth(activity);
            v.setLayoutParams(param);
            panelContainer.forceLayout();
            scrollToEnd();
        }
    }

    /**
     * The 10 ms delay lets the runnable run after the layout pass that sizes newly added or
     * resized panels.
     */
    protected final void scrollToEnd() {
        postDelayed(new ScrollStripToEndRunnable(this), 10L);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every panel method depends on this container, so the view must come from XML that
        // contains inner_layout.
        panelContainer = (LinearLayout) findViewById(ResourceIds.getId("inner_layout"));
    }

    /**
     * Stops pending auto-scroll so timer tasks do not keep running for a detached view. The
     * cancelled timer is replaced on the next canDrop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
        }
    }

    /**
     * During a drag, every event is taken so moves reach onTouchEvent here. During a panel resize,
     * none are taken so the panel keeps its gesture. Exceptions from the superclass are swallowed
     * and treated as not intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            if (dragging) {
                return true;
            }
            if (!interceptDisabled
                    && super.onInterceptTouchEvent(event)) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the drag case is handled here; otherwise the event goes to the normal scroll view
        // handling.
        int action = event.getAction();
        if (dragging) {
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            // Releasing ends the drag. The list drag state and floating view are cleared,
            // scheduled work is cancelled, and the drop is offered to listeners in order until one
            // returns true.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                DragSession session = dragController;
                if (session.listView != null) {
                    session.listView.resetDragging();
                }
                if (session.dragView != null) {
                    session.windowManager.removeView(session.dragView);
                    session.dragView = null;
                }
                dragController.cancelScheduled();
                // hand the drop to the listeners until one of them takes it
                if (session.listeners.size() > 0) {
                    Iterator<DnDListener> iterator = session.listeners.iterator();
                    while (iterator.hasNext()
                            && !iterator.next().onDrag(session.adapterView,
                                    session.position,
                                    (int) event.getRawX(),
                                    (int) event.getRawY())) {
                    }
                }
                // dragging is false by now, so the superclass handles the up or cancel event.
                return !dragging && super.onTouchEvent(event);
            }
            // A move cancels scheduled session work and then falls through to reposition the
            // image. A down event also falls through.
            case MotionEvent.ACTION_MOVE:
                dragController.cancelScheduled();
                break;
            default:
                // Other actions return false while dragging, without reaching the superclass.
                return !dragging && super.onTouchEvent(event);
            }
            // move the floating drag image with the finger
            DragSession session = dragController;
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            session.dragView.setVisibility(View.VISIBLE);
            // The image keeps the offset of the original touch inside it: raw x 500 with
            // touchOffset.x 40 puts it at x 460.
            session.layoutParams.x = x - session.touchOffset.x;
            session.layoutParams.y = y - session.touchOffset.y;
            session.windowManager.updateViewLayout(session.dragView,
                    session.layoutParams);
            // Every listener gets canDrop for this point, which drives highlights, hover timers
            // and auto-scroll.
            if (session.listeners.size() > 0) {
                for (DnDListener listener : session.listeners) {
                    listener.canDrop(x, y);
                }
            }
            return true;
        }
        return !dragging && super.onTouchEvent(event);
    }

}
