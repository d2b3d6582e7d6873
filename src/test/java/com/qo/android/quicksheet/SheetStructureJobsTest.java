/*
 * Runs the editor's structure jobs as a user would: format panel buttons, menu items, one-field
 * dialogs, the find bar, sheet tabs and the chart selector. The results are then checked in the
 * controller's model and, after saves, in the written zip parts. The static helpers search the
 * window's view tree depth-first by id, by text or for a click listener, type into the latest
 * dialog, and drain queued main-looper work. Cells are zero-based; a selection is set on the model
 * before each job, and undo results are waited for because they complete after the menu tap
 * returns.
 */
package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.SheetJobsTest.XLSX;
import static com.qo.android.quicksheet.SheetJobsTest.menu;
import static com.qo.android.quicksheet.SheetJobsTest.open;
import static com.qo.android.quicksheet.SheetJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.CellRange3;
import unnamed.SpreadsheetController;

/** The Sheet editor's structure jobs: rows and columns, merges, sheets, links, search, charts, saving. */
@RunWith(RobolectricTestRunner.class)
public class SheetStructureJobsTest {

    /**
     * Sets both the selection mode and the selection to one inclusive range on the active sheet,
     * then settles so the editor reacts before the job runs. For example, (0, 0, 2, 1) is A1:B3.
     */
    static void select(SpreadsheetController model, int firstRow, int firstCol, int lastRow, int lastCol) {
        CellRange3 range = new CellRange3(firstRow, firstCol, lastRow, lastCol, model.getActiveSheetIndex());
        model.updateSelectionMode(range);
        model.setSelection(range);
        Program.settle();
    }

    /** Lets the program's delayed messages (a sheet switch waits 200 ms) run. */
    static void later() {
        Program.settle();
        // Settling both before and after idling the looper for one second lets a message posted
        // with a 200 ms delay run, and then drains whatever that message posts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Program.settle();
    }

    /** Opens the format panel at its Cell tab and taps one of its buttons. */
    static void formatButton(Quicksheet sheet, int id) {
        View button = sheet.getWindow().getDecorView().findViewById(id);
        // A Cell-tab button that already shows is tapped as it is. Otherwise the panel is opened
        // and its Cell tab is chosen by its label.
        if (button == null || !button.isShown()) {
            SheetFormatJobsTest.openPanel(sheet);
            clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_cell));
        }
        // Looked up again because the view found before opening the panel may be null or hidden.
        button = sheet.getWindow().getDecorView().findViewById(id);
        assertNotNull("the format panel holds the button", button);
        Program.tap(button);
    }

    /** Clicks the view (or its nearest clickable parent) that shows the text. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("shows " + text, view);
        // The text is often drawn by a child TextView while the click listener sits on a parent
        // holding it, so parents are climbed until one has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Program.tap(view);
    }

    static View findText(View view, String text) {
        // Depth-first in child order. The first TextView whose text equals the string exactly
        // wins; null means no view shows it.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the latest one-field dialog and presses OK. */
    static void answer(String text) {
        // Only the most recently created AlertDialog is used, so a call must follow the menu item
        // that opened it. Its first EditText gets the text before the positive button is tapped.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog asks", dialog);
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(text);
        Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static EditText findEditText(View view) {
        // Same depth-first search as findText: the first EditText in child order wins, or null.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hidesAndUnhidesRows() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        unnamed.SpreadsheetTouchController touch = sheet.getSheetViewController().getTouchController();
        // A row's height is the gap between its top offset and the next row's; row 2 is measured
        // here and must get this height back.
        int height = touch.getRowOffset(2) - touch.getRowOffset(1);
        model.selectCell(1, 0);
        formatButton(sheet, R.id.button_hide_rows);
        assertTrue(model.getCurrentSheet().getHiddenRows().contains(1));
        // The hide button toggles: with the hidden row selected again, the same tap unhides it.
        model.selectCell(1, 0);
        Program.settle();
        formatButton(sheet, R.id.button_hide_rows);
        assertTrue(model.getCurrentSheet().getHiddenRows().isEmpty());
        // The unhidden row is laid out and drawn at once at its height: A2's Apple shows.
        assertEquals(height, touch.getRowOffset(2) - touch.getRowOffset(1));
        assertTrue(SheetFormatJobsTest.drawnRows(sheet, 1, 0).contains("#"));
        // Undo of the unhide lays the row out hidden again, and undo of the hide at its height.
        menu(sheet, R.id.menu_quicksheet_undo);
        // Undo completes after the menu tap returns, so it is waited for before asserting.
        Program.waitUntil("the unhide is undone", () -> model.getCurrentSheet().getHiddenRows().contains(1));
        // A hidden row takes no height, so rows 2 and 3 start at the same offset.
        assertEquals(0, touch.getRowOffset(2) - touch.getRowOffset(1));
        menu(sheet, R.id.menu_quicksheet_undo);
        Program.waitUntil("the hide is undone", () -> model.getCurrentSheet().getHiddenRows().isEmpty());
        assertEquals(height, touch.getRowOffset(2) - touch.getRowOffset(1));
    }

    @Test
    public void mergesAndUnmergesCells() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A1:B1. The merge button toggles, so the same selection tapped again unmerges.
        select(model, 0, 0, 0, 1);
        formatButton(sheet, R.id.button_merge_cells);
        assertEquals(1, model.getMergeRanges(0).size());
        select(model, 0, 0, 0, 1);
        formatButton(sheet, R.id.button_merge_cells);
        // With no merges left, the list may come back null or empty; both pass.
        assertTrue(model.getMergeRanges(0) == null || model.getMergeRanges(0).isEmpty());
    }

    /** A58:B71 merged shows A71's Pear; unmerged, then undone, A71 has its merged style back. */
    @Test
    public void aMergePastRow60TakesItsTextAndItsUnmergeIsUndone() throws Exception {
        Quicksheet sheet = SheetJobsTest.loaded(Program.open(android.net.Uri.fromFile(SheetFormatJobsTest.tallBook()), XLSX));
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Rows 57 to 70 are A58:B71, so the merged cell at A58 must show the text from A71, the
        // range's last row.
        select(model, 57, 0, 70, 1);
        formatButton(sheet, R.id.button_merge_cells);
        assertEquals("Pear", model.getDisplayText(57, 0));
        // A71's style index while merged is kept to compare with after the undo of the unmerge.
        int merged = model.getCell(70, 0).getStyleIndex();
        select(model, 57, 0, 70, 1);
        formatButton(sheet, R.id.button_merge_cells);
        menu(sheet, R.id.menu_quicksheet_undo);
        // Exactly one merge range must come back once the undo has run.
        Program.waitUntil("the unmerge is undone", () -> model.getMergeRanges(0).size() == 1);
        assertEquals(merged, model.getCell(70, 0).getStyleIndex());
    }

    /** A1:C1 merged and framed, then unmerged: each of its cells keeps the frame's sides it lies on. */
    @Test
    public void anUnmergedRowKeepsTheFrameOfItsMerge() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        select(model, 0, 0, 0, 2);
        formatButton(sheet, R.id.button_merge_cells);
        assertEquals(1, model.getMergeRanges(0).size());
        select(model, 0, 0, 0, 2);
        // The border format entry is found by its label text, and the first child of the tool view
        // under the toolbox base is tapped to frame the selection.
        clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_border_format));
        Program.tap(SheetFormatJobsTest.find(sheet.findViewById(R.id.drag_toolbox_base_id), unnamed.MainHandler.class).getChildAt(0));
        select(model, 0, 0, 0, 2);
        // Back to the Cell tab, so formatButton finds the merge button without reopening the
        // panel.
        clickText(sheet.getWindow().getDecorView(), sheet.getString(R.string.menu_qs_cell));
        formatButton(sheet, R.id.button_merge_cells);
        assertTrue(model.getMergeRanges(0) == null || model.getMergeRanges(0).isEmpty());
        String black = Integer.toHexString(android.graphics.Color.BLACK);
        // Each cell's borders read as four width:colour pairs. The first and third pairs are set
        // in all three cells, the second only in A1 and the fourth only in C1. The merge's outer
        // edges go to the end cells, and the inner sides stay bare.
        assertEquals("1:" + black + ",1:" + black + ",1:" + black + ",0:0", SheetFormatJobsTest.borders(model, 0, 0));
        assertEquals("1:" + black + ",0:0,1:" + black + ",0:0", SheetFormatJobsTest.borders(model, 0, 1));
        assertEquals("1:" + black + ",0:0,1:" + black + ",1:" + black, SheetFormatJobsTest.borders(model, 0, 2));
    }

    @Test
    public void goesToATypedCell() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        menu(sheet, R.id.menu_quicksheet_go_to_cell);
        // Lower-case c3 is accepted and selects zero-based row 2, column 2.
        answer("c3");
        assertEquals(2, model.getSelectionRow());
        assertEquals(2, model.getSelectionColumn());
    }

    @Test
    public void addsEditsAndFollowsAHyperlink() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        model.selectCell(1, 0);
        Program.settle();
        menu(sheet, R.id.menu_quicksheet_add_link);
        answer("http://example.com/apple");
        // Adding a link keeps the cell's own text.
        assertEquals("Apple", model.getDisplayText(1, 0));
        menu(sheet, R.id.menu_quicksheet_edit_link);
        // The edit dialog opens filled with the current address.
        assertEquals("http://example.com/apple", findEditText(
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).getText().toString());
        answer("http://example.com/pear");
        menu(sheet, R.id.menu_quicksheet_follow_link);
        // Following starts a VIEW intent with the edited address, which shows the edit replaced
        // the first one.
        Intent followed = shadowOf(sheet).getNextStartedActivity();
        assertNotNull("the link is opened", followed);
        assertEquals(Intent.ACTION_VIEW, followed.getAction());
        assertEquals("http://example.com/pear", followed.getDataString());
    }

    /** A3 made bold, then given a link: undoing the link gives A3 its bold style back in the workbook. */
    @Test
    public void theUndoOfALinkKeepsTheCellsStyle() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        SheetFormatJobsTest.select(sheet, 2, 0, 0, 0);
        SheetFormatJobsTest.openPanel(sheet);
        SheetFormatJobsTest.click(sheet, R.id.button_font_bold);
        menu(sheet, R.id.menu_quicksheet_add_link);
        answer("http://example.com/pear");
        menu(sheet, R.id.menu_quicksheet_undo);
        // canRedo on the shared undo container turning true marks that the undo has run. The extra
        // settle lets the view catch up before the check.
        Program.waitUntil("the link is undone", () -> UndoRedoContainer.getInstance().canRedo());
        Program.settle();
        // Bold is read from the font that the cell's style points to in the workbook, not from the
        // view.
        assertTrue("A3 stays bold", model.getCell(2, 0).getEvaluationContext().getCellStyle().getFont(model.getWorkbook()).isBold());
    }

    @Test
    public void insertsAChartFromTheChartSelector() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        select(model, 0, 0, 2, 1);
        menu(sheet, R.id.menu_quicksheet_chart);
        // The chart menu opens a panel whose image-text button asks the chart selector activity
        // for a result.
        View button = sheet.getWindow().getDecorView().findViewById(R.id.imageTextBtn);
        assertNotNull("the chart panel offers a chart", button);
        Program.tap(button);
        Intent request = shadowOf(sheet).peekNextStartedActivityForResult().intent;
        // Only the part after the last dot of the short class name is compared, so the check holds
        // whatever the package prefix is.
        assertEquals("ChartSelectorDlgActivity", request.getComponent().getShortClassName()
                .substring(request.getComponent().getShortClassName().lastIndexOf('.') + 1));
    }

    @Test
    public void showsTheDocumentProperties() throws Exception {
        // an .xls whose summary information holds an author and subject, started with its type as
        // the dispatcher starts a workbook typed by its name
        Program.launch();
        Quicksheet sheet = (Quicksheet) Program.start(new Intent(Intent.ACTION_VIEW)
                .setClassName(Program.context(), Quicksheet.class.getName())
                .setDataAndType(Program.fixture("summary.xls"), "application/vnd.ms-excel"));
        Program.waitUntil("the workbook is loaded", sheet::isDocumentReady);
        menu(sheet, R.id.menu_properties);
        assertTrue("a properties dialog shows", ShadowAlertDialog.getLatestDialog().isShowing());
        // The message is read through the shadow dialog; both summary fields must appear as
        // labelled lines.
        String shown = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        assertTrue(shown, shown.contains("Author: Cal Sheets") && shown.contains("Subject: Sheet subject"));
    }

    @Test
    public void showsTheTextResultOfASharedFormulaInAnXls() throws Exception {
        // sample.xls with D2's shared formula holding a text result: its STRING record (in place of
        // A3's label) comes after the SHRFMLA record, as Excel writes it
        byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(Program.fixture("sample.xls").getPath()).toPath());
        bytes[3803] = bytes[3804] = (byte) 0xFF;
        System.arraycopy(new byte[] {7, 2, 10, 0, 7, 0, 0, 'P', 'e', 'n', 'd', 'i', 'n', 'g'}, 0, bytes, 3843, 14);
        java.io.File book = new java.io.File(Program.context().getExternalFilesDir(null), "pending.xls");
        java.nio.file.Files.write(book.toPath(), bytes);
        Program.launch();
        Quicksheet sheet = (Quicksheet) Program.start(new Intent(Intent.ACTION_VIEW)
                .setClassName(Program.context(), Quicksheet.class.getName())
                .setDataAndType(android.net.Uri.fromFile(book), "application/vnd.ms-excel"));
        Program.waitUntil("the workbook is loaded", sheet::isDocumentReady);
        // The second row, joined by bars, must end in the formula's text result.
        assertEquals("Apple|3|1.5|Pending", row(Quicksheet.qsModelOf(sheet), 1));
    }

    @Test
    public void savesAsAnotherFile() throws Exception {
        // External storage is made to report 100000 blocks, with 90000 free and available, so the
        // save has space to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("sample.xlsx", XLSX);
        // The edit leaves the workbook with unsaved changes before the save-as.
        SheetJobsTest.enter(sheet, 1, 0, "Plum");
        menu(sheet, R.id.menu_quicksheet_save_as);
        Program.waitUntil("the copy is handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent handedOn = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.lormelio.action.SAVE_FILE_AS", handedOn.getAction());
        // Peeking after taking the first intent shows the save handed on just one.
        assertEquals("one hand-over per save", null, shadowOf(sheet).peekNextStartedActivity());
        // The written copy goes to the file manager's save-as screen.
        android.net.Uri copy = android.net.Uri.parse(String.valueOf(handedOn.getExtras().get("com.lormelio.android.SourceUri")));
        assertTrue("the copy is written", new java.io.File(copy.getPath()).length() > 0);
        // The written copy keeps the workbook's file name.
        assertEquals("sample.xlsx", copy.getLastPathSegment());
    }

    static View firstClickable(View view) {
        // Depth-first. A shown parent with a listener is returned before its children are looked
        // at.
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the first chart of the given category in the program's chart selector. */
    static void chooseChart(Quicksheet sheet, int category) {
        menu(sheet, R.id.menu_quicksheet_chart);
        // The request is kept so the selector's result can be handed back to the sheet later.
        Intent request = shadowOf(sheet).peekNextStartedActivityForResult().intent;
        android.support.v4.app.FragmentActivity selector = (android.support.v4.app.FragmentActivity) Program.next(sheet);
        android.widget.ListView categories = selector.findViewById(R.id.categories_list);
        // Categories are tapped by list position; 1 is the second entry.
        com.lormelio.mx.FileManagerJobsTest.tapItem(categories, category);
        // The first shown clickable view in the details fragment picks the first chart of that
        // category and finishes the selector.
        Program.tap(firstClickable(selector.getSupportFragmentManager().findFragmentByTag("details").getView()));
        assertTrue(selector.isFinishing());
        // The result is delivered by hand, with the selector's result code and no data intent,
        // then settled so the chart gets inserted.
        shadowOf(sheet).receiveResult(request, shadowOf(selector).getResultCode(), null);
        Program.settle();
    }

    @Test
    public void insertsAChartOfTheChosenType() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        select(model, 0, 0, 2, 1);
        chooseChart(sheet, 1);
        // Inserting one chart leaves one validation region on sheet 0 and one chart on the current
        // sheet.
        assertEquals(1, model.getValidationRegions(0).size());
        assertEquals(1, model.getCurrentSheet().getCharts().size());
    }

    @Test
    public void findsAndReplacesText() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        menu(sheet, R.id.menu_quicksheet_find);
        View bar = sheet.findViewById(R.id.searchBar);
        ((EditText) bar.findViewById(R.id.dlg_search_edit_field)).setText("Pear");
        Program.tap(bar.findViewById(R.id.dlg_search_ok_button));
        // The first Pear is in A3: zero-based row 2, column 0.
        assertEquals(2, model.getSelectionRow());
        assertEquals(0, model.getSelectionColumn());
        Program.tap(bar.findViewById(R.id.panelHandleButton)); // opens the replace row
        ((EditText) bar.findViewById(R.id.dlg_replace_edit_field)).setText("Plum");
        Program.tap(bar.findViewById(R.id.dlg_replace_all_ok_button));
        // Replace all turns A3 into Plum and leaves the rest of the row as it was.
        assertEquals("Plum|2|2|4", row(model, 2));
        // The find bar stays with its document: the next workbook opened closes on Back.
        Quicksheet next = (Quicksheet) Program.next(Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(sheet.getIntent().getData(), XLSX)));
        Program.waitUntil("the next workbook is loaded", next::isDocumentReady);
        // A full Back press is a down then an up, sent to the new window's decor view.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            next.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        Program.settle();
        assertTrue("Back closes the next workbook", next.isFinishing());
    }

    @Test
    public void nextAndPrevStepThroughTheMatches() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A3 becomes Kiwi and A4 Kiwis, so both contain the search text.
        SheetJobsTest.enter(sheet, 2, 0, "Kiwi");
        SheetJobsTest.enter(sheet, 3, 0, "Kiwis");
        menu(sheet, R.id.menu_quicksheet_find);
        View bar = sheet.findViewById(R.id.searchBar);
        ((EditText) bar.findViewById(R.id.dlg_search_edit_field)).setText("Kiwi");
        // Search, Next, Next (wraps), Prev (wraps back), Prev: each step's selected cell.
        StringBuilder steps = new StringBuilder();
        for (int id : new int[] {R.id.dlg_search_ok_button, R.id.dlg_search_next, R.id.dlg_search_next, R.id.dlg_search_prev, R.id.dlg_search_prev}) {
            Program.tap(bar.findViewById(id));
            // Each selection is recorded as a column letter plus a one-based row, so column 0 and
            // row 2 give A3; the letter arithmetic covers columns A to Z only.
            steps.append((char) ('A' + model.getSelectionColumn())).append(model.getSelectionRow() + 1).append(' ');
        }
        // Search finds A3, Next moves to A4, Next wraps to A3, Prev wraps back to A4, and Prev
        // returns to A3.
        assertEquals("A3 A4 A3 A4 A3 ", steps.toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void replaceTakesEachMatchInTurnOnATablet() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // A4 gets a second Pear below A3's.
        SheetJobsTest.enter(sheet, 3, 0, "Pear");
        menu(sheet, R.id.menu_quicksheet_find);
        View bar = sheet.findViewById(R.id.searchBar);
        ((EditText) bar.findViewById(R.id.dlg_search_edit_field)).setText("Pear");
        Program.tap(bar.findViewById(R.id.dlg_search_ok_button));
        Program.tap(bar.findViewById(R.id.panelHandleButton)); // opens the replace row
        ((EditText) bar.findViewById(R.id.dlg_replace_edit_field)).setText("Plum");
        // Each tap replaces the current match and moves to the next one, so two taps change both
        // A3 and A4.
        Program.tap(bar.findViewById(R.id.dlg_replace_ok_button));
        Program.tap(bar.findViewById(R.id.dlg_replace_ok_button));
        assertEquals("Plum", model.getCellText(2, 0));
        assertEquals("Plum", model.getCellText(3, 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void addsSwitchesAndDeletesSheets() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        android.view.ViewGroup tabs = sheet.findViewById(R.id.sheets_bar);
        int sheets = model.getWorkbook().getSheetCount();
        // The tab bar's last child adds a sheet, so the count grows by one.
        Program.tap(tabs.getChildAt(tabs.getChildCount() - 1));
        assertEquals(sheets + 1, model.getWorkbook().getSheetCount());
        // The tab's label switches sheets, and later() lets the delayed switch message run.
        Program.tap(tabs.getChildAt(0).findViewById(R.id.tab_text_view));
        later();
        // The switch runs on a worker thread.
        Program.waitUntil("the first sheet is active", () -> model.getActiveSheetIndex() == 0);
        assertEquals("Name|Qty|Price|Total", row(model, 0));
        // The added sheet's tab sits at index sheets, right after the original tabs.
        Program.tap(tabs.getChildAt(sheets).findViewById(R.id.tab_text_view));
        later();
        Program.waitUntil("the added sheet is active", () -> model.getActiveSheetIndex() == sheets);
        // Closing a tab asks for confirmation. The positive button deletes the sheet and brings
        // the count back.
        Program.tap(tabs.getChildAt(sheets).findViewById(R.id.tab_close_btn));
        Program.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(sheets, model.getWorkbook().getSheetCount());
    }

    @Test
    public void aTappedSheetTabShowsThatSheetsCellsOnAPhone() throws Exception {
        Quicksheet sheet = open("rows.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        android.view.ViewGroup tabs = sheet.findViewById(R.id.sheets_bar);
        EditText bar = sheet.getFormulaBarController().getEditText();
        // Tab 1 first, then back to tab 0, so the switch is tried in both directions.
        for (int index : new int[] {1, 0}) {
            // The tab's label is tapped through the window; the switch runs on a worker thread.
            View label = tabs.getChildAt(index).findViewById(R.id.tab_text_view);
            int[] at = new int[2];
            label.getLocationInWindow(at);
            // Down and up are sent 100 ms apart at the centre of the label, in window coordinates.
            at[0] += label.getWidth() / 2;
            at[1] += label.getHeight() / 2;
            long time = android.os.SystemClock.uptimeMillis();
            SheetTouchJobsTest.fingers(sheet.getWindow().getDecorView(), time, android.view.MotionEvent.ACTION_DOWN, at);
            SheetTouchJobsTest.fingers(sheet.getWindow().getDecorView(), time + 100, android.view.MotionEvent.ACTION_UP, at);
            later();
            Program.waitUntil("the tapped sheet is active", () -> model.getActiveSheetIndex() == index);
            // A second later() lets work posted by the switch finish before the check that no
            // error dialog shows.
            later();
            android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue("no error shows", error == null || !error.isShowing());
            SheetEditorJobsTest.tap(sheet, 0, 0);
            // The formula bar shows A1's raw content: on sheet 1 a formula that refers to the Data
            // sheet, and on sheet 0 the text Item.
            assertEquals(index == 1 ? "=Data!D4*2" : "Item", bar.getText().toString());
        }
    }

    @Test
    public void autofitsColumnsToTheirTexts() throws Exception {
        Quicksheet sheet = open("sample.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // The widths before autofit, which the two undos must restore.
        int first = model.getColumnPixels(0);
        int second = model.getColumnPixels(1);
        String text = "A much longer name than any other text in this workbook's columns";
        SheetJobsTest.enter(sheet, 1, 0, text);
        model.selectCell(1, 0);
        formatButton(sheet, R.id.button_autofit);
        // Column B is autofitted separately, through its own selected cell.
        model.selectCell(1, 1);
        formatButton(sheet, R.id.button_autofit);
        // The column takes the text's width at its 10 point size; a column pixel is 15 twips.
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(10);
        assertTrue("column A " + model.getColumnPixels(0) + " px fits the text",
                model.getColumnPixels(0) >= paint.measureText(text) * 20 / 15 && model.getColumnPixels(0) > first);
        assertTrue(model.getColumnPixels(0) > 2 * model.getColumnPixels(1));
        // One undo for each autofit brings both widths back exactly.
        menu(sheet, R.id.menu_quicksheet_undo);
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals(first, model.getColumnPixels(0));
        assertEquals(second, model.getColumnPixels(1));
    }

    /** The text of a part of the saved workbook. */
    static String savedPart(Quicksheet sheet, String name) throws Exception {
        // Opens the file the sheet came from, so the text is what the last save wrote there. The
        // name is an entry path inside the zip, and the text is decoded as UTF-8.
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(sheet.getIntent().getData().getPath())) {
            return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFreezeWidthsHiddenColumnsLinksAndChartsSurviveSave() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("rows.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Freezing the top row is saved as a frozen pane at row 1, column 0.
        menu(sheet, R.id.menu_quicksheet_freeze_top_row);
        model.selectCell(0, 2);
        // Column C, zero-based 2, is hidden.
        formatButton(sheet, R.id.button_hide_columns);
        // The right edge of column B in the column header is dragged 60 px to the right.
        unnamed.SheetEditorController editor = sheet.getSheetViewController();
        // x is column B's right edge on screen, 2 px inside it. It is the row header's width plus
        // column C's start offset, less the horizontal scroll.
        int x = editor.getRowHeader().getHeaderWidth() + editor.getTouchController().getColumnOffset(2)
                - editor.getTouchController().getScrollX() - 2;
        int y = editor.getColumnHeader().getHeaderHeight() / 2;
        SheetTouchJobsTest.drag(editor.getSheetGrid(), new int[] {x, y}, new int[] {x + 60, y});
        // The dragged width is kept as the value the saved file must reproduce.
        int width = model.getColumnPixels(1);
        model.selectCell(1, 0);
        Program.settle();
        // The link is added and then edited, so the relationship count below can show that the
        // edit left no stale link.
        menu(sheet, R.id.menu_quicksheet_add_link);
        answer("http://example.com/box");
        menu(sheet, R.id.menu_quicksheet_edit_link);
        answer("http://example.com/crate");
        select(model, 0, 0, 2, 1);
        chooseChart(sheet, 1);
        unnamed.Worksheet chart = model.getCurrentSheet().getCharts().get(0);
        // The chart anchor is recorded as from-row,from-col:to-row,to-col and must match after
        // reopening.
        String place = chart.getFromRow() + "," + chart.getFromCol() + ":" + chart.getToRow() + "," + chart.getToCol();
        SpreadsheetController reopened = SheetFormatJobsTest.saveAndReopen(sheet);
        assertEquals(1, reopened.getCurrentSheet().getFrozenPaneInfo().row);
        assertEquals(0, reopened.getCurrentSheet().getFrozenPaneInfo().col);
        assertEquals(java.util.Collections.singleton(2), reopened.getCurrentSheet().getHiddenColumns());
        assertEquals(width, reopened.getColumnPixels(1));
        assertEquals("http://example.com/crate",
                ((org.apache.poi.xssf.usermodel.XPOIHyperLink) reopened.getCell(1, 0).getEvaluationContext().getDataFormat()).getAddress());
        assertEquals(1, reopened.getCurrentSheet().getCharts().size());
        chart = reopened.getCurrentSheet().getCharts().get(0);
        assertEquals(place, chart.getFromRow() + "," + chart.getFromCol() + ":" + chart.getToRow() + "," + chart.getToCol());
        // One link, with one relationship: the edits leave no stale ones behind.
        String rels = savedPart(sheet, "xl/worksheets/_rels/sheet1.xml.rels");
        // split(...).length - 1 counts how often the marker appears; one hyperlink element and one
        // hyperlink relationship must remain.
        assertEquals(1, savedPart(sheet, "xl/worksheets/sheet1.xml").split("<hyperlink ").length - 1);
        assertEquals(1, rels.split("/hyperlink\"").length - 1);
        assertTrue(rels, rels.contains("http://example.com/crate"));
    }

    @Test
    public void deletedColumnsAndRowsLeaveRefErrorsInTheFormulasThatUsedThem() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        Quicksheet sheet = open("rows.xlsx", XLSX);
        SpreadsheetController model = Quicksheet.qsModelOf(sheet);
        // Deleting column C turns every reference to it into #REF!.
        model.selectCell(0, 2);
        menu(sheet, R.id.menu_quicksheet_delete_column);
        // D2's =B2*C2 moves left into C2 and loses its C2 operand.
        assertEquals("=B2*#REF!", model.getCellText(1, 2));
        assertEquals("#REF!", model.getDisplayText(1, 2));
        // References past the deleted column shift, on this sheet and on the other.
        assertEquals("=SUM(C2:C3)", model.getCellText(3, 2));
        assertEquals("Data!C4*2", model.getWorkbook().getSheet(1).getRow(0).getCell(0).getFormulaText());
        menu(sheet, R.id.menu_quicksheet_undo);
        assertEquals("=B2*C2", model.getCellText(1, 3));
        assertEquals("10", model.getDisplayText(1, 3));
        // E1 points at B3, and F1 joins A2 with -x, to test a deleted row and a text result.
        SheetJobsTest.enter(sheet, 0, 4, "=B3");
        SheetJobsTest.enter(sheet, 0, 5, "=A2&\"-x\"");
        model.selectCell(2, 0);
        // Deleting row 3 turns E1's B3 into #REF! and shrinks the SUM to B2:B2, since the old row
        // 4 moves up to row 3.
        menu(sheet, R.id.menu_quicksheet_delete_row);
        assertEquals("=#REF!", model.getCellText(0, 4));
        assertEquals("=SUM(B2:B2)", model.getCellText(2, 1));
        assertEquals("Sum|4||10", SheetJobsTest.row(model, 2));
        SpreadsheetController reopened = SheetFormatJobsTest.saveAndReopen(sheet);
        assertEquals("#REF!", reopened.getDisplayText(0, 4));
        assertEquals("=SUM(B2:B2)", reopened.getCellText(2, 1));
        assertEquals("Sum|4||10", SheetJobsTest.row(reopened, 2));
        // The saved formula results keep their types: an error and a text.
        String saved = savedPart(sheet, "xl/worksheets/sheet1.xml");
        // In the saved sheet XML, E1 is typed t="e" with #REF! cached after its formula, and F1 is
        // typed t="str" with the joined text.
        assertTrue(saved, saved.matches(".*<c r=\"E1\"[^>]* t=\"e\"><f>[^<]*</f><v>#REF!</v>.*"));
        assertTrue(saved, saved.matches(".*<c r=\"F1\"[^>]* t=\"str\"><f>[^<]*</f><v>Box-x</v>.*"));
        assertEquals("Box-x", reopened.getDisplayText(0, 5));
    }

    @Test
    public void sendsTheWorkbookByEmailAsSavedAndAsEdited() throws Exception {
        // Opened from the app's own file list: a workbook from another app is not sent on.
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture("sample.xlsx"), XLSX).putExtra("com.lormelio.android.openedFromQO", true));
        Program.acceptEula();
        Quicksheet sheet = SheetJobsTest.loaded(Program.next(dispatcher));
        // An unedited workbook opened from the app's list is sent under its own URI.
        menu(sheet, R.id.menu_quicksheet_send_by_email);
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertNotNull("a share is started", sent);
        // A local file goes to the file manager's attachment sender as it is.
        assertEquals("com.lormelio.mx.SendAttachmentActivity", sent.getComponent().getClassName());
        assertEquals(sheet.getIntent().getData(), sent.getData());
        // An edited workbook is written first and the written copy is sent.
        SheetJobsTest.enter(sheet, 1, 0, "Plum");
        menu(sheet, R.id.menu_quicksheet_send_by_email);
        Program.waitUntil("the copy is sent", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent attached = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.lormelio.mx.SendAttachmentActivity", attached.getComponent().getClassName());
        assertTrue(!sheet.getIntent().getData().equals(attached.getData()));
        // The attachment activity is started by hand. It finishes after starting a SEND with the
        // workbook's type.
        Activity sender = Program.start(attached);
        Program.waitUntil("the send starts", sender::isFinishing);
        Intent send = shadowOf(sender).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(XLSX, send.getType());
        // The mail app reads the attachment through the provider: the workbook with the edit.
        StringBuilder parts = new StringBuilder();
        // The attachment is read through the content resolver as a zip; the text of all its
        // entries is joined and must contain the edit.
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                sender.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            while (zip.getNextEntry() != null) {
                parts.append(new String(zip.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        assertTrue("the attachment holds the edit", parts.indexOf("Plum") >= 0);
    }
}
