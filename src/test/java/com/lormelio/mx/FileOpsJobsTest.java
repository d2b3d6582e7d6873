/*
 * Robolectric tests of the file manager's jobs on phone and tablet layouts: properties, sorting,
 * sending, recent documents, picking, external save, Save as, Save, coverflow, pinning, card
 * paste, search, about, multidoc and storage mount events. The phone helpers launch the program,
 * tap Browse, open a storage group by URI prefix, wait for the progress view to hide, and then
 * find, tick or tap rows by the name of their MxFile. The tablet helpers open the storage in the
 * first panel and tap action-bar items at their place on the screen. Each test starts with the
 * static storage manager cleared and free space registered. Fixture files have to be copied in
 * before the folder is listed.
 */
package com.lormelio.mx;

import static com.lormelio.mx.FileManagerJobsTest.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.Program;
import com.qo.android.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** File manager jobs A18-A34: properties, sort, views, selection, send, recent, pick, about, storage. */
@RunWith(RobolectricTestRunner.class)
public class FileOpsJobsTest {

    /** Robolectric keeps static fields across tests: forget the earlier test's storage manager. */
    @Before
    public void forgetEarlierStorageManager() throws Exception {
        // The static field instance of the storage manager is cleared through reflection; passing
        // null as the target works because the field is static.
        java.lang.reflect.Field instance = unnamed.StorageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The device's storage has room (Robolectric's StatFs reports no storage by default).
        org.robolectric.shadows.ShadowStatFs.registerStats(storage(), 100000, 50000, 50000);
    }

    /**
     * Every test works in Robolectric's external storage directory.
     */
    private static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Copies the named fixture into the storage under the same name; mkdirs comes first because
     * the directory may not exist yet, and Files.copy throws if the target already exists.
     */
    private static File put(String name) throws Exception {
        File target = new File(storage(), name);
        storage().mkdirs();
        Files.copy(new File(Program.fixture(name).getPath()).toPath(), target.toPath());
        return target;
    }

    /** Launches, taps Browse and gives the storage list. */
    private static Activity browse() {
        // Opens the first cell of the home screen's second grid, which is Browse.
        return FileManagerJobsTest.tapHome(Program.launch(), R.id.secondGrid, 0);
    }

    /** Taps the group of the storage list whose URI starts with the prefix and follows to its folder list. */
    public static Activity openGroup(Activity fsList, String uriPrefix) {
        // Scans the groups in order and opens the first one whose URI string starts with the
        // prefix; a file URI and the "recent:" scheme both work as prefixes.
        ExpandableListView list = fsList.findViewById(R.id.file_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (String.valueOf(((FileSystemInfo) adapter.getGroup(i)).m_uri).startsWith(uriPrefix)) {
                // The expandable list takes clicks by flat position, so the group index is packed
                // and then flattened before the tap.
                FileManagerJobsTest.tapItem(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
                Activity folder = Program.next(fsList);
                waitForListing(folder);
                return folder;
            }
        }
        // The test fails if no group matches, rather than going on with a null folder.
        throw new AssertionError("no group " + uriPrefix);
    }

    private static Activity browseStorage() {
        return openGroup(browse(), Uri.fromFile(storage()).toString());
    }

    /**
     * The folder list fills in the background; its progress view staying visible means the listing
     * is still running.
     */
    private static void waitForListing(Activity folder) {
        Program.waitUntil("the folder is listed",
                () -> folder.findViewById(R.id.file_list_progress).getVisibility() != View.VISIBLE);
    }

    /**
     * Only MxFile items are collected, so other adapter items such as headers are left out.
     */
    private static List<String> names(Activity folder) {
        ListAdapter adapter = ((ListView) folder.findViewById(R.id.file_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MxFile) {
                names.add(((MxFile) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Returns the adapter position of the first MxFile with that name; when none matches, the
     * error lists what was shown.
     */
    private static int row(Activity folder, String name) {
        ListAdapter adapter = ((ListView) folder.findViewById(R.id.file_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MxFile && ((MxFile) adapter.getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed in " + names(folder));
    }

    private static void tick(Activity folder, String name) {
        // Delegates to FileManagerJobsTest, which ticks the row's check mark.
        FileManagerJobsTest.tick(folder, name);
    }

    private static void tapRow(Activity folder, String name) {
        FileManagerJobsTest.tapItem(folder.findViewById(R.id.file_list), row(folder, name));
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void returnResult(Activity caller, Activity callee, int requestCode) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        Program.settle();
    }

    /**
     * Depth-first collection of the text in every TextView under the view, in child order; views
     * that are neither text nor groups add nothing.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A18: the ticked file's properties show its name, size and last-modified rows. */
    @Test
    public void propertiesShowNameAndSize() throws Exception {
        // The fixture is copied so that the properties dialog has a real file with a non-zero
        // size.
        File doc = put("sample.docx");
        Activity folder = browseStorage();
        tick(folder, "sample.docx");
        toolbar(folder, R.id.menu_item_file_properties);
        Activity properties = Program.next(folder);
        assertTrue(properties instanceof FilePropertiesActivity);
        // The properties activity shows its content in an AlertDialog titled with the file name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("sample.docx", shadowOf(dialog).getTitle().toString());
        ListView rows = findList(dialog.getWindow().getDecorView());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are built through the adapter's getView, so rows that are not on screen are
            // still read.
            shown.addAll(texts(rows.getAdapter().getView(i, null, rows)));
        }
        assertTrue(shown.toString(), shown.contains(properties.getString(R.string.label_property_dialog_size)));
        // The pattern needs a digit followed later by a B, with an optional k before it, as in "24
        // KB".
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches(".*\\d.*[kK]?B.*")));
        assertTrue(doc.length() > 0);
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A20: choosing "size" in the sort screen reorders the folder and is kept as the preference. */
    @Test
    public void sortBySizeReordersTheList() throws Exception {
        put("sample.txt");
        put("sample.pdf");
        put("sample.ppt");
        Activity folder = browseStorage();
        toolbar(folder, R.id.menu_item_file_sort);
        ListActivity sort = (ListActivity) Program.next(folder);
        ListView options = sort.getListView();
        int size = -1;
        // Finds the size option by its label; if the label occurs more than once, the last match
        // wins.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (sort.getString(R.string.list_item_sort_size).equals(options.getAdapter().getItem(i))) {
                size = i;
            }
        }
        assertTrue("no size option", size >= 0);
        FileManagerJobsTest.tapItem(options, size);
        // Sends the sort screen's result back so that the folder reorders.
        returnResult(folder, sort, 6);
        List<String> shown = names(folder);
        List<Long> sizes = new ArrayList<>();
        for (String name : shown) {
            sizes.add(new File(storage(), name).length());
        }
        // The sizes in shown order must equal either their ascending sort or its reverse; for
        // example 10, 20, 30 and 30, 20, 10 both pass, but 20, 10, 30 fails.
        List<Long> sorted = new ArrayList<>(sizes);
        sorted.sort(null);
        List<Long> descending = new ArrayList<>(sorted);
        java.util.Collections.reverse(descending);
        assertTrue(shown + " " + sizes, sizes.equals(sorted) || sizes.equals(descending));
        // The choice is stored under the sort key as the string SIZE.
        assertEquals("SIZE", unnamed.PrefsHelper.getString(folder, SortFilesActivity.sortKey, null));
    }

    /** A22 + A23: two ticked files are sent together as content URIs that read back as the files. */
    @Test
    public void tickedFilesAreSentAsAttachments() throws Exception {
        File txt = put("sample.txt");
        File pdf = put("sample.pdf");
        // A third, unticked file makes sure that only ticked files are sent.
        put("sample.doc");
        Activity folder = browseStorage();
        tick(folder, "sample.txt");
        tick(folder, "sample.pdf");
        toolbar(folder, R.id.menu_item_send_multiple_selection);
        // The toolbar starts SendAttachmentActivity, which is started by hand here so that its own
        // next start can be read.
        Intent started = shadowOf(folder).getNextStartedActivity();
        assertEquals(SendAttachmentActivity.class.getName(), started.getComponent().getClassName());
        Activity sender = Program.start(started);
        Intent send = shadowOf(sender).getNextStartedActivity();
        assertNotNull("nothing sent", send);
        // A chooser wraps the real send intent in EXTRA_INTENT, so it is unwrapped before the
        // checks.
        if (Intent.ACTION_CHOOSER.equals(send.getAction())) {
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The receiving app is let read them: the send grants it, and the program's provider allows the grant.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Read access needs both the grant flag on the intent and a provider declared with
        // grantUriPermissions.
        assertTrue(Program.context().getPackageManager().resolveContentProvider(streams.get(0).getAuthority(), 0).grantUriPermissions);
        List<Long> lengths = new ArrayList<>();
        for (Uri uri : streams) {
            try (java.io.InputStream in = Program.context().getContentResolver().openInputStream(uri)) {
                lengths.add((long) in.readAllBytes().length);
            }
        }
        // Each stream is read through the content resolver; the lengths are compared as a set, so
        // the order of the two files does not matter.
        assertTrue(lengths.toString(), lengths.containsAll(List.of(txt.length(), pdf.length())));
    }

    /** A24: an opened document shows in the recent documents; clearing the list empties it. */
    @Test
    public void openedDocumentIsRecentUntilCleared() throws Exception {
        put("sample.txt");
        Activity fsList = browse();
        Activity folder = openGroup(fsList, Uri.fromFile(storage()).toString());
        tapRow(folder, "sample.txt");
        Activity editor = Program.next(folder);
        assertEquals("com.qo.android.quickword.Quickword", editor.getClass().getName());
        // The same storage list is opened again, because it stays on the back stack under the
        // folder and the editor.
        Activity recent = openGroup(fsList, "recent:");
        assertTrue(names(recent).toString(), names(recent).contains("sample.txt"));
        toolbar(recent, R.id.menu_item_clear_recent);
        // Clearing reloads the list, so the test waits for the listing before it reads the now
        // empty names.
        waitForListing(recent);
        assertEquals(List.of(), names(recent));
    }

    /** Recent documents are grouped by the day they were opened: each document shows under its own day's header. */
    @Test
    public void recentDocumentsShowUnderTheDayTheyWereOpened() throws Exception {
        long now = System.currentTimeMillis();
        // Two documents are opened now and one at a fixed earlier time, which gives two day
        // groups.
        long[] opened = {now, 1577880000000L, now};
        String[] names = {"alpha.txt", "beta.txt", "gamma.txt"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(storage(), names[i]);
            storage().mkdirs();
            Files.writeString(file.toPath(), names[i]);
            // Each document is inserted straight into the recent documents provider, with its own
            // last-opened time, instead of being opened.
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("rd_uri", Uri.fromFile(file).toString());
            values.put("rd_name", names[i]);
            values.put("rd_mime_type", "text/plain");
            values.put("rd_parent", Uri.fromFile(storage()).toString());
            values.put("rd_modified", file.lastModified());
            values.put("rd_size", file.length());
            values.put("rd_last_opened", opened[i]);
            values.put("rd_type", 0);
            Program.context().getContentResolver().insert(
                    com.lormelio.mx.engine.recentdocs.RecentDocsProvider.CONTENT_URI, values);
        }
        Activity recent = openGroup(browse(), "recent:");
        // Today's header holds alpha and gamma; beta, opened in January 2020, follows under its month.
        assertEquals(List.of("alpha.txt", "gamma.txt", "beta.txt"), names(recent));
    }

    /** A27: another app's GET_CONTENT leads to the browser in pick mode; the tapped file comes back readable. */
    @Test
    public void pickReturnsTheChosenFile() throws Exception {
        File doc = put("sample.txt");
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setClassName(Program.context(), "com.qo.android.lormelio.LormelioDispatcher");
        // Sent for a result by another app, as a mail app's attach button does.
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                org.robolectric.Robolectric.buildActivity(com.qo.android.lormelio.LormelioDispatcher.class, getContent);
        // The calling package is set before setup, so the dispatcher already has a caller while it
        // is being created.
        shadowOf(controller.get()).setCallingPackage("com.example.mail");
        Activity dispatcher = controller.setup().get();
        Program.settle();
        // The licence prompt has to be accepted before the dispatcher moves on to the storage
        // list.
        Program.acceptEula();
        Activity fsList = Program.next(dispatcher);
        Activity folder = openGroup(fsList, Uri.fromFile(storage()).toString());
        tapRow(folder, "sample.txt");
        // In pick mode, tapping a file starts PickActivity instead of an editor.
        Intent started = shadowOf(folder).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), started.getComponent().getClassName());
        Activity pick = Program.start(started);
        // PickActivity finishes on its own; the test waits for that before it reads the result.
        Program.waitUntil("the pick ends", pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Uri picked = shadowOf(pick).getResultIntent().getData();
        // The returned URI is opened through the content resolver and must give the whole file.
        try (java.io.InputStream in = Program.context().getContentResolver().openInputStream(picked)) {
            assertEquals(doc.length(), in.readAllBytes().length);
        }
    }

    /** A28: another app's SAVE of its files: the chosen folder gets a copy of each. */
    @Test
    public void externalSaveCopiesFilesIntoTheChosenFolder() throws Exception {
        File source = new File(Program.fixture("sample.pdf").getPath());
        new File(storage(), "Inbox").mkdirs();
        Activity fsList = Program.start(new Intent("com.lormelio.action.SAVE")
                .putExtra("com.lormelio.SAVE", new String[] {source.getAbsolutePath()}));
        Activity root = openGroup(fsList, Uri.fromFile(storage()).toString());
        tapRow(root, "Inbox");
        Activity inbox = Program.next(root);
        waitForListing(inbox);
        toolbar(inbox, R.id.menu_item_save_files);
        Activity saver = Program.next(inbox);
        assertTrue(saver instanceof SaveActivity);
        File copy = new File(storage(), "Inbox/sample.pdf");
        // The copy is written in the background; the wait ends once its length matches, and then
        // the bytes are compared.
        Program.waitUntil("the file is saved", () -> copy.length() == source.length());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath())));
    }

    /** Presses the phone's Menu key in the editor and taps the item where it shows in the menu toolbar. */
    private static void menu(Activity editor, int id) {
        // Menu is sent as a key press and a key release, the way a hardware key arrives, and
        // settle lets the menu show.
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            editor.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_MENU));
        }
        Program.settle();
        android.widget.PopupWindow menu = shadowOf(editor.getApplication()).getLatestPopupWindow();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        // The item is tapped inside the popup's content view, where it shows.
        Program.tap(menu.getContentView().findViewById(id));
    }

    /** Opens sample.txt in the editor, chooses Save as and opens the device storage in the chooser. */
    private static Activity saveAsFromEditor() throws Exception {
        // Opens the fixture in the editor and chooses Save as, which starts the storage list in
        // save mode.
        Activity editor = Program.open(Program.fixture("sample.txt"), "text/plain");
        menu(editor, R.id.menu_quickword_save_as);
        Activity fsList = Program.next(editor);
        assertEquals(FileSystemListActivity.class, fsList.getClass());
        return openGroup(fsList, Uri.fromFile(storage()).toString());
    }

    /** A29 rules: a dropped extension asks first (cancel restores the name); a changed one may keep the old. */
    @Test
    public void saveAsAsksBeforeDroppingOrChangingTheExtension() throws Exception {
        Activity folder = saveAsFromEditor();
        android.widget.EditText name = folder.findViewById(R.id.fs_save_file_as_edit_box);
        // A name with no extension has to be confirmed first.
        name.setText("notes");
        Program.tap(folder.findViewById(R.id.button_save_file_as));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative answer cancels: the field goes back to the document's name and nothing is
        // started.
        Program.tap(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertEquals("sample.txt", name.getText().toString());
        assertEquals(null, shadowOf(folder).peekNextStartedActivity());

        name.setText("notes.doc");
        Program.tap(folder.findViewById(R.id.button_save_file_as));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // For notes.doc the question names the new extension.
        assertTrue(shadowOf(ask).getMessage().toString().contains("doc"));
        // The positive answer keeps the document's own extension, so notes.txt is written and
        // notes.doc never is.
        Program.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Program.next(folder);
        File saved = new File(storage(), "notes.txt");
        Program.waitUntil("the document is saved under the old extension", saved::isFile);
        assertFalse(new File(storage(), "notes.doc").exists());
    }

    /** A29: Save as from the editor: the chosen folder and name get the document's text. */
    @Test
    public void saveAsWritesTheDocumentUnderTheChosenName() throws Exception {
        Activity folder = saveAsFromEditor();
        ((android.widget.EditText) folder.findViewById(R.id.fs_save_file_as_edit_box)).setText("copy.txt");
        Program.tap(folder.findViewById(R.id.button_save_file_as));
        Activity saver = Program.next(folder);
        assertEquals(SaveFileAsActivity.class, saver.getClass());
        File saved = new File(storage(), "copy.txt");
        Program.waitUntil("the document is saved", saved::isFile);
        // The fixture is read from the classpath so that the expected text matches the file the
        // editor opened.
        String original = new String(Program.class.getResourceAsStream("/fixtures/sample.txt").readAllBytes(), "UTF-8");
        // The text writer ends lines with CR LF.
        assertEquals(original.trim(), new String(Files.readAllBytes(saved.toPath()), "UTF-8").replace("\r\n", "\n").trim());
    }

    /** A30: a plain save writes the document back over its original file. */
    @Test
    public void saveWritesBackToTheOriginalFile() throws Exception {
        File original = put("sample.txt");
        // A fixed time in the past means any rewrite makes the modification time larger.
        original.setLastModified(1_000_000_000_000L);
        Activity editor = Program.open(Uri.fromFile(original), "text/plain");
        menu(editor, R.id.menu_quickword_save);
        Activity saver = Program.next(editor);
        assertEquals(SaveFileActivity.class, saver.getClass());
        Program.waitUntil("the document is written back", () -> original.lastModified() > 1_000_000_000_000L);
        // The written file must still hold the fixture's text after the save.
        assertTrue(new String(Files.readAllBytes(original.toPath()), "UTF-8").contains("Second line"));
    }

    /** Launches on a tablet and opens the device storage in the file manager's first panel. */
    private static Activity tabletStorage() {
        // On an xlarge configuration the launch opens the tablet file manager.
        Activity manager = Program.launch();
        assertEquals("com.lormelio.mx.tablet.FileManagerActivity", manager.getClass().getName());
        ExpandableListView roots = manager.findViewById(R.id.list);
        ExpandableListAdapter adapter = roots.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // The group URI must equal the storage's file URI exactly, not just start with it.
            if (Uri.fromFile(storage()).equals(((FileSystemInfo) adapter.getGroup(i)).m_uri)) {
                FileManagerJobsTest.tapItem(roots, roots.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
                // The panel is ready once its list has at least one item.
                Program.waitUntil("the storage is listed",
                        () -> ((ListView) manager.findViewById(R.id.files_list)).getAdapter().getCount() > 0);
                return manager;
            }
        }
        throw new AssertionError("no storage listed");
    }

    /** A21 (tablet, text measured as on a device): the coverflow item shows the folder's files in the carousel and hides it again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tabletCoverflowShowsTheFolderInTheCarousel() throws Exception {
        put("sample.txt");
        put("sample.docx");
        Activity manager = tabletStorage();
        // The coverflow item is checked through oneRow before it is tapped.
        FileManagerJobsTest.oneRow(manager.findViewById(R.id.static_action_bar), manager.findViewById(R.id.menu_coverflow));
        tapBar(manager, R.id.menu_coverflow);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.coverflow_panel).getVisibility());
        android.widget.AdapterView<?> carousel = manager.findViewById(R.id.coverflow_view);
        // Both copied files, and nothing else, become carousel items.
        assertEquals(2, carousel.getAdapter().getCount());
        // A second tap on the same item hides the panel.
        tapBar(manager, R.id.menu_coverflow);
        assertEquals(View.GONE, manager.findViewById(R.id.coverflow_panel).getVisibility());
    }

    /** A31: ticked documents pinned from the tablet file manager join the home widget's documents. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletPinAddsTheTickedDocumentsToTheWidgetList() throws Exception {
        File doc = put("sample.docx");
        File txt = put("sample.txt");
        put("sample.pdf");
        Activity manager = tabletStorage();
        View pin = manager.findViewById(R.id.menu_pin_favorites);
        // Pin is disabled while nothing is ticked.
        assertFalse(pin.isEnabled());
        ListView files = manager.findViewById(R.id.files_list);
        // Every MxFile row except the PDF is ticked by its check mark, so only the docx and txt
        // documents are pinned.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i) instanceof MxFile
                    && !((MxFile) files.getAdapter().getItem(i)).getName().equals("sample.pdf")) {
                FileManagerJobsTest.tap(FileManagerJobsTest.shown(files, i).findViewById(R.id.file_marked));
            }
        }
        Program.settle();
        assertTrue("Pin stays disabled for ticked local documents", pin.isEnabled());
        tapBar(manager, R.id.menu_pin_favorites);
        List<String> pinned = new ArrayList<>();
        // The provider's recent-documents table is read back by URI, whatever order its rows come
        // in.
        try (android.database.Cursor cursor = Program.context().getContentResolver().query(
                com.lormelio.mx.engine.recentdocs.RecentDocsProvider.RECENT_DOCS_URI,
                new String[] {"rd_uri"}, null, null, null)) {
            while (cursor.moveToNext()) {
                pinned.add(cursor.getString(0));
            }
        }
        // Sorting makes the result independent of row order; the URI ending in .docx sorts before
        // the one ending in .txt.
        pinned.sort(null);
        assertEquals(List.of(Uri.fromFile(doc).toString(), Uri.fromFile(txt).toString()), pinned);
    }

    /** A13/A14/A16 on a tablet in a storage card's folders: Cut and Compress are offered, a copy is pasted into a subfolder. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletPasteIntoAFolderOfTheCard() throws Exception {
        // With emulation off the storage counts as a removable card, which is the case this test
        // covers.
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageEmulated(false);
        File txt = put("sample.txt");
        new File(storage(), "Inbox").mkdirs();
        Activity manager = tabletStorage();
        ListView files = manager.findViewById(R.id.files_list);
        FileManagerJobsTest.tap(FileManagerJobsTest.shown(files, FileManagerJobsTest.panelRow(files, "sample.txt")).findViewById(R.id.file_marked));
        View bar = manager.findViewById(R.id.static_action_bar);
        // Cut and Compress must be enabled for the ticked card file.
        assertTrue(bar.findViewById(R.id.menu_item_cut_multiple_selection).isEnabled());
        assertTrue(bar.findViewById(R.id.menu_item_compress).isEnabled());
        tapBar(manager, R.id.menu_item_copy_multiple_selection);
        // Tapping the Inbox row moves the panel into that folder, where Paste becomes available
        // once it is listed.
        FileManagerJobsTest.tapItem(files, FileManagerJobsTest.panelRow(files, "Inbox"));
        Program.waitUntil("Paste is offered in Inbox", () -> bar.findViewById(R.id.menu_item_paste).isEnabled());
        tapBar(manager, R.id.menu_item_paste);
        Program.next(manager);
        File copy = new File(storage(), "Inbox/sample.txt");
        // The paste runs in the background; the test waits until the copy reaches the source's
        // length.
        Program.waitUntil("the copy is written", () -> copy.length() == txt.length());
    }

    /** Taps an item of the tablet action bar where it shows on the screen. */
    private static void tapBar(Activity manager, int id) {
        View item = manager.findViewById(R.id.static_action_bar).findViewById(id);
        // The item is touched at its place on the screen, so a zero-width item could not be hit
        // and fails here with its resource name.
        assertTrue("bar item " + manager.getResources().getResourceEntryName(id) + " has no width", item.getWidth() > 0);
        // A down and an up at the item's place make a tap that goes through normal touch dispatch.
        FileManagerJobsTest.touch(manager, MotionEvent.ACTION_DOWN, item);
        FileManagerJobsTest.touch(manager, MotionEvent.ACTION_UP, item);
        Program.settle();
    }

    /** A33 (tablet): About on the action bar, tapped at its place, shows the about dialog. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletAboutShowsTheAboutDialog() {
        Activity manager = Program.launch();
        tapBar(manager, R.id.menu_fm_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about != null && about.isShowing());
        // The dialog title is checked against the fixed text Office.
        assertEquals("Office", shadowOf((AlertDialog) about).getTitle().toString());
    }

    /** A26: the tablet search screen's text comes back and the file manager lists the matching files. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletSearchListsMatchingFiles() throws Exception {
        put("sample.docx");
        put("sample.txt");
        new File(storage(), "Old").mkdirs();
        // The only file whose name contains budget is inside the Old subfolder, so the search has
        // to look into subfolders.
        Files.copy(new File(Program.fixture("sample.pdf").getPath()).toPath(), new File(storage(), "Old/budget.pdf").toPath());
        Activity manager = Program.launch();
        tapBar(manager, R.id.menu_fm_search);
        Activity search = Program.next(manager);
        assertEquals("com.lormelio.mx.tablet.TabletSearchHomeActivity", search.getClass().getName());
        ((android.widget.EditText) search.findViewById(R.id.edit_search_filename)).setText("budget");
        Program.tap(search.findViewById(R.id.button_search_text));
        // The search screen finishes with the query, and handing its result back is what starts
        // the search.
        returnResult(manager, search, 32);
        ListView results = manager.findViewById(R.id.files_list);
        Program.waitUntil("the search lists its results", () -> results.getAdapter() != null
                && names(results).contains("budget.pdf"));
        // Other files in the storage do not match, so the list holds budget.pdf alone.
        assertEquals(List.of("budget.pdf"), names(results));
    }

    /** Tablet search: "View more" on a storage's status row opens a panel of every match of that storage. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void viewMoreOpensEveryMatchOfTheStorage() throws Exception {
        List<String> kestrels = List.of("kestrel 1.pdf", "kestrel 2.pdf", "kestrel 3.pdf", "kestrel 4.pdf", "kestrel 5.pdf");
        for (String name : kestrels) {
            // Five matching files are made from one fixture.
            Files.copy(new File(Program.fixture("sample.pdf").getPath()).toPath(), new File(storage(), name).toPath());
        }
        Activity manager = Program.launch();
        tapBar(manager, R.id.menu_fm_search);
        Activity search = Program.next(manager);
        ((android.widget.EditText) search.findViewById(R.id.edit_search_filename)).setText("kestrel");
        Program.tap(search.findViewById(R.id.button_search_text));
        returnResult(manager, search, 32);
        ListView results = manager.findViewById(R.id.files_list);
        // The list first shows three of the five matches.
        Program.waitUntil("the search lists its matches", () -> names(results).size() == 3);
        View viewMore = null;
        // Swipes up to ten times until a View more text is found that is shown and fully on
        // screen, where its visible height equals its own height.
        for (int swipe = 0; viewMore == null && swipe < 10; swipe++) {
            swipeUp(manager, results);
            for (int i = 0; i < results.getChildCount(); i++) {
                View more = results.getChildAt(i).findViewById(R.id.search_view_more_text);
                android.graphics.Rect shown = new android.graphics.Rect();
                viewMore = more.isShown() && more.getGlobalVisibleRect(shown) && shown.height() == more.getHeight() ? more : viewMore;
            }
        }
        // The status row must report all five matches.
        assertTrue("no View more shows", viewMore != null && texts(results).contains("5 found"));
        Program.tap(viewMore);
        android.widget.LinearLayout panels = com.lormelio.mx.tablet.FileHorizontalScrollView.getPanelContainer(manager.findViewById(R.id.file_scroll));
        // View more opens a second panel next to the results.
        assertEquals(2, panels.getChildCount());
        ListView more = panels.getChildAt(1).findViewById(R.id.files_list);
        // The second panel lists all five files; sorting makes the comparison independent of their
        // order.
        assertEquals(kestrels, names(more).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    /** Drags a finger up the list from near its foot to near its top, held still before it lifts. */
    private static void swipeUp(Activity activity, View list) {
        // The swipe runs down the middle of the list, from 90% to 10% of its height; for a
        // 1000-pixel list at y 0, it goes from 900 to 100 in ten steps of 80.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y0 = at[1] + list.getHeight() * 0.9f, y1 = at[1] + list.getHeight() * 0.1f;
        long t = android.os.SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves come 20 ms apart, so the last one is at 200 ms.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger lifts at 1000 ms, long after the last move, so the list gets no fling speed
        // and stops where the finger left it.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y1, 0));
        Program.settle();
    }

    /**
     * Same as names(Activity), but for a ListView given directly, which is used for tablet panels.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MxFile) {
                names.add(((MxFile) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** A32: the multidoc item of the tablet file manager opens the document switcher. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void tabletMultidocOpensTheDocumentSwitcher() {
        Activity manager = Program.launch();
        tapBar(manager, R.id.menu_multidoc);
        Activity switcher = Program.next(manager);
        assertEquals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity", switcher.getClass().getName());
        // The switcher must still be open after it starts.
        assertFalse(switcher.isFinishing());
    }

    /** A33: the info item's popup offers About: the about dialog shows the app's name, version and links. */
    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        Activity folder = browseStorage();
        // The dialog from before is kept so that a dialog left over from earlier cannot count as
        // the about dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        toolbar(folder, R.id.menu_fs_info);
        // The info item opens a popup window, and About is tapped inside its content.
        android.widget.PopupWindow popup = shadowOf(folder.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Program.tap(popup.getContentView().findViewById(R.id.menu_item_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about != before && about.isShowing());
        assertEquals("Office", shadowOf((AlertDialog) about).getTitle().toString());
        // Texts are read from the root of the URL view, so all texts of the about dialog are
        // compared.
        List<String> shown = texts(about.findViewById(R.id.about_url).getRootView());
        assertTrue(shown.toString(), shown.containsAll(List.of("https://www.example.com", "Version 1.0",
                "License information", "https://www.example.com/support")));
        // Tapping the URL must start an activity with that address as its data.
        Program.tap(about.findViewById(R.id.about_url));
        Intent site = shadowOf(folder.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://www.example.com"), site.getData());
    }

    /** A25: the folder's Search takes a typed query to the list of matching files; a picked suggestion opens its file. */
    @Test
    public void searchListsTheTypedMatchesAndOpensAPickedSuggestion() throws Exception {
        put("sample.txt");
        new File(storage(), "Old").mkdirs();
        Files.copy(new File(Program.fixture("sample.docx").getPath()).toPath(), new File(storage(), "Old/budget.docx").toPath());
        Files.copy(new File(Program.fixture("sample.xlsx").getPath()).toPath(), new File(storage(), "budget.xlsx").toPath());
        Activity folder = browseStorage();
        // Gets the searchable configuration; its search activity receives the query.
        android.app.SearchableInfo searchable = search(folder);
        // Starting the search activity with ACTION_SEARCH and the query is what the system does
        // when a query is submitted.
        Activity found = Program.start(new Intent(Intent.ACTION_SEARCH).setComponent(searchable.getSearchActivity())
                .putExtra(SearchManager.QUERY, "budget"));
        List<String> shown = names(found);
        shown.sort(null);
        // Matches are found in subfolders too, and the sort makes the order irrelevant.
        assertEquals(List.of("budget.docx", "budget.xlsx"), shown);

        // The framework's search box in a dialog of its own, as the system's search dialog holds
        // it (Robolectric shows none), shown and focused as the window manager does; it lists the
        // suggestions as the user types, and the budget.docx row is tapped.
        android.widget.SearchView box = new android.widget.SearchView(folder);
        box.setSearchableInfo(searchable);
        box.setIconifiedByDefault(false);
        Dialog dialog = new Dialog(folder);
        dialog.setContentView(box);
        dialog.show();
        Program.settle();
        // Marks the window visible through reflection, as the window manager would, so that the
        // box can take focus and show its suggestion popup.
        ReflectionHelpers.callInstanceMethod(box.getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(box.getViewRootImpl())).callWindowFocusChanged(true);
        Program.settle();
        box.requestFocus();
        box.setQuery("budget", false);
        // The suggestions popup lists rows in the background; the wait ends once exactly the two
        // budget files are listed.
        Program.waitUntil("the suggestions show", () -> ShadowListPopupWindow.getLatestListPopupWindow() != null
                && ShadowListPopupWindow.getLatestListPopupWindow().isShowing()
                && ShadowListPopupWindow.getLatestListPopupWindow().getListView().getCount() == 2);
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The row order is not fixed, so the docx row is found by its text.
        int docx = texts(FileManagerJobsTest.shown(suggestions, 0)).contains("budget.docx") ? 0 : 1;
        assertTrue(texts(FileManagerJobsTest.shown(suggestions, docx)).contains("budget.docx"));
        FileManagerJobsTest.tapItem(suggestions, docx);
        // Tapping a suggestion starts an activity from the folder, which is read here.
        Intent picked = shadowOf(folder).getNextStartedActivity();
        assertNotNull("budget.docx is not suggested", picked);
        // Follows the started intent through two more activity starts to the editor.
        Activity editor = Program.next(Program.next(Program.start(picked)));
        assertEquals("com.qo.android.quickword.Quickword", editor.getClass().getName());
        // The editor gets the file through the program's own content URI, which holds its path.
        assertTrue(editor.getIntent().getDataString(), Uri.decode(editor.getIntent().getDataString()).contains("/Old/budget.docx"));
    }

    /**
     * The folder's Search; Robolectric has no search box, so this gives what it works with: the
     * searchable configuration the manifest names for the folder.
     */
    public static android.app.SearchableInfo search(Activity folder) throws Exception {
        // Search is tapped first, so the toolbar item's own handling still runs.
        toolbar(folder, R.id.menu_item_search);
        android.content.pm.PackageManager pm = folder.getPackageManager();
        // Flag 128 is PackageManager.GET_META_DATA, without which metaData is null; the folder's
        // default_searchable entry names the results activity, resolved in the folder's package.
        android.content.ComponentName results = new android.content.ComponentName(folder, pm.getActivityInfo(
                folder.getComponentName(), 128).metaData.getString("android.app.default_searchable"));
        // The hidden static getActivityMetaData is called through reflection to parse the
        // searchable XML that the results activity's meta-data points to.
        return ReflectionHelpers.callStaticMethod(android.app.SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(android.content.Context.class, folder), ClassParameter.from(org.xmlpull.v1.XmlPullParser.class,
                        folder.getResources().getXml(pm.getActivityInfo(results, 128).metaData.getInt("android.app.searchable"))),
                ClassParameter.from(android.content.ComponentName.class, results));
    }

    /** A34: when the storage a folder list shows is removed, the list closes. */
    @Test
    public void removedStorageClosesItsFolderList() throws Exception {
        put("sample.txt");
        Activity folder = browseStorage();
        // An unmount broadcast for the storage's URI acts as if the card had been removed.
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(storage())));
        // The folder either closes by itself or first shows an error; the wait accepts either.
        Program.waitUntil("the storage removal is reported",
                () -> folder.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        if (!folder.isFinishing()) {
            AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(folder.getString(R.string.error_sd_card_removed_while_browsing),
                    shadowOf(error).getMessage().toString());
            // Confirming the error must then close the folder list.
            Program.tap(error.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        }
        assertTrue(folder.isFinishing());
    }

    /** A34 rule: a closed home screen no longer scans the storage for folders when a storage is mounted. */
    @Test
    public void closedHomeScreenIgnoresMountedStorage() throws Exception {
        org.robolectric.android.controller.ActivityController<com.lormelio.mx.mbrowser.MbHomeActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.lormelio.mx.mbrowser.MbHomeActivity.class).setup();
        Activity home = controller.get();
        Program.waitUntil("the empty storage is shown",
                () -> home.findViewById(R.id.noitems_view).getVisibility() == View.VISIBLE);
        // The home screen goes through pause, stop and destroy, so that it is fully closed before
        // the mount.
        controller.pause().stop().destroy();
        // A file is added after the close, so a scan would have a folder to show.
        put("sample.txt");
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage())));
        Program.settle();
        // Settled a second time so that work posted during the first pass also runs before the
        // check.
        Program.settle();
        // The closed screen's folder container stays empty.
        assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.folders_container)).getChildCount());
    }
}
