package com.lormelio.mx.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ServiceLoginWebActivity;
import com.lormelio.mx.home_screen.HomeActivity;
import com.qo.android.Program;
import com.qo.android.R;

import org.json.JSONObject;

import unnamed.ServiceListItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Cloud accounts on the repository service (a local CloudServer answers its JSON calls): add an
 * account, sign in, browse, open, save, file and account operations; Google Drive's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServer();
        server.services.put(new JSONObject().put("tag", "box").put("name", "Box").put("index", 1)
                .put("account_setup_message", "Sign in to Box"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Waits until the activity has started one of the given type, and gives that intent. */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        return started(from, type.getName());
    }

    private static Intent started(Activity from, String type) {
        Intent[] found = new Intent[1];
        Program.waitUntil("start of " + type, () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** B1 + B2: the service list comes from the service; picking one signs in on the web page. */
    @Test
    public void addAccountThroughWebSignIn() throws Exception {
        HomeActivity home = signIn();
        Activity files = browse(home);
        ExpandableListView groups = (ExpandableListView) files.findViewById(R.id.file_list);
        assertTrue(groupTexts(groups).toString(), groupTexts(groups).toString().contains("Ann"));
    }

    /** B1 rules: a service marked unavailable is left out of the list; an empty list is told. */
    @Test
    public void serviceListRules() throws Exception {
        server.services.put(new JSONObject().put("tag", "old").put("name", "Old").put("index", 0).put("available", false));
        HomeActivity home = (HomeActivity) Program.launch();
        home.openServiceList();
        RepositoryServiceListActivity list = (RepositoryServiceListActivity) Program.start(started(home, RepositoryServiceListActivity.class));
        ListView rows = list.getListView();
        Program.waitUntil("services listed", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Box", ((ServiceListItem) rows.getAdapter().getItem(0)).service.getSummary());
        assertTrue(rows.getAdapter().isEnabled(0));

        server.services.remove(0);
        server.services.remove(0);
        home.openServiceList();
        RepositoryServiceListActivity empty = (RepositoryServiceListActivity) Program.start(started(home, RepositoryServiceListActivity.class));
        Program.waitUntil("no services told", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "No services available.".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals(null, empty.getListView().getAdapter());
    }

    /** B5: the account's root lists the folders and files the service holds. */
    @Test
    public void browseAccountListsServiceFiles() throws Exception {
        server.add("root-box-u1", "Plans", "application/directory", null);
        server.add("root-box-u1", "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 2);
        assertEquals("[Plans, Report.docx]", rowTexts(rows).toString());
        assertEquals("{\"id\":\"root-box-u1\",\"account_access\":\"tok1\"}", server.bodies.get(server.calls.lastIndexOf("repository/list")));
    }

    /** B6: tapping a cloud file downloads it and hands the local copy to the viewer. */
    @Test
    public void openCloudFileDownloadsIt() throws Exception {
        byte[] docx = Files.readAllBytes(new File(Program.fixture("sample.docx").getPath()).toPath());
        String id = server.add("root-box-u1", "Report.docx", DOCX, docx);
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity open = Program.start(started(root, "com.lormelio.mx.OpenActivity"));
        Intent view = started(open, "com.qo.android.lormelio.LormelioDispatcher");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DOCX, view.getType());
        try (InputStream in = root.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(docx, in.readAllBytes());
        }
        assertTrue(String.valueOf(view.getExtras().get("com.lormelio.mx.saveToUri")).contains(Uri.encode("box://u1/" + id)));
        Program.waitUntil("temporary copy removed", () -> server.calls.contains("repository/delete"));
        assertEquals("[]", server.childNames("downloads").toString());
    }

    /** B7: saving a document opened from the cloud uploads it back in place of the old one. */
    @Test
    public void saveOpenedCloudFileUploadsIt() throws Exception {
        server.add("root-box-u1", "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity open = Program.start(started(root, "com.lormelio.mx.OpenActivity"));
        Intent view = started(open, "com.qo.android.lormelio.LormelioDispatcher");

        // The editor writes the edited document to a temporary file and asks the file manager to
        // save it where it came from, as its save task does.
        byte[] edited = Files.readAllBytes(new File(Program.fixture("sample.docx").getPath()).toPath());
        Intent save = new Intent().setClassName(root, "com.lormelio.mx.SaveFileActivity")
                .putExtra("com.lormelio.android.DestinationUri", String.valueOf(view.getExtras().get("com.lormelio.mx.saveToUri")))
                .putExtra("com.lormelio.android.DestinationName", "Report.docx")
                .putExtra("com.lormelio.android.DestinationMimeType", DOCX)
                .putExtra("com.lormelio.android.DestinationFileSize", (long) edited.length)
                .putExtra("com.lormelio.android.SourceUri", Program.fixture("sample.docx").toString())
                .putExtra("canWrite", false);
        Activity saver = Program.start(save);
        Program.waitUntil("saved", saver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saver).getResultCode());
        assertEquals("[Report.docx]", server.childNames("root-box-u1").toString());
        assertArrayEquals(edited, server.blobs.get(server.childId("root-box-u1", "Report.docx")));
    }

    /** B8: a new folder made from the list's menu is created on the service and listed. */
    @Test
    public void createFolderOnTheService() throws Exception {
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        root.findViewById(R.id.menu_item_create_folder).performClick();
        Intent toEditor = started(root, "com.lormelio.mx.CreateFolderActivity");
        Activity editor = Program.start(toEditor);
        ((EditText) editor.findViewById(R.id.file_name)).setText("Minutes");
        editor.findViewById(R.id.file_name_editor_ok_button).performClick();
        Program.waitUntil("folder made", editor::isFinishing);
        assertTrue(server.childNames("root-box-u1").contains("Minutes"));
        back(root, toEditor, editor);
        Program.waitUntil("folder listed", () -> rowTexts(rows).contains("Minutes"));
    }

    /** The user comes back from the child activity: the parent gets its result and resumes. */
    private static void back(Activity parent, Intent toChild, Activity child) {
        ReflectionHelpers.callInstanceMethod(parent, "onPause");
        shadowOf(parent).receiveResult(toChild, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ReflectionHelpers.callInstanceMethod(parent, "onResume");
        Program.settle();
    }

    /** B8: a checked file is renamed on the service, then deleted there. */
    @Test
    public void renameThenDeleteCloudFile() throws Exception {
        String id = server.add("root-box-u1", "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);

        check(rows, "Report.docx");
        root.findViewById(R.id.menu_item_rename_file).performClick();
        Intent toRename = started(root, "com.lormelio.mx.RenameActivity");
        Activity rename = Program.start(toRename);
        ((EditText) rename.findViewById(R.id.file_name)).setText("Final.docx");
        rename.findViewById(R.id.file_name_editor_ok_button).performClick();
        Program.waitUntil("renamed", rename::isFinishing);
        assertEquals("[Final.docx]", server.childNames("root-box-u1").toString());
        back(root, toRename, rename);
        Program.waitUntil("new name listed", () -> rowTexts(rows).equals(List.of("Final.docx")));

        check(rows, "Final.docx");
        root.findViewById(R.id.menu_item_delete_multiple_selection).performClick();
        Intent toDelete = started(root, "com.lormelio.mx.DeleteActivity");
        Activity delete = Program.start(toDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Program.waitUntil("deleted", delete::isFinishing);
        assertEquals("[]", server.childNames("root-box-u1").toString());
        assertTrue(server.bodies.contains("{\"id\":\"" + id + "\",\"account_access\":\"tok1\"}"));
        back(root, toDelete, delete);
        Program.waitUntil("list emptied", () -> rowTexts(rows).isEmpty());
    }

    /** B8: a file copied from the list is pasted into a folder of the account on the service. */
    @Test
    public void copyCloudFileIntoFolder() throws Exception {
        String plans = server.add("root-box-u1", "Plans", "application/directory", null);
        server.add("root-box-u1", "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity root = openAccount(signIn());
        ListView rows = (ListView) root.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 2);
        contextMenu(rows, "Report.docx", "Copy");
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity folder = Program.next(root);
        ListView inside = (ListView) folder.findViewById(R.id.file_list);
        Program.waitUntil("folder opened", () -> inside.getAdapter() != null && server.bodies.contains(
                "{\"id\":\"" + plans + "\",\"account_access\":\"tok1\"}"));
        folder.findViewById(R.id.menu_item_paste).performClick();
        Program.next(folder);
        Program.waitUntil("pasted", () -> server.childNames(plans).contains("Report.docx"));
        assertArrayEquals(new byte[] {1, 2, 3}, server.blobs.get(server.childId(plans, "Report.docx")));
        assertTrue(server.childNames("root-box-u1").contains("Report.docx"));
    }

    /** A15: on a tablet, a file dropped onto the account opens its folder picker; Copy puts it into the chosen folder. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletDropOnTheAccountCopiesIntoTheChosenFolder() throws Exception {
        String plans = server.add("root-box-u1", "Plans", "application/directory", null);
        server.add("root-box-u1", "Old", "application/directory", null);
        File file = com.lormelio.mx.FileManagerJobsTest.put("sample.txt", null);
        Activity fm = signIn(com.lormelio.mx.tablet.TabletRepositoryServiceListActivity.class);
        ListView panel = com.lormelio.mx.FileManagerJobsTest.tabletStorage(fm, "sample.txt");
        ExpandableListView accounts = (ExpandableListView) fm.findViewById(R.id.list);
        Program.waitUntil("the account listed", () -> groupTexts(accounts).toString().contains("Ann"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View onto = null;
        for (int i = 0; i < accounts.getChildCount(); i++) {
            onto = allText(accounts.getChildAt(i)).contains("Ann") ? accounts.getChildAt(i) : onto;
        }
        com.lormelio.mx.FileManagerJobsTest.touch(fm, android.view.MotionEvent.ACTION_DOWN, panel.getChildAt(
                com.lormelio.mx.FileManagerJobsTest.panelRow(panel, "sample.txt") - panel.getFirstVisiblePosition()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        com.lormelio.mx.FileManagerJobsTest.touch(fm, android.view.MotionEvent.ACTION_MOVE, onto);
        com.lormelio.mx.FileManagerJobsTest.touch(fm, android.view.MotionEvent.ACTION_UP, onto);
        Intent toPicker = started(fm, com.lormelio.mx.tablet.FileBrowserListActivity.class);
        android.app.ListActivity picker = (android.app.ListActivity) Program.start(toPicker);
        ListView folders = picker.getListView();
        Program.waitUntil("the account's folders listed", () -> rowTexts(folders).equals(List.of("Old", "Plans")));
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
        Program.waitUntil("Plans opened", () -> folders.getAdapter().getCount() == 1);
        picker.findViewById(R.id.copy_button).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(fm).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Program.waitUntil("the paste starts", () -> shadowOf(fm).peekNextStartedActivity() != null);
        Program.next(fm);
        Program.waitUntil("copied into Plans", () -> server.childNames(plans).contains("sample.txt"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.blobs.get(server.childId(plans, "sample.txt")));
    }

    /** Ticks the check box of the row of the named file. */
    private static void check(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof MxFile && ((MxFile) item).getName().equals(name)) {
                View row = rows.getAdapter().getView(i, null, rows);
                CheckBox box = findCheckBox(row);
                assertNotNull("no check box in the row of " + name, box);
                box.performClick();
                Program.settle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = findCheckBox(((ViewGroup) view).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /** The names of the files a list shows. */
    private static List<String> rowTexts(ListView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof MxFile) {
                texts.add(((MxFile) rows.getAdapter().getItem(i)).getName());
            }
        }
        return texts;
    }

    /** Browses to the file manager and opens the account's group. */
    private static Activity openAccount(HomeActivity home) {
        Activity files = browse(home);
        ExpandableListView groups = (ExpandableListView) files.findViewById(R.id.file_list);
        List<String> texts = groupTexts(groups);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains("Ann")) {
                int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                groups.performItemClick(groups.getExpandableListAdapter().getGroupView(i, false, null, groups), flat, i);
                return Program.next(files);
            }
        }
        throw new AssertionError("no account row in " + texts);
    }

    /** B11: the account's long-press menu renames it, then removes it from the file manager. */
    @Test
    public void renameThenDeleteAccount() throws Exception {
        Activity files = browse(signIn());
        ExpandableListView groups = (ExpandableListView) files.findViewById(R.id.file_list);
        contextMenu(groups, "Ann", "Edit account");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.account_name)).setText("Work box");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.waitUntil("new name shown", () -> groupTexts(groups).toString().contains("Work box"));

        contextMenu(groups, "Work box", "Delete account");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Work box"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.waitUntil("account gone", () -> !groupTexts(groups).toString().contains("Work box"));
    }

    /** Long-presses the row showing the text and picks the context menu item titled so. */
    private static void contextMenu(ListView groups, String row, String title) {
        Program.settle();
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 480, 800);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            if (allText(child).contains(row)) {
                assertTrue(child.performLongClick());
                AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
                ListView items = menu.getListView();
                for (int j = 0; j < items.getAdapter().getCount(); j++) {
                    if (String.valueOf(items.getAdapter().getItem(j)).startsWith(title)) {
                        items.performItemClick(items.getAdapter().getView(j, null, items), j, j);
                        Program.settle();
                        return;
                    }
                }
                throw new AssertionError("no " + title + " in the menu of " + row);
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** B3: opening Google Drive on a device without Play services offers to install them. */
    @Test
    public void driveWithoutPlayServicesOffersThem() throws Exception {
        shadowOf(AccountManager.get(Program.context())).addAccount(new Account("ann@example.com", "com.google"));
        Activity files = browse((HomeActivity) Program.launch());
        ExpandableListView groups = (ExpandableListView) files.findViewById(R.id.file_list);
        List<String> texts = groupTexts(groups);
        int drive = 0;
        while (!texts.get(drive).contains("Google Drive")) {
            drive++;
        }
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(drive));
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(drive, false, null, groups), flat, drive);
        Activity list = Program.next(files);
        Program.waitUntil("install offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Get Google Play services", String.valueOf(shadowOf(offer).getTitle()));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.settle();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertNotNull("no store page opened", store);
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }

    /** The file manager's groups, as the text their rows show. */
    private static List<String> groupTexts(ExpandableListView groups) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            texts.add(allText(groups.getExpandableListAdapter().getGroupView(i, false, null, groups)));
        }
        return texts;
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    /** Home's Browse: the file manager with its file systems and accounts. */
    private static Activity browse(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.secondGrid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return Program.next(home);
    }

    /** Adds the Box account "Ann" the way a user does and gives the home screen. */
    private HomeActivity signIn() throws Exception {
        return (HomeActivity) signIn(RepositoryServiceListActivity.class);
    }

    /** Adds the account from the first screen (home, or the tablet file manager) and gives that screen. */
    private Activity signIn(Class<? extends RepositoryServiceListActivity> listType) throws Exception {
        Activity home = Program.launch();
        ((unnamed.AccountChangeListener) home).openServiceList();
        Intent toList = started(home, listType);
        RepositoryServiceListActivity list = (RepositoryServiceListActivity) Program.start(toList);
        ListView rows = list.getListView();
        Program.waitUntil("services listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertTrue(server.calls.contains("services/list"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign in to Box", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toLogin = started(list, ServiceLoginWebActivity.class);
        assertEquals(server.base + "login/box", toLogin.getDataString());

        ServiceLoginWebActivity login = (ServiceLoginWebActivity) Program.start(toLogin);
        WebView web = (WebView) login.findViewById(R.id.webview);
        assertEquals(server.base + "login/box", shadowOf(web).getLastLoadedUrl());
        assertFalse(login.findViewById(R.id.continue_btn).isEnabled());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String redirect = server.base + "done?account_id=u1&account_name=Ann&account_access=tok1";
        client.onPageStarted(web, redirect, null);
        client.onPageFinished(web, redirect);
        Program.waitUntil("root folder fetched", () -> login.findViewById(R.id.continue_btn).isEnabled());
        login.findViewById(R.id.continue_btn).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("root-box-u1", shadowOf(login).getResultIntent().getStringExtra("id"));

        shadowOf(list).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Program.waitUntil("account stored", () -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        if (!list.isFinishing()) {
            list.onBackPressed(); // the tablet's list stays open until Back
        }
        shadowOf(home).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Program.settle();
        return home;
    }
}
