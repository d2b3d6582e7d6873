/*
 * Lists the files found by a system search, or a single picked suggestion, and runs file actions
 * on them from a toolbar and a context menu. onCreate builds a FileListModel from the stored sort
 * order and the intent's selection type. It fills the model from the application-wide selection,
 * which a search query first replaces with rows from SearchProvider. updateMenuItems recomputes
 * the toolbar flags from the model's capabilities and selection after item actions and at startup.
 * Results from the rename, sort and other child activities update the model and store its files
 * back as the app selection. finish always reports RESULT_OK and passes the launching file-system
 * extra back.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.search.SearchProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

import unnamed.ActionListener;
import unnamed.CancelBrowseListener;
import unnamed.CancellableTask;
import unnamed.CarouselItemClickListener;
import unnamed.CarouselSelectionListener;
import unnamed.ClipboardTask;
import unnamed.CommonUtils;
import unnamed.CoverFlowAdapter;
import unnamed.FileSystemListener;
import unnamed.GDriveFileSystem;
import unnamed.IoUtils;
import unnamed.ItemToolbar;
import unnamed.ListItemClickListener;
import unnamed.MxFileBuilder;
import unnamed.OnToolboxItemClickListener;
import unnamed.ParentLookupCallback;
import unnamed.PrefsHelper;
import unnamed.QueryDecoder;
import unnamed.ResourceIds;
import unnamed.SearchResultsListAdapter;
import unnamed.StorageManager;
import unnamed.ToolboxPopup;
import unnamed.UriUtils2;

public class SearchResultsActivity extends MxActivity
    implements ActionListener, OnToolboxItemClickListener, FileSystemListener {
    private static String searchResultsKey = SearchResultsActivity.class.getName() + ".searchResults";
    /**
     * Extra key that finish copies from the launching intent into the result, when present.
     */
    public static final String fileSystemKey = SearchResultsActivity.class.getName() + ".fileSystem";

    private ToolboxPopup menuDropdown;
    private SearchResultsListAdapter listAdapter;
    private CoverFlowAdapter carouselAdapter;
    /**
     * Parent-folder lookup started from the context menu; kept so onDestroy can cancel it while it
     * is still running.
     */
    private CancellableTask pendingBrowseTask;

    /**
     * Holds the shown files, their selection and sort order; whichever adapter is visible is its
     * data-change listener.
     */
    private FileListModel fileListModel;

    /**
     * Static forwarder to the private toolbar refresh of the given activity.
     */
    public static void refreshMenuItems(SearchResultsActivity activity) {
        activity.updateMenuItems();
    }

    public static FileListModel getFileListModel(SearchResultsActivity activity) {
        return activity.fileListModel;
    }

    /**
     * Drops the stored browse task so onDestroy will not cancel it; always returns null.
     */
    public static CancellableTask clearPendingBrowseTask(SearchResultsActivity activity) {
        activity.pendingBrowseTask = null;
        return null;
    }

    private void deleteFile(MxFile file) {
        DeleteActivity.launch(this, new MxFile[]{file});
    }

    /**
     * Snapshot of the model's current selection; an empty array when nothing is selected.
     */
    private MxFile[] getSelectedFiles(){
        return fileListModel.getSelectedFiles().toArray(new MxFile[0]);
    }

    /**
     * Does nothing until the toolbar exists, which needs the toolbox frame found in onCreate. Each
     * action is enabled only when the model's combined capabilities allow it and either copy mode
     * has a qualifying selection or move mode has any file at all. Cut needs both GET_FILE and
     * DELETE; rename and properties need exactly one selected file in copy mode, so two selected
     * files turn them off.
     */
    private void updateMenuItems() {
        if (fileBrowser != null) {
            EnumSet<FileSystem.Capability> capabilities = fileListModel.getSupportedCapabilities(getAppStore());
            boolean hasSelectedFiles = fileListModel.getSelectedFiles().size() > 0;
            boolean hasSingleSelectedFile = fileListModel.getSelectedFiles().size() == 1;
            boolean hasFiles = fileListModel.getCount() != 0;
            fileBrowser.onFlagChanged(R.id.menu_item_delete_multiple_selection, (capabilities.contains(FileSystem.Capability.DELETE)
                    && ((hasSelectedFiles && isCopyMode()) || (hasFiles && isMoveMode()))));
            fileBrowser.onFlagChanged(R.id.menu_item_copy_multiple_selection, (capabilities.contains(FileSystem.Capability.GET_FILE)
                    && ((hasSelectedFiles && isCopyMode()) || (hasFiles && isMoveMode()))));
            fileBrowser.onFlagChanged(R.id.menu_item_cut_multiple_selection, (capabilities.containsAll(EnumSet.of(FileSystem.Capability.GET_FILE, FileSystem.Capability.DELETE))
                    && ((hasSelectedFiles && isCopyMode()) || (hasFiles && isMoveMode()))));
            fileBrowser.onFlagChanged(R.id.menu_item_rename_file, (capabilities.contains(FileSystem.Capability.RENAME)
                    && ((hasSingleSelectedFile && isCopyMode()) || (hasFiles && isMoveMode()))));
            fileBrowser.onFlagChanged(R.id.menu_item_file_properties, (isCopyMode() && hasSingleSelectedFile
                    || isMoveMode() && hasFiles));

            // In copy mode, send stays on only if every selected item is a real file; one folder
            // or virtual URI turns it off. An empty selection leaves this true, but
            // hasSelectedFiles is then false.
            boolean areAllFiles = true;
            for (MxFile file : fileListModel.getSelectedFiles()) {
                boolean isFile =
                        (!file.isFolder() && !UriUtils2.isVirtualUri(file.getUri()));
                if (!isFile) {
                    areAllFiles = false;
                    break;
                }
            }

            // In move mode, sending depends on the carousel's currently selected item, whose view
            // tag holds its MxFile; a folder there disables send.
            fileBrowser.onFlagChanged(R.id.menu_item_send_multiple_selection,
                    (isCopyMode() && hasSelectedFiles && areAllFiles)
                    || (isMoveMode() && hasFiles
                            && !((MxFile) coverFlowView.getSelectedView().getTag()).isFolder()));
        }
    }

    /**
     * Shows the empty-list layout whenever the adapter has no rows, and routes taps to
     * ListItemClickListener.
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.file_list);
        listView.setEmptyView(findViewById(R.id.empty_file_list_layout));
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    /**
     * Request code 2; onActivityResult swaps the old file for the renamed one in the model.
     */
    private void renameFile(MxFile file) {
        Intent intent = new Intent(this.getBaseContext(), RenameActivity.class);
        intent.putExtra("file", file);
        startActivityForResult(intent, 2);
    }

    private void showFileProperties(MxFile file) {
        if (file != null) {
            FilePropertiesActivity.launch(this, file);
        }
    }

    @Override
    public final void onMediaMounted(Uri rootUri) {
    }

    /**
     * Drops every file under the unmounted root; when nothing is left the activity closes, which
     * also sets its result.
     */
    @Override
    public final void onMediaUnmounted(Uri rootUri) {
        fileListModel.removeUri(rootUri);
        if (fileListModel.getCount() == 0) finish();
    }

    @Override
    public final void onItemAction() {
        updateMenuItems();
    }

    /**
     * Dispatches toolbar and dropdown item ids. The move-mode target is read first from the
     * carousel's selected view; copy mode acts on the model's selection instead.
     */
    @Override
    public final void onItemClick(int aResId) {
        MxFile selectedFile = null;
        if (isMoveMode() && (fileListModel.getCount() !=0)){
            selectedFile = (MxFile)coverFlowView.getSelectedView().getTag();
        }

        // An open dropdown is always closed first; tapping the info button while it is open only
        // closes it rather than building a new one.
        if (menuDropdown != null && menuDropdown.isVisible()) {
            menuDropdown.dismiss();
            if (aResId == R.id.menu_fs_info) {
                return;
            }
        }
        if (aResId == R.id.menu_item_delete_multiple_selection) {
            if (isCopyMode()) {
                DeleteActivity.launch(this, getSelectedFiles());
            } else{
                deleteFile(selectedFile);
            }
        } else if (aResId == R.id.menu_item_copy_multiple_selection) {
            if (isCopyMode()) {
                MxFile[] files = getSelectedFiles();
                // Message carries the count, e.g. three selected files give the format filled with
                // 3.
                String toastMessage = String.format(getString(R.string.toast_copied_x_files_format), files.length);
                new ClipboardTask(this, getClipboard(), getSelectedFiles(), null, 1,
                        toastMessage).execute();
                // Selection is cleared right after the clipboard task is queued.
                fileListModel.clearSelection();
            } else {
                copyFile(selectedFile);
            }
        } else if (aResId == R.id.menu_item_cut_multiple_selection) {
            if (isCopyMode()) {
                MxFile[] files = getSelectedFiles();
                String toastMessage = String.format(getString(R.string.toast_cut_x_files_format), files.length);
                new ClipboardTask(this, getClipboard(), getSelectedFiles(), null, 2,
                        toastMessage).execute();
                fileListModel.clearSelection();
            } else{
                cutFile(selectedFile);
            }
        } else if (aResId == R.id.menu_item_file_sort) {
                Intent intent = new Intent(this.getBaseContext(), SortFilesActivity.class);
                intent.putExtra("sort_order", fileListModel.getSortBy());
                // Offered sort orders depend on whether the first file has a Drive URI; only that
                // file is checked, and an empty model counts as not Drive. The chosen order comes
                // back under request code 6.
                boolean isGDriveItem = false;
                if ((fileListModel != null) && (fileListModel.getAllFiles() != null)
                        && (fileListModel.getAllFiles().length > 0)) {
                    isGDriveItem = GDriveFileSystem.isGDriveUri(fileListModel.getAllFiles()[0].getUri());
                }
                intent.putExtra("possible_sort_orders", fileListModel.getPossibleSortOrders(false, isGDriveItem));
                startActivityForResult(intent, 6);
        } else if (aResId == R.id.menu_item_rename_file) {
            if (isCopyMode()) {
                MxFile[] files = getSelectedFiles();
                if (files.length > 0) {
                    renameFile(files[0]);
                }
            } else{
                renameFile(selectedFile);
            }
        } else if (aResId == R.id.menu_item_file_properties) {
            // list mode
            if (pendingOperation == 0) {
                MxFile[] files = getSelectedFiles();
                if (files.length > 0) {
                    showFileProperties(files[0]);
                }
            } else{
                showFileProperties(selectedFile);
            }
        } else if (aResId == R.id.menu_item_about) {
            getIntent();
            IoUtils.createAboutDialog(this).show();
        } else if (aResId == 14) {
            getIntent();
            CommonUtils.startActivitySafely(this, IoUtils.createHelpIntent(this));
        } else if (aResId == R.id.menu_fs_info){
            // Dropdown is anchored to the info button and holds About and Help; choosing either
            // runs through this method again.
            menuDropdown = new ToolboxPopup(fileBrowser.getItemView(R.id.menu_fs_info), this, fileBrowser.getItemView(R.id.menu_fs_info));
            menuDropdown.addItem(ResourceIds.getIconResId("sm_toolbar_dd_about"), getString(ResourceIds.getStringResId("About")), R.id.menu_item_about);
            menuDropdown.addItem(ResourceIds.getIconResId("sm_toolbar_dd_help"), getString(ResourceIds.getStringResId("Help")), 14);
            menuDropdown.show4();
        } else if (aResId == R.id.menu_item_send_multiple_selection) {
            if (isCopyMode()) {
                SendAttachmentActivity.sendFiles(this, getSelectedFiles());
            } else{
                SendAttachmentActivity.sendFiles(this, new MxFile[]{selectedFile});
            }
        } else if (aResId == R.id.menu_item_change_view_mode) {
            // pendingOperation tracks the view mode: 0 list, 1 carousel, any other value is an
            // error. The target view and adapter are created lazily, and that adapter becomes the
            // model's change listener, so only the visible view gets data updates. Leaving list
            // mode drops the list adapter, so coming back builds a new one.
            switch (pendingOperation){
            case 0: // list mode, switch to carousel
                pendingOperation = 1;
                if (coverFlowView == null) {
                    coverFlowView = (CoverFlowView) findViewById(R.id.carousel);
                    coverFlowView.setEmptyView(findViewById(R.id.empty_file_list_layout));
                    coverFlowView.setOnItemSelectedListener(new CarouselSelectionListener(this));
                    coverFlowView.setOnItemClickListener(new CarouselItemClickListener(this));
                    registerForContextMenu(coverFlowView);
                }

                if (carouselAdapter == null) {
                    carouselAdapter = new CoverFlowAdapter(this, fileListModel, isHighDensity());
                    coverFlowView.setAdapter(carouselAdapter);
                }
                fileListModel.setDataChangeListener(carouselAdapter);
                listAdapter = null;
                listView.setAdapter(null);
                break;
            case 1: // carousel mode, switch to list
                pendingOperation = 0;
                if (listView == null) {
                    initListView();
                    registerForContextMenu(listView);
                }
                if (listAdapter == null) {
                    listAdapter = new SearchResultsListAdapter(this, getAppStore(), fileListModel);
                    listView.setAdapter(listAdapter);
                }
                fileListModel.setDataChangeListener(listAdapter);
                break;
            default:
                throw new IllegalStateException("The mode should be set: LIST_MODE or CAROUSEL_MODE");
            }
            // Shows the ViewSwitcher's other child.
            viewSwitcher.showNext();
        }
    }

    /**
     * The result is RESULT_OK in every case, including when unmounted media emptied the list.
     */
    @Override
    public void finish() {
        ArrayList<MxFile> allFiles = new ArrayList<MxFile>(Arrays.asList(fileListModel.getAllFiles()));
        Intent result = new Intent();
        if (getIntent().hasExtra(fileSystemKey)) {
            result.putExtra(fileSystemKey, getIntent().getSerializableExtra(fileSystemKey));
        }
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    /**
     * Handles sort (6), rename (2), added files (11) and the send activity's code (39, no action).
     * Afterwards an empty model shows the no-matches text, and any change to the file set is
     * written back to the app selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean updateSelection = false;
        switch (requestCode) {
        case 6:
            if (resultCode == RESULT_OK) {
                // Persisted as the enum's name, the form that onCreate parses back with valueOf.
                FileListModel.SortBy newSortOrder = (FileListModel.SortBy) data.getSerializableExtra("sort_order");
                fileListModel.setSortBy(newSortOrder);
                PrefsHelper.putString(this, "SortFilesActivity.sortBy", newSortOrder.name());
            }
            break;
        case 2:
            if (resultCode == Activity.RESULT_OK) {
                MxFile oldFile = (MxFile) data.getSerializableExtra("oldFile");
                MxFile newFile = (MxFile) data.getSerializableExtra("newFile");
                fileListModel.replaceFile(oldFile, newFile);
                // Looks the renamed file up by its new URI and selects that position in whichever
                // view is showing.
                int newFilePosition = fileListModel.findPosition(newFile.getUri());
                AdapterView<?> currentView = (AdapterView<?>) viewSwitcher.getCurrentView();
                currentView.setSelection(newFilePosition);

                updateSelection = true;
            }
            break;
        case 39:
            if (resultCode == Activity.RESULT_OK) {
            }
            break;
        case 11:
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<MxFile> addedFiles = (ArrayList<MxFile>) data.getSerializableExtra("files");
                fileListModel.addFiles(addedFiles);
                updateSelection = true;
            }
            break;
        }

        if (fileListModel.getCount() == 0) {
            TextView textView = (TextView) findViewById(R.id.empty_file_list_textview);
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.text_search_status_no_matches);
            findViewById(R.id.file_list_progress).setVisibility(View.GONE);
        }

        // onCreate reads the app selection when not started by a search, so storing the model's
        // files here lets a recreated activity show the same list.
        if (updateSelection) {
            ArrayList<MxFile> allFiles = new ArrayList<MxFile>(Arrays.asList(fileListModel.getAllFiles()));
            MxApplication app = (MxApplication) getApplication();
            app.setSelection(allFiles);
        }
    }

    /**
     * After a configuration change a showing toolbar is reset and any open dropdown is closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fileBrowser != null && fileBrowser.showing) {
            fileBrowser.onReset();
        }
        if (menuDropdown != null && menuDropdown.isVisible()) {
            menuDropdown.dismiss();
        }
    }

    /**
     * The file is read from the visible view's adapter at the long-pressed position; a null item
     * leaves the event unhandled. Check toggles selection in the model at that same position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        MxFile file = (MxFile) ((AdapterView<?>) viewSwitcher.getCurrentView()).getAdapter().getItem(position);

        if (file == null) return false;

        if (item.getItemId() == R.id.menu_item_check_file) {
            fileListModel.toggleSelection(position);
            return true;
        } else if (item.getItemId() == R.id.menu_item_browse_to) {
            // Browse-to looks up the parent folder asynchronously under a cancellable progress
            // dialog. ParentLookupCallback gets the dialog and URI, cancelling the dialog reaches
            // the task through CancelBrowseListener, and the task is kept for onDestroy.
            Uri uri = file.getUri();
            ProgressDialog pd = ProgressDialog.show(this, null, getString(R.string.progress_finding_parent), true,
                    true);
            CancellableTask task = getAppStore().getParentFolder(uri, new ParentLookupCallback(this, pd, uri));
            pd.setOnCancelListener(new CancelBrowseListener(this, task));
            this.pendingBrowseTask = task;
            return true;
        } else if (item.getItemId() == R.id.menu_item_rename_file) {
            renameFile(file);
            return true;
        } else if (item.getItemId() == R.id.menu_item_delete_file) {
            deleteFile(file);
            return true;
        } else if (item.getItemId() == R.id.menu_item_copy_file) {
            copyFile(file);
            return true;
        } else if (item.getItemId() == R.id.menu_item_cut_file) {
            cutFile(file);
            return true;
        } else if(item.getItemId() == R.id.menu_item_send_file) {
            SendAttachmentActivity.sendFiles(this, new MxFile[]{file});
            return true;
        } else if(item.getItemId() == R.id.menu_item_file_properties) {
            showFileProperties(file);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view switcher starts on its first child, the list, matching the list adapter
        // attached below.
        setContentView(R.layout.filelist);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        // Defaults to NAME when no order is stored; a stored string that is not a SortBy name
        // makes valueOf throw IllegalArgumentException.
        FileListModel.SortBy defaultSortBy = FileListModel.SortBy.valueOf(PrefsHelper.getString(this, SortFilesActivity.sortKey,
                FileListModel.SortBy.NAME.name()));

        // selectionType 1 limits selection to files, a pick intent disables multiselect, and
        // anything else allows selecting everything.
        FileListModel.MultiselectMode multiselectMode = FileListModel.MultiselectMode.MULTISELECT_ALL;
        if (getIntent().hasExtra("selectionType")
                && getIntent().getIntExtra("selectionType", 0) == 1) {
            multiselectMode = FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY;
        }
        else if (IoUtils.isPickIntent(getIntent())) {
            multiselectMode = FileListModel.MultiselectMode.MULTISELECT_NONE;
        }

        fileListModel = new FileListModel(multiselectMode,
                defaultSortBy);

        initListView();

        // The model must exist before the adapter; this adapter also reports item actions back to
        // this activity.
        listAdapter = new SearchResultsListAdapter(this, getAppStore(), fileListModel);
        listAdapter.setItemListener(this);
        listView.setAdapter(listAdapter);
        registerForContextMenu(listView);

        // Listens for mount changes until onDestroy removes the listener.
        StorageManager.getInstance(this).addListener(this);

        MxApplication app = (MxApplication) getApplication();
        // The system search box hands over a typed query (SEARCH) or a picked suggestion (VIEW of
        // the file, whose URI is the data's last segment); either becomes the selection shown, and
        // a picked file is opened.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            app.setSelection(findFiles(getIntent().getStringExtra(SearchManager.QUERY)));
        } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            MxFile picked = suggestedFile(getIntent().getData().getLastPathSegment(),
                    getIntent().getStringExtra(SearchManager.EXTRA_DATA_KEY));
            app.setSelection(new ArrayList<MxFile>(Arrays.asList(picked)));
            OpenActivity.open(this, picked, 14);
        }
        // For other actions the selection already stored in the app is shown; a null selection
        // leaves the model empty.
        ArrayList<MxFile> files = app.getSelection();
        if (files != null) {
            fileListModel.setFiles(files.toArray(new MxFile[files.size()]));
        }

        // Results are already loaded at this point, so the progress indicator is hidden and the
        // empty text is shown only for zero matches.
        TextView textView = (TextView) findViewById(R.id.empty_file_list_textview);
        if (fileListModel.getCount() == 0) {
            textView.setText(R.string.text_search_status_no_matches);
        } else{
            textView.setVisibility(View.GONE);
        }
        findViewById(R.id.file_list_progress).setVisibility(View.GONE);
        viewSwitcher.getCurrentView().requestFocus();

        // Toolbox add items
        FrameLayout toolbarFrame = (FrameLayout)findViewById(ResourceIds.getViewResId("toolbox_placement"));
        // The toolbar is built only when the layout has the toolbox frame; removing the view-mode
        // item means this toolbar offers no switch to the carousel.
        if (toolbarFrame != null){
            fileBrowser = new ItemToolbar(toolbarFrame, this);
            fileBrowser.inflateMenu(R.menu.search_results_activity_menu);
            fileBrowser.removeItem(R.id.check_for_updates);
            fileBrowser.removeItem(R.id.menu_item_change_view_mode);
            updateMenuItems();

            // When no toolbar view is produced the frame is hidden.
            View toolbar = fileBrowser.showToolbar();
            if (toolbar != null) 
               toolbarFrame.addView(toolbar);
             else
               toolbarFrame.setVisibility(View.GONE);
        }
    }

    /** The files that the search provider suggests for the query. */
    private ArrayList<MxFile> findFiles(String query) {
        ArrayList<MxFile> found = new ArrayList<MxFile>();
        // Queries this app's SearchProvider at the suggestion path, with the typed query as the
        // only selection argument.
        Uri uri = Uri.parse("content://" + SearchProvider.authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor cursor = getContentResolver().query(uri, null, null, new String[] {query}, null);
        try {
            while (cursor.moveToNext()) {
                // Each row yields one file from its intent-data id and extra-data columns; the
                // cursor is closed even if building a file throws.
                found.add(suggestedFile(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)),
                        cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA))));
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    /** A suggestion's file: its URI, and the name, parent URI and MIME type the provider encoded. */
    private static MxFile suggestedFile(String uri, String extraData) {
        // The extra data holds three '/'-separated fields, each decoded only after the split, so a
        // slash inside a field must arrive encoded. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException; extra parts are ignored.
        String[] parts = extraData.split("/");
        MxFileBuilder builder = new MxFileBuilder();
        builder.uri = Uri.parse(uri);
        builder.name = QueryDecoder.decode(parts[0]);
        builder.parentUri = Uri.parse(QueryDecoder.decode(parts[1]));
        builder.mimeType = QueryDecoder.decode(parts[2]);
        return builder.build2();
    }

    /**
     * Builds the context menu only for positions inside the model and not for pick or save-as
     * intents. Items are pruned by the file's own capabilities with the same rules as the toolbar,
     * the check item is dropped in move mode, and its title turns to deselect for an already
     * selected file.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        // Ignores long presses outside the model's range. Save-as and picker intents get no
        // context menu at all.
        if (position >= 0 && position < fileListModel.getCount()) {
            if (!IoUtils.isPickIntent(getIntent()) && !IoUtils.isSaveAsIntent(getIntent())) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.search_results_activity_context_menu, menu);
                int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
                AdapterView<?> currentView = (AdapterView<?>) viewSwitcher.getCurrentView();
                MxFile mxFile = (MxFile) currentView.getAdapter().getItem(index);
                menu.setHeaderTitle(mxFile.getName());
                EnumSet<FileSystem.Capability> caps = getAppStore().getCapabilities(mxFile.getUri());
                if (!caps.contains(FileSystem.Capability.RENAME)) {
                    menu.removeItem(R.id.menu_item_rename_file);
                }
                if (!caps.contains(FileSystem.Capability.DELETE)) {
                    menu.removeItem(R.id.menu_item_delete_file);
                }
                if (!caps.contains(FileSystem.Capability.GET_FILE)) {
                    menu.removeItem(R.id.menu_item_copy_file);
                }
                if (!caps.containsAll(EnumSet.of(FileSystem.Capability.GET_FILE, FileSystem.Capability.DELETE))) {
                    menu.removeItem(R.id.menu_item_cut_file);
                }
                if (isMoveMode()){
                    menu.removeItem(R.id.menu_item_check_file);
                }
                MenuItem checkItem = menu.findItem(R.id.menu_item_check_file);
                MxFile file = fileListModel.getFileAt(position);
                if (checkItem != null && file.isSelected()) {
                    checkItem.setTitle(R.string.menu_item_deselect_file);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingBrowseTask != null) {
            pendingBrowseTask.requestCancel();
        }
        StorageManager.getInstance(this).removeListener(this);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
