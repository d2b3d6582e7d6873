/*
 * Robolectric tests that open fixture PDFs as another app would, or through the tablet file
 * manager, and drive the viewer with synthetic touches, key events, menu items and action-bar
 * taps. The helpers build on each other: openSample and openForEditing return a viewer whose
 * document has pages, selectOnPageTwo and drag make a text selection, and selectionAction taps the
 * selection popup's buttons at computed positions. Results are then checked in page labels,
 * annotation lists, the clipboard, started intents, drawn pixels and the bytes of saved files.
 * savedAs reads the file that Save as was about to copy, without running its chooser.
 */
package com.qo.android.am.pdflib.app;

import static com.lormelio.mx.FileManagerJobsTest.tapItem;
import static com.qo.android.quickcommon.CommonJobsTest.click;
import static com.qo.android.quickcommon.CommonJobsTest.menu;
import static com.qo.android.quickcommon.CommonJobsTest.tapInBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.Program;
import com.qo.android.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The PDF viewer's jobs (F1-F25), reached by opening a PDF as another app does. */
@RunWith(RobolectricTestRunner.class)
public class PdfJobsTest {

    /**
     * Opens sample.pdf through the dispatcher and the licence agreement and insists that the
     * activity reached is a RenderScreen, not a subclass or any other screen.
     */
    private static RenderScreen openSample() throws Exception {
        Activity screen = Program.open(Program.fixture("sample.pdf"), "application/pdf");
        assertEquals(RenderScreen.class, screen.getClass());
        RenderView view = view(screen);
        // A positive page count marks the end of the background load; a test reading pages before
        // it would see zero, and waitUntil fails after 10 s.
        Program.waitUntil("the document is open", () -> view.getPageCount() > 0);
        return (RenderScreen) screen;
    }

    private static RenderView view(Activity screen) {
        return (RenderView) screen.findViewById(R.id.cer_render_view);
    }

    /**
     * The label reads current page, a slash and the page count, e.g. "1/2" for the first of two
     * pages.
     */
    private static String pageNumber(Activity screen) {
        return ((TextView) screen.findViewById(R.id.cer_page_num)).getText().toString();
    }

    /**
     * Joins the text of a view tree depth first, each child's text followed by a space, so callers
     * test with contains rather than equals.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    /**
     * Uses the newest dialog Robolectric recorded; if that one no longer shows, assertTrue fails
     * rather than an older dialog being used.
     */
    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shows", dialog);
        assertTrue(dialog.isShowing());
        // The cast throws ClassCastException when the newest dialog is not an AlertDialog.
        return (AlertDialog) dialog;
    }

    @Test
    public void opensAndRendersPdf() throws Exception {
        RenderScreen screen = openSample();
        // sample.pdf has two pages and opens on the first.
        assertEquals("1/2", pageNumber(screen));
        assertTrue(screen.getTitle().toString().contains("sample.pdf"));
        assertEquals(2, view(screen).getPageCount());
    }

    @Test
    public void aFileThatIsNoPdfShowsAnErrorAndCloses() throws Exception {
        // A text file declared as application/pdf: the viewer has to fail to read it and say so.
        Activity screen = Program.open(Program.fixture("sample.txt"), "application/pdf");
        // settle() lets the background open fail and post its alert before the dialog is looked
        // up.
        Program.settle();
        AlertDialog alert = latestDialog();
        Program.tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        // Acknowledging the error closes the viewer rather than leaving an empty page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goToPageShowsThatPage() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_go_to_page);
        // The Go to page field is filled directly, without typing; the dialog reads it when its
        // positive button is tapped.
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_goto_field)).setText("2");
        Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2/2", pageNumber(screen));
        // The visible text proves that page 2 is drawn, not only that the label changed.
        assertTrue(RenderView.getVisibleTextOf(view(screen)).contains("bold words"));
    }

    @Test
    public void findTextSelectsTheMatch() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_find);
        FindBar bar = (FindBar) screen.findViewById(R.id.cer_findbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((EditText) bar.findViewById(R.id.cer_find_control)).setText("bold words");
        // Next runs the search; the finder's matches hold one rect for each hit.
        Program.tap(bar.getNextButton());
        assertNotNull("no match found", view(screen).getFinder().getMatches());
        assertFalse(view(screen).getFinder().getMatches().rects.isEmpty());
        int[] barAt = new int[2], pageAt = new int[2];
        bar.getLocationInWindow(barAt);
        view(screen).getLocationInWindow(pageAt);
        // The page's top in the window must be at or below the bar's bottom edge, so the bar hides
        // none of the page.
        assertTrue("the page starts under the bar", pageAt[1] >= barAt[1] + bar.getHeight());
        // Back closes the bar, not the document.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Activity handles Back on key up after a tracked key down, so both halves of the press
        // are sent.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Program.settle();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(screen.isFinishing());
    }

    /** Two finds, then the viewer is opened again: its find field offers the latest find first. */
    @Test
    public void theFindFieldOffersTheLatestFindFirstWhenTheViewerIsOpenedAgain() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_find);
        FindBar bar = (FindBar) screen.findViewById(R.id.cer_findbar);
        // Two finds in order; the later one is the one expected first in the history.
        for (String find : new String[] {"bold words", "apples"}) {
            ((EditText) bar.findViewById(R.id.cer_find_control)).setText(find);
            Program.tap(bar.getNextButton());
        }
        // A second VIEW open: the dispatcher is started directly and the intent it starts is
        // started in turn, giving a new viewer whose find field is read.
        Activity again = Program.start(shadowOf(Program.start(new Intent(Intent.ACTION_VIEW) // the licence is accepted
                .setDataAndType(Program.fixture("sample.pdf"), "application/pdf"))).getNextStartedActivity());
        // The find control is an AutoCompleteTextView; its adapter holds past finds, newest at
        // index 0.
        android.widget.ListAdapter offered = ((android.widget.AutoCompleteTextView) again.findViewById(R.id.cer_find_control)).getAdapter();
        assertEquals(2, offered.getCount());
        assertEquals("apples", offered.getItem(0));
        assertEquals("bold words", offered.getItem(1));
    }

    /** On a tablet the page is taller than the view: herons.pdf has "heron" at its top and at its foot. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void nextBringsThePagesSecondMatchIntoView() throws Exception {
        RenderScreen screen = (RenderScreen) Program.open(Program.fixture("herons.pdf"), "application/pdf");
        RenderView view = view(screen);
        Program.waitUntil("the document is open", () -> view.getPageCount() > 0);
        // On xlarge-land the find item stands in the action bar, so command() taps it there.
        command(screen, R.id.cer_menu_find);
        FindBar bar = (FindBar) screen.findViewById(R.id.cer_findbar);
        ((EditText) bar.findViewById(R.id.cer_find_control)).setText("heron");
        Program.tap(bar.getNextButton());
        // The first Next goes to the match at the top, the second to the match at the foot, which
        // is index 1 of the rects.
        Program.tap(bar.getNextButton());
        // pageRectToScreen maps a rect of page 1 to view pixels; the match must lie wholly between
        // 0 and the view's height.
        android.graphics.Rect foot = view.pageRectToScreen(1, view.getFinder().getMatches().rects.get(1));
        assertTrue(foot + " is not in the view " + view.getHeight() + " px high", foot.top >= 0 && foot.bottom <= view.getHeight());
    }

    @Test
    public void readingViewAndBackToPageView() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_reading_view);
        // isAnnotView is true in reading view and false again in page view.
        assertTrue(view(screen).isAnnotView());
        menu(screen, R.id.cer_menu_page_view);
        assertFalse(view(screen).isAnnotView());
    }

    @Test
    public void rotatePages() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_rotate);
        click(R.id.cer_menu_rotate_right);
        // Each right turn adds 90; the two left turns from 90 give 0 and then 270, so rotation
        // wraps within 0 to 359 rather than going negative.
        assertEquals(90, view(screen).getDocumentState().rotation);
        menu(screen, R.id.cer_menu_rotate);
        click(R.id.cer_menu_rotate_left);
        menu(screen, R.id.cer_menu_rotate);
        click(R.id.cer_menu_rotate_left);
        assertEquals(270, view(screen).getDocumentState().rotation);
    }

    @Test
    public void nightModeSwapsColours() throws Exception {
        RenderScreen screen = openSample();
        // The colours are ARGB ints: white background and black text before night mode.
        unnamed.RenderState before = view(screen).getDocumentState().renderSession.renderState;
        assertEquals(0xFFFFFFFF, before.backgroundColor);
        assertEquals(0xFF000000, before.textColor);
        menu(screen, R.id.cer_menu_night_mode);
        // Read again after the toggle, which swaps the two colours.
        unnamed.RenderState after = view(screen).getDocumentState().renderSession.renderState;
        assertEquals(0xFF000000, after.backgroundColor);
        assertEquals(0xFFFFFFFF, after.textColor);
    }

    /** Clicks a command in the tablet action bar where the screen has one, else in the smartphone menu. */
    private static void command(RenderScreen screen, int itemId) {
        // The item is found as a view only where the layout puts it in the static tablet bar;
        // otherwise it is picked from the options menu.
        if (screen.findViewById(itemId) != null) {
            bar(screen, itemId);
        } else {
            menu(screen, itemId);
        }
    }

    /** Shows page 2 (the text) and starts text selection. */
    private static RenderView selectOnPageTwo(RenderScreen screen) {
        // Going to page 2 first makes the selection tool act on page two's text.
        command(screen, R.id.cer_menu_go_to_page);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_goto_field)).setText("2");
        Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        command(screen, R.id.cer_menu_select_text);
        return view(screen);
    }

    /** Shows page 2, starts text selection and drags from the centre to the top left. */
    private static RenderView selectTopOfPageTwo(RenderScreen screen) {
        RenderView view = selectOnPageTwo(screen);
        // The drag goes from the centre to (1, 1), near the top left, so the selection covers the
        // page's upper text, which holds "bold words".
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, 1, 1);
        return view;
    }

    /** Taps an action of the selection popup: its 24 dp buttons stand in a row after a 5 dp padding. */
    private static void selectionAction(int index) {
        // The newest popup window the app showed holds the action buttons; its content view is the
        // row tapped.
        View actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        float dp = actions.getResources().getDisplayMetrics().density;
        // At density 2, index 1 gives x = 2 × (5 + 24 + 12) = 82 px and y = 2 × 17 = 34 px, the
        // centre of the second button.
        tap(actions, dp * (5 + 24 * index + 12), dp * (5 + 12));
    }

    @Test
    public void selectAndCopyText() throws Exception {
        RenderScreen screen = openSample();
        selectTopOfPageTwo(screen);
        selectionAction(0); // copy
        // The copied text is the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull("nothing copied", clipboard.getPrimaryClip());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("bold words"));
    }

    @Test
    public void webSearchForSelectedText() throws Exception {
        RenderScreen screen = openSample();
        selectTopOfPageTwo(screen);
        selectionAction(4); // search
        // getNextStartedActivity also removes the intent from the activity's queue of started
        // intents.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        // The web search carries the selected text in its "query" extra.
        assertEquals("android.intent.action.WEB_SEARCH", started.getAction());
        assertTrue(started.getStringExtra("query").contains("bold words"));
    }

    @Test
    public void bookmarkTakesTheViewerToItsPage() throws Exception {
        // outline.pdf has two pages and one bookmark, to its second page.
        Activity opened = Program.open(Program.fixture("outline.pdf"), "application/pdf");
        RenderScreen screen = (RenderScreen) opened;
        Program.waitUntil("the document is open", () -> view(screen).getPageCount() == 2);
        menu(screen, R.id.cer_menu_bookmarks);
        // peek leaves the intent queued, so Program.next still starts the picker; the request
        // intent is kept to hand the result back below.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ListActivity bookmarks = (ListActivity) Program.next(screen);
        assertEquals(BookmarksScreen.class, bookmarks.getClass());
        ListView list = bookmarks.getListView();
        // getView builds the row afresh, so its text is read without the list being laid out.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("Second page"));
        tapItem(list, 0);
        // Tapping the row sets a result and finishes the bookmarks list.
        assertTrue(bookmarks.isFinishing());
        // Results are not carried from one activity to another here, so the viewer is given the
        // list's result code and intent by hand, with the original request.
        shadowOf(screen).receiveResult(pick, shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        Program.settle();
        assertEquals("2/2", pageNumber(screen));
    }

    /**
     * Annotations the open document holds for page 2; the vector can still hold hidden ones, as
     * deleteAnAnnotation shows.
     */
    private static java.util.Vector<com.qo.android.am.pdflib.cpdf.PdfAnnot> annotsOfPageTwo(RenderView view) {
        return view.getDocumentState().renderSession.document.getPageAnnots(2, false);
    }

    @Test
    public void highlightTheLineWhereTheSelectionStarts() throws Exception {
        RenderScreen screen = openSample();
        RenderView view = selectOnPageTwo(screen);
        unnamed.FontRegistry document = view.getDocumentState().renderSession;
        // Text lines of page 2: index 0 is the first paragraph's line and index 1 the second's.
        java.util.Vector<unnamed.PageAnnotations.TextLine> lines = document.getPageAnnotations(2, false).getLines();
        assertEquals("Second paragraph mentions apples.", lines.get(1).text);
        // Line positions are scaled by 100 and rounded to the integer page units that
        // toDevicePoint takes, the hundredths of a point that savedSquare's caller divides by 100.
        com.qo.android.am.pdflib.render.XYPoint start = document.toDevicePoint(Math.round(lines.get(1).x * 100), Math.round(lines.get(1).y * 100), 2);
        com.qo.android.am.pdflib.render.XYPoint above = document.toDevicePoint(Math.round(lines.get(0).x * 100), Math.round(lines.get(0).y * 100), 2);
        android.graphics.Point line = view.pageToScreen(2, start.x, start.y); // its start on the baseline
        // Baseline distance of two neighbouring lines in pixels, used to bound the highlight: with
        // line.y 300 and spacing 40, its top must be above 260 and its bottom below 320.
        int spacing = line.y - view.pageToScreen(2, above.x, above.y).y;
        // Starting 2 px right of and above the baseline start puts the finger on the line's
        // glyphs; the drag then runs 58 px along it.
        drag(view, line.x + 2, line.y - 2, line.x + 60, line.y - 2); // along the line from its start
        selectionAction(1); // highlight
        // isAnnotSaveable reports that the document has an unsaved annotation.
        assertTrue("no annotation to save", view.isAnnotSaveable());
        assertEquals(1, annotsOfPageTwo(view).size());
        // The highlight's subject is the whole highlighted line, not just the dragged part.
        assertEquals("Second paragraph mentions apples.", annotsOfPageTwo(view).get(0).getSubject());
        android.graphics.Rect marked = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        // Both ends of the drag, one pixel above the baseline, must fall inside the highlight's
        // screen rect.
        assertTrue(marked + " misses the line at " + line, marked.contains(line.x + 1, line.y - 1) && marked.contains(line.x + 60, line.y - 1));
        assertTrue(marked + " reaches other lines", marked.top > line.y - spacing && marked.bottom < line.y + spacing / 2);
    }

    /** Adds a sticky note with a text to the selection (its actions show). */
    private static void addStickyNote(String text) {
        // Action 5 opens a list dialog; its first item makes a sticky note.
        selectionAction(5); // more
        tapItem(latestDialog().getListView(), 0); // sticky note
        // The note dialog's custom view is the EditText itself.
        AlertDialog note = latestDialog();
        ((EditText) shadowOf(note).getView()).setText(text);
        // The note's text becomes the annotation's contents when the positive button is tapped.
        Program.tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void addStickyNoteToSelectedText() throws Exception {
        RenderScreen screen = openSample();
        RenderView view = selectTopOfPageTwo(screen);
        addStickyNote("check these words");
        assertEquals(1, annotsOfPageTwo(view).size());
        assertEquals("check these words", annotsOfPageTwo(view).get(0).getContents());
    }

    @Test
    public void deleteAnAnnotation() throws Exception {
        RenderScreen screen = openSample();
        RenderView view = selectTopOfPageTwo(screen);
        selectionAction(1); // highlight; its own actions show next
        assertEquals(1, annotsOfPageTwo(view).size());
        selectionAction(3); // delete
        Program.tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Only annotations that are not hidden are counted, since deleting may leave the
        // annotation in the vector marked hidden.
        int shown = 0;
        for (com.qo.android.am.pdflib.cpdf.PdfAnnot annot : annotsOfPageTwo(view)) {
            if (!annot.isHidden()) {
                shown++;
            }
        }
        assertEquals(0, shown);
    }

    @Test
    public void saveAsIntoAPickedFolderWritesAFileThatHoldsTheAnnotation() throws Exception {
        // Registers block counts for the external storage path, so StatFs queries on it return
        // these values.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        RenderScreen screen = openSample();
        // Program.fixture copied sample.pdf here; it is the document the viewer opened.
        File original = new File(Program.context().getExternalFilesDir(null), "fixtures/sample.pdf");
        // The source's bytes are kept to show afterwards that Save as leaves it unchanged.
        byte[] before = Files.readAllBytes(original.toPath());
        selectTopOfPageTwo(screen);
        selectionAction(1); // highlight
        menu(screen, R.id.cer_menu_save_as);
        Activity chooser = Program.next(screen);
        // The chooser opens the external storage folder, where the name is typed and saved.
        Activity folder = com.lormelio.mx.FileOpsJobsTest.openGroup(chooser,
                Uri.fromFile(android.os.Environment.getExternalStorageDirectory()).toString());
        ((EditText) folder.findViewById(R.id.fs_save_file_as_edit_box)).setText("marked.pdf");
        Program.tap(folder.findViewById(R.id.button_save_file_as));
        Activity saver = Program.next(folder);
        // The saver finishes once the copy is written in the background.
        Program.waitUntil("the copy is saved", saver::isFinishing);
        File copy = new File(android.os.Environment.getExternalStorageDirectory(), "marked.pdf");
        // ISO-8859-1 maps each byte to one char, so regexes and offsets over the PDF text line up
        // with the file's bytes.
        assertTrue("no highlight in the copy", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.ISO_8859_1).contains("/Highlight"));
        assertTrue("the original changed", java.util.Arrays.equals(before, Files.readAllBytes(original.toPath())));
        // Results are handed back innermost first: saver to folder, folder to chooser, chooser to
        // viewer, settling after each, and each child must have finished before its result is
        // read.
        for (Activity[] pair : new Activity[][] {{folder, saver}, {chooser, folder}, {screen, chooser}}) {
            assertTrue(pair[1].isFinishing());
            shadowOf(pair[0]).receiveResult(pair[1].getIntent(), shadowOf(pair[1]).getResultCode(), shadowOf(pair[1]).getResultIntent());
            Program.settle();
        }
        // Once the chooser's result arrives, the viewer shows the copy under its new name and
        // loads it.
        assertTrue("the viewer shows " + screen.getTitle(), screen.getTitle().toString().contains("marked.pdf"));
        Program.waitUntil("the copy is open", () -> view(screen).getPageCount() == 2);
        // The copy's highlight is read back from the saved file, not kept from the edit.
        assertEquals("the copy's highlight", 1, annotsOfPageTwo(view(screen)).size());
    }

    /** pages.pdf has no /Info: Save as of it, unchanged, writes the copy. */
    @Test
    public void saveAsOfAnUnchangedPdfWithoutInfoWritesTheCopy() throws Exception {
        RenderScreen screen = (RenderScreen) Program.open(Program.fixture("pages.pdf"), "application/pdf");
        Program.waitUntil("the document is open", () -> view(screen).getPageCount() == 3);
        // With nothing changed, the copy must equal the opened file byte for byte.
        byte[] original = Files.readAllBytes(new File(screen.getIntent().getData().getPath()).toPath());
        assertEquals(new String(original, StandardCharsets.ISO_8859_1), savedAs(screen));
    }

    /** titled.pdf's /Info holds a Title and an Author; its copy saved with a highlight is read back. */
    @Test
    public void aCopySavedWithAHighlightListsEachObjectWhereItIsHasTheHighlightsAppearanceAndKeepsTitleAndAuthor() throws Exception {
        RenderScreen screen = (RenderScreen) Program.open(Program.fixture("titled.pdf"), "application/pdf");
        Program.waitUntil("the document is open", () -> view(screen).getPageCount() == 2);
        // The original's length is where the appended update begins, checked at the end.
        int length = (int) new File(screen.getIntent().getData().getPath()).length();
        selectTopOfPageTwo(screen);
        selectionAction(1); // highlight
        String pdf = savedAs(screen);
        // The file must end with startxref, its offset and %%EOF, each followed by a newline.
        java.util.regex.Matcher end = java.util.regex.Pattern.compile("startxref\n(\\d+)\n%%EOF\n$").matcher(pdf);
        assertTrue("no startxref at the end", end.find());
        int xref = Integer.parseInt(end.group(1));
        // The offset must point at the xref keyword itself.
        assertTrue("startxref " + xref + " is not at its xref", pdf.startsWith("xref\n", xref));
        // The first alternative matches a subsection header (first number and count, group 1), the
        // second an in-use entry with a ten-digit offset (group 2); free entries ending in f match
        // neither.
        java.util.regex.Matcher entries = java.util.regex.Pattern.compile("(\\d+) \\d+\n|(\\d{10}) \\d{5} n")
                .matcher(pdf.substring(xref, pdf.indexOf("trailer", xref)));
        for (int num = 0; entries.find(); num++) {
            if (entries.group(1) != null) {
                // A header sets num to its first object number less one, so the loop's increment
                // gives the next entry that number.
                num = Integer.parseInt(entries.group(1)) - 1;
            } else {
                // Each in-use entry's offset must land exactly on "num 0 obj".
                assertTrue("object " + num + " is not at " + entries.group(2), pdf.startsWith(num + " 0 obj", Integer.parseInt(entries.group(2))));
            }
        }
        // Finds the object number of the highlight's normal appearance; [^\n]* keeps the match on
        // the annotation's own line.
        java.util.regex.Matcher appearance = java.util.regex.Pattern.compile("/Subtype/Highlight[^\n]*/AP<</N (\\d+) 0 R").matcher(pdf);
        assertTrue("no highlight with an appearance saved", appearance.find());
        assertTrue("its /AP /N object is not there", pdf.contains("\n" + appearance.group(1) + " 0 obj"));
        // +7 skips "stream\n" to the first compressed byte, found after the /FlateDecode that
        // follows that object's header.
        int form = pdf.indexOf("stream\n", pdf.indexOf("/FlateDecode", pdf.indexOf("\n" + appearance.group(1) + " 0 obj"))) + 7;
        java.util.zip.Inflater inflater = new java.util.zip.Inflater(); // the innermost form draws the marks
        inflater.setInput(pdf.substring(form, pdf.indexOf("\nendstream", form)).getBytes(StandardCharsets.ISO_8859_1));
        // inflate returns the number of bytes written, so only the decompressed part of the
        // 500-byte buffer becomes the string.
        byte[] marks = new byte[500];
        String drawn = new String(marks, 0, inflater.inflate(marks), StandardCharsets.ISO_8859_1);
        // The drawing must be exactly: set yellow fill, apply graphics state /R0, one rectangle,
        // fill.
        assertTrue("the appearance does not fill the line: " + drawn, drawn.matches("1.0 1.0 0.0 rg\n/R0 gs\n[\\d. ]+ re\nf\n"));
        // Everything past the original length is the appended update, and the document's title and
        // author must be written into it again.
        String update = pdf.substring(length);
        assertTrue(update, update.contains("/Author(Ada Reed)") && update.contains("/Title(Bitterns)"));
    }

    @Test
    public void pageDownKeyShowsTheNextPage() throws Exception {
        RenderScreen screen = openSample();
        RenderView view = view(screen);
        // The view takes focus so the key events reach its own handler.
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_DOWN));
        Program.settle();
        assertEquals("2/2", pageNumber(screen));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
        Program.settle();
        assertEquals("1/2", pageNumber(screen));
    }

    @Test
    public void propertiesShowTheDocumentsDetails() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_properties);
        ShadowAlertDialog dialog = shadowOf(latestDialog());
        // The properties dialog is titled with the file name.
        assertEquals("sample.pdf", dialog.getTitle().toString());
        String details = dialog.getMessage().toString();
        assertTrue(details, details.contains(new File(screen.getIntent().getData().getPath()).getParent()));
        // The details hold the file's folder and a size in KB or kB.
        assertTrue(details, details.contains("KB") || details.contains("kB"));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_help);
        // The help intent is read from the application's record of started activities, not the
        // viewer's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // the help address with the user's language
        assertEquals(screen.getString(R.string.QO_HELP_URL) + "?lang=" + java.util.Locale.getDefault().getLanguage(),
                started.getDataString());
    }

    @Test
    public void pinToWidget() throws Exception {
        RenderScreen screen = openSample();
        menu(screen, R.id.cer_menu_add_to_favorites);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        // The widget screen gets the file name in its destination extra.
        assertEquals("com.qo.android.widgets.homewidget.WidgetFileActivity", started.getComponent().getClassName());
        assertEquals("sample.pdf", started.getStringExtra("com.lormelio.android.DestinationName"));
    }
    /** Puts sample.pdf in the device storage, launches on a tablet, opens the storage and taps the PDF. */
    private static RenderScreen openFromFileManager() throws Exception {
        // sample.pdf is copied into the storage root, where the file manager shows it; Files.copy
        // throws if the file already exists.
        File storage = android.os.Environment.getExternalStorageDirectory();
        org.robolectric.shadows.ShadowStatFs.registerStats(storage, 100000, 50000, 50000);
        storage.mkdirs();
        Files.copy(new File(Program.fixture("sample.pdf").getPath()).toPath(), new File(storage, "sample.pdf").toPath());
        // launch() accepts the licence agreement and follows the dispatcher to the file manager.
        Activity manager = Program.launch();
        tapInStorage(manager, "sample.pdf");
        Activity screen = Program.next(manager);
        // Tapping the PDF hands over to a viewer; any RenderScreen subclass is accepted here.
        assertTrue(screen.getClass().getName(), screen instanceof RenderScreen);
        Program.waitUntil("the document is open", () -> view(screen).getPageCount() > 0);
        return (RenderScreen) screen;
    }

    /** In the tablet file manager, opens the device storage and taps a file of it where it shows. */
    private static void tapInStorage(Activity manager, String name) {
        // tabletStorage opens the storage panel and panelRow finds the name's row in it.
        ListView files = com.lormelio.mx.FileManagerJobsTest.tabletStorage(manager, name);
        tapItem(files, com.lormelio.mx.FileManagerJobsTest.panelRow(files, name));
    }

    /** Taps an item of the tablet action bar where it shows on the screen. */
    private static void bar(Activity screen, int itemId) {
        View item = screen.findViewById(itemId);
        assertNotNull("no bar item " + itemId, item);
        // The item is tapped where it shows on screen, not by calling its click handler.
        tapInBar(item);
    }

    /** On a tablet, text measured as on a device: the bar is one row and About, its last item, is reached by a swipe and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTabletBarIsOneRowAndItsLastItemAboutShowsTheAboutDialog() throws Exception {
        RenderScreen screen = openSample();
        bar(screen, R.id.cer_menu_about);
        com.lormelio.mx.FileManagerJobsTest.oneRow(screen.findViewById(R.id.static_action_bar), screen.findViewById(R.id.cer_menu_about));
        AlertDialog about = latestDialog();
        assertEquals("Office", shadowOf(about).getTitle().toString());
    }

    /** Another app's PDF: the zoom controls a page touch shows leave the bar its taps; Switch document, which does nothing here, is not shown. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void aTapOnTheTabletBarRightAfterAPageTouchOpensFind() throws Exception {
        RenderScreen screen = openSample();
        View switchDocument = screen.findViewById(R.id.cer_menu_multiview);
        // The check passes when the item is either absent or not shown.
        assertFalse("Switch document shows", switchDocument != null && switchDocument.isShown());
        // A tap on the page shows the zoom controls.
        Program.tap(view(screen));
        assertTrue("no zoom controls", screen.findViewById(R.id.cer_zoom_controls).isShown());
        // The bar still takes a tap while the zoom controls show.
        bar(screen, R.id.cer_menu_find);
        assertTrue("the find bar is not shown", screen.findViewById(R.id.cer_findbar).isShown());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void theTabletBarsSpinnerStopsOnceTheDocumentIsOpen() throws Exception {
        RenderScreen screen = openFromFileManager();
        // The action bar's progress spinner must be hidden once the document has loaded.
        assertFalse("the spinner still shows", screen.findViewById(R.id.actionbar_progress).isShown());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void sendFromTheFileManagerRouteSharesThePdf() throws Exception {
        RenderScreen screen = openFromFileManager();
        bar(screen, R.id.cer_menu_send);
        // Send starts the attachment screen, which is started here explicitly.
        Activity attachment = Program.start(shadowOf(screen).getNextStartedActivity());
        assertEquals("com.lormelio.mx.SendAttachmentActivity", attachment.getClass().getName());
        // The attachment screen finishes once it has started the share.
        Program.waitUntil("the send starts", attachment::isFinishing);
        Intent send = shadowOf(attachment).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The shared stream is opened through the content resolver; it must begin with the PDF
        // header.
        try (java.io.InputStream in = screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void multiViewShowsTheOpenPdfAndTappingItReturnsToIt() throws Exception {
        RenderScreen screen = openFromFileManager();
        bar(screen, R.id.cer_menu_multiview);
        Activity mdv = Program.next(screen);
        assertEquals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity", mdv.getClass().getName());
        // The grid is found by a depth-first search of the decor view.
        android.widget.GridView grid = grid(mdv.getWindow().getDecorView());
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built from the adapter to read its label.
            shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_item_text)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("sample.pdf"));
        int cell = shown.indexOf("sample.pdf");
        tapItem(grid, cell);
        // Advancing the looper clock 2 s runs tasks the tap posted with a delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Program.settle();
        assertTrue(mdv.isFinishing());
        Activity back = Program.next(mdv);
        assertEquals(screen.getClass(), back.getClass());
        // The viewer returned to is of the same class and shows the same document URI.
        assertEquals(screen.getIntent().getData(), back.getIntent().getData());
    }

    /** The first page's grid of the multi-document view. */
    private static android.widget.GridView grid(View view) {
        // Depth first; returns the first GridView in child order, or null when there is none.
        if (view instanceof android.widget.GridView) {
            return (android.widget.GridView) view;
        }
        // The instanceof test in the loop condition also guards the cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.GridView found = grid(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void openAnotherPdfShowsItInAViewer() throws Exception {
        RenderScreen screen = openFromFileManager();
        // A second copy of the sample under another name, for the picker to offer.
        Files.copy(new File(Program.fixture("sample.pdf").getPath()).toPath(),
                new File(android.os.Environment.getExternalStorageDirectory(), "second.pdf").toPath());
        bar(screen, R.id.cer_menu_open);
        // The request is peeked, not taken, so it can be answered with the picker's result later.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Activity picker = Program.next(screen);
        tapInStorage(picker, "second.pdf");
        // Picking a file starts one more activity for a result, answered before the picker answers
        // the viewer.
        Intent pickFile = shadowOf(picker).peekNextStartedActivityForResult().intent;
        Activity pickActivity = Program.next(picker);
        Program.waitUntil("the file is picked", pickActivity::isFinishing);
        shadowOf(picker).receiveResult(pickFile, shadowOf(pickActivity).getResultCode(), shadowOf(pickActivity).getResultIntent());
        Program.settle();
        // The picker's result reaches the viewer only after the picker has received its own.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Program.settle();
        Activity other = Program.next(screen);
        // The picked document opens in a RenderScreen of a different class from the one already
        // showing.
        assertTrue(other.getClass().getName(), other instanceof RenderScreen && other.getClass() != screen.getClass());
        Program.waitUntil("the other document is open", () -> view(other).getPageCount() == 2);
        // documentName is the picked file's name.
        assertEquals("second.pdf", view(other).getDocumentState().documentName);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void sendingAnAnnotatedPdfSavesItFirst() throws Exception {
        RenderScreen screen = openFromFileManager();
        RenderView view = selectTopOfPageTwo(screen);
        // The selection drag depends on the view's size, so the page must be over 600 px high on
        // this tablet configuration.
        assertTrue("the page is " + view.getHeight() + " px high", view.getHeight() > 600);
        assertTrue("the drag selects no text", RenderView.getSelectedTextOf(view).contains("bold words"));
        addStickyNote("check these words");
        assertEquals(1, annotsOfPageTwo(view).size());
        bar(screen, R.id.cer_menu_send);
        AlertDialog ask = latestDialog();
        // The question's text is the save-before-send string.
        assertEquals(screen.getString(R.string.cer_misc_save_before_send), shadowOf(ask).getMessage().toString());
        // peek leaves the queue untouched while showing that nothing was started before the
        // answer.
        assertEquals("nothing is sent before the save", null, shadowOf(screen).peekNextStartedActivity());
        Program.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent save = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity saver = Program.next(screen);
        Program.waitUntil("the save ends", saver::isFinishing);
        // The save writes back to the opened file in storage; the note's text is stored as a PDF
        // string in parentheses.
        File stored = new File(android.os.Environment.getExternalStorageDirectory(), "sample.pdf");
        assertTrue("no note saved", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1).contains("(check these words)"));
        shadowOf(screen).receiveResult(save, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        Program.settle();
        // Once the save's result is in, the send goes on for the same URI.
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the send goes on after the save", send);
        assertEquals("com.lormelio.mx.SendAttachmentActivity", send.getComponent().getClassName());
        assertEquals(screen.getIntent().getData(), send.getData());
    }

    private static RenderScreen openForEditing() throws Exception {
        return openForEditing("sample.pdf");
    }

    /** Opens a PDF from another app, its viewer started with the editing tools on (a caller's extra). */
    private static RenderScreen openForEditing(String fixture) throws Exception {
        return openForEditing(Program.fixture(fixture));
    }

    /**
     * Like Program.open, but the intent the dispatcher started gets enableEditing before it is
     * started, which Program.open cannot do as it starts that intent itself.
     */
    private static RenderScreen openForEditing(Uri pdf) throws Exception {
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(pdf, "application/pdf"));
        Program.acceptEula();
        Intent viewer = shadowOf(dispatcher).getNextStartedActivity();
        // putExtra returns the same intent, so the flag travels with the start.
        RenderScreen screen = (RenderScreen) Program.start(viewer.putExtra("enableEditing", true));
        Program.waitUntil("the document is open", () -> view(screen).getPageCount() > 0);
        return screen;
    }

    /** Picks a drawing tool in the Edit menu and drags it over the view between two fractions of its size. */
    private static void draw(RenderScreen screen, int toolId, float x0, float y0, float x1, float y1) {
        // The tool is picked from the Edit menu before the drag draws with it.
        menu(screen, R.id.cer_menu_edit);
        click(toolId);
        RenderView view = view(screen);
        int w = view.getWidth(), h = view.getHeight();
        // In a 600 × 800 view, fractions 0.5, 0.5 to 0.8, 0.7 drag from (300, 400) to (480, 560).
        drag(view, w * x0, h * y0, w * x1, h * y1);
    }

    /** Taps the view at a point (pixels), sent to its window. */
    private static void tap(View view, float x, float y) {
        // Both events share one down time and the up comes 50 ms later, a short tap.
        long t = SystemClock.uptimeMillis();
        touch(view, t, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, 50, MotionEvent.ACTION_UP, x, y);
        Program.settle();
    }

    /** Drags a finger over the view from one point to another (pixels) in four steps, sent to its window. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, 0, MotionEvent.ACTION_DOWN, x0, y0);
        // Four moves 20 ms apart at quarter steps: from (0, 0) to (100, 40) they go through (25,
        // 10), (50, 20), (75, 30) and (100, 40), with the up at 100 ms.
        for (int i = 1; i <= 4; i++) {
            touch(view, t, 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(view, t, 100, MotionEvent.ACTION_UP, x1, y1);
        Program.settle();
    }

    /** Sends a touch at a point of the view (pixels) to its window. */
    private static void touch(View view, long down, long after, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's place in its window is added because the root view dispatches in window
        // coordinates; meta state is 0.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, at[0] + x, at[1] + y, 0));
    }

    /** Saves as and gives the written file's text. */
    private static String savedAs(RenderScreen screen) throws Exception {
        // Save as starts an activity whose SourceUri extra names the file the viewer wrote; that
        // file is read and the chooser is never started.
        menu(screen, R.id.cer_menu_save_as);
        Intent started = shadowOf(screen).getNextStartedActivity();
        File written = new File(Uri.parse(started.getStringExtra("com.lormelio.android.SourceUri")).getPath());
        return new String(Files.readAllBytes(written.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The /Rect of the first square a saved file holds: left, bottom, right, top in points. */
    private static float[] savedSquare(RenderScreen screen) throws Exception {
        // Matches the first Square whose dictionary later has a 5 pt /BS width; without DOTALL, .*
        // stays on that one line.
        java.util.regex.Matcher saved = java.util.regex.Pattern
                .compile("/Subtype/Square/Rect\\[([\\d.]+) ([\\d.]+) ([\\d.]+) ([\\d.]+)].*/BS<</W 5>>").matcher(savedAs(screen));
        assertTrue("no square saved", saved.find());
        // The order is the /Rect's: left, bottom, right, top.
        return new float[] {Float.parseFloat(saved.group(1)), Float.parseFloat(saved.group(2)),
            Float.parseFloat(saved.group(3)), Float.parseFloat(saved.group(4))};
    }

    @Test
    public void aRectangleIsDrawnWhereDraggedTakesTheChosenWidthAndMovesAndResizesByADrag() throws Exception {
        RenderScreen screen = openForEditing();
        draw(screen, R.id.cer_menu_draw_rectangle, 0.5f, 0.5f, 0.8f, 0.7f);
        RenderView view = view(screen);
        java.util.Vector<com.qo.android.am.pdflib.cpdf.PdfAnnot> annots =
                view.getDocumentState().renderSession.document.getPageAnnots(1, false);
        assertEquals(1, annots.size());
        android.graphics.Rect shown = view.pageRectToScreen(1, annots.get(0).getDeviceRect());
        // The left edge lies where the drag began at half the width, and the bottom where it ended
        // at 70% of the height, within 2 px.
        assertEquals(view.getWidth() * 0.5f, shown.left, 2);
        assertEquals(view.getHeight() * 0.7f, shown.bottom, 2);
        selectionAction(3); // thickness
        AlertDialog widths = latestDialog();
        // Item 4 of the widths list reads "5".
        assertEquals("5", widths.getListView().getAdapter().getItem(4));
        tapItem(widths.getListView(), 4);
        assertEquals(5f, annots.get(0).getBorderWidth(), 0);
        float[] before = savedSquare(screen);
        // Half of the 595 pt page is 297.5 pt, so the left edge must lie within 15 pt of 298.
        assertEquals("left edge in points on the 595 pt page", 298, before[0], 15);
        tap(view, shown.centerX(), shown.centerY()); // selects it again
        // A drag from the bottom centre takes the move handle, shifting the square 40 px right and
        // 30 px down.
        drag(view, shown.centerX(), shown.bottom, shown.centerX() + 40, shown.bottom + 30); // by its move handle
        // The corner starts where the move left it, 40 px right and 30 px down, and is dragged 20
        // px left and 20 px down.
        drag(view, shown.right + 40, shown.bottom + 30, shown.right + 20, shown.bottom + 50); // by its corner, in steps within the touch slop
        float[] after = savedSquare(screen);
        // A square 90 pt wide shown 180 px wide gives 0.5 pt per pixel.
        float points = (before[2] - before[0]) / shown.width(); // points per pixel
        assertEquals("moved right", 40 * points, after[0] - before[0], 3);
        // PDF y grows upward, so a 30 px move down lowers the top by 30 × points.
        assertEquals("moved down", -30 * points, after[3] - before[3], 3);
        Point end = view.screenToPage(1, shown.right + 20, shown.bottom + 50);
        // The finger's view position is turned into page units in hundredths of a point, divided
        // by 100 below.
        com.qo.android.am.pdflib.render.XYPoint finger = view.getDocumentState().renderSession.toPagePoint(end.x, end.y, 1);
        // the /Rect holds half the 5 pt border (its /RD) outside the square's corner
        assertEquals("the corner ends under the finger", finger.x / 100f, after[2] - 2.5f, 1);
        // The dragged corner is the bottom right, so the bottom edge is compared, with half the
        // border added.
        assertEquals("the corner ends under the finger", finger.y / 100f, after[1] + 2.5f, 1);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTextBoxIsDrawnTypedFilledAndSaved() throws Exception {
        RenderScreen screen = openForEditing();
        draw(screen, R.id.cer_menu_draw_textbox, 0.2f, 0.2f, 0.7f, 0.4f);
        // Action 0 opens the dialog for the box's text.
        selectionAction(0); // note: the box's text
        AlertDialog note = latestDialog();
        ((EditText) shadowOf(note).getView()).setText("Typed in the box");
        Program.tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
        selectionAction(1); // colour
        AlertDialog kinds = latestDialog();
        // Item 1 of the colour kinds is the fill.
        assertEquals("Fill color", kinds.getListView().getAdapter().getItem(1));
        tapItem(kinds.getListView(), 1);
        AlertDialog colours = latestDialog();
        assertEquals("Fill color", shadowOf(colours).getTitle().toString());
        android.view.ViewGroup swatches = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(colours).getView()).getChildAt(0);
        // Row 3, swatch 2 of the colour grid, tapped one pixel inside its top left corner.
        tap(((android.view.ViewGroup) swatches.getChildAt(3)).getChildAt(2), 1, 1); // yellow
        RenderView view = view(screen);
        com.qo.android.am.pdflib.cpdf.PdfAnnot annot = view.getDocumentState().renderSession.document.getPageAnnots(1, false).get(0);
        // The box stays selected after its fill changes.
        assertSame("the box is not selected", annot, selected(view));
        android.graphics.Rect box = view.pageRectToScreen(1, annot.getDeviceRect());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        // Yellow fill (red 0xFF) is left out by the red bound, while blue text (red 0, green 0)
        // and its blends with the yellow keep red equal to green, so they count.
        int text = 0; // pixels inside the box's border where its blue text meets the yellow fill (equal red and green)
        // The 3 px margin keeps the box's border out of the count.
        for (int x = box.left + 3; x < box.right - 3; x++) {
            for (int y = box.top + 3; y < box.bottom - 3; y++) {
                int red = shot.getPixel(x, y) >> 16 & 0xFF;
                text += red < 0xC0 && red == (shot.getPixel(x, y) >> 8 & 0xFF) ? 1 : 0;
            }
        }
        assertTrue("no text seen in the selected box", text > 20);
        // (?s) lets . cross newlines; the FreeText needs colour [1 1 0], the typed contents, and a
        // /DA that sets a blue fill.
        assertTrue("no yellow box with blue text saved", savedAs(screen).matches(
                "(?s).*/Subtype/FreeText[^>]*/C\\[1 1 0][^>]*/Contents\\(Typed in the box\\).*?/DA\\(0.0 0.0 1.0 rg .*"));
    }

    @Test
    public void aRectanglesFillPickedFromItsActionsIsSavedAndReadBack() throws Exception {
        RenderScreen screen = openForEditing();
        draw(screen, R.id.cer_menu_draw_rectangle, 0.5f, 0.5f, 0.8f, 0.7f);
        selectionAction(2); // fill colour
        AlertDialog colours = latestDialog();
        assertEquals("Fill color", shadowOf(colours).getTitle().toString());
        android.view.ViewGroup swatches = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(colours).getView()).getChildAt(0);
        tap(((android.view.ViewGroup) swatches.getChildAt(3)).getChildAt(2), 1, 1); // yellow
        String pdf = savedAs(screen);
        // /IC is the square's interior colour, here yellow.
        assertTrue("no yellow fill saved", pdf.matches("(?s).*/Subtype/Square[^\n]*/IC\\[1 1 0].*"));
        File copy = new File(Program.context().getExternalFilesDir(null), "filled.pdf");
        Files.write(copy.toPath(), pdf.getBytes(StandardCharsets.ISO_8859_1));
        RenderScreen again = (RenderScreen) Program.start(shadowOf(Program.start(new Intent(Intent.ACTION_VIEW) // the licence is accepted
                .setDataAndType(Uri.fromFile(copy), "application/pdf"))).getNextStartedActivity().putExtra("enableEditing", true));
        Program.waitUntil("the copy is open", () -> view(again).getPageCount() > 0);
        // Read back from the reopened copy, the fill is opaque yellow in ARGB.
        assertEquals(0xFFFFFF00, view(again).getDocumentState().renderSession.document.getPageAnnots(1, false).get(0).getFillColor().toArgb());
    }

    @Test
    public void anotherAppsSquareWhoseAppearanceHasNoResourcesIsSavedWithTheFillPickedInItsAppearance() throws Exception {
        // RG sets the stroke colour, rg the fill, re adds the rectangle and B fills and strokes
        // it.
        String drawn = "1 0 0 RG 0 0 1 rg 201 301 198 198 re B"; // red border, blue fill
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1/MediaBox[0 0 612 792]>>",
            "<</Type/Page/Parent 2 0 R/Annots[4 0 R]>>", "<</Type/Annot/Subtype/Square/Rect[200 300 400 500]/C[1 0 0]/IC[0 0 1]/AP<</N 5 0 R>>>>",
            "<</Type/XObject/Subtype/Form/BBox[200 300 400 500]/Length " + drawn.length() + ">>stream\n" + drawn + "\nendstream"};
        // A minimal PDF: the xref opens with the free entry for object 0, then one in-use entry
        // per object.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before the object is appended, so it points at "n 0 obj"; %010d
            // pads it to ten digits.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // pdf's length is where xref begins, since xref is appended right after the last object.
        xref.append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(pdf.length()).append("\n%%EOF\n");
        File original = new File(Program.context().getExternalFilesDir(null), "square.pdf");
        Files.write(original.toPath(), pdf.append(xref).toString().getBytes(StandardCharsets.ISO_8859_1));
        RenderScreen screen = openForEditing(Uri.fromFile(original));
        RenderView view = view(screen);
        android.graphics.Rect shown = view.pageRectToScreen(1, view.getDocumentState().renderSession.document.getPageAnnots(1, false).get(0).getDeviceRect());
        tap(view, shown.centerX(), shown.centerY());
        selectionAction(2); // fill colour
        android.view.ViewGroup swatches = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        tap(((android.view.ViewGroup) swatches.getChildAt(3)).getChildAt(2), 1, 1); // yellow
        String saved = savedAs(screen);
        java.util.regex.Matcher ap = java.util.regex.Pattern.compile("/Subtype/Square[^\n]*/AP<</N (\\d+) 0 R>>").matcher(saved);
        assertTrue("no square with an appearance saved", ap.find());
        // lastIndexOf picks the newest definition of the object, which in an appended update
        // replaces earlier ones.
        int at = saved.lastIndexOf("\n" + ap.group(1) + " 0 obj"), data = saved.indexOf("stream\n", at) + 7;
        byte[] stream = saved.substring(data, saved.indexOf("endstream", data)).getBytes(StandardCharsets.ISO_8859_1);
        // The stream is inflated only when the object's dictionary names /FlateDecode.
        String content = saved.substring(at, data).contains("/FlateDecode") ? new String(new java.util.zip.InflaterInputStream(
                new java.io.ByteArrayInputStream(stream)).readAllBytes(), StandardCharsets.ISO_8859_1) : new String(stream, StandardCharsets.ISO_8859_1);
        // The new fill may be written as 1 1 0 or with decimals such as 1.0 1.0 0.0.
        assertTrue("the appearance saved draws " + content, content.matches("(?s).*\\b1(\\.0*)? 1(\\.0*)? 0(\\.0*)? rg.*"));
    }

    @Test
    public void anotherAppsCaretTakesAColourAndIsSavedWithIt() throws Exception {
        // A caret with a border colour and no appearance stream.
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1/MediaBox[0 0 612 792]>>",
            "<</Type/Page/Parent 2 0 R/Annots[4 0 R]>>", "<</Type/Annot/Subtype/Caret/Rect[200 300 400 500]/C[1 0 0]>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        xref.append("trailer\n<</Size 5/Root 1 0 R>>\nstartxref\n").append(pdf.length()).append("\n%%EOF\n");
        File original = new File(Program.context().getExternalFilesDir(null), "caret.pdf");
        Files.write(original.toPath(), pdf.append(xref).toString().getBytes(StandardCharsets.ISO_8859_1));
        RenderScreen screen = openForEditing(Uri.fromFile(original));
        RenderView view = view(screen);
        android.graphics.Rect shown = view.pageRectToScreen(1, view.getDocumentState().renderSession.document.getPageAnnots(1, false).get(0).getDeviceRect());
        tap(view, shown.centerX(), shown.centerY());
        selectionAction(1); // colour
        android.view.ViewGroup swatches = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        tap(((android.view.ViewGroup) swatches.getChildAt(3)).getChildAt(2), 1, 1); // yellow
        String saved = savedAs(screen);
        // The caret's /C must be saved as yellow, written with or without decimals.
        assertTrue(saved, saved.matches("(?s).*/Subtype/Caret[^\n]*/C\\[1(\\.0*)? 1(\\.0*)? 0(\\.0*)?].*"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void aSelectedStickyNoteShowsUnderItsHandles() throws Exception {
        RenderScreen screen = openForEditing();
        menu(screen, R.id.cer_menu_edit);
        click(R.id.cer_menu_add_sticky_note);
        RenderView view = view(screen);
        // With the sticky-note tool picked, a tap at the centre places the note and asks for its
        // text.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        AlertDialog text = latestDialog();
        ((EditText) shadowOf(text).getView()).setText("Look here");
        Program.tap(text.getButton(DialogInterface.BUTTON_POSITIVE));
        com.qo.android.am.pdflib.cpdf.PdfAnnot annot = selected(view);
        assertNotNull("the note is not selected", annot);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        android.graphics.Rect note = view.pageRectToScreen(1, annot.getDeviceRect());
        // A pixel 0x2040F0 counts as blue: its blue exceeds red by 0xD0 and green by 0xB0, both
        // over 0x80.
        int blue = 0, frame = 0; // the note's own blue pixels where its move and delete handles are drawn; the purple frame's
        for (int x = note.left; x < note.right; x++) {
            for (int y = note.top; y < note.bottom; y++) {
                int pixel = shot.getPixel(x, y);
                blue += (pixel & 0xFF) - (pixel >> 16 & 0xFF) > 0x80 && (pixel & 0xFF) - (pixel >> 8 & 0xFF) > 0x80 ? 1 : 0;
                // A frame pixel lies within 0x17 of 0x9C red, 0x4C green and 0x95 blue.
                frame += Math.abs((pixel >> 16 & 0xFF) - 0x9C) < 0x18 && Math.abs((pixel >> 8 & 0xFF) - 0x4C) < 0x18
                        && Math.abs((pixel & 0xFF) - 0x95) < 0x18 ? 1 : 0;
            }
        }
        assertTrue("the " + note + " note is hidden by its handles (" + blue + " of its pixels show)", blue > 10);
        assertEquals("frame pixels inside the " + note + " note", 0, frame);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aFreehandDrawingSavedAndReopenedKeepsItsStrokesWhereTheyWereDrawn() throws Exception {
        RenderScreen screen = openForEditing();
        menu(screen, R.id.cer_menu_edit);
        click(R.id.cer_menu_draw_freehand);
        RenderView view = view(screen);
        int w = view.getWidth(), h = view.getHeight();
        // Strokes are drawn at 30%, 40% and 50% of the height from 20% to 60% of the width; moved
        // 40 px right and 2.5% down, their middles reach the even points at 32.5%, 42.5% and
        // 52.5%, and the odd points fall between them.
        Point[] at = new Point[5]; // page points down the middle of three strokes and between them, once moved
        for (int i = 0; i < 5; i++) {
            at[i] = view.screenToPage(1, w * 0.4f + 40, h * (0.325f + 0.05f * i));
            // Only even i draws a stroke, so odd points stay between strokes.
            if (i % 2 == 0) {
                drag(view, w * 0.2f, h * (0.3f + 0.05f * i), w * 0.6f, h * (0.3f + 0.05f * i));
            }
        }
        // Done ends the drawing and leaves the ink selected.
        selectionAction(0); // done
        android.graphics.Rect shown = view.pageRectToScreen(1, selected(view).getDeviceRect());
        drag(view, shown.centerX(), shown.bottom, shown.centerX() + 40, shown.bottom + h * 0.025f); // by its move handle
        String pdf = savedAs(screen);
        // The ink's /InkList must hold exactly three arrays, one per stroke.
        assertTrue("no three strokes saved", pdf.matches("(?s).*/Subtype/Ink[^\n]*/InkList\\[(\\[[^\\]]+]){3}].*"));
        File copy = new File(Program.context().getExternalFilesDir(null), "drawn.pdf");
        Files.write(copy.toPath(), pdf.getBytes(StandardCharsets.ISO_8859_1));
        RenderScreen again = (RenderScreen) Program.start(shadowOf(Program.start(new Intent(Intent.ACTION_VIEW) // the licence is accepted
                .setDataAndType(Uri.fromFile(copy), "application/pdf"))).getNextStartedActivity().putExtra("enableEditing", true));
        RenderView reopened = view(again);
        Program.waitUntil("the copy is open", () -> reopened.getPageCount() > 0);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(reopened.getWidth(), reopened.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        reopened.draw(new android.graphics.Canvas(shot));
        for (int i = 0; i < 5; i++) {
            Point p = reopened.pageToScreen(1, at[i].x, at[i].y);
            boolean blue = false;
            // Ink counts if any pixel within 3 px above or below the point is blue.
            for (int y = p.y - 3; y <= p.y + 3; y++) {
                blue |= (shot.getPixel(p.x, y) & 0xFF) - (shot.getPixel(p.x, y) >> 16 & 0xFF) > 0x80;
            }
            // Even points must show ink and odd ones none, so the strokes reopened where they were
            // moved to.
            assertEquals("ink at point " + i, i % 2 == 0, blue);
        }
        Point stroke = reopened.pageToScreen(1, at[0].x, at[0].y);
        // A tap on the first stroke selects the ink again.
        tap(reopened, stroke.x, stroke.y);
        selectionAction(1); // colour
        android.view.ViewGroup swatches = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        tap(((android.view.ViewGroup) swatches.getChildAt(3)).getChildAt(2), 1, 1); // yellow
        // Resaved from the reopened viewer, the ink is yellow and still holds three strokes.
        assertTrue("no three yellow strokes saved", savedAs(again).matches("(?s).*/Subtype/Ink[^\n]*/C\\[1 1 0][^\n]*/InkList\\[(\\[[^\\]]+]){3}].*"));
    }

    /** A highlight made on page 2 and saved as: the copy opens on page 2, where the user was. */
    @Test
    public void theCopySavedAsOpensOnThePageTheUserWasOn() throws Exception {
        // Registers block counts for the external storage path, as in the other Save as test.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        RenderScreen screen = openSample();
        selectTopOfPageTwo(screen);
        selectionAction(1); // highlight
        // The selection and highlight were on page 2, so the viewer is still there.
        assertEquals("2/2", pageNumber(screen));
        menu(screen, R.id.cer_menu_save_as);
        Activity chooser = Program.next(screen);
        Activity folder = com.lormelio.mx.FileOpsJobsTest.openGroup(chooser,
                Uri.fromFile(android.os.Environment.getExternalStorageDirectory()).toString());
        ((EditText) folder.findViewById(R.id.fs_save_file_as_edit_box)).setText("marked.pdf");
        Program.tap(folder.findViewById(R.id.button_save_file_as));
        Activity saver = Program.next(folder);
        Program.waitUntil("the copy is saved", saver::isFinishing);
        // Results go back innermost first, settling after each hand-over.
        for (Activity[] pair : new Activity[][] {{folder, saver}, {chooser, folder}, {screen, chooser}}) {
            shadowOf(pair[0]).receiveResult(pair[1].getIntent(), shadowOf(pair[1]).getResultCode(), shadowOf(pair[1]).getResultIntent());
            Program.settle();
        }
        // The loaded flag is waited for as well, so the page label belongs to the copy.
        Program.waitUntil("the copy is open", () -> view(screen).getPageCount() == 2 && view(screen).getDocumentState().loaded);
        assertEquals("2/2", pageNumber(screen));
        assertTrue(RenderView.getVisibleTextOf(view(screen)).contains("bold words"));
    }

    @Test
    public void theCommentsListShowsAHighlightAndTakesTheViewerToItsPage() throws Exception {
        RenderScreen screen = openForEditing("pages.pdf"); // three pages: the highlight goes on the middle one
        selectTopOfPageTwo(screen);
        selectionAction(1); // highlight
        // Only a key up is sent, and the viewer goes back a page on it.
        view(screen).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
        Program.settle();
        assertEquals("1/3", pageNumber(screen));
        menu(screen, R.id.cer_menu_comments);
        ListActivity comments = (ListActivity) Program.next(screen);
        ListView list = comments.getListView();
        // The list has children only once the scan has found something and the list has laid out
        // its rows.
        Program.waitUntil("the comments are listed", () -> list.getChildCount() > 0);
        assertTrue(textOf(list.getChildAt(0)).contains("bold words"));
        // Down and up are sent to the first row through the comments screen.
        com.lormelio.mx.FileManagerJobsTest.touch(comments, MotionEvent.ACTION_DOWN, list.getChildAt(0));
        com.lormelio.mx.FileManagerJobsTest.touch(comments, MotionEvent.ACTION_UP, list.getChildAt(0));
        // 200 ms of looper time runs the tap's delayed handling before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Program.settle();
        assertTrue(comments.isFinishing());
        assertEquals("2/3", pageNumber(screen));
        assertTrue(RenderView.getVisibleTextOf(view(screen)).contains("Page two"));
    }

    /** Opens the comments list and waits until its scan is done (comments.pdf: a square at the foot of page 2 of 3). */
    private static ListActivity openComments(RenderScreen screen) {
        command(screen, R.id.cer_menu_comments);
        ListActivity comments = (ListActivity) Program.next(screen);
        // The list shows the scan-completed text once the scan has ended.
        Program.waitUntil("the scan is done", () -> textOf(comments.getListView()).contains(comments.getString(R.string.cer_misc_scan_completed)));
        return comments;
    }

    /** Opens the comments list of comments.pdf and picks its square. */
    private static RenderView pickTheSquare(RenderScreen screen) {
        ListActivity comments = openComments(screen);
        com.lormelio.mx.FileManagerJobsTest.touch(comments, MotionEvent.ACTION_DOWN, comments.getListView().getChildAt(0));
        com.lormelio.mx.FileManagerJobsTest.touch(comments, MotionEvent.ACTION_UP, comments.getListView().getChildAt(0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Program.settle();
        return view(screen);
    }

    /** The annotation selected in the view (its handles and actions show), or null. */
    private static com.qo.android.am.pdflib.cpdf.PdfAnnot selected(RenderView view) {
        // A selected annotation makes the view's current tool an AnnotDecorator whose annot field
        // is that annotation; any other tool gives null.
        return view.currentTool instanceof unnamed.AnnotDecorator ? ((unnamed.AnnotDecorator) view.currentTool).annot : null;
    }

    @Test
    public void aSquareAtTheFootOfAMiddlePagePickedInTheCommentsListShowsWholeOnItsPageAndTakesATap() throws Exception {
        RenderScreen screen = openForEditing("comments.pdf");
        RenderView view = pickTheSquare(screen);
        android.graphics.Rect shown = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        assertTrue(shown + " is not wholly in the view", shown.top >= 0 && shown.bottom <= view.getHeight());
        assertEquals("2/3", pageNumber(screen));
        tap(view, shown.centerX(), shown.centerY());
        assertSame("the tap selects nothing", annotsOfPageTwo(view).get(0), selected(view));
    }

    @Test
    public void withTwoPagesInViewATapOnACommentOfThePageNotAtTheCentreSelectsItAndItsMoveHandleMovesIt() throws Exception {
        RenderScreen screen = openForEditing("comments.pdf");
        RenderView view = pickTheSquare(screen);
        android.graphics.Rect shown = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        // In an 800 px view with a 150 px square, up is 400 − 150 = 250 px: dragging by that
        // brings page 3 to the centre and keeps the square in view.
        int up = view.getHeight() / 2 - shown.height(); // the square stays in view, page 3 comes to the centre
        drag(view, shown.centerX(), view.getHeight() * 3 / 4, shown.centerX(), view.getHeight() * 3 / 4 - up);
        assertEquals("3/3", pageNumber(screen));
        // The square's centre moved up by the same 250 px as the page.
        tap(view, shown.centerX(), shown.centerY() - up);
        assertSame("the tap selects nothing", annotsOfPageTwo(view).get(0), selected(view));
        shown = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        drag(view, shown.centerX(), shown.bottom, shown.centerX() + 20, shown.bottom + 15); // its move handle
        android.graphics.Rect moved = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        // The move must match the drag's 20 and 15 px within 3 px.
        assertTrue(shown + " moved to " + moved, Math.abs(moved.left - shown.left - 20) < 4 && Math.abs(moved.top - shown.top - 15) < 4);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void afterRotateRightACommentPickedInTheListShowsWholeAndATapWhereItIsDrawnSelectsIt() throws Exception {
        RenderScreen screen = openForEditing("comments.pdf");
        menu(screen, R.id.cer_menu_rotate);
        click(R.id.cer_menu_rotate_right);
        RenderView view = pickTheSquare(screen);
        assertEquals("2/3", pageNumber(screen));
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shot));
        // The union grows to the box around every reddish pixel drawn.
        android.graphics.Rect red = new android.graphics.Rect(); // the square's red border where it is drawn
        for (int x = 0; x < view.getWidth(); x++) {
            for (int y = 0; y < view.getHeight(); y++) {
                // A pixel counts as red when red exceeds green by more than 0x20.
                if ((shot.getPixel(x, y) >> 16 & 0xFF) - (shot.getPixel(x, y) >> 8 & 0xFF) > 0x20) {
                    red.union(new android.graphics.Rect(x, y, x + 1, y + 1));
                }
            }
        }
        // The box must lie strictly inside the view and be taller than wide, the turned shape.
        assertTrue(red + " is not wholly in the view, turned", red.left > 0 && red.top > 0
                && red.right < view.getWidth() && red.bottom < view.getHeight() && red.height() > red.width());
        tap(view, red.centerX(), red.centerY());
        assertSame("the tap selects nothing", annotsOfPageTwo(view).get(0), selected(view));
    }

    @Test
    public void afterRotateRightASquareAtAPagesFootMovesByADragAndIsSavedThereAndARectangleDrawnBesideItIsMadeThereSelected() throws Exception {
        RenderScreen screen = openForEditing("comments.pdf");
        menu(screen, R.id.cer_menu_rotate);
        click(R.id.cer_menu_rotate_right);
        RenderView view = pickTheSquare(screen);
        android.graphics.Rect shown = view.pageRectToScreen(2, annotsOfPageTwo(view).get(0).getDeviceRect());
        tap(view, shown.centerX(), shown.centerY());
        // On the turned page the move handle stands at the left edge's middle.
        drag(view, shown.left, shown.centerY(), shown.left + 15, shown.centerY() + 20); // its move handle, turned to the left
        menu(screen, R.id.cer_menu_edit); // the page's foot is on the left: a rectangle there, above the square
        click(R.id.cer_menu_draw_rectangle);
        // The rectangle is drawn from 90 to 30 px above the square, spanning its width.
        drag(view, shown.left, shown.top - 90, shown.right, shown.top - 30);
        assertEquals("no rectangle made", 2, annotsOfPageTwo(view).size());
        assertSame("the new rectangle is not selected", annotsOfPageTwo(view).get(1), selected(view));
        android.graphics.Rect made = view.pageRectToScreen(2, annotsOfPageTwo(view).get(1).getDeviceRect());
        // Each edge of the new rectangle must lie within 1 px of where the finger went.
        assertTrue(made + " is not where the finger went", Math.abs(made.left - shown.left) < 2 && Math.abs(made.top - shown.top + 90) < 2
                && Math.abs(made.right - shown.right) < 2 && Math.abs(made.bottom - shown.top + 30) < 2);
        java.util.regex.Matcher saved = java.util.regex.Pattern
                .compile("/Subtype/Square/Rect\\[([\\d.]+) ([\\d.]+) [^>]*/Contents\\(Square at the foot\\)").matcher(savedAs(screen));
        assertTrue("the square is not saved", saved.find());
        // A square 200 px high on screen gives 0.5 pt per pixel, so the expected edges are 256 +
        // 10 = 266 and 40 + 7.5 = 47.5.
        float points = 100f / shown.height(); // the 100 pt wide square stands upright
        assertEquals("moved down the turned page", 256 + 20 * points, Float.parseFloat(saved.group(1)), 3);
        assertEquals("moved right, up the page", 40 + 15 * points, Float.parseFloat(saved.group(2)), 3);
    }

    /** A rectangle drawn on page 2 of comments.pdf (it has a square), the viewer opened again on page 1 and its changes restored: the comments list shows both. */
    @Test
    public void aRectangleRestoredOnAPageWithACommentIsListedBeforeThatPageIsShown() throws Exception {
        RenderScreen screen = openForEditing("comments.pdf");
        RenderView view = selectOnPageTwo(screen);
        // The draw into a throwaway bitmap runs the view's rendering once before the rectangle is
        // drawn.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // page 2 is shown
        draw(screen, R.id.cer_menu_draw_rectangle, 0.2f, 0.2f, 0.6f, 0.4f);
        assertEquals("no rectangle made", 2, annotsOfPageTwo(view).size());
        // The viewer is opened again on the same URI with editing on, leaving the unsaved change
        // to be restored.
        RenderScreen again = (RenderScreen) Program.start(shadowOf(Program.start(new Intent(Intent.ACTION_VIEW) // the licence is accepted
                .setDataAndType(screen.getIntent().getData(), "application/pdf"))).getNextStartedActivity().putExtra("enableEditing", true));
        Program.waitUntil("the document is open", () -> view(again).getPageCount() == 3);
        Program.settle();
        // The restore offer is the first item of the list dialog.
        tapItem(latestDialog().getListView(), 0); // restore
        assertEquals("1/3", pageNumber(again));
        String listed = textOf(openComments(again).getListView());
        // Both the file's square and the restored rectangle must be listed although page 2 has not
        // been shown.
        assertTrue(listed, listed.contains("Square at the foot") && listed.contains("Rectangle"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge-land")
    public void theCommentsScreensSpinnerStopsOnceTheScanIsDone() throws Exception {
        ListActivity comments = openComments(openForEditing("comments.pdf"));
        // The comments screen's spinner must be hidden once the scan is done.
        assertFalse("the spinner still shows", comments.findViewById(R.id.actionbar_progress).isShown());
    }

    /** Presses Back until the viewer asks (first it closes the toolbar, the action popup, the selection). */
    private static AlertDialog backUntilAsked(Activity screen) {
        // The newest dialog is remembered; Back is pressed up to five times until a different
        // dialog appears, then latestDialog checks that it shows.
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == shown; i++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Program.settle();
        }
        return latestDialog();
    }

    private static boolean highlightSaved(Activity screen) throws Exception {
        File file = new File(screen.getIntent().getData().getPath());
        // Reads the file at the viewer's own URI, so it shows whether the highlight reached the
        // original.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("/Highlight");
    }

    /** Highlights the top of page 2 and presses Back until the viewer asks. */
    private static AlertDialog highlightAndBack(RenderScreen screen) {
        selectTopOfPageTwo(screen);
        selectionAction(1); // highlight
        return backUntilAsked(screen);
    }

    @Test
    public void backOnAnAnnotatedPdfAsksToSaveSaveAsOrDiscard() throws Exception {
        RenderScreen screen = openForEditing();
        AlertDialog ask = highlightAndBack(screen);
        // The question lists save, save as and discard, at indices 0, 1 and 2.
        assertEquals("Discard", ask.getListView().getAdapter().getItem(2));
        // Back goes to the question's own window, which cancels it without closing the document.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // Back on the question
            ask.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        Program.settle();
        assertFalse("cancelling closed the document", screen.isFinishing());
        // After the cancel, Back asks again.
        tapItem(backUntilAsked(screen).getListView(), 1); // save as
        // Save as opens the file system list and leaves the viewer open.
        assertEquals("com.lormelio.mx.FileSystemListActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
        tapItem(backUntilAsked(screen).getListView(), 2); // discard
        assertTrue(screen.isFinishing());
        // Discarding closes the viewer without writing the highlight.
        assertFalse("discarded, yet saved", highlightSaved(screen));
    }

    @Test
    public void backOnAnAnnotatedPdfThenSaveWritesTheFile() throws Exception {
        RenderScreen screen = openForEditing();
        // Save starts an activity that writes the file and finishes when done.
        tapItem(highlightAndBack(screen).getListView(), 0); // save
        Activity saver = Program.next(screen);
        Program.waitUntil("the save ends", saver::isFinishing);
        assertTrue("no highlight saved", highlightSaved(screen));
    }
}
