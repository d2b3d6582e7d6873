/*
 * Drives the file manager end to end under Robolectric, starting from the launched app and
 * reaching screens only through taps and typed text. Fixtures are copied into the emulated
 * external storage, and each job is checked on disk, in the intents its screens start, or in the
 * lists and dialogs shown. Shared helpers find rows by file name, scroll them into view before
 * tapping, drag the toolbar to reach items past its edge, and wait for asynchronous listing and
 * file work. Phone tests go through folder list screens; tablet-qualified tests go through the
 * storage list and its folder panels.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.qo.android.Program;
import com.qo.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** File manager jobs A1-A17, driven from the launcher through the licence agreement. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {

    /** The device's storage has room: 100 MB free. */
    @Before
    public void freeSpace() {
        // Registers the storage path with 51200 blocks in all, 25600 free and 25600 available to
        // apps, so any space check the app makes sees half the volume free.
        ShadowStatFs.registerStats(storage(), 51200, 25600, 25600);
    }

    /**
     * The external storage directory is where fixtures are copied and the group URI that the
     * storage lookups match against.
     */
    static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Puts a fixture into the device storage (the folder the phone browser lists). */
    public static File put(String name, String folder) throws Exception {
        // A null folder means the storage root; a named folder is created with its parents when
        // missing.
        File dir = folder == null ? storage() : new File(storage(), folder);
        dir.mkdirs();
        File target = new File(dir, name);
        // Files.copy without REPLACE_EXISTING throws if the target exists, so each name can be put
        // only once per folder in a test.
        Files.copy(new File(Program.fixture(name).getPath()).toPath(), target.toPath());
        return target;
    }

    /** Taps an item of one of the home screen's grids and follows to the screen it opens. */
    static Activity tapHome(Activity home, int gridId, int position) {
        // The position is an adapter position; tapItem scrolls the grid to it before tapping.
        tapItem(home.findViewById(gridId), position);
        return Program.next(home);
    }

    /** Taps the storage group of the storage list and follows to the folder list. */
    static Activity openStorage(Activity fsList) {
        // Groups are matched by their file system URI rather than by position, so the test does
        // not depend on which groups come before the storage.
        ExpandableListView list = fsList.findViewById(R.id.file_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (Uri.fromFile(storage()).equals(((FileSystemInfo) adapter.getGroup(i)).m_uri)) {
                // Taps need a flat list position, in which group rows and the rows of expanded
                // groups are interleaved, so the group index is packed and converted first.
                tapItem(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
                Activity folder = Program.next(fsList);
                // The folder list fills asynchronously; returning before its progress view hides
                // would let callers read an empty adapter.
                waitForListing(folder);
                return folder;
            }
        }
        throw new AssertionError("no storage group listed");
    }

    static void waitForListing(Activity folder) {
        // Any visibility other than VISIBLE, GONE or INVISIBLE alike, counts as listed.
        Program.waitUntil("the folder is listed",
                () -> folder.findViewById(R.id.file_list_progress).getVisibility() != View.VISIBLE);
    }

    /** Launches, taps Browse and opens the device storage. */
    static Activity browseStorage() {
        // Browse is item 0 of the home screen's second grid.
        return openStorage(tapHome(Program.launch(), R.id.secondGrid, 0));
    }

    static List<String> names(Activity folder) {
        ListAdapter adapter = ((ListView) folder.findViewById(R.id.file_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only MxFile items are named; any other kind of adapter item is skipped, so the list
            // holds file and folder names only.
            if (adapter.getItem(i) instanceof MxFile) {
                names.add(((MxFile) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    static int row(Activity folder, String name) {
        ListAdapter adapter = ((ListView) folder.findViewById(R.id.file_list)).getAdapter();
        // The first row whose name matches wins; with no match the failure message lists every
        // name shown.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MxFile && ((MxFile) adapter.getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed in " + names(folder));
    }

    /** Taps a row of the folder list and follows to the screens it opens. */
    static Activity tapRow(Activity folder, String name) {
        // Row positions come from the adapter, so the listing must finish before the row is looked
        // up.
        waitForListing(folder);
        tapItem(folder.findViewById(R.id.file_list), row(folder, name));
        return Program.next(folder);
    }

    /** Ticks a row's box, tapped where it shows. */
    static void tick(Activity folder, String name) {
        // The tap goes to the check box view inside the laid-out row, not to the row itself, which
        // tapRow uses to open it.
        tap(shown(folder.findViewById(R.id.file_list), row(folder, name)).findViewById(R.id.file_marked));
    }

    /** The view of the list's or grid's item at the position, scrolled into view if need be. */
    public static View shown(AbsListView list, int position) {
        // Child views are indexed from the first visible position, so position 10 with 7 rows
        // scrolled off is child 3.
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        // A child whose vertical midpoint lies below the list counts as not shown: top 750 and
        // bottom 950 in an 800-pixel list give 1700, above 1600, so the list is scrolled.
        if (item == null || item.getTop() + item.getBottom() > 2 * list.getHeight()) {
            list.setSelection(position);
            // Idling the main looper lets the list lay out after setSelection, so the second
            // lookup sees the scrolled rows.
            shadowOf(Looper.getMainLooper()).idle();
            item = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        assertNotNull("item " + position + " is not shown", item);
        return item;
    }

    /** Taps the list's or grid's item at the position where it shows. */
    public static void tapItem(AbsListView list, int position) {
        tap(shown(list, position));
    }

    /** Presses and releases at the middle of the view, sent to its window as a finger does. */
    public static void tap(View at) {
        Program.tap(at);
    }

    /** Taps an item of the screen's bottom toolbar, first dragging the toolbar sideways where the item lies past its edge. */
    static void toolbar(Activity activity, int id) {
        // The item is looked up only inside the toolbar placement, so the same id elsewhere on the
        // screen is not picked up.
        View bar = activity.findViewById(R.id.toolbox_placement);
        View item = bar.findViewById(id);
        assertNotNull("no toolbar item " + id, item);
        int[] barAt = new int[2];
        int[] itemAt = new int[2];
        bar.getLocationInWindow(barAt);
        item.getLocationInWindow(itemAt);
        // dx is how far the item's right edge reaches past the bar's right edge; with the bar at 0
        // and 480 wide and the item at 440 and 80 wide, dx is 40 and the bar is dragged 40 pixels
        // left.
        float dx = itemAt[0] + item.getWidth() - barAt[0] - bar.getWidth();
        if (dx > 0) {
            // Past the touch slop the toolbar takes the drag; then it follows the finger, held still before it lifts.
            float x = barAt[0] + bar.getWidth() - 1, y = barAt[1] + bar.getHeight() / 2f;
            // One pixel past the scaled touch slop makes the first move already count as a drag
            // rather than a tap.
            float slop = ViewConfiguration.get(activity).getScaledTouchSlop() + 1;
            long now = SystemClock.uptimeMillis();
            // Each row holds the action, the x and the milliseconds after the down; the finger
            // starts one pixel inside the bar's right edge and y stays on the bar's middle line.
            float[][] steps = {{MotionEvent.ACTION_DOWN, x, 0}, {MotionEvent.ACTION_MOVE, x - slop, 20},
                    {MotionEvent.ACTION_MOVE, x - slop - dx, 40}, {MotionEvent.ACTION_MOVE, x - slop - dx, 400},
                    {MotionEvent.ACTION_UP, x - slop - dx, 400}};
            for (float[] step : steps) {
                // Events go to the root view in window coordinates, matching getLocationInWindow
                // above, and all share the same down time.
                bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + (long) step[2], (int) step[0], step[1], y, 0));
            }
            Program.settle();
        }
        tap(item);
    }

    /** Types a name into a file name editor screen and taps OK. */
    static void enterName(Activity editor, String name) {
        ((EditText) editor.findViewById(R.id.file_name)).setText(name);
        // The name is set on the field directly rather than typed key by key, then OK is tapped.
        tap(editor.findViewById(R.id.file_name_editor_ok_button));
    }

    /** On a 480x800 phone the four app tiles show whole. */
    @Test
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void homeShowsAppsBrowseAndSearch() {
        Activity home = Program.launch();
        GridView apps = home.findViewById(R.id.appGrid);
        // The 320x533 dp hdpi qualifiers give 480x800 pixels at 1.5 pixels per dp.
        assertEquals(4, apps.getAdapter().getCount());
        // Four laid-out children for four adapter items means every tile was laid out, and the
        // last tile's bottom within the grid's height means it is not cut off.
        assertEquals(4, apps.getChildCount());
        assertTrue(apps.getChildAt(3).getBottom() <= apps.getHeight());
        GridView second = home.findViewById(R.id.secondGrid);
        assertEquals(2, second.getAdapter().getCount());
        // The Browse tile is built from the adapter directly, so its texts are checked without
        // depending on layout.
        View browse = second.getAdapter().getView(0, null, second);
        assertTrue(texts(browse).contains(home.getString(R.string.home_screen_browse)));

        // The marketing row's Support entry opens the support page in the device's browser.
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.Browse");
        // An activity with a default-category VIEW filter for https is registered with the package
        // manager so the support link's intent can resolve when tapped.
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        GridView marketing = home.findViewById(R.id.bottom_grid);
        assertEquals(3, marketing.getAdapter().getCount());
        tapItem(marketing, 1);
        // getNextStartedActivity takes the intent the tap started; its data must begin with the
        // support URL string followed by ?os=android.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith(home.getString(R.string.support_url) + "?os=android"));
    }

    static List<String> texts(View view) {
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

    @Test
    public void appTypeListShowsOnlyThatAppsDocuments() throws Exception {
        // A presentation fixture is put too, so the Sheet app's list is also shown to leave out a
        // third document type.
        put("sample.docx", null);
        put("sample.xlsx", null);
        put("sample.pptx", null);
        Activity home = Program.launch();
        Activity fsList = tapHome(home, R.id.appGrid, 0);
        // Item 0 of the app grid opens the storage list for the first app, whose header label must
        // equal that app's label string.
        assertEquals(fsList.getString(R.string.label_quickword),
                ((TextView) fsList.findViewById(R.id.application_label)).getText().toString());
        List<String> words = names(openStorage(fsList));
        assertTrue(words.toString(), words.contains("sample.docx"));
        assertFalse(words.toString(), words.contains("sample.xlsx"));

        // The grid's second item is the Sheet app.
        Activity sheets = tapHome(home, R.id.appGrid, 1);
        List<String> sheetNames = names(openStorage(sheets));
        assertTrue(sheetNames.toString(), sheetNames.contains("sample.xlsx"));
        assertFalse(sheetNames.toString(), sheetNames.contains("sample.docx"));
        assertFalse(sheetNames.toString(), sheetNames.contains("sample.pptx"));
    }

    @Test
    public void browseListsStorageAndRecentDocuments() {
        Activity fsList = tapHome(Program.launch(), R.id.secondGrid, 0);
        assertEquals("com.lormelio.mx.FileSystemListActivity", fsList.getClass().getName());
        ExpandableListAdapter adapter = ((ExpandableListView) fsList.findViewById(R.id.file_list))
                .getExpandableListAdapter();
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // String.valueOf turns a null group URI into the text null instead of failing the
            // loop.
            uris.add(String.valueOf(((FileSystemInfo) adapter.getGroup(i)).m_uri));
        }
        assertTrue(uris.toString(), uris.contains(Uri.fromFile(storage()).toString()));
        // At least one group must carry a URI with the recent scheme, beside the storage group.
        assertTrue(uris.toString(), uris.stream().anyMatch(u -> u.startsWith("recent:")));
    }

    @Test
    public void folderOpensIntoItsOwnList() throws Exception {
        put("sample.pdf", "Reports");
        put("sample.txt", null);
        Activity root = browseStorage();
        // The root lists both the folder and the top-level file.
        assertTrue(names(root).toString(), names(root).containsAll(List.of("Reports", "sample.txt")));
        Activity reports = tapRow(root, "Reports");
        waitForListing(reports);
        // Paths are compared rather than whole URIs, so only the folder location the intent
        // carries matters.
        assertEquals(Uri.fromFile(new File(storage(), "Reports")).getPath(), reports.getIntent().getData().getPath());
        // The new list holds exactly the file inside Reports, nothing from the root.
        assertEquals(List.of("sample.pdf"), names(reports));
    }

    /** Phone: a folder with files lists them, not called empty. */
    @Test
    public void folderWithFilesIsNotCalledEmpty() throws Exception {
        put("sample.txt", null);
        TextView empty = browseStorage().findViewById(R.id.empty_file_list_textview);
        // isShown is false when the view or any ancestor is not visible, so the empty message may
        // be hidden at any level.
        assertFalse(empty.getText() + " shows", empty.isShown());
    }

    @Test
    public void openingAFileViewsItThroughTheDispatcher() throws Exception {
        File doc = put("sample.docx", null);
        Activity root = browseStorage();
        // Tapping the file row starts the opener activity, which is started by hand to see the
        // intent it starts in turn.
        tapItem(root.findViewById(R.id.file_list), row(root, "sample.docx"));
        Intent open = shadowOf(root).getNextStartedActivity();
        assertEquals("com.lormelio.mx.OpenActivity", open.getComponent().getClassName());
        Activity opener = Program.start(open);
        Intent view = shadowOf(opener).getNextStartedActivity();
        assertNotNull("the opener started nothing", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", view.getComponent().getClassName());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // Reading the URI back through the content resolver and matching the fixture's length
        // shows the dispatcher is given readable content for the same file.
        try (java.io.InputStream in = Program.context().getContentResolver().openInputStream(view.getData())) {
            assertEquals(doc.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void createFolderMakesTheFolder() {
        Activity root = browseStorage();
        // The create-folder item may lie past the toolbar's edge; toolbar drags it into reach
        // first.
        toolbar(root, R.id.menu_item_create_folder);
        Activity editor = Program.next(root);
        assertEquals("com.lormelio.mx.CreateFolderActivity", editor.getClass().getName());
        enterName(editor, "Plans");
        // The folder exists on disk and the editor is finishing right after OK, with no wait.
        assertTrue(new File(storage(), "Plans").isDirectory());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void renameRenamesTheTickedFile() throws Exception {
        put("sample.txt", null);
        Activity root = browseStorage();
        // Rename acts on the ticked file, so its box is ticked first and the editor must open
        // prefilled with its name.
        tick(root, "sample.txt");
        toolbar(root, R.id.menu_item_rename_file);
        Activity editor = Program.next(root);
        assertEquals("com.lormelio.mx.RenameActivity", editor.getClass().getName());
        assertEquals("sample.txt", ((EditText) editor.findViewById(R.id.file_name)).getText().toString());
        enterName(editor, "notes.txt");
        assertTrue(new File(storage(), "notes.txt").isFile());
        // The old name must be gone, so the file was renamed rather than copied.
        assertFalse(new File(storage(), "sample.txt").exists());
    }

    @Test
    public void deleteRemovesTheTickedFiles() throws Exception {
        put("sample.txt", null);
        put("sample.doc", null);
        put("sample.pdf", null);
        Activity root = browseStorage();
        tick(root, "sample.txt");
        tick(root, "sample.doc");
        toolbar(root, R.id.menu_item_delete_multiple_selection);
        Program.next(root);
        assertTrue("nothing goes before the user confirms", new File(storage(), "sample.doc").exists());
        // The question must name both ticked files in one text; confirm then taps its positive
        // button.
        List<String> question = confirm();
        assertTrue(question.toString(), question.stream().anyMatch(t -> t.contains("sample.txt") && t.contains("sample.doc")));
        // Deletion completes after the answer, so the test waits for it; the unticked pdf must
        // survive.
        Program.waitUntil("the files are deleted", () -> !new File(storage(), "sample.doc").exists());
        assertFalse(new File(storage(), "sample.txt").exists());
        assertTrue(new File(storage(), "sample.pdf").exists());
    }

    /** Taps the positive button of the question that shows, and gives its texts. */
    static List<String> confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must be an AlertDialog still showing, otherwise no question is
        // waiting.
        assertTrue("no question shows", dialog instanceof android.app.AlertDialog && dialog.isShowing());
        // Texts are read before the tap because the positive button dismisses the dialog.
        List<String> shown = texts(dialog.getWindow().getDecorView());
        tap(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        return shown;
    }

    @Test
    public void copyThenPasteDuplicatesIntoAnotherFolder() throws Exception {
        put("sample.txt", null);
        // Inbox is made directly on disk, so the root lists it as a folder.
        new File(storage(), "Inbox").mkdirs();
        Activity root = browseStorage();
        tick(root, "sample.txt");
        toolbar(root, R.id.menu_item_copy_multiple_selection);
        Activity inbox = tapRow(root, "Inbox");
        waitForListing(inbox);
        toolbar(inbox, R.id.menu_item_paste);
        Program.next(inbox);
        // The copy appears asynchronously, so the test waits for it, then checks the source stays
        // and both files have the same length.
        Program.waitUntil("the copy is written", () -> new File(storage(), "Inbox/sample.txt").isFile());
        assertTrue(new File(storage(), "sample.txt").isFile());
        assertEquals(new File(storage(), "sample.txt").length(), new File(storage(), "Inbox/sample.txt").length());
    }

    @Test
    public void cutThenPasteMovesIntoAnotherFolder() throws Exception {
        put("sample.txt", null);
        new File(storage(), "Inbox").mkdirs();
        Activity root = browseStorage();
        tick(root, "sample.txt");
        toolbar(root, R.id.menu_item_cut_multiple_selection);
        Activity inbox = tapRow(root, "Inbox");
        waitForListing(inbox);
        toolbar(inbox, R.id.menu_item_paste);
        Program.next(inbox);
        // The waited condition is the source's absence; the target's presence is checked after.
        Program.waitUntil("the file is moved", () -> !new File(storage(), "sample.txt").exists());
        assertTrue(new File(storage(), "Inbox/sample.txt").isFile());
    }

    @Test
    public void compressWritesAZipOfTheTickedFiles() throws Exception {
        put("sample.txt", null);
        put("sample.pdf", null);
        Activity root = browseStorage();
        tick(root, "sample.txt");
        tick(root, "sample.pdf");
        toolbar(root, R.id.menu_item_compress);
        Activity archiver = Program.next(root);
        // The archive name is asked in a dialog on the archiver screen, not in a separate editor
        // activity as for rename.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText("bundle");
        tap(dialog.findViewById(R.id.file_name_editor_ok_button));
        confirm(); // adds the missing .zip extension
        File zip = new File(storage(), "bundle.zip");
        // Waiting for the archiver to finish as well as for the file keeps the zip from being
        // opened before the screen is done with it.
        Program.waitUntil("the archive is written", () -> zip.isFile() && archiver.isFinishing());
        try (ZipFile read = new ZipFile(zip)) {
            assertNotNull(read.getEntry("sample.txt"));
            assertNotNull(read.getEntry("sample.pdf"));
            // Entry names are the bare file names, and the stored size of the text entry equals
            // its source length.
            assertEquals(new File(storage(), "sample.txt").length(), read.getEntry("sample.txt").getSize());
        }
    }

    @Test
    public void openingAZipListsItsEntries() throws Exception {
        // No entry is written for docs itself, so the listing must take the docs folder from the
        // path docs/deep.txt.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(storage(), "box.zip")))) {
            out.putNextEntry(new ZipEntry("inner.txt"));
            out.write("inside".getBytes("UTF-8"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("docs/deep.txt"));
            out.write("deeper".getBytes("UTF-8"));
            out.closeEntry();
        }
        Activity root = browseStorage();
        Activity zip = tapRow(root, "box.zip");
        // Opening a zip leads to the ordinary file list screen, not to the opener.
        assertEquals("com.lormelio.mx.FileListActivity", zip.getClass().getName());
        waitForListing(zip);
        assertTrue(names(zip).toString(), names(zip).containsAll(List.of("inner.txt", "docs")));
    }

    @Test
    public void newDocumentOpensTheEditorOnABlankDocument() {
        Activity words = openStorage(tapHome(Program.launch(), R.id.appGrid, 0));
        // The toolbar item with id 15 opens a popup window, read from the application's shadow.
        toolbar(words, 15);
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no new-document menu", popup);
        // Each entry tells which template it makes.
        assertTrue(texts(popup.getContentView()).toString(),
                texts(popup.getContentView()).containsAll(List.of("Document 2010 (.docx)", "Document 2007 (.docx)")));
        // Entry 16 of the popup starts the dispatcher with new_document_2010 as its document type
        // extra.
        tap(popup.getContentView().findViewById(16));
        Intent view = shadowOf(words).getNextStartedActivity();
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", view.getComponent().getClassName());
        assertEquals("new_document_2010", view.getStringExtra("com.lormelio.android.NewDocumentType"));
        // Starting the dispatcher and following the screen it opens reaches the word editor.
        Activity editor = Program.next(Program.start(view));
        assertEquals("com.qo.android.quickword.Quickword", editor.getClass().getName());
    }

    /** On a tablet: taps the storage in the account list and gives its folder panel once it lists the name. */
    public static ListView tabletStorage(Activity fm, String listed) {
        return tabletGroup(fm, Uri.fromFile(storage()), listed);
    }

    /** As above, for the group of the URI. */
    public static ListView tabletGroup(Activity fm, Uri uri, String listed) {
        ExpandableListView list = fm.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // If several groups match the URI the last one is used; none fails the assertion below.
        int storageGroup = -1;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (uri.equals(((FileSystemInfo) adapter.getGroup(i)).m_uri)) {
                storageGroup = i;
            }
        }
        assertTrue("no storage group", storageGroup >= 0);
        tapItem(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(storageGroup)));
        // A one-slot array carries the panel out of the lambda and is reassigned on each check, so
        // the returned panel is the one that finally listed the name.
        ListView[] panel = new ListView[1];
        Program.waitUntil("the storage panel lists " + listed,
                () -> panelRow(panel[0] = fm.findViewById(R.id.file_scroll).findViewById(R.id.files_list), listed) >= 0);
        return panel[0];
    }

    public static int panelRow(ListView panel, String name) {
        // A panel with no adapter yet counts as not listing the name, giving -1 instead of
        // failing.
        for (int i = 0; panel.getAdapter() != null && i < panel.getAdapter().getCount(); i++) {
            Object item = panel.getAdapter().getItem(i);
            if (item instanceof MxFile && ((MxFile) item).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletLaunchShowsStoragesAndFolderPanels() throws Exception {
        for (String name : List.of("sample.txt", "sample.docx", "sample.xlsx", "sample.pptx", "sample.pdf")) {
            put(name, null);
        }
        // Seven copies of the text file bring the storage to twelve files, enough rows to show the
        // panel filling down to its bottom.
        for (int i = 1; i <= 7; i++) {
            Files.copy(new File(storage(), "sample.txt").toPath(), new File(storage(), "note" + i + ".txt").toPath());
        }
        Activity fm = Program.launch();
        assertEquals("com.lormelio.mx.tablet.FileManagerActivity", fm.getClass().getName());
        ListView panel = tabletStorage(fm, "sample.txt");
        // The main looper runs 100 ms more so the panel lays out its rows before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The action bar is one row at the bottom; the folder panel takes the height above it and
        // fills with the folder's rows.
        View bar = fm.findViewById(R.id.static_action_bar);
        // The bar must be less than twice as high as its About item, meaning one row of items.
        assertTrue("bar " + bar.getHeight() + " px high", bar.getHeight() < 2 * bar.findViewById(R.id.menu_fm_about).getHeight());
        int[] panelAt = new int[2];
        int[] barAt = new int[2];
        panel.getLocationOnScreen(panelAt);
        bar.getLocationOnScreen(barAt);
        // The gap from the panel's bottom to the bar's top is at most one pixel: a panel at y 100
        // and 600 high passes with the bar at 701, fails at 702.
        assertTrue(barAt[1] - panelAt[1] - panel.getHeight() <= 1);
        // The last laid-out row reaching the panel's height shows the rows fill the panel.
        assertTrue(panel.getChildAt(panel.getChildCount() - 1).getBottom() >= panel.getHeight());
    }

    /** On a tablet, rows tapped at their place open: a folder into the next panel, a document through the opener. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletTappedRowsOpenTheFolderAndTheDocument() throws Exception {
        put("sample.pdf", "Reports");
        put("sample.docx", null);
        Activity fm = Program.launch();
        ListView panel = tabletStorage(fm, "Reports");
        // Tapping the folder row adds a second files_list panel inside file_scroll.
        tapItem(panel, panelRow(panel, "Reports"));
        List<ListView> panels = new ArrayList<>();
        Program.waitUntil("Reports is listed in the next panel", () -> {
            // The list is cleared on each check, since collectPanels only appends.
            panels.clear();
            collectPanels(fm.findViewById(R.id.file_scroll), panels);
            return panels.size() == 2 && panelRow(panels.get(1), "sample.pdf") >= 0;
        });
        tapItem(panel, panelRow(panel, "sample.docx"));
        // The tap queues the opener intent on the file manager; the opener is started by hand and
        // its own next intent must be the dispatcher's VIEW.
        Intent view = shadowOf(Program.start(shadowOf(fm).getNextStartedActivity())).getNextStartedActivity();
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", view.getComponent().getClassName());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
    }

    /** Tablet: a ticked file is renamed by a tap on the bar's Rename button. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletBarRenameRenamesTheTickedFile() throws Exception {
        put("sample.txt", null);
        Activity fm = Program.launch();
        ListView panel = tabletStorage(fm, "sample.txt");
        // The box is inside the row view, which shown scrolls into view before the tap.
        tap(shown(panel, panelRow(panel, "sample.txt")).findViewById(R.id.file_marked));
        tap(fm.findViewById(R.id.rename_button));
        Activity editor = Program.next(fm);
        assertEquals("com.lormelio.mx.RenameActivity", editor.getClass().getName());
        enterName(editor, "notes.txt");
        assertTrue(new File(storage(), "notes.txt").isFile());
    }

    public static void collectPanels(View view, List<ListView> found) {
        // The view is added before its children, so panels come out depth first, outer before
        // inner and earlier children first.
        if (view.getId() == R.id.files_list) {
            found.add((ListView) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collectPanels(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Touches the screen at the middle of a view, as the finger does. */
    public static void touch(Activity activity, int action, View at) {
        int[] xy = new int[2];
        at.getLocationOnScreen(xy);
        long now = SystemClock.uptimeMillis();
        // The event lands at the view's centre in screen coordinates, with its event time equal to
        // its down time.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                xy[0] + at.getWidth() / 2, xy[1] + at.getHeight() / 2, 0));
    }

    /** A tablet bar is one row, no taller than the platform's action bar; the item shows whole, its label on one line. */
    public static void oneRow(View bar, View item) {
        android.util.TypedValue row = new android.util.TypedValue();
        // actionBarSize is resolved from the bar's theme and converted to pixels with the
        // display's metrics, so the limit follows the configuration.
        bar.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, row, true);
        assertTrue("the bar is " + bar.getHeight() + " px high", bar.getHeight()
                <= android.util.TypedValue.complexToDimensionPixelSize(row.data, bar.getResources().getDisplayMetrics()));
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect is false when the item is hidden entirely; a visible width equal to
        // the item's width means nothing of it is clipped sideways.
        assertTrue("the item shows " + shown + " of " + item.getWidth() + " px",
                item.getGlobalVisibleRect(shown) && item.getWidth() > 0 && shown.width() == item.getWidth());
        // The label is the view with id text inside the item, and must take exactly one line.
        assertEquals(1, ((TextView) item.findViewById(R.id.text)).getLineCount());
    }

    /** A bar drop-down opens at its item: its first entry starts within the item's span, the list one entry under another and inside the screen. */
    public static void underItsItem(View item, View dropDown) {
        // Children 0 and 2 of the tracks group are the entries compared; the first must start
        // within the item's horizontal span.
        View first = ((android.view.ViewGroup) dropDown.findViewById(R.id.tracks)).getChildAt(0);
        View second = ((android.view.ViewGroup) dropDown.findViewById(R.id.tracks)).getChildAt(2);
        int[] at = new int[2];
        int[] entry = new int[2];
        item.getLocationOnScreen(at);
        first.getLocationOnScreen(entry);
        assertTrue("first entry at x " + entry[0] + ", item at " + at[0] + "-" + (at[0] + item.getWidth()),
                entry[0] >= at[0] && entry[0] < at[0] + item.getWidth());
        // Child 2's top at or below child 0's bottom places the entries one under the other.
        assertTrue("entries side by side", second.getTop() >= first.getBottom());
        View screen = item.getRootView();
        dropDown.getLocationOnScreen(at);
        // The whole drop-down must fit inside the root view's bounds, measured from its screen
        // position.
        assertTrue("drop-down at " + at[0] + "," + at[1] + " " + dropDown.getWidth() + "x" + dropDown.getHeight(), at[0] >= 0 && at[1] >= 0
                && at[0] + dropDown.getWidth() <= screen.getWidth() && at[1] + dropDown.getHeight() <= screen.getHeight());
    }

    /** Tablet: New file, on the bar, opens its list of documents at its place, inside the screen. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletNewFileListOpensAtItsItem() {
        Activity fm = Program.launch();
        View newFile = fm.findViewById(R.id.static_action_bar).findViewById(R.id.menu_fm_new_file);
        // The tap is made with a helper shared from the common jobs tests.
        com.qo.android.quickcommon.CommonJobsTest.tapInBar(newFile);
        underItsItem(newFile, shadowOf(fm.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Tablet, drawn frame by frame as on the device: each storage group's name stands out from its row, the selected one too. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletStorageNamesShowReadably() {
        Activity fm = Program.launch();
        View window = fm.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        // The host never sets the frame clock (no surface), so the rows' fade-in would stay at its first frame.
        Object frameClock = ReflectionHelpers.getField(window, "mAttachInfo");
        // Twenty frames 50 ms apart cover one second, each drawn with the drawing time set to now
        // so time-based animations advance.
        for (int frame = 0; frame < 20; frame++) {
            ReflectionHelpers.setField(frameClock, "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(new android.graphics.Canvas(shot));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ExpandableListView list = fm.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.file_system_name);
            int[] at = new int[2];
            name.getLocationInWindow(at);
            // The row colour is sampled at x two less than the list's width, on the name's middle
            // line, apart from the name's text.
            int row = grey(shot.getPixel(list.getWidth() - 2, at[1] + name.getHeight() / 2));
            int most = 0;
            for (int x = at[0]; x < at[0] + name.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + name.getHeight(); y++) {
                    // most becomes the largest grey difference between any pixel in the name's box
                    // and the row colour.
                    most = Math.max(most, Math.abs(grey(shot.getPixel(x, y)) - row));
                }
            }
            // At least 64 of 255 grey levels apart means some pixel of the name stands out from
            // its row.
            assertTrue(name.getText() + " stands out by " + most, most >= 64);
        }
    }

    private static int grey(int colour) {
        // Weights 299, 587 and 114 sum to 1000, so grey runs 0 to 255: white gives 255, pure red
        // gives 76.
        return (android.graphics.Color.red(colour) * 299 + android.graphics.Color.green(colour) * 587 + android.graphics.Color.blue(colour) * 114) / 1000;
    }

    /**
     * On a tablet, lists the storage, drags one row of its panel onto another (press, hold, move,
     * release) and gives the copy/move question that shows.
     */
    static AlertDialog dragOnto(String dragged, String target) {
        Activity fm = Program.launch();
        ListView panel = tabletStorage(fm, target);
        // 100 ms of looper time lets the panel lay out so its children match the adapter rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children are found from adapter rows minus the first visible position with no scrolling,
        // so both rows must already be on screen.
        View from = panel.getChildAt(panelRow(panel, dragged) - panel.getFirstVisiblePosition());
        View onto = panel.getChildAt(panelRow(panel, target) - panel.getFirstVisiblePosition());
        touch(fm, MotionEvent.ACTION_DOWN, from);
        // The press is held for 600 ms of main-looper time before the finger moves, so it is not a
        // quick tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(fm, MotionEvent.ACTION_MOVE, onto);
        touch(fm, MotionEvent.ACTION_UP, onto);
        // A null or hidden dialog fails the assertion below.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no copy/move question", choices != null && choices.isShowing());
        return choices;
    }

    /** Answers the copy/move question and follows to the paste it starts. */
    static void answer(AlertDialog choices, int item) {
        // The dialog's context wraps the activity that showed it, so its base context is taken as
        // the file manager.
        Activity fm = (Activity) ((android.content.ContextWrapper) choices.getContext()).getBaseContext();
        // item is an index into the dialog's list; the move test below passes 1, the move entry.
        tapItem(choices.getListView(), item);
        // The paste screen is started only after the answer, so the test waits for a queued intent
        // before following it.
        Program.waitUntil("the paste starts", () -> shadowOf(fm).peekNextStartedActivity() != null);
        Program.next(fm);
    }

    /** A tall tablet with built-in storage: the panel shows both rows, and moves are offered (not on SD cards). */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port")
    public void tabletDragOfAFileOntoAFolderMovesIt() throws Exception {
        // Emulated external storage counts as built-in storage, the case in which moves are
        // offered.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File file = put("sample.txt", null);
        File folder = new File(storage(), "dest");
        folder.mkdirs();
        AlertDialog choices = dragOnto("sample.txt", "dest");
        // The second entry must read Move to dest, naming the target folder.
        assertEquals("Move to dest", shadowOf(choices).getItems()[1].toString());
        answer(choices, 1);
        // Success needs the file inside dest and gone from the root.
        Program.waitUntil("sample.txt is moved into dest",
                () -> new File(folder, "sample.txt").exists() && !file.exists());
    }
}
