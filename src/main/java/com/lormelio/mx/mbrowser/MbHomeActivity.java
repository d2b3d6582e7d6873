/*
 * Home screen that shows each folder found by a storage scan as its own grid inside
 * foldersContainer, and supports file actions on them. reloadFolders starts a StorageScanTask;
 * each found folder reaches onFolderFound, which queues an OpenFolderTask on the UI thread, and
 * onScanComplete clears the progress display. addFolderView wires each grid's drag and drop to
 * this activity, the tablet action bar and the scroll view. A drop onto another folder arrives in
 * onBind, which offers copy, move or cancel. Phones use MbToolbar and tablets DnDStaticActionBar,
 * whose items reach onItemClick. The sort order is static and shared by every instance.
 */
package com.lormelio.mx.mbrowser;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FilePropertiesActivity;
import com.lormelio.mx.RenameActivity;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.SortFilesActivity;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileOperationsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.CommonUtils;
import unnamed.CopyMoveDialogListener;
import unnamed.DeviceUtils;
import unnamed.DnDListener;
import unnamed.DragSession;
import unnamed.MbFileItemClickListener;
import unnamed.FileItemLongClickListener;
import unnamed.MbFileListAdapter;
import unnamed.FileSystemListener;
import unnamed.FileTypes;
import unnamed.GridDropHolder;
import unnamed.IoUtils;
import unnamed.ListItemActionHandler;
import unnamed.OpenFolderTask;
import unnamed.RecentDocsFileSystem;
import unnamed.ResourceIds;
import unnamed.ScanListener;
import unnamed.StorageManager;
import unnamed.StorageScanTask;
import unnamed.ToolboxLayout;
import unnamed.ToolboxPopup;
import unnamed.ViewBinder;
import unnamed.ViewModeToggleListener;

public class MbHomeActivity extends
    FileOperationsActivity implements
    ListItemActionHandler, DnDListener, FileSystemListener, ScanListener, ViewBinder {

  private static final String TAG = MbHomeActivity.class.getSimpleName();

  public static final String[] PRESENTATION_EXTENSIONS = { ".ppt", ".pptx", ".pptm", ".pps", ".ppsm", ".ppsx",
      ".pot", ".potx", ".potm", ".ppa" };
  public static final String[] SPREADSHEET_EXTENSIONS = { ".xls", ".xlsx", ".xlsm", ".xla", ".xlt", ".xlam",
      ".xltm", ".xltx" };
  public static final String[] WORD_EXTENSIONS = { ".doc", ".docx", ".docm", ".dot", ".dotm", ".dotx" };
  public static final String[] TEXT_EXTENSIONS = { ".txt" };
  public static final String[] PDF_EXTENSIONS = { ".pdf" };
  /**
   * Filled once by the static block in PDF, presentation, spreadsheet, word, text order; public,
   * non-final and mutable.
   */
  public static ArrayList<String> supportedExtensions;

  // menu ids of the new document entries follow this base id
  private static final int NEW_DOCUMENT_ITEM_ID_BASE = 1862270976;

  static {
    // Capacity is the sum of the list lengths, 1 + 10 + 8 + 6 + 1 = 26, so the list never grows
    // while being filled.
    supportedExtensions = new ArrayList<String>(PRESENTATION_EXTENSIONS.length + PDF_EXTENSIONS.length
        + SPREADSHEET_EXTENSIONS.length + WORD_EXTENSIONS.length + TEXT_EXTENSIONS.length);
    supportedExtensions.addAll(Arrays.asList(PDF_EXTENSIONS));
    supportedExtensions.addAll(Arrays.asList(PRESENTATION_EXTENSIONS));
    supportedExtensions.addAll(Arrays.asList(SPREADSHEET_EXTENSIONS));
    supportedExtensions.addAll(Arrays.asList(WORD_EXTENSIONS));
    supportedExtensions.addAll(Arrays.asList(TEXT_EXTENSIONS));
  }
  
  private LinearLayout foldersContainer;
  private StorageScanTask folderLoadTask;
  private LinearLayout noItemsView;
  private MbScrollView foldersScrollView;
  private ProgressBar progressBar;
  private MbToolbar toolbar;
  /**
   * Counter behind generateId, starting at 0.
   */
  private int nextId;
  private DnDStaticActionBar actionBar;
  private ToolboxPopup newDocumentMenu;
  /**
   * Reset to false by onResume and set true only through setLoaded.
   */
  private boolean loaded;
  
  /**
   * Static, so a new choice applies to every instance and outlives the activity within the
   * process; starts at NAME.
   */
  private static FileListModel.SortBy sortOrder = FileListModel.SortBy.NAME;
  /**
   * The choices offered to SortFilesActivity.
   */
  private static final EnumSet<FileListModel.SortBy> possibleSortOrders = EnumSet.of(
      FileListModel.SortBy.NAME,
      FileListModel.SortBy.TYPE,
      FileListModel.SortBy.SIZE,
      FileListModel.SortBy.MODIFIED_BY_ME_DATE,
      FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE);
  
  /**
   * Post-increment: the first call returns 0, the next 1.
   */
  public static int generateId(MbHomeActivity activity) {
    return activity.nextId++;
  }

  public static FileListModel.SortBy getSortOrder() {
    return sortOrder;
  }
  
  /**
   * Each child is asked to equal the Uri, which MbFolderLayout.equals answers by folder Uri; the
   * first match is returned, or null when none matches.
   */
  private MbFolderLayout findFolderLayout(Uri uri) {
	  MbFolderLayout result = null;
    for(int i = 0; i < this.foldersContainer.getChildCount(); i++) {
      if(this.foldersContainer.getChildAt(i).equals(uri)) {
		result = (MbFolderLayout) this.foldersContainer.getChildAt(i);
        break;
      }
    }
    
    return result;
  }
   
  public static MbFolderLayout findFolderLayout(MbHomeActivity activity, Uri uri) {
    return activity.findFolderLayout(uri);
  }
  
  /**
   * Strips the external storage root and starts the label with the SD card string, then joins the
   * remaining non-empty path segments with " / ". With root "/mnt/sdcard", "/mnt/sdcard/Docs/Work"
   * becomes "<sd label> / Docs / Work"; a path outside the root such as "/data/x" becomes "data /
   * x".
   */
  public static String formatPathLabel(MbHomeActivity activity, String path) {
    StringBuilder builder = new StringBuilder();
    String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    if(path.startsWith(externalRoot)) {
      path = path.substring(externalRoot.length());
      builder.append(activity.getResources().getString(ResourceIds.stringId("text_sd_card")));
    }
    
    StringTokenizer tokenizer = new StringTokenizer(path, File.separator);
    while(tokenizer.hasMoreTokens()) {
      path = tokenizer.nextToken();
      if(path != null && !path.equals("")) {
        if(builder.length() > 0) {
          builder.append(" / ");
        }
        builder.append(path);
      }
    }
    
    return builder.toString();
  }
  
  /**
   * Passing false shows the folders container. The running scan is cancelled before the new one
   * starts, so only one task reports folders at a time.
   */
  private void reloadFolders() {
    this.setFoldersVisible(false);
    this.toolbar.setProgressVisible(true);
    this.cancelLoad();
    this.folderLoadTask = new StorageScanTask(this);
    this.folderLoadTask.execute(new Void[0]);
  }
  
  public static void showProperties(MbHomeActivity activity, MxFile file) {
    // A null file is ignored.
    if(file != null) {
      Intent intent = new Intent(activity.getBaseContext(), FilePropertiesActivity.class);
      intent.putExtra("file", file);
      activity.startActivity(intent);
    }
  }
  
  /**
   * Inflated with no parent and appended to foldersContainer at the end.
   */
  public static void addFolderView(MbHomeActivity activity, String folderPath, ListAdapter adapter) {
    MbFolderLayout layout = (MbFolderLayout) LayoutInflater.from(activity)
        .inflate(ResourceIds.layoutId("mb_folder_view"), null);

    TextView label = (TextView) layout.findViewById(ResourceIds.viewId("folder_path"));
    label.setText(folderPath);
    GridControlExtDnD grid = (GridControlExtDnD) layout.findViewById(ResourceIds.viewId("grid_control"));
    View expander = layout.findViewById(ResourceIds.viewId("expander"));
    expander.setOnClickListener(new ViewModeToggleListener(activity, grid));
    grid.setDragStateListener(activity.foldersScrollView);
    // Registration order matters: the grid asks targets in order and stops at the first that
    // accepts, so this activity is asked first, then the action bar on tablets, then the scroll
    // view.
    grid.addDropTarget(activity);
    if(DeviceUtils.isTablet(activity.getResources()))
      grid.addDropTarget(activity.actionBar);
    grid.addDropTarget(activity.foldersScrollView);
    ImageView expanderImage = (ImageView) layout.findViewById(ResourceIds.viewId("expander_img"));
    TextView expanderLabel = (TextView) layout.findViewById(ResourceIds.viewId("expander_label"));
    grid.setListAdapter(adapter);
    grid.setMode(1);
    grid.setExpandListener(new GridDropHolder(activity,
        grid, expanderLabel, expanderImage, expander));
    grid.setOnItemClickListener(new MbFileItemClickListener(activity));
    if (! (grid instanceof GridControlExtDnD)) {
      grid.setOnItemLongClickListener(new FileItemLongClickListener(activity));      
    }
    activity.foldersContainer.addView(layout);
  }

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    // Paired with removeListener in onDestroy.
    StorageManager.getInstance(this).addListener(this);
    this.setContentView(ResourceIds.layoutId("mb_home_screen_activity"));
    this.foldersContainer = (LinearLayout) findViewById(ResourceIds.viewId("folders_container"));
    this.noItemsView = (LinearLayout) findViewById(ResourceIds.viewId("noitems_view"));
    this.foldersScrollView = (MbScrollView) findViewById(ResourceIds.viewId("folders_scrollview"));
    this.progressBar = (ProgressBar) findViewById(ResourceIds.viewId("actionbar_progress"));
    this.actionBar = (DnDStaticActionBar) findViewById(ResourceIds.viewId("static_actionbar"));
    this.actionBar.setCustomView(findViewById(ResourceIds.viewId("root_layout")));
    this.actionBar.setDropListener(this);    
    this.toolbar = (MbToolbar) findViewById(ResourceIds.viewId("toolbar"));
    this.toolbar.setTitle(ResourceIds.stringId("home_screen_qo_label"));
    // Tablets show the action bar and hide the toolbar; phones do the reverse.
    this.actionBar.setVisibility(DeviceUtils.isTablet(getResources()) ? View.VISIBLE : View.GONE);
    toolbar.setVisibility(DeviceUtils.isTablet(getResources()) ? View.GONE : View.VISIBLE);
    if(DeviceUtils.isTablet(getResources())) {
      IoUtils.inflateMenu(this, actionBar, ResourceIds.menuId("mb_static_actionbar"));
      actionBar.setMenuProvider(this);
      actionBar.setLeftIcon(ResourceIds.drawableId("ged_actionbar_products_icon"));
      actionBar.setToolbarBackground(ResourceIds.drawableId("ged_actionbar_products_background"));
      actionBar.setActionModeStyle(ResourceIds.drawableId("ged_actionbar_dd_fm_background"));
      actionBar.setToolbarBackgroundColor(ResourceIds.iconId("FM_static_actionbar_dd_triangle"));
      actionBar.setAnchorProvider(new ToolboxLayout(ResourceIds.layoutId("ged_actionbar_dd_layout"), ResourceIds.layoutId("ged_actionbar_dd_item_layout"), ResourceIds.drawableId("ged_actionbar_devider"), ResourceIds.layoutId("sm_toolbar_custom_view")));
      actionBar.setTitle(this.getResources().getString(ResourceIds.stringId("home_screen_qo_label")));
      actionBar.setBackgroundRes(ResourceIds.iconId("FM_toolbox_background"));
      actionBar.setSeparatorsEnabled(false);
      // Starts in the non-selection layout before buildLayout, so create and more are shown and
      // the selection actions hidden.
      updateMenuForSelection(false);
      actionBar.buildLayout();
            
    }
    this.foldersScrollView.setViewBinder(this);
    // onResume follows and calls reloadFolders again, which cancels this first scan and starts
    // another.
    this.reloadFolders();
  }
  
  /**
   * Toggles two item sets through actionBar.onSizeChanged: selection mode shows delete and send
   * and hides create and more; otherwise the reverse. Does nothing on phones.
   */
  private void updateMenuForSelection(boolean selectionMode) {
    if(actionBar != null && DeviceUtils.isTablet(getResources())) {
      actionBar.onSizeChanged(ResourceIds.menuItemId("menu_item_delete_multiple_selection"), selectionMode? View.VISIBLE:View.GONE);
      actionBar.onSizeChanged(ResourceIds.menuItemId("menu_item_send_multiple_selection"), (selectionMode)? View.VISIBLE:View.GONE);      
      actionBar.onSizeChanged(ResourceIds.menuItemId("menu_item_create_file"), selectionMode? View.GONE:View.VISIBLE);
      actionBar.onSizeChanged(ResourceIds.menuItemId("menu_item_more"), selectionMode? View.GONE:View.VISIBLE);
    }
    
  }

  /**
   * Switches between the folders container and the no items view 
   * 
   * @param value True shows the no items view, false shows the folders container
   */
  private void setFoldersVisible(boolean value) {
    this.foldersScrollView.setVisibility(value? View.INVISIBLE : View.VISIBLE);
    this.noItemsView.setVisibility(value? View.VISIBLE : View.INVISIBLE);
  }
  
  /**
   * Nulling the reference makes later calls no-ops until a new task starts.
   */
  private void cancelLoad() {
    if(this.folderLoadTask != null) {
      this.folderLoadTask.cancel();
      this.folderLoadTask = null;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.cancelLoad(); 
    StorageManager.getInstance(this).removeListener(this);
  }
  
  @Override
  public final void putItem(int actionCode, Object item) {
    MxFile file = (MxFile) item;
    if(actionCode == ResourceIds.menuItemId("menu_item_delete_multiple_selection")) {
      DeleteActivity.launch(this, new MxFile[] { file });
      MbFolderLayout folderView = this.findFolderLayout(file.getParentUri());
      if(folderView != null) {
        folderView.markForRefresh();
      }
    }
    else if(actionCode == ResourceIds.menuItemId("menu_item_send_multiple_selection")) {
      SendAttachmentActivity.sendFiles(this, new MxFile[] { file });
    }
    else if(actionCode == ResourceIds.menuItemId("menu_item_rename_file")) {
      Intent renameIntent = new Intent(getBaseContext(), RenameActivity.class);
      renameIntent.putExtra("file", file);
      this.startActivityForResult(renameIntent, 2);
    }
  }

  @Override
  public final void onFinish() {
    
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(ResourceIds.menuId("mb_browser_menu"), menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the about item does anything, but true is returned for every item.
    if(ResourceIds.menuItemId("menu_item_about") == item.getItemId()) {
      getIntent();
      IoUtils.createAboutDialog(this).show();
    }
    
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rescans on every resume and clears loaded, so setLoaded must run again after the new scan.
    this.reloadFolders();
    this.loaded = false;
  }

  @Override
  public final void onFolderFound(File folder, MbFileListAdapter adapter) {
    showFolder(folder, adapter);
  }

  /**
   * runOnUiThread runs the task at once on the UI thread and queues it otherwise, so folders can
   * be reported from any thread; synchronized serializes concurrent callers.
   */
  private synchronized void showFolder(final File folder,
      final MbFileListAdapter adapter) {
    final String path = folder.getAbsolutePath();
    this.runOnUiThread(new OpenFolderTask(this, folder, path, adapter));
  }

  @Override
  public final boolean onDrop(AdapterView<? extends Adapter> folderView, int position, DragSession session) {
    updateMenuForSelection(true);
    return false;
  }

  @Override
  public final void onMediaMounted(Uri folderUri) {
    // The container is emptied before the rescan, so folders are rebuilt from scratch.
    if(this.foldersContainer != null) {
      this.foldersContainer.removeAllViews();      
    }
    this.reloadFolders();
  }

  @Override
  public final void onBind(Object data, View view) {
	    if(view != null && view instanceof MbFolderLayout) {
	      MxFile file = (MxFile) data;
	      MbFolderLayout mbFolderLayout = (MbFolderLayout) view;
	      Uri folderUri = mbFolderLayout.getFolderUri();
	      Uri fileUri = file.getParentUri();
	      if(!fileUri.equals(folderUri)) {
	        File folder = new File(folderUri.getPath());
	        MxFile[] fileArray = { file };
	        String folderName = folder.getName();
	        // Move needs the source file system to support DELETE.
	        boolean canMove = documentStore.getOperations(fileUri).contains(FileSystem.Capability.DELETE);
	        List<String> options = new ArrayList<String>();
	        options.add(this.getString(ResourceIds.stringId("copy_move_cancel_dlg_copy"), (Object[]) 
	                              new String[] { folderName }));
	        
      // Check if source or destination are from recent files
      canMove &= !RecentDocsFileSystem.isRecentUri(fileUri)
          && !RecentDocsFileSystem.isRecentUri(folderUri);

	        if(canMove) {
	          options.add(this.getString(ResourceIds.stringId("copy_move_cancel_dlg_move"), (Object[]) 
	                                new String[] { folderName }));
	        }
	        
	        options.add(this.getString(ResourceIds.stringId("copy_move_cancel_dlg_cancel")));
	        String[] optionArray = options.toArray(new String[options.size()]);
	        AlertDialog.Builder promptBuilder
	          = new AlertDialog.Builder(this)
	            .setTitle(ResourceIds.stringId("copy_move_cancel_dlg_action"))
	            .setSingleChoiceItems(optionArray, 0,
	                                  new CopyMoveDialogListener(this, canMove, fileArray, 
	                                                             fileUri, folderUri));
	        AlertDialog dialog = promptBuilder.create();
	        dialog.show();
	        // Both the target and the source folder are marked before the user picks an option, so
	        // both reload on their next refreshIfPending whatever the choice.
	        mbFolderLayout.markForRefresh();
	        mbFolderLayout = findFolderLayout(file.getParentUri());
	        if(mbFolderLayout != null) {
	          mbFolderLayout.markForRefresh();
	        }
	      }
	    }
	  }

  @Override
  public final void onMediaUnmounted(Uri folderUri) {
    // Passing true shows the no-items view in place of the folders.
    this.setFoldersVisible(true);
  }

  @Override
  public final void onScanComplete(boolean wasCancelled) {
    // Hides both progress indicators and releases the task through cancelLoad.
    if(this.progressBar != null) {
      this.progressBar.setVisibility(View.GONE);
    }
    this.toolbar.setProgressVisible(false);
    this.setFoldersVisible(!wasCancelled);
    this.cancelLoad();
  }
  
  @Override
  public final void onCancel() {
    
  }
  
  @Override
  public final void onItemClick(int itemId) {
    // The extra holds pairs of strings: a name that goes through ResourceIds.stringId for the
    // label, then a type. An odd length drops the last entry from itemCount.
    String[] items = this.getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
    int itemCount = items != null? items.length / 2 : 0;
    
    if(itemId == ResourceIds.menuItemId("menu_item_create_file")) {
      newDocumentMenu = new ToolboxPopup(actionBar.findItemView(itemId), this,
          actionBar.findItemView(itemId));
      newDocumentMenu.setScrollerBackground(ResourceIds.drawableId("ged_actionbar_dd_fm_background"));
      newDocumentMenu.setBackgroundColorRes(ResourceIds.iconId("FM_static_actionbar_dd_triangle"));
      int currId = 0;
      // Item ids run from base + 1 to base + n; the icon defaults to the app icon and is replaced
      // for word, presentation and spreadsheet types.
      for(int index = 0; items != null && index < items.length; index+=2) {
        String label = getString(ResourceIds.stringId(items[index]));
        int icon = ResourceIds.drawableId("cer_ic_app");
        String type = items[index + 1];
        if(FileTypes.isWordType(type)) {
          icon = ResourceIds.drawableId("sm_toolbar_quickword");
        }
        else if(FileTypes.isPresentationType(type)) {
          icon = ResourceIds.drawableId("sm_toolbar_quickpoint");
        }
        else if(FileTypes.isSpreadsheetType(type)) {
          icon = ResourceIds.drawableId("sm_toolbar_quicksheet");
        }
        
        newDocumentMenu.addItem(icon, label, NEW_DOCUMENT_ITEM_ID_BASE + ++currId);
      }
      newDocumentMenu.show4();
    }
    else if(itemId == ResourceIds.menuItemId("menu_item_file_sort")) {
      Intent sortIntent = new Intent(this.getBaseContext(),
          SortFilesActivity.class);
      sortIntent.putExtra("sort_order", sortOrder);
      sortIntent.putExtra("possible_sort_orders",
          possibleSortOrders);
      // Request code 6 is handled in onActivityResult.
      this.startActivityForResult(sortIntent,
          6);
    }
    else if(itemId == ResourceIds.menuItemId("menu_item_about")) {
      getIntent();
      IoUtils.createAboutDialog(this).show();
    }
    else if(itemId == ResourceIds.menuItemId("menu_item_help")) {
      getIntent();
      CommonUtils.startActivitySafely(this, IoUtils.createHelpIntent(this));
    }
    else if(itemId > NEW_DOCUMENT_ITEM_ID_BASE && itemId <= NEW_DOCUMENT_ITEM_ID_BASE + itemCount) {
      int offset = (itemId - NEW_DOCUMENT_ITEM_ID_BASE - 1) * 2;
      String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
      String newDocFolder = externalRoot + File.separator + "New Documents";
      File file = new File(newDocFolder);
      
      // The "New Documents" folder on external storage is created on first use and passed as the
      // data Uri.
      if(!file.exists()) {
        file.mkdirs();
      }
      
      Intent newDocIntent = new Intent();
      newDocIntent.setAction(Intent.ACTION_VIEW);
      
      // Targets a class in the package named by the calling intent's extra.
      newDocIntent.setClassName(getIntent().getStringExtra("com.lormelio.mx.CallingPackage"), 
                                "com.qo.android.lormelio.LormelioDispatcher");
      newDocIntent.setDataAndType(Uri.fromFile(file), items[offset + 1]);
      newDocIntent.putExtra("com.lormelio.android.NewDocumentType", items[offset]);
      newDocIntent.putExtra("register_do_not_show", true);
      startActivity(newDocIntent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch(requestCode) {
      // Request code 4 passes its result to this activity's caller and finishes.
      case 4:
        if(resultCode == RESULT_OK) {
          this.setResult(resultCode, data);
          finish();
        }
        break;
      case 6:
        if(resultCode == RESULT_OK) {
          FileListModel.SortBy newSortOrder = (FileListModel.SortBy) data.getSerializableExtra("sort_order");
          // Only a changed order marks every child for refresh; the cast assumes all children are
          // MbFolderLayout.
          if(newSortOrder != sortOrder) {
            sortOrder = newSortOrder;
            int childCount = this.foldersContainer.getChildCount();
            
            for(int i = 0; i < childCount; i++) {
              MbFolderLayout folderView = (MbFolderLayout) this.foldersContainer.getChildAt(i);
              folderView.markForRefresh();
            }
          }
        }
        break;
    }
  }

  @Override
  public final boolean onDrag(AdapterView<? extends Adapter> folderView,
      int position, int touchX, int touchY) {
    updateMenuForSelection(false);
    return false;
  }

  @Override
  public final boolean canDrop(int touchX, int touchY) {
    return false;
  }

  @Override
  public final boolean canMoveItem(int fromPosition, Object overItem) {
    // The remaining listener callbacks here are fixed answers or do nothing.
    return true;
  }

  @Override
  public final boolean isSelectable(int position) {
    return false;
  }

  @Override
  public final void onItemDragStart(AdapterView<? extends Adapter> grid,
      int dragPosition) {
  }

  @Override
  public final void onDragStop() {
    
  }

  public static boolean isLoaded(MbHomeActivity activity) {
    return activity.loaded;
  }
  
  /**
   * Always returns true.
   */
  public static boolean setLoaded(MbHomeActivity activity) {
    activity.loaded = true;
    return activity.loaded;
  }
  
  @Override
  public boolean onSearchRequested() {
    return false;
  }
}
