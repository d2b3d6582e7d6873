package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.appwidget.AppWidgetManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.Program;
import com.qo.android.R;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.widgets.homewidget.QOHomeWidgetProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs every editor shares, hosted by the Sheet editor on sample.xlsx. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    private Uri uri;

    private Quicksheet openSheet() throws Exception {
        return openSheet(false);
    }

    /** Opens sample.xlsx from another app, or from the file manager (whose documents the editor offers to send and to leave for another). */
    private Quicksheet openSheet(boolean fromFileManager) throws Exception {
        uri = Program.fixture("sample.xlsx");
        Activity dispatcher = Program.start(fromFileManager ? fromFileManager("sample.xlsx", XLSX) : new Intent(Intent.ACTION_VIEW).setDataAndType(uri, XLSX));
        Program.acceptEula();
        Activity a = Program.next(dispatcher);
        assertTrue(a instanceof Quicksheet);
        Quicksheet sheet = (Quicksheet) a;
        // as SheetJobsTest.open: the workbook loaded and laid out for the grid before keys and edits
        Program.waitUntil("the workbook is loaded", sheet::isDocumentReady);
        Program.waitUntil("the sheet is laid out", () -> Quicksheet.qsModelOf(sheet).recalcPending);
        Program.settle();
        return sheet;
    }

    /** Presses Menu (a phone's editor shows its toolbar, or the framework its options panel) and taps an item in it. */
    public static void menu(Activity screen, int itemId) {
        press(screen, KeyEvent.KEYCODE_MENU);
        if (menuWindow(itemId) == null) {
            press(screen, KeyEvent.KEYCODE_MENU); // that press closed the menu left open: press again
        }
        click(itemId);
    }

    /** Presses and releases a key of the device, sent to the activity's window. */
    static void press(Activity screen, int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, keyCode));
        }
        Program.settle();
    }

    /** Taps an item of the menu that shows last: the program's own toolbar or list, or the framework's options panel. */
    public static void click(int itemId) {
        View window = menuWindow(itemId);
        assertNotNull("no menu item " + itemId + " shows", window);
        if (window.findViewById(itemId) != null) {
            tapInBar(window.findViewById(itemId));
        } else {
            ListView panel = window.findViewById(OPTIONS_PANEL);
            com.lormelio.mx.FileManagerJobsTest.tapItem(panel, panelRow(panel, itemId));
        }
    }

    private static final int OPTIONS_PANEL = android.content.res.Resources.getSystem().getIdentifier("expanded_menu", "id", "android");

    /** The window shown last that holds the menu item: a view of it, or a row of the options panel. */
    private static View menuWindow(int itemId) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.isShown() && (window.findViewById(itemId) != null
                    || window.findViewById(OPTIONS_PANEL) != null && panelRow(window.findViewById(OPTIONS_PANEL), itemId) >= 0)) {
                return window;
            }
        }
        return null;
    }

    private static int panelRow(ListView panel, int itemId) {
        for (int i = 0; i < panel.getCount(); i++) {
            if (((android.view.MenuItem) panel.getItemAtPosition(i)).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps an item of a bar (the tablet action bar, the smartphone toolbar and its lists), first swiping its items until it shows whole. */
    public static void tapInBar(View item) {
        View window = item.getRootView();
        View row = (View) window.findViewById(R.id.tracks).getParent();
        boolean upward = row instanceof android.widget.ScrollView; // a list that scrolls up and down
        int[] at = new int[2];
        int[] it = new int[2];
        row.getLocationInWindow(at);
        float length = upward ? row.getHeight() : row.getWidth();
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 5 && !(item.getGlobalVisibleRect(shown) && shown.width() == item.getWidth() && shown.height() == item.getHeight()); i++) {
            item.getLocationInWindow(it);
            float from = (upward ? it[1] < at[1] : it[0] < at[0]) ? 10 : length - 10; // the item lies before the part shown: swipe back
            float[] along = {from, length / 2f, length - from, length - from, length - from};
            long t = SystemClock.uptimeMillis(); // a slow swipe, the finger still before it lifts: no fling
            for (int step = 0; step < 5; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 * step, step == 0 ? MotionEvent.ACTION_DOWN
                        : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                        at[0] + (upward ? row.getWidth() / 2f : along[step]), at[1] + (upward ? along[step] : row.getHeight() / 2f), 0));
            }
            // a frame is drawn, as on the device: the glow at the row's end goes
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
            Program.settle();
        }
        assertTrue("bar item " + item.getId() + " not shown", item.isShown() && item.getWidth() > 0);
        assertTrue("bar item " + item.getId() + " disabled", item.isEnabled());
        Program.tap(item);
    }

    private static Dialog clickForDialog(Activity a, int menuId) {
        ShadowDialog.reset();
        menu(a, menuId);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", d != null && d.isShowing());
        return d;
    }

    /** All text shown in the dialog's window. */
    private static String textOf(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void propertiesShowTheDocumentName() throws Exception {
        Dialog d = clickForDialog(openSheet(), R.id.menu_properties);
        String shown = textOf(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("sample.xlsx"));
    }

    @Test
    public void helpOpensHelpPage() throws Exception {
        Activity q = Program.open(Program.fixture("powerpoint.pptx"), PPTX); // the Sheet's menu has no Help
        menu(q, R.id.menu_help);
        Intent started = shadowOf(q).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // the help address with the user's language
        assertEquals(q.getString(R.string.QO_HELP_URL) + "?lang=" + java.util.Locale.getDefault().getLanguage(),
                started.getDataString());
    }

    @Test
    public void openAnotherFileAsksTheFileManagerToPick() throws Exception {
        Quicksheet q = openSheet(true);
        menu(q, R.id.menu_picker);
        Intent picker = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("com.lormelio.mx.FileSystemListActivity", picker.getComponent().getClassName());
    }

    @Test
    public void searchKeyOpensSearchPanelAndBackClosesIt() throws Exception {
        Quicksheet q = openSheet();
        // on SDK 35 the window starts no search from the Search key (nothing tracks its press): the call it would make
        assertTrue(q.onSearchRequested());
        Program.settle();
        assertTrue("search panel shows", q.getSheetViewController().getActivePanel() != null
                && q.getSheetViewController().getActivePanel().isShowing());
        press(q, KeyEvent.KEYCODE_BACK);
        assertFalse(q.getSheetViewController().getActivePanel() != null
                && q.getSheetViewController().getActivePanel().isShowing());
        assertFalse("the first Back only closes the panel", q.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void multiDocumentViewShowsTheOpenDocument() throws Exception {
        Activity dispatcher = Program.start(fromFileManager("sample.docx", DOCX));
        Program.acceptEula();
        Activity editor = Program.next(dispatcher);
        tapInBar(editor.findViewById(R.id.menu_multidoc));
        Activity mdv = Program.next(editor);
        assertEquals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity", mdv.getClass().getName());
        Program.tap(mdv.findViewById(R.id.fm_button));
        Intent fileManager = shadowOf(mdv).getNextStartedActivity();
        assertNotNull("the file-manager button opens the file manager", fileManager);
        assertEquals("com.lormelio.mx.tablet.FileManagerActivity", fileManager.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void slidesBarSwitchDocumentOpensTheMultiDocumentView() throws Exception {
        Activity dispatcher = Program.start(fromFileManager("powerpoint.pptx", PPTX));
        Program.acceptEula();
        Activity slides = Program.next(dispatcher);
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout((Quickpoint) slides).getChildCount() == 2);
        View item = slides.findViewById(R.id.menu_multidoc);
        assertNotNull("the bar has Switch document", item);
        tapInBar(item);
        assertEquals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity", Program.next(slides).getClass().getName());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void fileManagerDocumentGoesToAnEditorSlot() throws Exception {
        uri = Program.fixture("sample.docx");
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                .putExtra("com.lormelio.android.openedFromQO", true));
        Program.acceptEula();
        Activity editor = Program.next(dispatcher);
        assertTrue(editor.getClass().getName(),
                editor.getClass().getName().startsWith("com.qo.android.quickword.mdv.Quickword"));
        assertEquals(uri, editor.getIntent().getData());
    }

    /**
     * G3: two documents opened from the file manager get editor slots and show in the
     * multi-document view; a tap switches to one, the close button of the other closes it.
     * Android hands REORDER_TO_FRONT intents and results to the running instances: done here by hand.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void multiDocumentViewSwitchesAndClosesDocuments() throws Exception {
        Activity dispatcher = Program.start(fromFileManager("sample.docx", DOCX));
        Program.acceptEula();
        Activity switcher = Program.start(shadowOf(dispatcher).getNextStartedActivity());
        Activity word = Program.start(shadowOf(switcher).getNextStartedActivityForResult().intent);
        deliver(switcher, shadowOf(Program.start(fromFileManager("sample.xlsx", XLSX))).getNextStartedActivity());
        ShadowActivity.IntentForResult toSheet = shadowOf(switcher).getNextStartedActivityForResult();
        Activity sheet = Program.start(toSheet.intent);
        assertEquals("com.qo.android.quicksheet.mdv.Quicksheet1", sheet.getClass().getName());

        Activity mdv = multiDocumentView(sheet);
        assertEquals(List.of("sample.docx", "sample.xlsx"), shownDocuments(mdv));
        GridView grid = gridOf(mdv.getWindow().getDecorView());
        com.lormelio.mx.FileManagerJobsTest.tapItem(grid, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("a tap leaves the view", mdv.isFinishing());
        deliver(switcher, shadowOf(Program.start(shadowOf(mdv).getNextStartedActivity())).getNextStartedActivity());
        Intent toWord = shadowOf(switcher).getNextStartedActivity();
        assertEquals(word.getClass().getName(), toWord.getComponent().getClassName());
        assertEquals(word.getIntent().getData(), deliver(word, toWord).getIntent().getData());

        mdv = multiDocumentView(word);
        Program.tap(gridOf(mdv.getWindow().getDecorView()).getChildAt(1).findViewById(R.id.grid_item_close_button));
        deliver(switcher, shadowOf(mdv).getNextStartedActivity());
        // The slot ends its own process (a process per slot in the manifest); this JVM stands for
        // all of them and lives on, so its process table is emptied as after that signal.
        shadowOf((ActivityManager) sheet.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of());
        deliver(sheet, shadowOf(switcher).getNextStartedActivity());
        assertTrue(sheet.isFinishing());
        shadowOf(switcher).callOnActivityResult(toSheet.requestCode, shadowOf(sheet).getResultCode(),
                shadowOf(sheet).getResultIntent());
        Program.settle();
        deliver(mdv, shadowOf(switcher).getNextStartedActivity());
        assertEquals(List.of("sample.docx"), shownDocuments(mdv));
    }

    private static Intent fromFileManager(String fixture, String mimeType) throws Exception {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Program.fixture(fixture), mimeType)
                .putExtra("com.lormelio.android.openedFromQO", true);
    }

    private static Activity multiDocumentView(Activity editor) {
        tapInBar(editor.findViewById(R.id.menu_multidoc));
        return Program.start(shadowOf(editor).getNextStartedActivity());
    }

    /** Hands the intent to the running activity it is meant for, as Android does for REORDER_TO_FRONT. */
    private static Activity deliver(Activity running, Intent intent) {
        assertEquals(running.getClass().getName(), intent.getComponent().getClassName());
        new Instrumentation().callActivityOnNewIntent(running, intent);
        Program.settle();
        return running;
    }

    private static GridView gridOf(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = gridOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names on the grid items that show a document. */
    private static List<String> shownDocuments(Activity mdv) {
        GridView grid = gridOf(mdv.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getTag() != null) {
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void shareSendsTheDocument() throws Exception {
        Quicksheet q = openSheet(true);
        menu(q, R.id.menu_quicksheet_file);
        click(R.id.menu_quicksheet_send_by_email);
        Intent started = shadowOf(q).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.lormelio.mx.SendAttachmentActivity", started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void pinnedDocumentShowsOnHomeWidgetAndOpensFromIt() throws Exception {
        // a document of the device's storage card, which the program lists
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 100000, 50000, 50000);
        storage.mkdirs();
        File file = new File(storage, "sample.xlsx");
        Files.copy(new File(Program.fixture("sample.xlsx").getPath()).toPath(), file.toPath());
        uri = Uri.fromFile(file);
        Quicksheet q = (Quicksheet) Program.open(uri, XLSX);
        menu(q, R.id.menu_quicksheet_file);
        click(R.id.menu_pin_favorites);
        Intent pin = shadowOf(q).getNextStartedActivity();
        assertEquals("com.qo.android.widgets.homewidget.WidgetFileActivity", pin.getComponent().getClassName());
        Activity widgetFile = Program.start(pin);
        Program.waitUntil("pin recorded", widgetFile::isFinishing);

        // the launcher places the widget: the provider's onUpdate binds the list to the rows service
        AppWidgetManager widgets = AppWidgetManager.getInstance(Program.context());
        // applied afresh into the host view, as a launcher does (Robolectric's re-apply has no host)
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = shadowOf(widgets).createWidget(QOHomeWidgetProvider.class, R.layout.home_widget);
        ListView list = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_list);
        Program.settle();
        assertTrue("the widget lists the pinned document", list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("sample.xlsx", ((TextView) row.findViewById(R.id.widget_item_text)).getText().toString());

        // a tap on the row's preview: the list's template broadcast with the row's fill-in extras
        // (Robolectric's list adapter does not mark rows as collection items, so it wires no fill-in)
        String prefix = "com.qo.android.widgets.homewidget.";
        Program.context().sendBroadcast(new Intent(QOHomeWidgetProvider.FM_ACTION)
                .setClassName(Program.context(), QOHomeWidgetProvider.class.getName())
                .putExtra(prefix + "ACTION_SOURCE", 0)
                .putExtra(prefix + "EXTRA_FILE_URI", uri.toString())
                .putExtra(prefix + "EXTRA_FILE_NAME", "sample.xlsx")
                .putExtra(prefix + "EXTRA_MIME_TYPE", XLSX));
        Program.settle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lormelio.mx.OpenActivity", open.getComponent().getClassName());
        Activity opened = Program.start(open);
        Program.waitUntil("the document is handed on", () -> shadowOf(opened).peekNextStartedActivity() != null);
        Quicksheet editor = (Quicksheet) Program.next(opened);
        // the storage's file, handed to the editor through the file manager's provider
        assertEquals(uri, com.lormelio.mx.MxContentProvider.getTargetUri(editor.getIntent().getData()));
        Program.waitUntil("the workbook is loaded", editor::isDocumentReady);
        assertEquals("Apple", Quicksheet.qsModelOf(editor).getCellText(1, 0));
    }

    @Test
    public void editUndoRedoAndBackAsksToSave() throws Exception {
        // the device's storage card, with room for the save
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quicksheet q = openSheet();
        Program.waitUntil("workbook loaded", () -> Quicksheet.qsModelOf(q).getWorkbook() != null);
        menu(q, R.id.menu_quicksheet_row_col); // a row inserted above the first
        click(R.id.menu_quicksheet_insert_row);
        Program.waitUntil("row inserted", () -> "Name".equals(Quicksheet.qsModelOf(q).getCellText(1, 0)));
        menu(q, R.id.menu_quicksheet_undo);
        Program.waitUntil("undone", () -> "Name".equals(Quicksheet.qsModelOf(q).getCellText(0, 0)));
        menu(q, R.id.menu_quicksheet_redo);
        Program.waitUntil("redone", () -> "Name".equals(Quicksheet.qsModelOf(q).getCellText(1, 0)));
        // the redo reaches the undo stack on the actions' worker after the cell shows it
        Program.waitUntil("redo recorded", () -> com.qo.android.quicksheet.UndoRedoContainer.getInstance().isDirty());
        ShadowDialog.reset();
        // the app's record of starts for a result may still hold the dispatcher's start of the editor
        while (shadowOf(q).getNextStartedActivityForResult() != null) {
        }
        press(q, KeyEvent.KEYCODE_BACK);
        assertFalse("Back keeps the edited document open", q.isFinishing());
        Dialog d = ShadowDialog.getShownDialogs().get(0);
        String shown = textOf(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains(q.getString(R.string.progress_dlg_save_file_title))
                && shown.contains(q.getString(R.string.saving)));
        // the redone edit is written and handed to the save screen for the document's own file
        Program.waitUntil("the save screen is started", () -> shadowOf(q).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals("com.lormelio.mx.SaveFileActivity", save.getComponent().getClassName());
        assertEquals(uri.toString(), save.getStringExtra("com.lormelio.android.DestinationUri"));
        try (ZipFile written = new ZipFile(Uri.parse(save.getStringExtra("com.lormelio.android.SourceUri")).getPath())) {
            String sheet = new String(written.getInputStream(written.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), "UTF-8");
            assertTrue(sheet, sheet.contains("r=\"A5\""));
        }
    }

    @Test
    public void backOnUnchangedDocumentClosesWithoutPrompt() throws Exception {
        Quicksheet q = openSheet();
        ShadowDialog.reset();
        q.onBackPressed();
        Program.settle();
        assertTrue(q.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no save prompt", d == null || !d.isShowing());
    }

    /** After a crash the reopened presentation offers its unsaved edit back, and restoring replays it. */
    @Test
    public void crashedSlidesEditIsOfferedAndRestored() throws Exception {
        Activity first = Program.open(Program.fixture("powerpoint.pptx"), PPTX);
        Quickpoint slides = (Quickpoint) first;
        Program.waitUntil("slides loaded", () -> slides.getSlideDocumentRef() != null
                && slides.getSlideDocumentRef().getSlideCount() == 2);
        menu(slides, R.id.menu_quickpoint_move_slide_down);
        assertTrue(slideTitle(slides, 0).contains("Second slide text"));
        // the editor dies here, without finishing; the file on disk is unchanged
        ShadowDialog.reset();
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(slides.getIntent().getData(), PPTX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the file itself is unchanged", slideTitle(again, 0).contains("First slide title"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textOf(prompt.getWindow().getDecorView()).contains(again.getString(R.string.restore_document_button)));
        com.lormelio.mx.FileManagerJobsTest.tapItem(prompt.getListView(), 0);
        Program.waitUntil("edit restored", () -> slideTitle(again, 0).contains("Second slide text"));
        assertTrue(slideTitle(again, 1).contains("First slide title"));
    }

    /** The text of the shapes of the slide at the index. */
    private static String slideTitle(Quickpoint slides, int index) {
        StringBuilder text = new StringBuilder();
        for (org.apache.poi.xslf.usermodel.Frame frame
                : slides.getSlideDocumentRef().getSlide(index).getShapeTree().iterateFrames()) {
            if (frame instanceof org.apache.poi.xslf.usermodel.AbstractShape
                    && ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody() != null) {
                for (org.apache.poi.xslf.usermodel.Paragraph paragraph
                        : ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody().getParagraphs()) {
                    text.append(paragraph.getText()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
