/*
 * Lists the storage locations and accounts the app store offers as groups of an expandable list,
 * and routes the user from there into a file list, a new document, a search or account editing.
 * Each rebuild goes through reloadRegistry, which refreshes the app store, and then populateList,
 * which fills fileSystemInfos and builds a new adapter from it. The click, context-menu and result
 * handlers all index fileSystemInfos by group position, so that list must keep the adapter's
 * order. Pick, save and save-as intents change which file systems are listed, which toolbar menu
 * appears and whether context menus open. Opening a location starts FileListActivity with request
 * code 2, and a confirmed result from it is passed on to this activity's caller.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.remote.RepositoryServiceListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Locale;

import unnamed.IoUtils;
import unnamed.ItemToolbar;
import unnamed.ToolboxItem;
import unnamed.ToolboxPopup;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.KeyListeners;
import unnamed.AppLog;
import unnamed.FinishOnClickListener;
import unnamed.GroupClickListener;
import unnamed.ChildClickListener;
import unnamed.AccountRemoveClickListener;
import unnamed.AccountRemoveConfirmListener;
import unnamed.AccountRemoveTask;
import unnamed.FileSystemInfoComparator;
import unnamed.AccountNameEntryListener;
import unnamed.ServicesFetchCallback;
import unnamed.FileSystemChoiceListener;
import unnamed.FileSystemSelectionListener;
import unnamed.FileSystemListAdapter;
import unnamed.FileNameEditor;
import unnamed.FileSystemListener;
import unnamed.StorageManager;
import unnamed.FileSystemManager;
import unnamed.CancellableTask;
import unnamed.GDriveFileSystem;
import unnamed.AccountManager2;
import unnamed.AccountChangeListener;
import unnamed.ResourceIds;

/**
 * Registers with StorageManager in onCreate and unregisters in onDestroy, so mount and unmount
 * callbacks rebuild the list only while the activity exists.
 */
public class FileSystemListActivity extends MxActivity implements
        FileSystemListener, AccountChangeListener {
    /**
     * Read from the app_name_index extra and -1 when absent; the MIME mapping uses 0 for
     * documents, 1 for presentations and 2 for spreadsheets, and the label mapping in onCreate
     * also covers 3 and 5.
     */
    private int appNameIndex;
    private boolean showTitle;
    private boolean pickAction;
    private ExpandableListView fileList;
    private FileNameEditor saveAsAdapter;
    private ToolboxPopup popupMenu;
    private Handler handler;
    /**
     * Passed to removeCallbacksAndMessages in finish and onDestroy, so only queued work tagged
     * with this object is dropped.
     */
    private Object handlerToken;
    /**
     * Holds the services request started in onCreate; onDestroy cancels it if it is still set.
     */
    private CancellableTask pendingRequest;
    /**
     * Stays null until onConfigurationChanged records a locale, so the first configuration change
     * always counts as a locale change.
     */
    private Locale currentLocale;
    /**
     * Sorted entries whose positions equal the expandable list's group positions; populateList
     * replaces the whole list on every call.
     */
    private ArrayList<FileSystemInfo> fileSystemInfos;

    public FileSystemListActivity() {
        this.handler = new Handler();
        this.handlerToken = new Object();
        this.showTitle = true;
    }

    /**
     * Static bridge for helper classes, which cannot reach the private field; it drops the request
     * handle and always returns null.
     */
    public static CancellableTask clearPendingRequest(
            FileSystemListActivity activity) {
        activity.pendingRequest = null;
        return null;
    }

    /**
     * Returns the live field, so a caller that keeps it will not see the list that the next
     * populateList call puts in its place.
     */
    public static ArrayList getFileSystemInfos(
            FileSystemListActivity activity) {
        return activity.fileSystemInfos;
    }

    /**
     * Starts FileListActivity for uri with request code 2. The intent carries this activity's
     * extras plus a folder name, the calling package, save-as state, folder restrictions and the
     * MIME filter.
     */
    private void startFileList(final Uri uri, final String[] permissions) {
        final Intent getIntent = this.getIntent();
        final Intent intent = new Intent(this.getBaseContext(),
                FileListActivity.class);
        intent.setData(uri);
        final String lastPathSegment = uri.getLastPathSegment();
        // When the last path segment maps to a folder title resource (anything but -1), the
        // localized title becomes the "name" extra; a missing resource is swallowed and the extra
        // is left out.
        if (lastPathSegment != null && lastPathSegment.length() > 0) {
            final int folderTitleResId = GDriveFileSystem
                    .getFolderTitleResId(lastPathSegment);
            if (folderTitleResId != -1) {
                String string = null;
                try {
                    string = this.getResources().getString(folderTitleResId);
                } catch (Resources.NotFoundException ex) {
                }
                if (string != null && string.length() > 0) {
                    intent.putExtra("name", string);
                }
            }
        }
        intent.putExtra("com.lormelio.mx.CallingPackage",
                this.getCallingPackage());
        if (this.saveAsAdapter != null) {
            this.saveAsAdapter.saveState(intent);
        }
        // Incoming extras are added after the name, the calling package and the save-as state, so
        // an incoming extra with one of those keys replaces it. folder_restrictions and the MIME
        // filter are added later and win over incoming values.
        final Bundle extras = getIntent.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Only pick, QOFM and save-as actions are copied to the new intent; any other action
        // leaves it with no action.
        if (IoUtils.isPickIntent(getIntent)
                || (getIntent.getAction() != null && getIntent.getAction()
                        .equals("com.lormelio.action.QOFM"))
                || IoUtils.isSaveAsIntent(getIntent)) {
            intent.setAction(getIntent.getAction());
        }
        // Null when a top-level file system is opened through openFileSystem, so no restrictions
        // extra is sent then.
        if (permissions != null) {
            intent.putExtra("folder_restrictions", permissions);
        }
        intent.putExtra("com.lormelio.mx.MimeTypeFilter",
                this.getMimeTypeFilter());
        // The result comes back in onActivityResult under request code 2.
        this.startActivityForResult(intent, 2);
    }

    public static void reloadFileSystems(
            final FileSystemListActivity fileSystemListActivity) {
        fileSystemListActivity.reloadRegistry();
    }

    /**
     * Starts an AccountRemoveTask for the given account with no arguments.
     */
    public static void refreshAccount(
            final FileSystemListActivity fileSystemListActivity,
            final Account account) {
        new AccountRemoveTask(fileSystemListActivity, account)
                .execute(new Void[0]);
    }

    /**
     * Maps newDocumentType to a MIME type for the current app and opens the dispatcher to create a
     * blank document. Each app index accepts only its own keys: index 1 with new_presentation_2003
     * gives application/vnd.ms-powerpoint, while index 0 with a presentation key, an unknown key,
     * or an index outside 0 to 2 leaves mimeType empty. The 2007 and 2010 variants share one OOXML
     * type and differ only in the NewDocumentType extra.
     */
    public static void launchNewDocument(
            final FileSystemListActivity fileSystemListActivity,
            final String newDocumentType) {
        String mimeType = "";
        switch (fileSystemListActivity.appNameIndex) {
        case 0:
            if (newDocumentType.equals("new_document_2003")) {
                mimeType = "application/msword";
                break;
            } else if (newDocumentType.equals("new_document_2010")) {
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            } else if (newDocumentType.equals("new_document_2007")) {
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            }
            break;
        case 1:
            if (newDocumentType.equals("new_presentation_2003")) {
                mimeType = "application/vnd.ms-powerpoint";
                break;
            } else if (newDocumentType.equals("new_presentation_2007")) {
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            } else if (newDocumentType.equals("new_presentation_2010")) {
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            }
            break;
        case 2:
            if (newDocumentType.equals("new_spreadsheet_2003")) {
                mimeType = "application/vnd.ms-excel";
                break;
            } else if (newDocumentType.equals("new_spreadsheet_2007")) {
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            } else if (newDocumentType.equals("new_spreadsheet_2010")) {
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            }
            break;
        }
        // The dispatcher is addressed by class name within this package, and the chosen key goes
        // along as an extra next to the MIME type.
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setClassName(fileSystemListActivity.getPackageName(),
                "com.qo.android.lormelio.LormelioDispatcher");
        intent.setDataAndType(Uri.fromFile(new File("")), mimeType);
        intent.putExtra("com.lormelio.android.openedFromQO", true);
        intent.putExtra("com.lormelio.android.NewDocumentType",
                newDocumentType);
        intent.putExtra("register_do_not_show", true);
        fileSystemListActivity.startActivity(intent);
    }

    public static void refreshList(
            final FileSystemListActivity fileSystemListActivity,
            final boolean b) {
        fileSystemListActivity.populateList(b);
    }

    /**
     * Rebuilds the adapter from the app store. In save mode, set by a com.lormelio.SAVE extra or a
     * save-as intent, only file systems with both GET_FILE and CREATE_FILE are requested;
     * otherwise an empty capability set is passed. doLayoutAnimation only decides whether an entry
     * animation is attached, and the rebuild happens either way.
     */
    private void populateList(final boolean doLayoutAnimation) {
        final FileSystemManager appStore = ((MxApplication) this
                .getApplication()).getAppStore();
        boolean saveMode;
        if (this.getIntent().hasExtra("com.lormelio.SAVE")
                || IoUtils.isSaveAsIntent(this.getIntent())) {
            saveMode = true;
        } else {
            saveMode = false;
        }
        final EnumSet<FileSystem.Capability> of = (saveMode ? EnumSet.of(
                FileSystem.Capability.GET_FILE,
                FileSystem.Capability.CREATE_FILE) : EnumSet
                .noneOf(FileSystem.Capability.class));
        this.fileSystemInfos = new ArrayList<FileSystemInfo>(Arrays.asList(appStore
                .getFileSystemsWith(of)));
        // On tablets the three office apps (indexes 0 to 2) get an extra FakeFileSystemInfo entry,
        // which is sorted along with the real ones.
        if (DeviceUtils.isTablet()
                && (this.appNameIndex == 0 || this.appNameIndex == 2 || this.appNameIndex == 1)) {
            this.fileSystemInfos.add(new FileSystemInfo.FakeFileSystemInfo());
        }
        // Sorting before the adapter is built keeps fileSystemInfos positions equal to group
        // positions, and openFileSystem and the context menus rely on that.
        Collections.sort(this.fileSystemInfos, new FileSystemInfoComparator(
                this));
        final FileSystemListAdapter adapter = new FileSystemListAdapter(
                appStore, this.fileSystemInfos.toArray(new FileSystemInfo[this.fileSystemInfos.size()]),
                this.appNameIndex, saveMode);
        this.fileList.setAdapter(adapter);
        // Groups whose account lacks remote access start expanded; entries with no account stay
        // collapsed.
        for (int i = 0; i < this.fileSystemInfos.size(); ++i) {
            final FileSystemInfo fileSystemInfo = this.fileSystemInfos.get(i);
            if (fileSystemInfo.m_account != null
                    && !fileSystemInfo.m_account.hasRemoteAccess()) {
                this.fileList.expandGroup(i);
            }
        }
        if (doLayoutAnimation) {
            // Each row fades from transparent to opaque while it slides down into place from one
            // own height above, both over 100 ms. Type 1 is Animation.RELATIVE_TO_SELF, so -1.0
            // means a full row height.
            final AnimationSet animation = new AnimationSet(true);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(100L);
            animation.addAnimation(alphaAnimation);
            final TranslateAnimation translateAnimation = new TranslateAnimation(
                    1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
            translateAnimation.setDuration(100L);
            animation.addAnimation(translateAnimation);
            // A delay of 0.5 staggers the rows by half the 100 ms animation: row 0 starts at 0 ms,
            // row 1 at 50 ms and row 2 at 100 ms.
            final LayoutAnimationController layoutAnimation = new LayoutAnimationController(
                    animation, 0.5f);
            this.fileList.setLayoutAnimation(layoutAnimation);
        }
    }

    /**
     * Builds the toolbar inside toolbox_placement only when the layout contains it. Save, pick and
     * browse intents each get their own menu, and the add-account and check-for-updates items are
     * removed afterwards in every case.
     */
    private void setupToolbox() {
        final FrameLayout frameLayout = (FrameLayout) this
                .findViewById(ResourceIds.getViewId("toolbox_placement"));
        if (frameLayout != null) {
            this.fileBrowser = new ItemToolbar(frameLayout, this);
            if (this.getIntent().hasExtra("com.lormelio.SAVE")
                    || IoUtils.isSaveAsIntent(this.getIntent())) {
                this.fileBrowser.inflateMenu(R.menu.fs_list_menu_save_files_action);
            } else if (IoUtils.isPickIntent(this.getIntent())) {
                this.fileBrowser.inflateMenu(R.menu.fs_list_menu_pick_files_action);
            } else {
                this.fileBrowser.inflateMenu(R.menu.fs_list_menu);
            }
            this.fileBrowser.removeItem(ResourceIds
                    .getMenuItemId("menu_item_add_account"));
            this.fileBrowser.removeItem(R.id.check_for_updates);
            // When showToolbar returns a view, the item labels are logged as "[a;b;]" together
            // with the measured height, and the view is then attached. With no view the
            // placeholder is hidden, since 8 is View.GONE.
            final View toolboxView = this.fileBrowser.showToolbar();
            if (toolboxView != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append("[");
                final Iterator<ToolboxItem> iterator = this.fileBrowser.getItems()
                        .iterator();
                while (iterator.hasNext()) {
                    sb.append(iterator.next().label + ";");
                }
                AppLog.logVerbose("TESTPOINT: FM ROOT-menu created. "
                        + sb.append("]") + " height:"
                        + toolboxView.getMeasuredHeight());
                frameLayout.addView(toolboxView);
            } else {
                frameLayout.setVisibility(8);
            }
        }
    }

    /**
     * Offers the 2010 and 2007 variants for the current app. Indexes 3, 4 and any other value give
     * an empty list, so the dialog shows only its title.
     */
    public static void showNewDocumentDialog(
            final FileSystemListActivity fileSystemListActivity) {
        String[] array = null;
        switch (fileSystemListActivity.appNameIndex) {
        case 0:
            array = new String[] { "new_document_2010", "new_document_2007" };
            break;
        case 1:
            array = new String[] { "new_presentation_2010",
                    "new_presentation_2007" };
            break;
        case 2:
            array = new String[] { "new_spreadsheet_2010",
                    "new_spreadsheet_2007" };
            break;
        case 3:
        case 4:
        default:
            array = new String[0];
            break;
        }
        // Labels are built in the same order as the keys handed to FileSystemChoiceListener, so
        // item i's label and key line up.
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
            items[i] = fileSystemListActivity.getString(ResourceIds
                    .getStringResId(array[i]));
        }
        final AlertDialog create = new AlertDialog.Builder(fileSystemListActivity)
                .setTitle(ResourceIds.getStringResId("new_document"))
                .setItems(
                        items,
                        new FileSystemChoiceListener(
                                fileSystemListActivity, array)).create();
        create.setOnKeyListener(KeyListeners.getDialogKeyListener());
        create.show();
    }

    /**
     * Only refreshes the app store's registry; callers follow it with populateList to show the
     * result.
     */
    private void reloadRegistry() {
        ((MxApplication) this.getApplication()).getAppStore().reload();
    }

    /**
     * Must run after a layout containing file_list has been set. The selection, group-click and
     * child-click listeners all receive this activity.
     */
    private void setupListView() {
        this.fileList = (ExpandableListView) this
                .findViewById(ResourceIds.getViewId("file_list"));
        this.fileList.setChildDivider(this.getResources().getDrawable(
                ResourceIds.getDividerResId("fm_sm_divider")));
        this.fileList
                .setOnItemSelectedListener(new FileSystemSelectionListener(
                        this));
        this.fileList.setOnGroupClickListener(new GroupClickListener(
                this));
        this.fileList.setOnChildClickListener(new ChildClickListener(
                this));
    }

    /**
     * Request code 1 is handled in onActivityResult, where a RESULT_OK reply reloads the registry
     * and rebuilds the list.
     */
    @Override
    public final void openServiceList() {
        final Intent intent = new Intent(this.getBaseContext(),
                RepositoryServiceListActivity.class);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Mount and unmount both rebuild the list with the entry animation, and the uri is not
     * examined.
     */
    @Override
    public final void onMediaMounted(final Uri uri) {
        this.populateList(true);
    }

    public final void openFile(final MxFile mxFile) {
        // The file's permissions go to FileListActivity as folder restrictions.
        this.startFileList(mxFile.getUri(), mxFile.getPermissions());
    }

    /**
     * n is a group position and is valid only while fileSystemInfos matches the adapter built by
     * the last populateList.
     */
    public final void openFileSystem(final int n) {
        this.startFileList(this.fileSystemInfos.get(n).m_uri, null);
    }

    @Override
    public final void onMediaUnmounted(final Uri uri) {
        this.populateList(true);
    }

    /**
     * Handles toolbar and popup item ids. An open popup is closed first, and a tap on the info
     * item then stops there, so that item toggles the popup. Id 14 is the Help entry the popup
     * adds.
     */
    @Override
    public final void onItemClick(final int n) {
        if (this.popupMenu != null && this.popupMenu.isVisible()) {
            this.popupMenu.dismiss();
            if (n == R.id.menu_fs_info) {
                return;
            }
        }
        if (n == R.id.menu_item_about) {
            this.getIntent();
            IoUtils.createAboutDialog(this).show();
        } else if (n == 14) {
            this.getIntent();
            CommonUtils.startActivitySafely(this,
                    IoUtils.createHelpIntent(this));
        } else if (n == R.id.menu_fs_info) {
            // The popup is anchored at the info item's view, and its About and Help entries come
            // back into this method by their ids.
            this.popupMenu = new ToolboxPopup(
                    this.fileBrowser.getItemView(R.id.menu_fs_info), this,
                    this.fileBrowser.getItemView(R.id.menu_fs_info));
            this.popupMenu.addItem(
                    ResourceIds.getIconResId("sm_toolbar_dd_about"),
                    this.getString(ResourceIds
                            .getStringResId("About")),
                    R.id.menu_item_about);
            this.popupMenu.addItem(
                    ResourceIds.getIconResId("sm_toolbar_dd_help"),
                    this.getString(ResourceIds
                            .getStringResId("Help")), 14);
            this.popupMenu.show4();
        } else if (n == R.id.menu_item_add_account) {
            RepositoryServiceListActivity.showUpgradeNotice(this, this);
        } else if (n == R.id.menu_item_search) {
            this.onSearchRequested();
        }
    }

    /**
     * Drops callbacks queued under handlerToken before finishing, so they do not run against a
     * finishing activity.
     */
    @Override
    public void finish() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(this.handlerToken);
        }
        super.finish();
    }

    /**
     * Request 1 is the service list and request 2 the file list. For request 2, RESULT_OK (-1)
     * forwards the returned intent to this activity's caller and finishes. Result 2 finishes with
     * RESULT_CANCELED. RESULT_CANCELED (0) restores save-as state from the returned intent. Result
     * 4 reloads and rebuilds. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(final int n, final int n2,
            final Intent intent) {
        switch (n) {
        case 1: {
            if (n2 == -1) {
                this.reloadRegistry();
                this.populateList(true);
                break;
            }
            break;
        }
        case 2: {
            if (n2 == -1) {
                this.setResult(n2, intent);
                this.finish();
                break;
            }
            if (n2 == 2) {
                this.setResult(0);
                this.finish();
                break;
            }
            if (n2 == 0 && this.saveAsAdapter != null) {
                this.saveAsAdapter.restoreState(intent);
                break;
            }
            if (n2 == 4) {
                this.reloadRegistry();
                this.populateList(true);
                break;
            }
            break;
        }
        }
    }

    /**
     * Back closes an open popup first and leaves the activity only when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (this.popupMenu != null && this.popupMenu.isVisible()) {
            this.popupMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A locale change tears down and rebuilds the toolbar so its labels load from the new locale's
     * resources, and currentLocale is updated even when there is no toolbar. On every
     * configuration change a showing toolbar is reset and an open popup is closed.
     */
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final Locale locale = configuration.locale;
        if (!locale.equals(this.currentLocale)) {
            if (this.fileBrowser != null) {
                this.fileBrowser.dismiss();
                ((FrameLayout) this.findViewById(ResourceIds
                        .getViewId("toolbox_placement"))).removeAllViews();
                this.setupToolbox();
            }
            this.currentLocale = locale;
        }
        if (this.fileBrowser != null && this.fileBrowser.showing) {
            this.fileBrowser.onReset();
        }
        if (this.popupMenu != null && this.popupMenu.isVisible()) {
            this.popupMenu.dismiss();
        }
    }

    /**
     * The row id is used directly as an index into fileSystemInfos, and ids outside the list
     * return false. Edit and delete return true even when the entry has no account, while sign-out
     * and account settings open their UI and still return false.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final ExpandableListView.ExpandableListContextMenuInfo contextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuItem
                .getMenuInfo();
        final int n = (int) contextMenuInfo.id;
        boolean b = false;
        if (n >= 0 && n < this.fileSystemInfos.size()) {
            if (menuItem.getItemId() == R.id.menu_item_edit_account) {
                final Account m_account = this.fileSystemInfos.get(n).m_account;
                if (m_account != null) {
                    final View inflate = LayoutInflater.from(this)
                            .inflate(
                                    ResourceIds.getLayoutId("dlg_rename_activity"),
                                    null);
                    final EditText editText = (EditText) inflate
                            .findViewById(ResourceIds.getViewId("account_name"));
                    IoUtils.createRenameDialog(this, m_account, inflate,
                            editText,
                            new AccountNameEntryListener(this, editText,
                                    m_account, this)).show();
                }
                return true;
            }
            if (menuItem.getItemId() == R.id.menu_item_delete_account) {
                final Account m_account2 = this.fileSystemInfos.get(n).m_account;
                if (m_account2 != null) {
                    String name;
                    // Falls back to the file system's own name when the account's display name is
                    // empty.
                    if ("".equals(m_account2.getDisplayName(this))) {
                        name = this.fileSystemInfos.get(n).getName(this);
                    } else {
                        name = m_account2.getDisplayName(this);
                    }
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dlg_title_warning)
                            .setMessage(
                                    this.getString(
                                            R.string.dlg_confirm_delete_account,
                                            new Object[] { name }))
                            .setOnKeyListener(
                                    KeyListeners.getDialogKeyListener())
                            .setPositiveButton(
                                    android.R.string.ok,
                                    new AccountRemoveClickListener(this,
                                            m_account2))
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
                return true;
            }
            if (menuItem.getItemId() == ResourceIds
                    .getMenuItemId("menu_item_sign_out_account")) {
                final Account m_account3 = this.fileSystemInfos.get(n).m_account;
                new AlertDialog.Builder(this)
                        .setTitle(
                                ResourceIds
                                        .getStringResId("menu_item_sign_out_account"))
                        .setMessage(
                                ResourceIds.getStringResId("dlg_sign_out_account"))
                        .setOnKeyListener(KeyListeners.getDialogKeyListener())
                        .setPositiveButton(
                                android.R.string.ok,
                                new AccountRemoveConfirmListener(this,
                                        m_account3)).setNegativeButton(android.R.string.cancel,
                                null).show();
                return false;
            }
            if (menuItem.getItemId() == ResourceIds
                    .getMenuItemId("menu_item_account_settings")) {
                GDriveAccount.openSettings(this,
                        this.fileSystemInfos.get(n).m_account.getAccountName());
                return false;
            }
        }
        return b;
    }

    /**
     * The order of the setup matters. Window features are requested before any content view is
     * set. The layout (the save-as editor or fs_list) is chosen before setupListView looks up
     * file_list. The toolbar and the list are filled only after that.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        this.appNameIndex = intent.getIntExtra("app_name_index", -1);
        this.pickAction = "android.intent.action.PICK".equals(intent.getAction());
        // showTitle is set true in the constructor, so window feature 1 (Window.FEATURE_NO_TITLE)
        // is requested on every create.
        if (this.showTitle) {
            this.requestWindowFeature(1);
        }
        // Browse mode requests window feature 5 (Window.FEATURE_INDETERMINATE_PROGRESS); pick and
        // save-as intents skip it and have their extras checked instead.
        if (!IoUtils.isPickIntent(intent)
                && !IoUtils.isSaveAsIntent(intent)) {
            this.getWindow().requestFeature(5);
        } else {
            // A com.lormelio.SAVE extra holding an empty array, or a SourceUri extra holding an
            // empty string, is logged and ends the activity; a null value or an absent extra
            // passes. Each return stops the setup right after finish.
            if (intent.hasExtra("com.lormelio.SAVE")) {
                if (intent.getStringArrayExtra("com.lormelio.SAVE") != null) {
                    if (intent.getStringArrayExtra("com.lormelio.SAVE").length == 0) {
                        AppLog
                                .logErrorMessage("Expected StringArrayExtra named "
                                        + "'com.lormelio.SAVE' containing list of files with absolute paths is missing");
                        this.finish();
                        return;
                    }
                }
            }
            if (intent.hasExtra("com.lormelio.android.SourceUri")) {
                if (intent.getStringExtra("com.lormelio.android.SourceUri") != null
                        && intent.getStringExtra(
                        "com.lormelio.android.SourceUri").length() == 0) {
                    AppLog.logError("com.lormelio.action.SAVE","Expected StringExtra named com.lormelio.android.SourceUri containing file or content URI");
                    this.finish();
                    return;
                }
            }
        }
        if (intent.hasExtra("application_name")) {
            this.setTitle(intent
                    .getStringExtra("application_name"));
        }
        StorageManager.getInstance((Context) this).addListener(this);
        // In save-as mode the FileNameEditor is built from the fs_list_save_file_as layout, the
        // intent and a FinishOnClickListener before the list view is looked up.
        if (IoUtils.isSaveAsIntent(intent)) {
            final FinishOnClickListener finishOnClickListener = new FinishOnClickListener(
                    this);
            this.saveAsAdapter = new FileNameEditor(this, R.layout.fs_list_save_file_as,
                    null, finishOnClickListener, intent, null, false);
            this.setupListView();
        } else {
            this.setContentView(R.layout.fs_list);
            this.setupListView();
            if (this.showTitle) {
                final TextView textView = (TextView) this
                        .findViewById(ResourceIds.getViewId("application_label"));
                // The label shows only when the view exists and an app index was passed. Index 4
                // and unlisted values leave it visible with the layout's own text.
                if (textView != null && this.appNameIndex != -1) {
                    textView.setVisibility(View.VISIBLE);
                    int txtResId = -1;
                    switch (this.appNameIndex) {
                    case 0:
                        txtResId = ResourceIds.getStringResId("label_quickword");
                        break;
                    case 2:
                        txtResId = ResourceIds.getStringResId("label_quicksheet");
                        break;
                    case 1:
                        txtResId = ResourceIds.getStringResId("label_quickpoint");
                        break;
                    case 3:
                        txtResId = ResourceIds.getStringResId("label_quickpdf");
                        break;
                    case 5:
                        txtResId = ResourceIds
                                .getStringResId("label_filemanager");
                        break;
                    case 4:
                        break;
                    }
                    if (txtResId != -1) {
                        textView.setText(txtResId);
                    }
                }
            }
        }
        this.setupToolbox();
        if (!IoUtils.isPickIntent(intent)) {
            IoUtils.isSaveAsIntent(intent);
        }
        // The registry reload comes before the first populateList, which fills fileSystemInfos
        // before the context-menu registration and the log loop below use it.
        this.reloadRegistry();
        this.populateList(false);
        this.registerForContextMenu(this.fileList);
        // The returned task is kept so that onDestroy can cancel it.
        this.pendingRequest = ((MxApplication) this.getApplication())
                .getAppStore().listServices(new ServicesFetchCallback(this));
        if (IoUtils.isSaveAsIntent(intent)) {
            AppLog.logVerbose("TESTPOINT: filelist opened for saving - ROOT");
        } else {
            final StringBuilder sb = new StringBuilder();
            final Iterator<FileSystemInfo> iterator = this.fileSystemInfos.iterator();
            while (iterator.hasNext()) {
                final FileSystemInfo fileSystemInfo = iterator.next();
                // Names that are null or the literal text "null" are left out of the log line.
                if (fileSystemInfo.m_name != null
                        && !fileSystemInfo.m_name.equals("null")) {
                    sb.append(fileSystemInfo.m_name + ";");
                }
            }
            AppLog.logVerbose("TESTPOINT: filelist refreshed - ROOT [accounts:"
                    + sb + "]");
        }
        ((MxApplication) this.getApplication()).setLaunchIntent(new Intent(
                this.getIntent()));
    }

    /**
     * Builds a menu only for group rows (packed child position below 0) within range, and only
     * when browsing rather than picking or saving. Drive entries get only sign-out and settings,
     * and only when their account lacks remote access. Other entries lose those two items, and
     * they also lose edit and delete when they have no account.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu,
            final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        final ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) contextMenuInfo;
        final int packedPositionGroup = ExpandableListView
                .getPackedPositionGroup(expandableListContextMenuInfo.packedPosition);
        if (ExpandableListView
                .getPackedPositionChild(expandableListContextMenuInfo.packedPosition) < 0
                && packedPositionGroup >= 0
                && packedPositionGroup < this.fileSystemInfos.size()
                && !IoUtils.isPickIntent(this.getIntent())
                && !IoUtils
                        .isSaveAsIntent(this.getIntent())) {
            if (GDriveFileSystem.isGDriveUri(this.fileSystemInfos
                    .get(packedPositionGroup).m_uri)) {
                if (!this.fileSystemInfos.get(packedPositionGroup).m_account
                        .hasRemoteAccess()) {
                    this.getMenuInflater().inflate(
                            ResourceIds.getMenuResId("fs_list_context_menu"),
                            contextMenu);
                    contextMenu
                            .setHeaderTitle(this.fileSystemInfos
                                    .get(packedPositionGroup).m_account
                                    .getAccountName());
                    contextMenu.removeItem(ResourceIds
                            .getMenuItemId("menu_item_edit_account"));
                    contextMenu.removeItem(ResourceIds
                            .getMenuItemId("menu_item_delete_account"));
                }
            } else {
                this.getMenuInflater().inflate(
                        ResourceIds.getMenuResId("fs_list_context_menu"),
                        contextMenu);
                contextMenu
                        .removeItem(ResourceIds
                                .getMenuItemId("menu_item_sign_out_account"));
                contextMenu
                        .removeItem(ResourceIds
                                .getMenuItemId("menu_item_account_settings"));
                if (this.fileSystemInfos.get(packedPositionGroup).m_account == null) {
                    contextMenu
                            .removeItem(ResourceIds
                                    .getMenuItemId("menu_item_edit_account"));
                    contextMenu
                            .removeItem(ResourceIds
                                    .getMenuItemId("menu_item_delete_account"));
                }
            }
        }
    }

    /**
     * Cancels the outstanding services request and unregisters from StorageManager, so no mount
     * callback reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(this.handlerToken);
        }
        if (this.pendingRequest != null) {
            this.pendingRequest.requestCancel();
            this.pendingRequest = null;
        }
        StorageManager.getInstance((Context) this).removeListener(this);
    }

    /**
     * When the account manager removes invalid accounts, history entries under the "gdrive" prefix
     * are dropped and the registry is reloaded before the list is rebuilt. Otherwise the list is
     * rebuilt from the current registry and the account names are logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final AccountManager2 accountManager = ((MxApplication) this.getApplication()).getAccountManager();
        if (accountManager != null && accountManager.removeInvalidAccounts()) {
            if (this.getFileHistory() != null) {
                this.getFileHistory().removeByUriPrefix("gdrive");
            }
            this.reloadRegistry();
            this.populateList(false);
        } else {
            this.populateList(false);
            final StringBuilder sb = new StringBuilder();
            final Iterator<FileSystemInfo> iterator = this.fileSystemInfos.iterator();
            while (iterator.hasNext()) {
                final FileSystemInfo fileSystemInfo = iterator.next();
                if (fileSystemInfo.m_name != null
                        && !fileSystemInfo.m_name.equals("null")) {
                    sb.append(fileSystemInfo.m_name + ";");
                }
            }
            AppLog.logVerbose("TESTPOINT: filelist refreshed - ROOT [accounts:"
                    + sb + "]");
        }
    }

    /**
     * Any open popup is closed first. Search is refused in save-as mode. Otherwise the MIME filter
     * travels in the search's app data, and the soft input mode is set to 32
     * (SOFT_INPUT_ADJUST_PAN) before the search starts.
     */
    @Override
    public boolean onSearchRequested() {
        boolean b = false;
        if (this.popupMenu != null && this.popupMenu.isVisible()) {
            this.popupMenu.dismiss();
        }
        if (!IoUtils.isSaveAsIntent(this.getIntent())) {
            final Bundle appSearchData = new Bundle();
            appSearchData
                    .putParcelable("com.lormelio.mx.MimeTypeFilter",
                            this.getMimeTypeFilter());
            this.getWindow().setSoftInputMode(32);
            this.startSearch(null, false, appSearchData, false);
            b = true;
        }
        return b;
    }
}
