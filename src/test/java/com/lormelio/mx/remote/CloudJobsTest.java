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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipInputStream;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ServiceLoginWebActivity;
import com.lormelio.mx.ShareFilesActivity;
import com.lormelio.mx.home_screen.HomeActivity;
import com.lormelio.mx.standins.DriveServer;
import com.lormelio.mx.standins.RepositoryServer;
import com.qo.android.Program;
import com.qo.android.R;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetJobsTest;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ServiceListItem;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Cloud accounts on the repository service (the RepositoryServer stand-in answers its calls from
 * its data folder): add an account, sign in, browse, open, save, file and account operations,
 * share; Google Drive (the DriveServer stand-in): sign-in (and a refused one), browse, open, save,
 * rename, folder and delete, star.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private RepositoryServer server;
    private File data;
    /** Ann's access token and root folder on the Files service, as seedAccount made them. */
    private String token;
    private String root;

    /** The Drive stand-in serves the whole class: its address is set before the application starts. */
    private static DriveServer drive;
    /** The Drive token of the user openDrive signed in. */
    private String driveToken;
    /** The file manager openDrive opened Drive from. */
    private Activity driveFiles;

    @BeforeClass
    public static void startDrive() throws Exception {
        drive = new DriveServer(0, Files.createTempDirectory("drive").toFile());
        System.setProperty("com.lormelio.mx.gdrive.rootUrl", drive.base);
    }

    @AfterClass
    public static void stopDrive() {
        drive.close();
        System.clearProperty("com.lormelio.mx.gdrive.rootUrl");
    }

    @Before
    public void startServer() throws Exception {
        data = folders.newFolder("cloud");
        server = new RepositoryServer(0, data);
        System.setProperty("com.lormelio.mx.repository.url", server.base);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        System.clearProperty("com.lormelio.mx.repository.url");
        // The program builds its Drive client once a process; the next test is a new process.
        ReflectionHelpers.setStaticField(Class.forName("unnamed.GDriveFileSystem"), "driveService", null);
    }

    /** A JSON call to the service, as the client makes it. */
    private JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Submits the web sign-in form as the web view does and gives the address it redirects to. */
    private String webSignIn(String service, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + "login/" + service + "/signin?name=" + name).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Signs Ann in to the Files service on the web and keeps her token and root folder. */
    private void seedAccount() throws Exception {
        Uri done = Uri.parse(webSignIn("files", "Ann"));
        token = done.getQueryParameter("account_access");
        root = call("repository/properties", new JSONObject().put("service", "files")
                .put("account_id", done.getQueryParameter("account_id")).put("account_access", token)).getString("id");
    }

    /** Uploads a file into the folder through the service's calls and gives its id. */
    private String addFile(String parent, String name, String type, byte[] bytes) throws Exception {
        JSONObject up = call("repository/upload", new JSONObject().put("filename", name).put("mimetype", type).put("filesize", bytes.length));
        HttpURLConnection put = (HttpURLConnection) new URL(up.getString("upload_url")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, put.getResponseCode());
        return call("repository/file/create", new JSONObject().put("id", up.getString("id")).put("account_access", up.getString("account_access"))
                .put("target_id", parent).put("target_account_access", token).put("operation", 1)).getString("id");
    }

    private String addFolder(String parent, String name) throws Exception {
        return call("repository/folder/create", new JSONObject().put("id", parent).put("account_access", token).put("name", name)).getString("id");
    }

    /** The names of the folder's items on the service. */
    private List<String> childNames(String parent) {
        List<String> names = new ArrayList<>();
        try {
            JSONArray items = call("repository/list", new JSONObject().put("id", parent).put("account_access", token)).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                names.add(items.getJSONObject(i).getString("name"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return names;
    }

    /** The bytes of the named file of the folder, as the service keeps them in its data folder. */
    private byte[] bytes(String parent, String name) throws Exception {
        JSONArray items = call("repository/list", new JSONObject().put("id", parent).put("account_access", token)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) {
                return Files.readAllBytes(new File(data, "blobs/" + items.getJSONObject(i).getString("id")).toPath());
            }
        }
        throw new AssertionError("no " + name);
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
        File services = new File(data, "services.json");
        Files.write(services.toPath(), new JSONArray().put(new JSONObject().put("tag", "box").put("name", "Box").put("index", 1))
                .put(new JSONObject().put("tag", "old").put("name", "Old").put("index", 0).put("available", false)).toString().getBytes());
        HomeActivity home = (HomeActivity) Program.launch();
        home.openServiceList(); // the first commit removes Add account from the file manager's bars: nothing tappable starts it
        RepositoryServiceListActivity list = (RepositoryServiceListActivity) Program.start(started(home, RepositoryServiceListActivity.class));
        ListView rows = list.getListView();
        Program.waitUntil("services listed", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Box", ((ServiceListItem) rows.getAdapter().getItem(0)).service.getSummary());
        assertTrue(rows.getAdapter().isEnabled(0));

        Files.write(services.toPath(), "[]".getBytes());
        home.openServiceList();
        RepositoryServiceListActivity empty = (RepositoryServiceListActivity) Program.start(started(home, RepositoryServiceListActivity.class));
        Program.waitUntil("no services told", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "No services available.".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals(null, empty.getListView().getAdapter());
    }

    /** B5: the account's root lists the folders and files the service holds. */
    @Test
    public void browseAccountListsServiceFiles() throws Exception {
        seedAccount();
        addFolder(root, "Plans");
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 2);
        assertEquals("[Plans, Report.docx]", rowTexts(rows).toString());
    }

    /** B6: tapping a cloud file downloads it and hands the local copy to the viewer. */
    @Test
    public void openCloudFileDownloadsIt() throws Exception {
        byte[] docx = Files.readAllBytes(new File(Program.fixture("sample.docx").getPath()).toPath());
        seedAccount();
        String id = addFile(root, "Report.docx", DOCX, docx);
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);
        tap(rows, 1);
        Activity open = Program.start(started(list, "com.lormelio.mx.OpenActivity"));
        Intent view = started(open, "com.qo.android.lormelio.LormelioDispatcher");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DOCX, view.getType());
        try (InputStream in = list.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(docx, in.readAllBytes());
        }
        assertTrue(String.valueOf(view.getExtras().get("com.lormelio.mx.saveToUri")).contains(Uri.encode("files://u1/" + id)));
        File state = new File(data, "state.json");
        Program.waitUntil("temporary copy removed", () -> {
            try {
                return !new String(Files.readAllBytes(state.toPath())).contains("download-");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A25 over an account: a name only a cloud file holds is found by the search, and the found file opens. */
    @Test
    public void searchFindsACloudFileAndOpensIt() throws Exception {
        byte[] docx = Files.readAllBytes(new File(Program.fixture("sample.docx").getPath()).toPath());
        seedAccount();
        addFile(addFolder(root, "Plans"), "Quarterly.docx", DOCX, docx);
        Activity list = openAccount(signIn());
        android.app.SearchableInfo searchable = com.lormelio.mx.FileOpsJobsTest.search(list);
        Activity found = Program.start(new Intent(Intent.ACTION_SEARCH).setComponent(searchable.getSearchActivity())
                .putExtra(android.app.SearchManager.QUERY, "quarterly"));
        assertEquals("[Quarterly.docx]", rowTexts((ListView) found.findViewById(R.id.file_list)).toString());
        Intent view = openFile(found, "Quarterly.docx");
        try (InputStream in = list.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(docx, in.readAllBytes());
        }
    }

    /** B7: a workbook opened from the cloud, edited and saved by the editor's Back, is uploaded in place of the old one. */
    @Test
    public void saveOpenedCloudFileUploadsIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        seedAccount();
        addFile(root, "Budget.xlsx", XLSX, Files.readAllBytes(new File(Program.fixture("sample.xlsx").getPath()).toPath()));
        Quicksheet sheet = openWorkbook(openAccount(signIn()), "Budget.xlsx");
        SheetJobsTest.enter(sheet, 1, 0, "Plum");
        key(sheet, KeyEvent.KEYCODE_BACK);
        saved(sheet);
        assertEquals("[Budget.xlsx]", childNames(root).toString());
        assertTrue(parts(bytes(root, "Budget.xlsx")).contains("Plum"));
    }

    /** Presses and releases the key, sent to the activity's window, and waits. */
    private static void key(Activity activity, int code) {
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Program.settle();
    }

    /** Taps the named workbook in the list and follows its download into the Sheet editor, ready for editing. */
    private static Quicksheet openWorkbook(Activity list, String name) {
        Activity editor = Program.next(Program.start(openFile(list, name)));
        assertEquals(Quicksheet.class, editor.getClass());
        Quicksheet sheet = (Quicksheet) editor;
        Program.waitUntil("the workbook is loaded", sheet::isDocumentReady);
        Program.waitUntil("the sheet is laid out", () -> Quicksheet.qsModelOf(sheet).recalcPending);
        Program.settle();
        return sheet;
    }

    /** Follows the editor's save into the file manager's save screen and waits until it ends well. */
    private static void saved(Quicksheet sheet) {
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Activity saver = Program.next(sheet);
        assertEquals("com.lormelio.mx.SaveFileActivity", saver.getClass().getName());
        Program.waitUntil("saved", saver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saver).getResultCode());
    }

    /** The text of all parts of the document's zip. */
    private static String parts(byte[] zip) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            while (in.getNextEntry() != null) {
                text.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    /** B8: a new folder made from the list's menu is created on the service and listed. */
    @Test
    public void createFolderOnTheService() throws Exception {
        seedAccount();
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.tap(list.findViewById(R.id.menu_item_create_folder));
        Intent toEditor = started(list, "com.lormelio.mx.CreateFolderActivity");
        Activity editor = Program.start(toEditor);
        ((EditText) editor.findViewById(R.id.file_name)).setText("Minutes");
        Program.tap(editor.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("folder made", editor::isFinishing);
        assertEquals("[Minutes]", childNames(root).toString());
        back(list, toEditor, editor);
        Program.waitUntil("folder listed", () -> rowTexts(rows).contains("Minutes"));
    }

    /** B10: a cloud file is shared through the Mail service, signed in on its web page. */
    @Test
    public void shareFileByMail() throws Exception {
        seedAccount();
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);
        // The file list's menu leaves Share out (and the tablet's bar hides it), so the list of
        // sharing services is started as the list's share item starts it.
        ArrayList<MxFile> files = new ArrayList<>();
        files.add((MxFile) rows.getAdapter().getItem(1));
        ShareServiceListActivity services = (ShareServiceListActivity) Program.start(
                new Intent(list, ShareServiceListActivity.class).putExtra("com.lormelio.android.Files", files));
        pickService(services.getListView(), "Mail");
        Intent toLogin = started(services, ServiceLoginWebActivity.class);
        shadowOf(services).receiveResult(toLogin, Activity.RESULT_OK, webLogin(toLogin, "mail", "Bob"));
        ShareFilesActivity share = (ShareFilesActivity) Program.start(started(services, ShareFilesActivity.class));
        ((EditText) share.findViewById(R.id.share_recipients)).setText("carol@example.com");
        Program.tap(share.findViewById(R.id.share_send));
        Program.waitUntil("sent", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).startsWith("Sent"));
        assertEquals("Sent 1 file(s) to carol@example.com", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        JSONObject sent = new JSONObject(new String(Files.readAllBytes(new File(data, "outbox/1.json").toPath())));
        assertEquals("carol@example.com", sent.getString("recipients"));
        assertEquals("[\"Report.docx\"]", sent.getJSONArray("files").toString());
    }

    /** B8 rules: a blank folder name is refused with the error shown; nothing is made. */
    @Test
    public void blankFolderNameIsRefused() throws Exception {
        seedAccount();
        Activity list = openAccount(signIn());
        Program.tap(list.findViewById(R.id.menu_item_create_folder));
        Activity editor = Program.start(started(list, "com.lormelio.mx.CreateFolderActivity"));
        ((EditText) editor.findViewById(R.id.file_name)).setText("   ");
        Program.tap(editor.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("error shown", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not create the folder .", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertFalse(editor.isFinishing());
        assertEquals("[]", childNames(root).toString());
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
        seedAccount();
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 1);

        check(rows, "Report.docx");
        Program.tap(list.findViewById(R.id.menu_item_rename_file));
        Intent toRename = started(list, "com.lormelio.mx.RenameActivity");
        Activity rename = Program.start(toRename);
        ((EditText) rename.findViewById(R.id.file_name)).setText("Final.docx");
        Program.tap(rename.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("renamed", rename::isFinishing);
        assertEquals("[Final.docx]", childNames(root).toString());
        back(list, toRename, rename);
        Program.waitUntil("new name listed", () -> rowTexts(rows).equals(List.of("Final.docx")));

        check(rows, "Final.docx");
        Program.tap(list.findViewById(R.id.menu_item_delete_multiple_selection));
        Intent toDelete = started(list, "com.lormelio.mx.DeleteActivity");
        Activity delete = Program.start(toDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no confirmation shows", confirm.isShowing());
        Program.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("deleted", delete::isFinishing);
        assertEquals("[]", childNames(root).toString());
        back(list, toDelete, delete);
        Program.waitUntil("list emptied", () -> rowTexts(rows).isEmpty());
    }

    /** B8 rules: renaming to a name the folder holds already is refused by the service and told. */
    @Test
    public void renameToTakenNameIsRefused() throws Exception {
        seedAccount();
        addFile(root, "Notes.docx", DOCX, new byte[] {4});
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 2);
        check(rows, "Report.docx");
        Program.tap(list.findViewById(R.id.menu_item_rename_file));
        Activity rename = Program.start(started(list, "com.lormelio.mx.RenameActivity"));
        ((EditText) rename.findViewById(R.id.file_name)).setText("notes.docx");
        Program.tap(rename.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("error shown", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains("exists"));
        assertEquals(Program.context().getString(R.string.error_file_already_exists_format, "notes.docx"),
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        assertEquals("[Notes.docx, Report.docx]", childNames(root).toString());
    }

    /** B8: a file copied from the list is pasted into a folder of the account on the service. */
    @Test
    public void copyCloudFileIntoFolder() throws Exception {
        seedAccount();
        String plans = addFolder(root, "Plans");
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity list = openAccount(signIn());
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("files listed", () -> rowTexts(rows).size() == 2);
        contextMenu(rows, "Report.docx", "Copy");
        tap(rows, 1);
        Activity folder = Program.next(list);
        ListView inside = (ListView) folder.findViewById(R.id.file_list);
        Program.waitUntil("folder opened", () -> inside.getAdapter() != null);
        Program.tap(folder.findViewById(R.id.menu_item_paste));
        Program.next(folder);
        Program.waitUntil("pasted", () -> childNames(plans).contains("Report.docx"));
        assertArrayEquals(new byte[] {1, 2, 3}, bytes(plans, "Report.docx"));
        assertEquals("[Plans, Report.docx]", childNames(root).toString());
    }

    /** A15: on a tablet, a file dropped onto the account opens its folder picker; Copy puts it into the chosen folder. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletDropOnTheAccountCopiesIntoTheChosenFolder() throws Exception {
        seedAccount();
        String plans = addFolder(root, "Plans");
        addFolder(root, "Old");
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
        tap(folders, 1);
        Program.waitUntil("Plans opened", () -> folders.getAdapter().getCount() == 1);
        Program.tap(picker.findViewById(R.id.copy_button));
        assertTrue(picker.isFinishing());
        shadowOf(fm).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Program.waitUntil("the paste starts", () -> shadowOf(fm).peekNextStartedActivity() != null);
        Program.next(fm);
        Program.waitUntil("copied into Plans", () -> childNames(plans).contains("sample.txt"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), bytes(plans, "sample.txt"));
    }

    /** B5 + B6 on a tablet: the account tapped in the storage list fills the panel with the service's files; a file tapped there opens. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletAccountListsAndOpensServiceFiles() throws Exception {
        seedAccount();
        addFolder(root, "Plans");
        addFile(root, "Report.docx", DOCX, new byte[] {1, 2, 3});
        Activity fm = signIn(com.lormelio.mx.tablet.TabletRepositoryServiceListActivity.class);
        ExpandableListView accounts = (ExpandableListView) fm.findViewById(R.id.list);
        Program.waitUntil("the account listed", () -> groupTexts(accounts).toString().contains("Ann"));
        int at = 0;
        while (!groupTexts(accounts).get(at).contains("Ann")) {
            at++;
        }
        tap(accounts, accounts.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(at)));
        ListView[] panel = new ListView[1];
        Program.waitUntil("the account's files listed", () -> {
            panel[0] = (ListView) fm.findViewById(R.id.files_list);
            return panel[0] != null && rowTexts(panel[0]).equals(List.of("Plans", "Report.docx"));
        });
        tap(panel[0], com.lormelio.mx.FileManagerJobsTest.panelRow(panel[0], "Report.docx"));
        Intent view = started(Program.start(started(fm, "com.lormelio.mx.OpenActivity")), "com.qo.android.lormelio.LormelioDispatcher");
        try (InputStream in = fm.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    /** Ticks the box of the row of the named file, tapped where it shows. */
    private static void check(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof MxFile && ((MxFile) item).getName().equals(name)) {
                com.lormelio.mx.FileManagerJobsTest.tap(com.lormelio.mx.FileManagerJobsTest.shown(rows, i).findViewById(R.id.file_marked));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the item of the list or grid where it shows. */
    private static void tap(android.widget.AbsListView list, int position) {
        com.lormelio.mx.FileManagerJobsTest.tapItem(list, position);
    }

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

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
                tap(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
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
        Program.tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("new name shown", () -> groupTexts(groups).toString().contains("Work box"));

        contextMenu(groups, "Work box", "Delete account");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Work box"));
        Program.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("account gone", () -> !groupTexts(groups).toString().contains("Work box"));
    }

    /** Long-presses the row showing the text and picks the context menu item titled so. */
    private static void contextMenu(ListView groups, String row, String title) {
        Program.settle();
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            if (allText(child).contains(row)) {
                // A long press: down, held past the tap and then the long-press time (the list waits for each in turn), up.
                com.lormelio.mx.FileManagerJobsTest.touch((Activity) groups.getContext(), MotionEvent.ACTION_DOWN, child);
                for (int wait : new int[] {ViewConfiguration.getTapTimeout(), ViewConfiguration.getLongPressTimeout()}) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
                }
                com.lormelio.mx.FileManagerJobsTest.touch((Activity) groups.getContext(), MotionEvent.ACTION_UP, child);
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertTrue("no context menu shows", menu != null && menu.isShowing());
                ListView items = (ListView) menu.getContentView();
                for (int j = 0; j < items.getAdapter().getCount(); j++) {
                    if (String.valueOf(items.getAdapter().getItem(j)).startsWith(title)) {
                        tap(items, j);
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
        tap(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(drive)));
        Activity list = Program.next(files);
        Program.waitUntil("install offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Get Google Play services", String.valueOf(shadowOf(offer).getTitle()));
        Program.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Program.settle();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertNotNull("no store page opened", store);
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }

    /** B3 + B5: with Play services, Drive signs in with the device's Google account and lists its files. */
    @Test
    public void driveSignInListsFiles() throws Exception {
        Activity list = openDrive("ann@example.com");
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("Drive files listed", () -> rowTexts(rows).size() == 2);
        assertEquals("[Plans, Notes.txt]", rowTexts(rows).toString());
    }

    /** B3: backing out of Drive's account chooser shows the cancelled sign-in, which closes the list. */
    @Test
    public void cancelDriveChooserClosesList() throws Exception {
        Activity list = openDrive("fay@example.com", false, true);
        Intent toCancelled = started(list, "com.lormelio.mx.engine.gdrive.GDriveAuthActivity");
        assertTrue(toCancelled.hasExtra("gd_auth_canceled"));
        back(list, toCancelled, Program.start(toCancelled));
        assertTrue("the list stays loading", list.isFinishing());
    }

    /** B3: a sign-in whose token the account refuses shows the connection error, not the chooser again. */
    @Test
    public void refusedDriveSignInShowsError() throws Exception {
        Activity list = openDrive("gil@example.com", true, false);
        Intent toError = started(list, "com.lormelio.mx.engine.gdrive.GDriveAuthActivity");
        Activity error = Program.start(toError);
        assertEquals("the chooser opens again", null, shadowOf(error).getNextStartedActivity());
        back(list, toError, error);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no error shows", shown != null && shown.isShowing());
        assertEquals(list.getString(R.string.error_could_not_connect), String.valueOf(shadowOf(shown).getMessage()));
    }

    /** B3: after two refused sign-ins, a tap on Drive asks again; the account granted the token signs in and Drive's root lists. */
    @Test
    public void driveSignInAfterTwoRefusalsListsTheRoot() throws Exception {
        Activity refused = openDrive("ida@example.com", true, false);
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                refused = signInDrive("ida@example.com", true, false); // Drive tapped again asks again
            }
            Intent toError = started(refused, "com.lormelio.mx.engine.gdrive.GDriveAuthActivity");
            back(refused, toError, Program.start(toError));
            Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            back(driveFiles, refused.getIntent(), refused); // the list closed on the error: the file manager shows again
        }
        AccountManager.get(Program.context()).setAuthToken(new Account("ida@example.com", "com.google"),
                "oauth2:https://www.googleapis.com/auth/drive", driveToken);
        ListView rows = (ListView) signInDrive("ida@example.com", true, true).findViewById(R.id.file_list);
        Program.waitUntil("Drive files listed", () -> rowTexts(rows).size() == 2);
    }

    /** B11 on Drive: the signed-in Drive group's long-press Sign out, confirmed, leaves Drive to be configured again. */
    @Test
    public void signOutOfDrive() throws Exception {
        Activity list = openDrive("jo@example.com");
        key(list, KeyEvent.KEYCODE_BACK);
        back(driveFiles, list.getIntent(), list);
        ExpandableListView groups = (ExpandableListView) driveFiles.findViewById(R.id.file_list);
        contextMenu(groups, "jo@example.com", "Sign out account");
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("Drive to configure", () -> groupTexts(groups).toString().contains("Click to configure Google Drive"));
    }

    /** B8 on Drive: a file renamed from the toolbar is listed by its new name; a Delete of another ticked file leaves it on Drive. */
    @Test
    public void renameDriveFileThenDeleteAnother() throws Exception {
        Activity list = openDrive("hal@example.com");
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("Drive files listed", () -> rowTexts(rows).size() == 2);
        check(rows, "Notes.txt");
        Program.tap(list.findViewById(R.id.menu_item_rename_file));
        Intent toRename = started(list, "com.lormelio.mx.RenameActivity");
        Activity rename = Program.start(toRename);
        ((EditText) rename.findViewById(R.id.file_name)).setText("Memo.txt");
        Program.tap(rename.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("renamed", rename::isFinishing);
        back(list, toRename, rename);
        Program.waitUntil("new name listed", () -> rowTexts(rows).contains("Memo.txt"));

        check(rows, "Plans");
        Program.tap(list.findViewById(R.id.menu_item_delete_multiple_selection));
        Intent toDelete = started(list, "com.lormelio.mx.DeleteActivity");
        Activity delete = Program.start(toDelete);
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("deleted", delete::isFinishing);
        assertEquals("[]", driveTitles("title contains 'Plans' and trashed=false").toString());
        assertEquals("[Memo.txt]", driveTitles("trashed=false").toString());
    }

    /** B9: touching the star of a Drive file's row stars the file on Drive. */
    @Test
    public void starDriveFile() throws Exception {
        Activity list = openDrive("bob@example.com");
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("Drive files listed", () -> rowTexts(rows).size() == 2);
        assertEquals("[]", driveTitles("starred=true").toString());
        int at = 0;
        while (!(rows.getAdapter().getItem(at) instanceof MxFile) || !((MxFile) rows.getAdapter().getItem(at)).getName().equals("Notes.txt")) {
            at++;
        }
        View star = com.lormelio.mx.FileManagerJobsTest.shown(rows, at).findViewById(R.id.starred);
        assertEquals(View.VISIBLE, star.getVisibility());
        Program.tap(star);
        Program.waitUntil("starred on Drive", () -> driveTitles("starred=true").equals(List.of("Notes.txt")));
    }

    private static final byte[] NOTES = "Drive notes".getBytes(StandardCharsets.UTF_8);

    /** Sends the body to Drive with the user's token; gives the Location of the answer. */
    private String driveSend(String method, String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + driveToken);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** B6: tapping a Drive file downloads it and hands the local copy to the viewer. */
    @Test
    public void openDriveFileDownloadsIt() throws Exception {
        Activity list = openDrive("carol@example.com");
        Intent view = openFile(list, "Notes.txt");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = list.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(NOTES, in.readAllBytes());
        }
    }

    /** Taps the named file in the list and gives the intent that hands its download to the viewer. */
    private static Intent openFile(Activity list, String name) {
        tapRow(list, name);
        Activity open = Program.start(started(list, "com.lormelio.mx.OpenActivity"));
        return started(open, "com.qo.android.lormelio.LormelioDispatcher");
    }

    /** Taps the row of the named file or folder once the list shows it. */
    private static void tapRow(Activity list, String name) {
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil(name + " listed", () -> rowTexts(rows).contains(name));
        int at = 0;
        while (!(rows.getAdapter().getItem(at) instanceof MxFile) || !((MxFile) rows.getAdapter().getItem(at)).getName().equals(name)) {
            at++;
        }
        tap(rows, at);
    }

    /** B7 on Drive: a workbook opened from Drive, edited and saved by the editor's Save, is uploaded in place of the old content. */
    @Test
    public void saveOpenedDriveFileUploadsIt() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Activity list = openDrive("erin@example.com");
        // A workbook put into Plans from elsewhere.
        String upload = driveSend("POST", drive.base + "upload/drive/v2/files?uploadType=resumable", new JSONObject()
                .put("title", "Budget.xlsx").put("mimeType", XLSX).put("parents", new JSONArray().put(new JSONObject()
                        .put("id", driveItems("title contains 'Plans'").getJSONObject(0).getString("id")))).toString().getBytes(StandardCharsets.UTF_8));
        driveSend("PUT", upload, Files.readAllBytes(new File(Program.fixture("sample.xlsx").getPath()).toPath()));
        tapRow(list, "Plans");
        Quicksheet sheet = openWorkbook(Program.next(list), "Budget.xlsx");
        SheetJobsTest.enter(sheet, 1, 0, "Plum");
        key(sheet, KeyEvent.KEYCODE_MENU);
        Program.tap(shadowOf(sheet.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_quicksheet_file));
        Program.tap(shadowOf(sheet.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_quicksheet_save));
        saved(sheet);
        assertEquals("[Budget.xlsx]", driveTitles("title contains 'Budget' and trashed=false").toString());
        HttpURLConnection c = (HttpURLConnection) new URL(driveItems("title contains 'Budget'").getJSONObject(0).getString("downloadUrl")).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + driveToken);
        try (InputStream in = c.getInputStream()) {
            assertTrue(parts(in.readAllBytes()).contains("Plum"));
        }
    }

    /** B8 on Drive: a new folder made from the list's menu is made on Drive, then a file is deleted there. */
    @Test
    public void createFolderThenDeleteOnDrive() throws Exception {
        Activity list = openDrive("dan@example.com");
        ListView rows = (ListView) list.findViewById(R.id.file_list);
        Program.waitUntil("Drive files listed", () -> rowTexts(rows).size() == 2);
        Program.tap(list.findViewById(R.id.menu_item_create_folder));
        Intent toEditor = started(list, "com.lormelio.mx.CreateFolderActivity");
        Activity editor = Program.start(toEditor);
        ((EditText) editor.findViewById(R.id.file_name)).setText("Minutes");
        Program.tap(editor.findViewById(R.id.file_name_editor_ok_button));
        Program.waitUntil("folder made", editor::isFinishing);
        assertEquals("[Minutes]", driveTitles("title contains 'Min' and trashed=false").toString());
        back(list, toEditor, editor);
        Program.waitUntil("folder listed", () -> rowTexts(rows).contains("Minutes"));

        check(rows, "Notes.txt");
        Program.tap(list.findViewById(R.id.menu_item_delete_multiple_selection));
        Intent toDelete = started(list, "com.lormelio.mx.DeleteActivity");
        Activity delete = Program.start(toDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no confirmation shows", confirm.isShowing());
        Program.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Program.waitUntil("deleted", delete::isFinishing);
        assertEquals("[]", driveTitles("title contains 'Notes' and trashed=false").toString());
        back(list, toDelete, delete);
        Program.waitUntil("list without the file", () -> !rowTexts(rows).contains("Notes.txt"));
    }

    /** The titles of the signed-in user's Drive files that meet the query. */
    private List<String> driveTitles(String query) {
        List<String> titles = new ArrayList<>();
        try {
            JSONArray items = driveItems(query);
            for (int i = 0; i < items.length(); i++) {
                titles.add(items.getJSONObject(i).getString("title"));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return titles;
    }

    private JSONArray driveItems(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(drive.base + "drive/v2/files?q=" + Uri.encode(query)).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + driveToken);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("items");
        }
    }

    /**
     * The device with Play services and the Google account, whose Drive holds a folder and a file;
     * opens Drive from the file manager and signs in as the user does, and gives the Drive list.
     */
    private Activity openDrive(String email) throws Exception {
        return openDrive(email, true, true);
    }

    /**
     * As above; unless picked, the user backs out of the account chooser, and unless granted, the
     * device's account holds no token for Drive (the account refuses it); the list is given then.
     */
    private Activity openDrive(String email, boolean pick, boolean granted) throws Exception {
        // Play services as the device has them, signed with the certificate the program checks.
        byte[][] certificates = ReflectionHelpers.getStaticField(Class.forName("unnamed.PlayServicesUtil"), "googleCertificates");
        for (String name : new String[] {"com.android.vending", "com.google.android.gms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 4000000;
            info.signatures = new Signature[] {new Signature(certificates[0])};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(Program.context().getPackageManager()).installPackage(info);
        }
        // The Google account the device holds, with the token Google's sign-in handed it.
        Account account = new Account(email, "com.google");
        shadowOf(AccountManager.get(Program.context())).addAccount(account);
        HttpURLConnection c = (HttpURLConnection) new URL(drive.base + "token").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + email).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            driveToken = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (granted) {
            AccountManager.get(Program.context()).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive", driveToken);
        }
        driveSend("POST", drive.base + "drive/v2/files", new JSONObject().put("title", "Plans")
                .put("mimeType", "application/vnd.google-apps.folder").toString().getBytes(StandardCharsets.UTF_8));
        // A file with content goes up as Drive's resumable uploads do: metadata, then the bytes.
        String upload = driveSend("POST", drive.base + "upload/drive/v2/files?uploadType=resumable", new JSONObject()
                .put("title", "Notes.txt").put("mimeType", "text/plain").toString().getBytes(StandardCharsets.UTF_8));
        driveSend("PUT", upload, NOTES);
        driveFiles = browse((HomeActivity) Program.launch());
        return signInDrive(email, pick, granted);
    }

    /** Opens Drive in the file manager and signs in with the account as above. */
    private Activity signInDrive(String email, boolean pick, boolean granted) {
        Activity files = driveFiles;
        ExpandableListView groups = (ExpandableListView) files.findViewById(R.id.file_list);
        List<String> texts = groupTexts(groups);
        int at = 0;
        while (!texts.get(at).contains("Google Drive")) {
            at++;
        }
        tap(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(at)));
        Activity list = Program.start(shadowOf(files).getNextStartedActivity());
        // Drive's sign-in screen offers the device's Google accounts in the system chooser.
        Intent toAuth = started(list, "com.lormelio.mx.engine.gdrive.GDriveAuthActivity");
        Activity auth = Program.start(toAuth);
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), pick ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pick ? new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email) : null);
        back(list, toAuth, auth);
        if (!pick || !granted) {
            return list;
        }
        Intent toDone = started(list, "com.lormelio.mx.engine.gdrive.GDriveAuthActivity");
        back(list, toDone, Program.start(toDone));
        Program.settle();
        assertTrue(groupTexts(groups).toString(), groupTexts(groups).toString().contains(email));
        return list;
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
        tap((GridView) home.findViewById(R.id.secondGrid), 0);
        return Program.next(home);
    }

    /** Picks the row of the named service in a service list. */
    private static void pickService(ListView rows, String name) {
        Program.waitUntil("services listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((ServiceListItem) rows.getAdapter().getItem(i)).service.getSummary().equals(name)) {
                tap(rows, i);
                return;
            }
        }
        throw new AssertionError("no service " + name);
    }

    /** Signs in on the login page the web view shows, as the user does, and gives the activity's result. */
    private Intent webLogin(Intent toLogin, String service, String name) throws Exception {
        assertEquals(server.base + "login/" + service, toLogin.getDataString());
        ServiceLoginWebActivity login = (ServiceLoginWebActivity) Program.start(toLogin);
        WebView web = (WebView) login.findViewById(R.id.webview);
        assertEquals(server.base + "login/" + service, shadowOf(web).getLastLoadedUrl());
        // Continue: the page's button, or on a tablet the action bar's item
        View go = login.findViewById(R.id.continue_btn).getVisibility() == View.VISIBLE ? login.findViewById(R.id.continue_btn)
                : login.findViewById(R.id.static_action_bar).findViewById(R.id.menu_login_webview_continue);
        assertFalse(go.isEnabled());
        assertEquals("Continue", (go instanceof TextView ? (TextView) go : (TextView) go.findViewById(R.id.text)).getText().toString().trim());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String redirect = webSignIn(service, name);
        client.onPageStarted(web, redirect, null);
        client.onPageFinished(web, redirect);
        Program.waitUntil("signed in", go::isEnabled);
        assertTrue("Continue is " + go.getWidth() + " px wide", go.getWidth() > 0);
        com.lormelio.mx.FileManagerJobsTest.touch(login, MotionEvent.ACTION_DOWN, go);
        com.lormelio.mx.FileManagerJobsTest.touch(login, MotionEvent.ACTION_UP, go);
        Program.settle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent();
    }

    /** Adds Ann's account on the Files service the way a user does and gives the home screen. */
    private HomeActivity signIn() throws Exception {
        return (HomeActivity) signIn(RepositoryServiceListActivity.class);
    }

    /** Adds the account from the first screen (home, or the tablet file manager) and gives that screen. */
    private Activity signIn(Class<? extends RepositoryServiceListActivity> listType) throws Exception {
        Activity home = Program.launch();
        ((unnamed.AccountChangeListener) home).openServiceList(); // nothing tappable starts it (see serviceListRules)
        Intent toList = started(home, listType);
        RepositoryServiceListActivity list = (RepositoryServiceListActivity) Program.start(toList);
        pickService(list.getListView(), "Files");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign in to Files", shadowOf(confirm).getMessage().toString());
        Program.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent toLogin = started(list, ServiceLoginWebActivity.class);
        Intent result = webLogin(toLogin, "files", "Ann");
        if (root != null) {
            assertEquals(root, result.getStringExtra("id"));
        }
        root = result.getStringExtra("id");

        shadowOf(list).receiveResult(toLogin, Activity.RESULT_OK, result);
        Program.waitUntil("account stored", () -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        if (!list.isFinishing()) {
            key(list, KeyEvent.KEYCODE_BACK); // the tablet's list stays open until Back
        }
        shadowOf(home).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Program.settle();
        return home;
    }
}
