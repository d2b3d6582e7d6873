package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.qo.android.Program;
import com.qo.android.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import unnamed.DocumentBlocks;
import unnamed.TextSelectionHandler;

/** The Word editor's jobs, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {

    static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    static Quickword open(String fixture, String mime) throws Exception {
        Activity activity = Program.open(Program.fixture(fixture), mime);
        assertEquals(Quickword.class, activity.getClass());
        Quickword word = (Quickword) activity;
        Program.waitUntil("the document shows", () -> word.isReady() || word.hasLoadFailed());
        assertTrue("load failed", !word.hasLoadFailed());
        return word;
    }

    /** The text of the document's top-level paragraphs, one line each. */
    private static String text(Quickword word) {
        DocumentBlocks doc = word.getDocument();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < doc.getBlockCount(); i++) {
            if (doc.getBlock(i) instanceof XParagraph) {
                text.append(((XParagraph) doc.getBlock(i)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void opensDocxAndShowsPages() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        String text = text(word);
        assertTrue(text, text.contains("Sample heading"));
        assertTrue(text, text.contains("First paragraph with bold words and plain text."));
        assertTrue(word.getPageControl().getDrawDelegate() != null);
    }

    @Test
    public void opensTxtOneParagraphPerLine() throws Exception {
        Quickword word = open("sample.txt", "text/plain");
        assertEquals("Plain text file\nSecond line\n", text(word));
    }

    /** Taps the page at the point, as a finger does, and waits past the double-tap time. */
    static void tap(Quickword word, float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(word, now, now, MotionEvent.ACTION_DOWN, x, y);
        touch(word, now, now + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Program.settle();
    }

    /** A finger's event at the point of the page control, sent to the window it shows in. */
    private static void touch(Quickword word, long down, long at, int action, float x, float y) {
        int[] xy = new int[2];
        word.getPageControl().getLocationInWindow(xy);
        word.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, at, action, xy[0] + x, xy[1] + y, 0));
    }

    /** Types as the keyboard does: through the input connection the page control gives. */
    static void type(Quickword word, String typed) {
        InputConnection input = word.getPageControl().onCreateInputConnection(new EditorInfo());
        input.commitText(typed, 1);
        Program.settle();
    }

    /** Editing is offered on tablets only. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void typesTextAndUndoesAndRedoesIt() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        String before = text(word);
        type(word, "Typed ");
        assertTrue(text(word), text(word).contains("Typed "));
        tapBar(word, R.id.menu_undo);
        assertEquals(before, text(word));
        tapBar(word, R.id.menu_redo);
        assertTrue(text(word), text(word).contains("Typed "));
    }

    /** The view switch goes from reflow to page view, where typed text goes in and shows. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void changeViewSwitchesBetweenPageAndReflow() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        Object delegate = word.getPageControl().getDrawDelegate();
        tapBar(word, R.id.menu_quickword_change_view);
        assertTrue(word.getPageControl().pageLayout);
        assertTrue(delegate != word.getPageControl().getDrawDelegate());
        tap(word, 100, 100);
        type(word, "Typed ");
        assertTrue(text(word), text(word).contains("Typed "));
        assertTrue(drawn(word), drawn(word).contains("Typed"));
    }

    /** Right after Change view the page shows at 100 %: its text inside the view, its first line as high as in the flowing view. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeViewShowsThePageTextInsideTheView() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        int[] flowing = ink(word);
        tapBar(word, R.id.menu_quickword_change_view);
        int[] page = ink(word);
        assertTrue(page[0] + ".." + page[1], page[0] > 0 && page[1] < word.getPageControl().getWidth() - 1);
        assertEquals(flowing[2], page[2], 1);
    }

    /** The first and last columns of the page control, drawn on a bitmap, with text (dark) pixels, and the height of its first line. */
    static int[] ink(Quickword word) {
        View page = word.getPageControl();
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] ink = { bitmap.getWidth(), -1, 0 }, row = new int[bitmap.getWidth()];
        for (int y = 0, top = -1; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
            boolean dark = false;
            for (int x = 0; x < row.length; x++) {
                if (Color.alpha(row[x]) > 200 && Color.red(row[x]) < 90 && Color.green(row[x]) < 90 && Color.blue(row[x]) < 90) {
                    ink[0] = Math.min(ink[0], x);
                    ink[1] = Math.max(ink[1], x);
                    dark = true;
                }
            }
            top = top < 0 && dark ? y : top;
            ink[2] = top >= 0 && dark && ink[2] == y - top ? y - top + 1 : ink[2];
        }
        assertTrue("no text drawn", ink[1] >= 0);
        return ink;
    }

    /** Save from the File drop-down of the tablet's action bar, tapped at its place. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesTypedTextIntoTheDocx() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        type(word, "Saved ");
        // The device's external storage has room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Intent request = shadowOf(word).peekNextStartedActivity();
        Activity save = Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the document is saved", () -> documentXml(file).contains("Saved ") && save.isFinishing());
        // The save screen's result brings the "saved" toast, its text on the frame.
        shadowOf(word).receiveResult(request, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        Program.settle();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(word.getString(R.string.file_saved_to, "sample.docx"), toast.getText().toString());
        assertEquals("dark text on the theme's light frame", Color.BLACK, toast.getCurrentTextColor());
        String xml = documentXml(file);
        assertTrue("text kept", xml.contains("bold words"));
        // Paragraph spacing goes back under the attributes it was read from.
        assertTrue("spacing kept", xml.contains("w:after=\"283\" w:before=\"240\"") && !xml.contains("w:line=\"283\""));
    }

    /** A card document pinned from the File drop-down, then edited and saved, is saved and stays in Recent docs. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void pinnedDocumentSavesAndStaysInRecentDocs() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File file = com.lormelio.mx.FileManagerJobsTest.put("sample.docx", null);
        Quickword word = (Quickword) Program.open(android.net.Uri.fromFile(file), DOCX);
        Program.waitUntil("the document shows", word::isReady);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_pin_favorites);
        Activity pin = Program.next(word);
        Program.waitUntil("pinned", pin::isFinishing);
        tap(word, 40, 40);
        type(word, "Saved ");
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Activity save = Program.next(word);
        Program.waitUntil("the document is saved", () -> documentXml(file).contains("Saved ") && save.isFinishing());
        Activity launched = Program.next(Program.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        com.lormelio.mx.FileManagerJobsTest.tabletGroup(launched, android.net.Uri.parse("recent://root/"), "sample.docx");
    }

    /** A document the file manager opened, pinned from the File drop-down, keeps its folder in the recent documents. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void documentOpenedFromTheFileManagerIsPinnedWithItsFolder() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File file = com.lormelio.mx.FileManagerJobsTest.put("sample.docx", null);
        Activity fm = Program.launch();
        android.widget.ListView panel = com.lormelio.mx.FileManagerJobsTest.tabletStorage(fm, "sample.docx");
        com.lormelio.mx.FileManagerJobsTest.tapItem(panel, com.lormelio.mx.FileManagerJobsTest.panelRow(panel, "sample.docx"));
        Quickword word = (Quickword) Program.next(fm);
        Program.waitUntil("the document shows", word::isReady);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_pin_favorites);
        Activity pin = Program.next(word);
        Program.waitUntil("pinned", pin::isFinishing);
        try (android.database.Cursor row = Program.context().getContentResolver().query(
                com.lormelio.mx.engine.recentdocs.RecentDocsProvider.ALL_DOCS_URI, new String[] {"rd_parent"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(android.net.Uri.fromFile(file.getParentFile()).toString(), row.getString(0));
        }
    }

    /** Back on an edited document asks first; Cancel keeps it open, Discard closes it unsaved, Save writes the file. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void backOnAnEditedDocumentAsksAndSaves() throws Exception {
        Quickword discarded = open("sample.docx", DOCX);
        tap(discarded, 40, 40);
        type(discarded, "Dropped ");
        press(discarded, KeyEvent.KEYCODE_BACK);
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), discarded.getString(android.R.string.cancel));
        assertTrue("Cancel keeps the editor open", !discarded.isFinishing());
        press(discarded, KeyEvent.KEYCODE_BACK);
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), discarded.getString(R.string.Discard));
        assertTrue("Discard closes the editor", discarded.isFinishing());
        File file = new File(discarded.getIntent().getData().getPath());
        assertTrue("not saved", !documentXml(file).contains("Dropped "));
        Quickword word = (Quickword) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(discarded.getIntent().getData(), DOCX)));
        Program.waitUntil("the document shows", word::isReady);
        tap(word, 40, 40);
        type(word, "Kept ");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("editor stays open", !word.isFinishing());
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), word.getString(R.string.Save));
        Program.next(word);
        Program.waitUntil("the document is saved", () -> documentXml(file).contains("Kept "));
    }

    /** Taps the view at its place: a finger goes down and up at its centre, in the window it shows in. */
    static void tapAt(View view) {
        assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + action * 50, action,
                    xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f, 0));
        }
        Program.settle();
    }

    /** Taps the item of the tablet's action bar, or of the drop-down it opened, at its place. */
    static void tapBar(Quickword word, int id) {
        View item = word.findViewById(R.id.static_action_bar).findViewById(id);
        tapAt(item != null ? item : shadowOf(word.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** Back after a word is made bold, and nothing typed, asks to save; Save writes the bold run. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backAfterBoldAsksAndSavesTheBoldWord() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        // The first word of the paragraph under the heading.
        TextSelectionHandler selection = word.getPageControl().getTextSelectionHandler();
        for (int y = 20; y < 200 && !(selection.isActive() && " :1 - 0".equals(selection.getOrderedPositions()[0].toString())); y += 5) {
            doubleTap(word, 10, y);
        }
        tapBar(word, R.id.menu_quickword_format);
        tapAt(PageControl.getCharacterToolbar(word.getPageControl()).getChildAt(1));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("editor stays open", !word.isFinishing());
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), word.getString(R.string.Save));
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the bold word is saved", () -> documentXml(file).contains("<w:b/></w:rPr><w:t>First</w:t>"));
    }

    /** Save as left by Back saves nothing: the document stays changed and Back asks again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void saveAsLeftByBackKeepsTheDocumentChanged() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        type(word, "Kept ");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        press(word, KeyEvent.KEYCODE_BACK);
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), word.getString(R.string.SaveAs));
        Program.waitUntil("the save screen starts", () -> shadowOf(word).peekNextStartedActivity() != null);
        Intent request = shadowOf(word).peekNextStartedActivity();
        Activity screen = Program.next(word);
        press(screen, KeyEvent.KEYCODE_BACK);
        shadowOf(word).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Program.settle();
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("the changed document closed", !word.isFinishing());
        assertEquals(word.getString(R.string.FileDiscardDlgTitle, "sample.docx"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /** The File drop-down opens just under the bar, over its item, and Properties in it, tapped there, shows the document's properties. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileDropDownOpensUnderItsItemAndShowsProperties() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        View bar = word.findViewById(R.id.static_action_bar);
        View file = bar.findViewById(R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_file);
        View dropDown = shadowOf(word.getApplication()).getLatestPopupWindow().getContentView();
        int[] under = new int[2];
        int[] item = new int[2];
        int[] at = new int[2];
        bar.getLocationOnScreen(under);
        file.getLocationOnScreen(item);
        dropDown.getLocationOnScreen(at);
        assertEquals("the drop-down's top", under[1] + bar.getHeight(), at[1]);
        assertTrue("not under its item, on the screen", at[0] <= item[0] && at[0] + dropDown.getWidth() >= item[0] + file.getWidth()
                && at[0] + dropDown.getWidth() <= word.getWindow().getDecorView().getWidth());
        tapBar(word, R.id.menu_properties);
        assertEquals("sample.docx", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /** Info, the bar's last item, opens its list at its place, inside the screen. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void infoDropDownOpensAtItsItem() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        View info = word.findViewById(R.id.static_action_bar).findViewById(R.id.menu_quickword_info);
        com.qo.android.quickcommon.CommonJobsTest.tapInBar(info);
        com.lormelio.mx.FileManagerJobsTest.underItsItem(info, shadowOf(word.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** Send file, from the tablet bar's File drop-down, hands the document to the attachment sender, which shares it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendFileSharesTheDocument() throws Exception {
        // Opened from the app's own file list: a document from another app is not sent on.
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture("sample.docx"), DOCX).putExtra("com.lormelio.android.openedFromQO", true));
        Program.acceptEula();
        Quickword word = (Quickword) Program.next(dispatcher);
        Program.waitUntil("the document shows", word::isReady);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_send_file);
        Intent attached = shadowOf(word).getNextStartedActivity();
        assertEquals("com.lormelio.mx.SendAttachmentActivity", attached.getComponent().getClassName());
        assertEquals(word.getIntent().getData(), attached.getData());
        Activity sender = Program.start(attached);
        Intent send = shadowOf(sender).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(DOCX, send.getType());
        try (java.io.InputStream shared = sender.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(new File(word.getIntent().getData().getPath()).length(), shared.readAllBytes().length);
        }
    }

    /** The main part of the .docx file, or "" while it cannot be read. */
    private static String documentXml(File file) {
        return part(file, "word/document.xml");
    }

    /** A part of the .docx file, or "" while it cannot be read. */
    private static String part(File file, String name) {
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), "UTF-8");
        } catch (java.io.IOException | NullPointerException e) {
            return "";
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void savesEditedTextFileAsLines() throws Exception {
        Quickword word = open("sample.txt", "text/plain");
        tap(word, 40, 20);
        type(word, "New ");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        java.nio.file.Path file = java.nio.file.Paths.get(word.getIntent().getData().getPath());
        Program.waitUntil("the text is saved", () -> read(file).contains("New "));
        assertEquals(2, read(file).split("\r\n").length);
    }

    private static String read(java.nio.file.Path file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void doubleTapSelectsAWordAndCopyPutsItOnTheClipboard() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        // The copy button of the toolbar over the selection.
        tapAt(word.getPageControl().getFloatingToolbar().getButton(2));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) word
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("heading", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A selected word taken back to nothing with Shift and Left leaves the toolbar's cut and copy off. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void selectionShrunkToNothingTurnsCutAndCopyOff() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        for (int i = 0; i < "heading".length(); i++) {
            press(word, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.META_SHIFT_ON);
        }
        assertFalse(word.getPageControl().getFloatingToolbar().getButton(1).isEnabled());
        assertFalse(word.getPageControl().getFloatingToolbar().getButton(2).isEnabled());
    }

    /** Find and replace: the search bar from the bar's item, its replace row opened, replaces every match in the text. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void findBarReplacesAllMatches() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tapBar(word, R.id.menu_quickword_find);
        ((android.widget.EditText) word.findViewById(R.id.dlg_search_edit_field)).setText("bold");
        // The replace row opens by its handle.
        tapAt(word.findViewById(R.id.panelHandleButton));
        ((android.widget.EditText) word.findViewById(R.id.dlg_replace_edit_field)).setText("strong");
        tapAt(word.findViewById(R.id.dlg_replace_all_ok_button));
        Program.waitUntil("the words are replaced", () -> text(word).contains("strong words"));
        assertTrue(text(word), !text(word).contains("bold"));
    }

    /** Back with the find bar open closes the bar; the document stays open. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void backClosesTheFindBarFirst() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tapBar(word, R.id.menu_quickword_find);
        assertTrue(word.findViewById(R.id.searchBar).isShown());
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("the document closed", !word.isFinishing());
        assertTrue("the find bar shows", !word.findViewById(R.id.searchBar).isShown());
    }

    /** On a phone the find bar lies over the page: after Find and Back the page has its height from before. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void findBarLeavesThePageItsHeight() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        int height = word.getPageControl().getHeight();
        menu(word, R.id.menu_quickword_find);
        assertTrue(word.findViewById(R.id.searchBar).isShown());
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("no page", height > 0);
        assertEquals(height, word.getPageControl().getHeight());
    }

    /** On a phone the find bar is one row at the page's top: Prev and Next beside the field. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneFindBarIsOneRowWithPrevAndNextBesideTheField() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        menu(word, R.id.menu_quickword_find);
        View field = word.findViewById(R.id.dlg_search_edit_field);
        ((android.widget.EditText) field).setText("bold");
        tapAt(word.findViewById(R.id.dlg_search_ok_button));
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int id : new int[] { R.id.dlg_search_prev, R.id.dlg_search_next }) {
            View button = word.findViewById(id);
            int[] xy = new int[2];
            button.getLocationInWindow(xy);
            assertTrue("beside the field", button.isShown() && xy[0] >= at[0] + field.getWidth() && xy[1] < at[1] + field.getHeight());
        }
        View bar = word.findViewById(R.id.searchBar);
        assertTrue("bar " + bar.getHeight(), bar.getHeight() <= Math.max(field.getHeight(), word.findViewById(R.id.dlg_search_next).getHeight()) + 2);
    }

    /** A word found three times: Next steps the highlighted match through the three, Previous back. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void findNextStepsThroughTheMatches() throws Exception {
        Quickword word = open("apples.docx", DOCX);
        tapBar(word, R.id.menu_quickword_find);
        ((android.widget.EditText) word.findViewById(R.id.dlg_search_edit_field)).setText("apple");
        tapAt(word.findViewById(R.id.dlg_search_ok_button));
        // The current match is drawn in its own colour, after its line's text.
        for (String line : new String[] { "Red apple", "Green apple", "Apple pie" }) {
            assertTrue(drawn(word), drawn(word).contains(line + "[fill FF9A2E]"));
            tapAt(word.findViewById(R.id.dlg_search_next));
        }
        // Next went on from the last to the first; Previous goes back to the last.
        tapAt(word.findViewById(R.id.dlg_search_prev));
        assertTrue(drawn(word), drawn(word).contains("Apple pie[fill FF9A2E]"));
    }

    /** Tablet, flowing view: Next from a first-paragraph match puts the later match between the find bar's foot and the page's foot. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletNextShowsALaterMatchBelowTheFindBar() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            lines.append(i == 1 || i == 30 || i == 70 ? "The kettle boils" : "Paragraph " + i).append('\n');
        }
        File file = new File(Program.context().getExternalFilesDir(null), "kettles.txt");
        java.nio.file.Files.write(file.toPath(), lines.toString().getBytes("UTF-8"));
        Activity activity = Program.open(android.net.Uri.fromFile(file), "text/plain");
        Quickword word = (Quickword) activity;
        Program.waitUntil("the document shows", word::isReady);
        tapBar(word, R.id.menu_quickword_find);
        ((android.widget.EditText) word.findViewById(R.id.dlg_search_edit_field)).setText("kettle");
        tapAt(word.findViewById(R.id.dlg_search_ok_button));
        tapAt(word.findViewById(R.id.dlg_search_next));
        View bar = word.findViewById(R.id.searchBar);
        int[] page = new int[2], at = new int[2];
        word.getPageControl().getLocationInWindow(page);
        bar.getLocationInWindow(at);
        int[] rows = rows(word, 0xFFB362);
        assertTrue(rows[0] + " under the bar to " + (at[1] + bar.getHeight() - page[1]), rows[0] >= at[1] + bar.getHeight() - page[1]
                && rows[1] < word.getPageControl().getHeight());
    }

    /** With checking on, a typed misspelling is found: tapping it selects the word for suggestions. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void checkSpellingFindsATypedMisspelling() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        if (!word.getSpellChecker().isEnabled()) {
            tapBar(word, R.id.menu_quickword_check_spelling);
        }
        assertTrue(word.getSpellChecker().isEnabled());
        tap(word, 40, 40);
        type(word, "Wrold ");
        // A tap on the word (it starts at the left of the line) selects it for suggestions.
        for (int x = 0; x < 40 && !"Wrold".equals(word.getSpellChecker().getCurrentWord()); x += 4) {
            tap(word, x, 40);
        }
        assertEquals("Wrold", word.getSpellChecker().getCurrentWord());
        assertTrue(texts(word.findViewById(R.id.spellchecker_suggestions)), texts(word.findViewById(R.id.spellchecker_suggestions)).contains("World"));
        // Add to dictionary (and Ignore beside it) lies inside the window, below the suggestions.
        ArrayList<View> add = new ArrayList<>();
        word.findViewById(R.id.spellchecker_suggestions).findViewsWithText(add, word.getString(R.string.spell_check_add), View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        add.get(0).getLocationInWindow(at);
        assertTrue("Add at " + at[1], at[1] + add.get(0).getHeight() <= word.getWindow().getDecorView().getHeight());
        // Its label reads whole, Ignore beside it inside the window.
        TextView label = (TextView) add.get(0);
        ArrayList<View> ignore = new ArrayList<>();
        word.findViewById(R.id.spellchecker_suggestions).findViewsWithText(ignore, word.getString(R.string.spell_check_ignore), View.FIND_VIEWS_WITH_TEXT);
        int[] beside = new int[2];
        ignore.get(0).getLocationInWindow(beside);
        assertTrue(label.getWidth() + " for " + label.getText() + ", Ignore at " + beside[0], label.getLineCount() == 1
                && label.getWidth() >= label.getPaint().measureText(label.getText().toString()) && beside[0] >= at[0] + label.getWidth()
                && beside[0] + ignore.get(0).getWidth() <= word.getWindow().getDecorView().getWidth());
        // The suggestions lie over the page: a picked one replaces the word, and the page keeps its height.
        int height = word.getPageControl().getHeight();
        ArrayList<View> world = new ArrayList<>();
        word.findViewById(R.id.spellchecker_suggestions).findViewsWithText(world, "World", View.FIND_VIEWS_WITH_TEXT);
        tapAt(world.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(text(word), text(word).contains("World ") && !text(word).contains("Wrold"));
        assertTrue(height + " to " + word.getPageControl().getHeight(), height > 0 && word.getPageControl().getHeight() == height);
        tapBar(word, R.id.menu_quickword_check_spelling);
        assertTrue(!word.getSpellChecker().isEnabled() && word.getSpellChecker().getCurrentWord() == null);
    }

    /** The texts shown in the view and its children. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** With the French dictionary picked by the spelling's dictionary button, a French word passes and a misspelling is flagged with French suggestions. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void frenchDictionaryChecksFrenchWords() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        if (!word.getSpellChecker().isEnabled()) {
            tapBar(word, R.id.menu_quickword_check_spelling);
        }
        tapAt(word.findViewById(R.id.spell_check_dictionary));
        android.widget.ListView dictionaries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < dictionaries.getAdapter().getCount(); i++) {
            if ("french".equals(((java.util.Map<?, ?>) dictionaries.getAdapter().getItem(i)).get("legal"))) {
                com.lormelio.mx.FileManagerJobsTest.tapItem(dictionaries, i);
            }
        }
        tap(word, 40, 40);
        type(word, "Mosieur bonjour ");
        for (int x = 0; x < 40 && !"Mosieur".equals(word.getSpellChecker().getCurrentWord()); x += 4) {
            tap(word, x, 40);
        }
        assertEquals("Mosieur", word.getSpellChecker().getCurrentWord());
        String[] flagged = word.getSpellChecker().getCurrentResult().words;
        assertTrue(java.util.Arrays.toString(flagged), !java.util.Arrays.asList(flagged).contains("bonjour"));
        // The suggestions come from the dictionary's own thread.
        Program.waitUntil("the French suggestions", () -> texts(word.findViewById(R.id.spellchecker_suggestions)).contains("Monsieur"));
    }

    @Test
    public void fitToWidthZoomsThePageToTheViewWidth() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        PageControl page = word.getPageControl();
        if (!page.pageLayout) {
            menu(word, R.id.menu_quickword_change_view);
        }
        unnamed.PageLayoutView pages = (unnamed.PageLayoutView) page.getDrawDelegate();
        menu(word, R.id.menu_fit_to_width);
        assertEquals(page.getWidth(), pages.getPageWidth(pages.getCurrentPage()) * pages.getZoom(), 1.0F);
    }

    @Test
    public void goToPageDialogMovesToTheEnteredPage() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        PageControl page = word.getPageControl();
        if (!page.pageLayout) {
            menu(word, R.id.menu_quickword_change_view);
        }
        // A finger drags the pages up, away from the top of page 1.
        long now = SystemClock.uptimeMillis();
        touch(word, now, now, MotionEvent.ACTION_DOWN, 100, 190);
        for (int i = 1; i <= 10; i++) {
            touch(word, now, now + i * 20, MotionEvent.ACTION_MOVE, 100, 190 - i * 18);
        }
        touch(word, now, now + 400, MotionEvent.ACTION_UP, 100, 10);
        Program.settle();
        unnamed.PageLayoutView pages = (unnamed.PageLayoutView) page.getDrawDelegate();
        assertTrue("scrolled", pages.getScrollYOffset() > 0);
        menu(word, R.id.menu_goto);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.dlg_goto_field)).setText("1");
        Program.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("dialog closed", !dialog.isShowing());
        assertEquals(0, pages.getScrollYOffset());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void keyboardItemShowsAndHidesTheKeyboard() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) word
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        tapBar(word, R.id.menu_quickword_keyboard);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        tapBar(word, R.id.menu_quickword_keyboard);
        assertTrue(!shadowOf(imm).isSoftInputVisible());
    }

    /** On phones a long press on a text file offers "Change encoding"; the charset picked is the one text is saved in. */
    @Test
    public void changeEncodingOfATextFileFromTheLongPressMenu() throws Exception {
        Quickword word = open("sample.txt", "text/plain");
        long now = SystemClock.uptimeMillis();
        touch(word, now, now, MotionEvent.ACTION_DOWN, 40, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout()
                + android.view.ViewConfiguration.getTapTimeout() + 100));
        touch(word, now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 20);
        Program.settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        clickItem(menu, word.getString(R.string.change_encoding));
        AlertDialog charsets = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(charsets != menu);
        clickItem(charsets, "UTF-16LE");
        assertEquals("UTF-16LE", word.getEncoding());
        // The next save writes the text in that charset.
        tap(word, 40, 20);
        type(word, "New ");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        menu(word, R.id.menu_quickword_save);
        Program.next(word);
        java.nio.file.Path file = java.nio.file.Paths.get(word.getIntent().getData().getPath());
        Program.waitUntil("the text is saved", () -> {
            try {
                return new String(java.nio.file.Files.readAllBytes(file), "UTF-16LE").contains("Second line");
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** Taps the dialog's list item with the given text. */
    private static void clickItem(AlertDialog dialog, String item) {
        android.widget.ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                com.lormelio.mx.FileManagerJobsTest.tapItem(list, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Two taps at the point, as a finger selects a word. */
    private static void doubleTap(Quickword word, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            touch(word, now + i * 100, now + i * 100, MotionEvent.ACTION_DOWN, x, y);
            touch(word, now + i * 100, now + i * 100 + 30, MotionEvent.ACTION_UP, x, y);
        }
        Program.settle();
    }

    /** On a phone a double-tapped word is selected and the page draws it highlighted. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneDrawsTheDoubleTappedWordHighlighted() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        assertTrue("selected", word.getPageControl().getTextSelectionHandler().isActive());
        assertTrue(drawn(word), drawn(word).contains("[fill 7DAED2]"));
    }

    /** On a phone a word double-tapped on the third line is highlighted on its own line, below the second. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneHighlightsADoubleTappedWordOnItsLine() throws Exception {
        Quickword word = open("apples.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] green = places.get(text.indexOf("Green")), pie = places.get(text.indexOf("Apple pie"));
        doubleTap(word, pie[0] + 5, pie[1] - 5);
        // The highlight (7DAED2, half through) over the white paper.
        int[] rows = rows(word, 0xBAD4E7);
        assertTrue(rows[0] + ".." + rows[1] + " " + green[1] + " " + pie[1], rows[0] > green[1] && rows[1] >= pie[1]);
    }

    /** On a phone Find of a word only on the first line highlights it below the find bar, over the page's top. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneFindShowsAFirstLineMatchBelowTheBar() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        menu(word, R.id.menu_quickword_find);
        ((android.widget.EditText) word.findViewById(R.id.dlg_search_edit_field)).setText("heading");
        tapAt(word.findViewById(R.id.dlg_search_ok_button));
        // The current match (FF9A2E, three quarters through) over the white paper.
        int[] rows = rows(word, 0xFFB362);
        View bar = word.findViewById(R.id.searchBar);
        int[] page = new int[2], at = new int[2];
        word.getPageControl().getLocationInWindow(page);
        bar.getLocationInWindow(at);
        assertTrue(rows[0] + " under the bar to " + (at[1] + bar.getHeight() - page[1]), rows[0] >= at[1] + bar.getHeight() - page[1]);
    }

    /** The first and last rows of the page control, drawn on a bitmap, with pixels of the colour. */
    private static int[] rows(Quickword word, int color) {
        View page = word.getPageControl();
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] rows = { -1, -1 }, row = new int[bitmap.getWidth()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
            for (int p : row) {
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 12) {
                    rows[0] = rows[0] < 0 ? y : rows[0];
                    rows[1] = y;
                    break;
                }
            }
        }
        assertTrue("no pixel of " + Integer.toHexString(color), rows[0] >= 0);
        return rows;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void formatToolbarMakesTheSelectedWordItalic() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        tapBar(word, R.id.menu_quickword_format);
        ViewGroup characters = PageControl.getCharacterToolbar(word.getPageControl());
        assertTrue("toolbar shown", characters.isShown());
        // The italic button: after the font name and the bold button.
        tapAt(characters.getChildAt(2));
        assertEquals(Boolean.TRUE, word.getPageControl().getTextSelectionHandler().getSelectedFormat().getItalic());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void paragraphToolbarCentresAndBulletsTheParagraph() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        PageControl page = word.getPageControl();
        if (!page.pageLayout) {
            tapBar(word, R.id.menu_quickword_change_view);
        }
        Map<Integer, float[]> places = new HashMap<>();
        String shown = drawn(word, places);
        float[] first = places.get(shown.indexOf("First"));
        tap(word, first[0] + 5, first[1] - 2);
        tapBar(word, R.id.menu_quickword_format);
        ViewGroup paragraphs = PageControl.getParagraphToolbar(page);
        // Alignment buttons L, R, C, J, then the bullet, numbering, no-list and list-settings buttons.
        tapAt(((ViewGroup) paragraphs.getChildAt(1)).getChildAt(2));
        View bullets = ((ViewGroup) paragraphs.getChildAt(2)).getChildAt(0);
        assertTrue("bullets offered", bullets.isEnabled());
        tapAt(bullets);
        assertEquals(2, page.getCursorController().getAlignment());
        assertEquals(1, page.getCursorController().getListStyle());
        // Saved with the list's definition (the sample has no numbering part) and opened again: still bulleted.
        int item = page.getCursorController().getCursorPosition().getItemIdx(0);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the list is saved", () -> part(file, "word/numbering.xml").contains("<w:num w:numId="));
        word.finish();
        Quickword saved = (Quickword) Program.next(Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(file), DOCX)));
        Program.waitUntil("the saved document shows", () -> saved.isReady() || saved.hasLoadFailed());
        DocumentBlocks document = saved.getDocument();
        int numId = ((XParagraph) document.getBlock(item)).getListProps().getNumberingId();
        assertEquals("bullet", document.getAbstractNumbering(document.getNumbering(numId).getAbstractNumId()).getListLevel(0).getFormat());
    }

    /** Centring a paragraph from the paragraph toolbar is undone: the paragraph takes its old alignment again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void centringAParagraphIsUndone() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        PageControl page = word.getPageControl();
        tap(word, 40, 40);
        int before = page.getCursorController().getAlignment();
        tapBar(word, R.id.menu_quickword_format);
        tapAt(((ViewGroup) PageControl.getParagraphToolbar(page).getChildAt(1)).getChildAt(2));
        assertEquals(2, page.getCursorController().getAlignment());
        assertTrue("not centred before", before != 2);
        tapBar(word, R.id.menu_undo);
        assertEquals(before, page.getCursorController().getAlignment());
    }

    /** On a phone: presses Menu and gives the menu that shows. */
    private static View menu(Quickword word) {
        View window = word.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Program.settle();
        android.widget.PopupWindow menu = shadowOf(word.getApplication()).getLatestPopupWindow();
        assertTrue("the menu shows", menu != null && menu.isShowing());
        return menu.getContentView();
    }

    /** On a phone: presses Menu and taps the item in the menu that shows, the row dragged along to it first. */
    static void menu(Quickword word, int id) {
        View item = menu(word).findViewById(id);
        View root = item.getRootView();
        int[] at = new int[2];
        item.getLocationInWindow(at);
        for (int swipes = 0; swipes < 5 && at[0] + item.getWidth() > root.getWidth(); swipes++) {
            long now = SystemClock.uptimeMillis();
            float y = at[1] + item.getHeight() / 2f, x = root.getWidth() - 10;
            for (int i = 0; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
            }
            // held still before it lifts: no fling
            for (int action : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, action, x - 200, y, 0));
            }
            Program.settle();
            item.getLocationInWindow(at);
        }
        tapAt(item);
    }

    /** Opened from the app's own file list, the menu offers a new document from a template. */
    @Test
    public void newDocumentFromTheMenuMakesABlankDocx() throws Exception {
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture("sample.docx"), DOCX).putExtra("com.lormelio.android.openedFromQO", true));
        Program.acceptEula();
        Quickword word = (Quickword) Program.next(dispatcher);
        Program.waitUntil("the document shows", () -> word.isReady() || word.hasLoadFailed());
        menu(word, R.id.menu_new);
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(),
                word.getString(R.string.new_document_2010));
        Intent opened = shadowOf(word).getNextStartedActivity();
        if (opened == null) {
            opened = shadowOf(word).getResultIntent();
        }
        File made = new File(opened.getStringExtra("documentPath"));
        assertTrue(made.getPath(), made.isFile() && made.getName().endsWith(".docx"));
        assertEquals(android.net.Uri.fromFile(made), opened.getData());
    }

    /** On a phone the menu's items side by side differ in colour, each with its word on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneMenuItemsDifferAndShowTheirWords() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        View menu = menu(word);
        int[] colours = new int[2];
        int[] items = { R.id.menu_quickword_change_view, R.id.menu_quickword_format };
        String[] titles = { word.getString(R.string.cer_menu_page_view), word.getString(R.string.cer_menu_format) };
        for (int i = 0; i < 2; i++) {
            ViewGroup item = menu.findViewById(items[i]);
            Bitmap drawn = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(drawn));
            colours[i] = drawn.getPixel(1, 1);
            TextView title = (TextView) item.getChildAt(0);
            assertTrue(titles[i] + " shows", title.isShown() && title.getWidth() > 0);
            assertEquals(titles[i], title.getText().toString());
        }
        assertTrue("both " + Integer.toHexString(colours[0]), colours[0] != colours[1]);
    }

    /** Opened by another app, the menu has no new-document or open item; the editor's own items stay. */
    @Test
    public void menuOfADocumentFromAnotherAppDropsNewAndOpen() throws Exception {
        View menu = menu(open("sample.docx", DOCX));
        for (int id : new int[] { R.id.menu_new, R.id.menu_picker }) {
            assertTrue(menu.findViewById(id) == null || !menu.findViewById(id).isShown());
        }
        assertTrue(menu.findViewById(R.id.menu_quickword_find).isShown() && menu.findViewById(R.id.menu_goto).isShown());
    }

    /** Cut and paste: the word cut from the heading goes where the next selection is (the empty last paragraph). */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void cutAndPasteMovesTheSelectedWord() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        // Copied first, which leaves the caret at the word's end; then cut, which shortens the heading.
        doubleTap(word, 100, 5);
        tapAt(word.getPageControl().getFloatingToolbar().getButton(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        doubleTap(word, 100, 5);
        tapAt(word.getPageControl().getFloatingToolbar().getButton(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        doubleTap(word, 40, 100);
        tapAt(word.getPageControl().getFloatingToolbar().getButton(3));
        assertTrue(text(word), text(word).startsWith("Sample \n") && text(word).endsWith("apples.\nheading\n"));
    }

    /** The tables among the document's top-level blocks. */
    private static List<XTable> tables(Quickword word) {
        List<XTable> tables = new ArrayList<>();
        for (int i = 0; i < word.getDocument().getBlockCount(); i++) {
            if (word.getDocument().getBlock(i) instanceof XTable) {
                tables.add((XTable) word.getDocument().getBlock(i));
            }
        }
        return tables;
    }

    /** Insert table: the menu opens the table toolbox; dragging over its grid puts a table of that size at the caret. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insertTableFromTheMenuPutsADraggedSizeTableAtTheCaret() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        // Below the text: the caret goes into the last paragraph.
        tap(word, 40, 300);
        int before = tables(word).size();
        tapBar(word, R.id.menu_quickword_insert_table);
        ViewGroup grid = word.getPageControl().getTableEditor().tableView;
        assertTrue("grid shown, the page above it", grid.isShown() && word.getPageControl().getHeight() > 0);
        // A finger drags over the grid to its third column, second row.
        ViewGroup cells = (ViewGroup) grid.getChildAt(0);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float x = at[0] + cells.getLeft() + cells.getChildAt(2).getLeft() + 1;
        float y = at[1] + cells.getTop() + cells.getChildAt(9).getTop() + 1;
        View window = word.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        Program.settle();
        assertEquals(before + 1, tables(word).size());
        // The caret was in the empty paragraph after the sample's table.
        XTable table = tables(word).get(before);
        assertEquals(2, table.getRows().size());
        assertEquals(3, table.getRows().get(0).getCells().size());
    }

    /** Every row of a table is drawn, with the cell borders, and a tap in the second row puts the caret in that row. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tableIsDrawnWholeAndTakesTapsInItsRows() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        String drawn = drawn(word);
        assertTrue(drawn, drawn.replaceAll("\\[line 000000\\]", "").contains("ApplesBananasCherriesDamsons"));
        assertTrue(drawn, drawn.split("\\[line ").length > 16);
        // The rows are 30 points high, below the three paragraphs; the columns 100 points wide.
        tap(word, 105, 75);
        TextPosition caret = word.getPageControl().getCursorController().getCursorPosition();
        assertEquals(1, caret.getRowIdx(0));
        assertEquals(1, caret.getCellIdx(0));
    }

    /** Tablet: with the caret tapped into a cell, the table's text is still drawn, inside the table's selection frame, and the heading above it under the column handles keeps its ink. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableWithTheCaretInACellShowsItsTextFramed() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        String[] words = {"Apples", "Bananas", "Cherries", "Damsons", "Fruit"};
        int[] opened = new int[words.length];
        for (int i = 0; i < words.length; i++) {
            opened[i] = ink(word, places.get(text.indexOf(words[i])));
        }
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        assertTrue("caret in the table", word.getPageControl().getCursorController().getCursorPosition().isNested());
        for (int i = 0; i < words.length; i++) {
            int ink = ink(word, places.get(text.indexOf(words[i])));
            assertTrue(words[i] + ": " + ink + " dark pixels, " + opened[i] + " before the tap", opened[i] > 20 && ink >= opened[i]);
        }
        // The frame (3A7BD5) runs from above the first row to below it.
        int[] frame = rows(word, 0x3A7BD5);
        assertTrue(frame[0] + ".." + frame[1], frame[0] < bananas[1] - 10 && frame[1] > bananas[1]);
    }

    /** Tablet: a second tap in the table's top-right cell, by its delete handle, moves the caret there and keeps the table. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapByTheDeleteHandleMovesTheCaretAndKeepsTheTable() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        drawn(word);
        tap(word, bananas[0] + 75, bananas[1] - 5);
        assertEquals(1, tables(word).size());
        assertEquals("at the end of Bananas", " :3[1] :0 - 7", word.getPageControl().getCursorController().getCursorPosition().toString());
    }

    /** Tablet, flowing view: a sideways drag over the selected table uncovers its handles; a row selected through its handle is deleted and saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowSelectedThroughItsHandleIsDeletedAndSaved() throws Exception {
        String saved = deleteThroughAHandle(open("tables.docx", DOCX), "Bananas", "Cherries", true, false);
        assertTrue(saved, !saved.contains("Cherries"));
    }

    /** Tablet: in a table of one-line rows the second row, selected through its handle where it is drawn beside it, is deleted and saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneLineRowSelectedThroughItsHandleIsDeletedAndSaved() throws Exception {
        String saved = deleteThroughAHandle(open("lines.docx", DOCX), "Birch", "Fir", true, false);
        assertTrue(saved, !saved.contains("Fir") && saved.contains("Ash") && saved.contains("Oak"));
    }

    /** Tablet, page view: the selected table shows its handles; a row selected through its handle is deleted and saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageViewRowSelectedThroughItsHandleIsDeletedAndSaved() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        tapBar(word, R.id.menu_quickword_change_view);
        String saved = deleteThroughAHandle(word, "Bananas", "Cherries", false, false);
        assertTrue(saved, !saved.contains("Cherries"));
    }

    /** Tablet, page view: a column selected through its handle is deleted, and the cells left keep their widths, saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageViewColumnSelectedThroughItsHandleIsDeletedAndTheCellsLeftKeepTheirWidths() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        tapBar(word, R.id.menu_quickword_change_view);
        String saved = deleteThroughAHandle(word, "Bananas", "Cherries", false, true);
        // Both rows' cells keep the width of the grid's one column.
        assertTrue(saved, !saved.contains("Apples") && saved.contains("<w:tblGrid><w:gridCol w:w=\"2000\"/></w:tblGrid>"));
        assertEquals(saved, 2, saved.split("<w:tcW w:w=\"2000\"").length - 1);
    }

    /** Tablet, page view: a table given a row through the table toolbox is drawn at its width and place. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageViewTableEditedThroughTheToolboxKeepsItsWidthAndPlace() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        tapBar(word, R.id.menu_quickword_change_view);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        float[] frame = spot(word, 0x3A7BD5);
        tapBar(word, R.id.menu_quickword_insert_table);
        tapAt(word.findViewById(R.id.table_insert_row_below));
        assertEquals(3, tables(word).get(0).getRows().size());
        float[] edited = spot(word, 0x3A7BD5);
        assertEquals("left", frame[2], edited[2], 1);
        assertEquals("middle", frame[0], edited[0], 1);
    }

    /**
     * Tablet: Delete table of the table toolbox, then Undo puts the table back with the caret where
     * it was, in its cell, where the format toolbar shows the caret's style; Redo deletes it again
     * with the caret in the paragraph left in its place, where typing goes in.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedTableIsUndoneAndRedoneWithTheCaretInTheDocument() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        String inCell = word.getPageControl().getCursorController().getCursorPosition().toString();
        tapBar(word, R.id.menu_quickword_insert_table);
        tapAt(word.findViewById(R.id.table_delete));
        assertEquals(0, tables(word).size());
        tapBar(word, R.id.menu_undo);
        assertEquals(1, tables(word).size());
        assertEquals(inCell, word.getPageControl().getCursorController().getCursorPosition().toString());
        tapBar(word, R.id.menu_quickword_format);
        tapBar(word, R.id.menu_redo);
        assertEquals(0, tables(word).size());
        type(word, "Pears");
        assertTrue(text(word), text(word).contains("Pears") && !word.isFinishing());
    }

    /** Tablet: a table whose cells have no properties of their own (no w:tcPr), deleted through the table toolbox, comes back whole on Undo. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedTableOfCellsWithoutPropertiesIsUndone() throws Exception {
        File file = new File(Program.fixture("tables.docx").getPath());
        File bare = new File(file.getParentFile(), "bare.docx");
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file);
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(bare))) {
            for (java.util.zip.ZipEntry entry : java.util.Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(entry).readAllBytes();
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                out.write(entry.getName().equals("word/document.xml")
                        ? new String(data, "UTF-8").replaceAll("<w:tcPr>.*?</w:tcPr>", "").getBytes("UTF-8") : data);
            }
        }
        Quickword word = (Quickword) Program.open(android.net.Uri.fromFile(bare), DOCX);
        Program.waitUntil("the document shows", () -> word.isReady() || word.hasLoadFailed());
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        tapBar(word, R.id.menu_quickword_insert_table);
        tapAt(word.findViewById(R.id.table_delete));
        assertEquals(0, tables(word).size());
        tapBar(word, R.id.menu_undo);
        assertEquals(1, tables(word).size());
        assertTrue(drawn(word).contains("Damsons"));
    }

    /** Tablet, page view: the table's drag handle (FF2E8B), dragged right and down, scales the table, saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageViewTableDraggedByItsHandleIsResizedAndSaved() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        tapBar(word, R.id.menu_quickword_change_view);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        float[] drag = spot(word, 0xFF2E8B);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            touch(word, now, now + i * 40, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, drag[0] + i * 10, drag[1] + i * 5);
        }
        touch(word, now, now + 800, MotionEvent.ACTION_UP, drag[0] + 100, drag[1] + 50);
        Program.settle();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the table is saved", () -> documentXml(file).contains("Bananas"));
        assertTrue(documentXml(file), !documentXml(file).contains("<w:gridCol w:w=\"2000\"/>"));
    }

    /** Tablet: typed, saved, then undone from the bar, the document counts as changed: Back asks, and Save writes it undone. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void undoAfterASaveMakesBackAskAndIsSaved() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        type(word, "Typed ");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Activity saver = Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the text is saved", () -> documentXml(file).contains("Typed ") && saver.isFinishing());
        // The save screen's result goes back to the editor, which then counts as saved.
        shadowOf(word).receiveResult(saver.getIntent(), shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        tapBar(word, R.id.menu_undo);
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("editor stays open", !word.isFinishing());
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), word.getString(R.string.Save));
        Program.next(word);
        Program.waitUntil("the undone text is saved", () -> documentXml(file).contains("</w:body>") && !documentXml(file).contains("Typed "));
    }

    /**
     * With the caret in the first row's cell of the word given, the table's edit handle (FF559E)
     * makes it active, the handle (747071) of the row of the other word or the first column's
     * (A59BB3) selects it, and Delete rows or Delete columns of the table toolbox deletes it; gives
     * the document saved.
     */
    private static String deleteThroughAHandle(Quickword word, String cell, String row, boolean drag, boolean column) {
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf(cell)), cherries = places.get(text.indexOf(row));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; drag && i <= 10; i++) {
            touch(word, now, now + i * 40, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, bananas[0] + i * 8, bananas[1] - 5);
        }
        touch(word, now, now + 800, MotionEvent.ACTION_UP, bananas[0] + (drag ? 80 : 0), bananas[1] - 5);
        Program.settle();
        float[] edit = spot(word, 0xFF559E);
        tap(word, edit[0], edit[1]);
        if (column) {
            float[] columns = spot(word, 0xA59BB3);
            tap(word, columns[2] + 2, columns[1]);
        } else {
            tap(word, spot(word, 0x747071)[0], cherries[1] - 5);
        }
        tapBar(word, R.id.menu_quickword_insert_table);
        tapAt(word.findViewById(column ? R.id.table_delete_columns : R.id.table_delete_rows));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the table is saved", () -> documentXml(file).contains(cell));
        return documentXml(file);
    }

    /** The middle of the pixels of the colour in the page control's drawing, and the left of them. */
    private static float[] spot(Quickword word, int color) {
        View page = word.getPageControl();
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] box = { bitmap.getWidth(), bitmap.getHeight(), -1, -1 };
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if ((bitmap.getPixel(x, y) & 0xFFFFFF) == color) {
                    box = new int[] { Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y) };
                }
            }
        }
        assertTrue(String.format("no %06X drawn", color), box[2] >= 0);
        return new float[] { (box[0] + box[2]) / 2f, (box[1] + box[3]) / 2f, box[0] };
    }

    /** Counts the dark pixels of the page's drawing on the word drawn at the given place. */
    private static int ink(Quickword word, float[] place) {
        View page = word.getPageControl();
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int ink = 0;
        for (int x = (int) place[0] + 1; x < place[0] + 40; x++) {
            for (int y = (int) place[1] - 8; y < place[1]; y++) {
                ink += Color.red(bitmap.getPixel(x, y)) < 90 && Color.blue(bitmap.getPixel(x, y)) < 90 ? 1 : 0;
            }
        }
        return ink;
    }

    /** Presses a key on the device's keyboard. */
    private static void press(Activity activity, int keyCode) {
        press(activity, keyCode, 0);
    }

    /** Presses a key with the meta keys given (Shift ...) held. */
    private static void press(Activity activity, int keyCode, int meta) {
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
        Program.settle();
    }

    /** A keyboard's letter keys type at the caret. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void letterKeysTypeAtTheCaret() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        for (int key : new int[] { KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_SPACE }) {
            press(word, key);
        }
        assertTrue(drawn(word), drawn(word).contains("new "));
    }

    /** Keys: an arrow moves the caret, Backspace from the keyboard joins a paragraph to the one before, Tab goes to the next cell. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void keysMoveTheCaretJoinParagraphsAndStepThroughCells() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        // Shift and Down in a body paragraph take the selection's end to the next line.
        doubleTap(word, 20, 5);
        press(word, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.META_SHIFT_ON);
        assertEquals(1, word.getPageControl().getTextSelectionHandler().getOrderedPositions()[1].getLastItemIdx());
        press(word, KeyEvent.KEYCODE_DPAD_LEFT);
        tap(word, 5, 0);
        press(word, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(" :1 - 0", word.getPageControl().getCursorController().getCursorPosition().toString());
        InputConnection input = word.getPageControl().onCreateInputConnection(new EditorInfo());
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        Program.settle();
        assertTrue(text(word), text(word).startsWith("FruitFirst paragraph about fruit.\nSecond paragraph.\n"));
        // Up and Down keep the caret's column: into the line after the paragraph and back, and
        // between the lines of a paragraph of several lines.
        float[] start = caret(word);
        press(word, KeyEvent.KEYCODE_DPAD_DOWN);
        assertColumn(start, 1, 0, caret(word));
        press(word, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(" :0 - 5", word.getPageControl().getCursorController().getCursorPosition().toString());
        type(word, "Many words are typed here to fill the paragraph over several lines. ".repeat(40));
        start = caret(word);
        assertTrue("several lines", start[1] >= 2);
        press(word, KeyEvent.KEYCODE_DPAD_UP);
        assertColumn(start, 0, start[1] - 1, caret(word));
        press(word, KeyEvent.KEYCODE_DPAD_DOWN);
        assertColumn(start, 0, start[1], caret(word));
        tap(word, 5, 40);
        press(word, KeyEvent.KEYCODE_TAB);
        TextPosition caret = word.getPageControl().getCursorController().getCursorPosition();
        assertEquals(0, caret.getRowIdx(0));
        assertEquals(1, caret.getCellIdx(0));
        // Shift and Up keep the column of a selection's end, in a cell from its paragraph into
        // the one before, which was split off by Enter.
        tap(word, 5, 40);
        type(word, "Many words typed here to fill the cell. ".repeat(3));
        press(word, KeyEvent.KEYCODE_ENTER);
        type(word, "More words typed here to fill the cell. ".repeat(3));
        // The part before the caret, split off by Enter, is laid out and drawn.
        assertTrue(drawn(word), drawn(word).contains("cell. Many words typed here to fill the cell. More words"));
        doubleTap(word, 20, 40);
        press(word, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_SHIFT_ON);
        TextPosition selected = word.getPageControl().getTextSelectionHandler().getOrderedPositions()[0];
        start = caret(word, selected);
        assertEquals(1, start[0], 0);
        press(word, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.META_SHIFT_ON);
        selected = word.getPageControl().getTextSelectionHandler().getOrderedPositions()[0];
        assertColumn(start, 0, word.getPageControl().getDrawDelegate().getCursorRect(selected).getLineCount() - 1, caret(word, selected));
    }

    /** Page view: typed text and Enter in a cell go in without a failure, and the table is drawn with them. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typingInACellInPageViewDrawsTheCell() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        tapBar(word, R.id.menu_quickword_change_view);
        tapBar(word, R.id.menu_fit_to_width);
        assertTrue(drawn(word), drawn(word).replaceAll("\\[line 000000\\]", "").contains("ApplesBananasCherriesDamsons"));
        tapIntoTable(word);
        type(word, "Red ");
        press(word, KeyEvent.KEYCODE_ENTER);
        type(word, "Green ");
        XTable table = tables(word).get(0);
        assertEquals(2, table.getRows().get(0).getCells().get(0).getBlockCount());
        String drawn = drawn(word);
        assertTrue(drawn, drawn.contains("Red") && drawn.contains("Green") && drawn.replaceAll("\\[line 000000\\]", "").contains("BananasCherriesDamsons"));
    }

    /**
     * Phone, page view: the page, wider than the screen, is dragged sideways off the table's first
     * column and back, where a double tap selects the word under it; a fling to the left takes the
     * column off again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageViewIsDraggedAndFlungSideways() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        menu(word, R.id.menu_quickword_change_view);
        swipe(word, -150, false);
        String shown = drawn(word, new HashMap<>());
        assertTrue(shown, shown.contains("nanas") && !shown.contains("Apples"));
        swipe(word, 150, false);
        Map<Integer, float[]> places = new HashMap<>();
        shown = drawn(word, places);
        assertTrue(shown, shown.contains("Apples"));
        float[] second = places.get(shown.indexOf("Second"));
        doubleTap(word, second[0] + 5, second[1] - 5);
        TextPosition selected = word.getPageControl().getTextSelectionHandler().getOrderedPositions()[0];
        assertEquals(" :2 - 0", selected.toString());
        assertEquals(second[0], word.getPageControl().getDrawDelegate().getCaretBounds(selected)[0], 1);
        swipe(word, -40, true);
        shown = drawn(word, new HashMap<>());
        assertTrue(shown, shown.contains("Bananas") && !shown.contains("Apples"));
    }

    /** On a phone a double tap on a word in a table cell selects it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneDoubleTapSelectsAWordInATableCell() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String shown = drawn(word, places);
        float[] apples = places.get(shown.indexOf("Apples"));
        doubleTap(word, apples[0] + 5, apples[1] - 5);
        TextPosition[] selected = word.getPageControl().getTextSelectionHandler().getOrderedPositions();
        assertTrue("selected", word.getPageControl().getTextSelectionHandler().isActive() && selected[0].isNested());
        assertEquals(6, selected[1].getCursorPos() - selected[0].getCursorPos());
    }

    /**
     * A finger moves across the page control by dx in a tenth of a second, in the window, and
     * lifts at once (a fling) or after a pause; the frames are drawn until the pages rest.
     */
    private static void swipe(Quickword word, float dx, boolean fling) {
        View window = word.getWindow().getDecorView();
        int[] at = new int[2];
        word.getPageControl().getLocationInWindow(at);
        float x = at[0] + 300, y = at[1] + 300;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        for (int action : fling ? new int[] { MotionEvent.ACTION_UP } : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + (fling ? 100 : 400), action, x + dx, y, 0));
        }
        for (int frame = 0; frame < 200 && word.getPageControl().isScrolling(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Program.settle();
    }

    /** The caret's paragraph, its line and its x as drawn. */
    private static float[] caret(Quickword word) {
        return caret(word, word.getPageControl().getCursorController().getCursorPosition());
    }

    /** The paragraph of the position, its line and its x as drawn. */
    private static float[] caret(Quickword word, TextPosition caret) {
        unnamed.LineLayout lines = word.getPageControl().getDrawDelegate().getCursorRect(caret);
        return new float[] { caret.getLastItemIdx(), lines.getLineForOffset(caret.getCursorPos()), lines.getCharX(caret.getCursorPos()) };
    }

    /** The caret is in the paragraph and line given, in the column it started from (less than a letter away). */
    private static void assertColumn(float[] start, int paragraph, float line, float[] caret) {
        assertEquals(paragraph, caret[0], 0);
        assertEquals(line, caret[1], 0);
        assertEquals(start[2], caret[2], 5);
    }

    /** Taps into the first cell of the document's table (at the left, from the top down). */
    private static void tapIntoTable(Quickword word) {
        for (int y = 0; y < 300 && !word.getPageControl().getCursorController().getCursorPosition().isNested(); y += 4) {
            tap(word, 40, y);
        }
        assertTrue("caret in the table", word.getPageControl().getCursorController().getCursorPosition().isNested());
    }

    /** Taps into the sample's table and opens the table toolbox from the action bar's item. */
    private static Quickword openTableToolbox() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tapIntoTable(word);
        tapBar(word, R.id.menu_quickword_insert_table);
        return word;
    }

    /** Table layout: in a table the toolbox opens on Layout, whose "insert row below" adds a row. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tableLayoutTabInsertsARowBelow() throws Exception {
        Quickword word = openTableToolbox();
        View below = word.findViewById(R.id.table_insert_row_below);
        assertTrue("layout tab shown", below.isShown());
        tapAt(below);
        assertEquals(3, tables(word).get(0).getRows().size());
    }

    /**
     * Table styles: the Styles tab of the toolbox, its buttons in rows by columns, gives the table
     * at the caret the style tapped; the page stays on screen above the toolbox, and Back closes
     * the toolbox, not the editor.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableStylesTabStylesTheTableAtTheCaret() throws Exception {
        Quickword word = openTableToolbox();
        assertTrue("the Layout tab leaves the page on screen", word.getPageControl().getHeight() > 0);
        View toolbox = word.findViewById(R.id.tablet_table_toolbox);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) toolbox).getChildAt(1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.TextView name = tabs.getChildAt(i).findViewById(R.id.tab_name);
            if (word.getString(R.string.styles).equals(name.getText().toString())) {
                tapAt(tabs.getChildAt(i));
            }
        }
        View style = word.findViewById(R.id.btn_sm_style_1_2);
        assertEquals("1 2 in the second column", word.findViewById(R.id.btn_sm_style_6_1).getRight(), style.getLeft());
        tapAt(style);
        assertEquals("LightShading-Accent1", tables(word).get(0).getTableProperties().getStyleId());
        // Above the toolbox the table's header row is drawn in the style's fill and border.
        String styled = "[fill 4F81BD][line 4F81BD]A1[fill 4F81BD][line 4F81BD]B1";
        assertTrue(drawn(word), drawn(word).contains(styled));
        press(word, KeyEvent.KEYCODE_BACK);
        assertTrue("toolbox closed, editor open", !toolbox.isShown() && !word.isFinishing());
        // Saved with its definition beside the styles the document had.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the styles are saved", () -> part(file, "word/styles.xml").contains("w:styleId=\"LightShading-Accent1\""));
        assertTrue(part(file, "word/styles.xml").contains("w:styleId=\"TableContents\""));
        assertTrue(documentXml(file).contains("<w:tblStyle w:val=\"LightShading-Accent1\"/>"));
        // and opened again, draws the same, with the first band and the bottom border
        Quickword again = (Quickword) Program.next(Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(word.getIntent().getData(), DOCX)));
        Program.waitUntil("the styled table shows", again::isReady);
        assertTrue(drawn(again), drawn(again).endsWith(styled + "[fill DCE6F1][line 4F81BD]A2[fill DCE6F1][line 4F81BD]B2"));
    }

    /**
     * Draws the pages on screen, at the size the page control is laid out at, as the page control
     * does, and gives what is drawn: the text, and the colour of each line and filled box.
     */
    private static String drawn(Quickword word) {
        return drawn(word, null);
    }

    /** With places, only the text drawn on screen, and where each piece of it starts (x, y in the page control). */
    private static String drawn(Quickword word, Map<Integer, float[]> places) {
        StringBuilder drawn = new StringBuilder();
        unnamed.BasePageView pages = word.getPageControl().getDrawDelegate();
        int width = word.getPageControl().getWidth(), height = word.getPageControl().getHeight();
        pages.onDraw(new Canvas(Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                if (places != null) {
                    if (quickReject(x, y - paint.getTextSize(), x + paint.measureText(text, index, count), y)) {
                        return;
                    }
                    float[] at = { x, y };
                    getMatrix().mapPoints(at);
                    places.put(drawn.length(), at);
                }
                drawn.append(text, index, count);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.append(String.format("[line %06X]", paint.getColor() & 0xFFFFFF));
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.append(String.format("[fill %06X]", paint.getColor() & 0xFFFFFF));
            }
        }, width, height, 0, pages.getCurrentY());
        return drawn.toString();
    }

    /** The first picture among the runs of the document's top-level paragraphs, or null. */
    static XPicture picture(Quickword word) {
        for (int i = 0; i < word.getDocument().getBlockCount(); i++) {
            if (word.getDocument().getBlock(i) instanceof XParagraph) {
                for (Object run : ((XParagraph) word.getDocument().getBlock(i)).getRuns()) {
                    Object image = ((XCharacterRun) run).getPicture();
                    if (image instanceof XPicture) {
                        return (XPicture) image;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ends a selection by a tap at the point: the caret goes there and the editing menu of the
     * caret (insert picture, paste, ...) shows; clicks its item.
     */
    static void caretMenu(Quickword word, float x, float y, String item) {
        tap(word, x, y);
        doubleTap(word, 100, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(word, x, y);
        clickItem((AlertDialog) ShadowDialog.getLatestDialog(), item);
    }

    /** Insert picture from the gallery: the picked image, sized in the resize dialog, goes in at the caret. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void insertPictureFromTheGalleryPutsItAtTheCaret() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        caretMenu(word, 40, 100, word.getString(R.string.insert_from_gallery));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with the picked image.
        shadowOf(word).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Program.fixture("picture.png")));
        Program.settle();
        AlertDialog resize = (AlertDialog) ShadowDialog.getLatestDialog();
        Program.tap(resize.getButton(DialogInterface.BUTTON_POSITIVE));
        XPicture picture = picture(word);
        assertTrue("picture inserted", picture != null && picture.getFileName().endsWith("picture.png"));
    }

    /** Insert picture from the gallery: a picture that another app's provider serves goes in as well. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void insertPictureFromAnotherAppsProviderPutsItAtTheCaret() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        caretMenu(word, 40, 100, word.getString(R.string.insert_from_gallery));
        android.net.Uri picked = android.net.Uri.parse("content://com.example.photos/picture.png");
        shadowOf(word.getContentResolver()).registerInputStream(picked,
                new java.io.FileInputStream(Program.fixture("picture.png").getPath()));
        shadowOf(word).receiveResult(shadowOf(word).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Program.settle();
        AlertDialog resize = (AlertDialog) ShadowDialog.getLatestDialog();
        Program.tap(resize.getButton(DialogInterface.BUTTON_POSITIVE));
        XPicture picture = picture(word);
        assertTrue("picture inserted", picture != null && picture.getFileName().endsWith("picture.png"));
    }

    /** Insert picture from the gallery: the picker offers the pictures on the device's shared storage. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void galleryPickerOffersThePicturesOfTheDevice() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        caretMenu(word, 40, 100, word.getString(R.string.insert_from_gallery));
        Intent pick = shadowOf(word).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** Resize / rotate picture: the size and angle chosen in the resize dialog are the inserted picture's. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void resizeDialogSizesAndRotatesTheInsertedPicture() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        caretMenu(word, 40, 100, word.getString(R.string.insert_from_gallery));
        shadowOf(word).receiveResult(shadowOf(word).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Program.fixture("picture.png")));
        Program.settle();
        AlertDialog resize = (AlertDialog) ShadowDialog.getLatestDialog();
        // The user steps the width bar down to 50 % (the locked height follows) and types 90 degrees.
        android.widget.SeekBar width = resize.findViewById(R.id.seekbar_width);
        for (int i = 0; i < 100 && width.getProgress() > 50; i++) {
            width.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_LEFT,
                    new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT));
        }
        ((android.widget.EditText) resize.findViewById(R.id.et_angle)).setText("90");
        Program.tap(resize.getButton(DialogInterface.BUTTON_POSITIVE));
        // The 8 x 6 picture goes in at 4 x 3 pixels (in EMU), turned by 90 degrees.
        XPicture picture = picture(word);
        assertEquals(4 * 12700, picture.getWidth());
        assertEquals(3 * 12700, picture.getHeight());
        assertEquals(90, picture.getShapeProperties().getRotation());
    }

    /** Insert picture from the camera: the photo the camera writes to the given file goes in at the caret. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void insertPictureFromTheCameraPutsThePhotoAtTheCaret() throws Exception {
        // The device has a camera.
        shadowOf(Program.context().getPackageManager()).setSystemFeature(
                android.content.pm.PackageManager.FEATURE_CAMERA, true);
        Quickword word = open("sample.docx", DOCX);
        caretMenu(word, 40, 100, word.getString(R.string.insert_from_camera));
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes its photo to the file asked for and answers OK.
        File photo = new File(((android.net.Uri) capture.intent
                .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get(Program.fixture("picture.png").getPath()), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(word).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.settle();
        AlertDialog resize = (AlertDialog) ShadowDialog.getLatestDialog();
        Program.tap(resize.getButton(DialogInterface.BUTTON_POSITIVE));
        XPicture picture = picture(word);
        assertTrue("photo inserted", picture != null && picture.getFileName().endsWith(photo.getName()));
    }

    /** Follow hyperlink: a tap on a link of the document views its address in another app. */
    @Test
    public void tapOnAHyperlinkViewsItsAddress() throws Exception {
        Quickword word = open("revisions.docx", DOCX);
        // "Visit the site": the link covers "the site"; the text is laid out about a pixel a character.
        tap(word, 10, 34);
        Intent view = shadowOf(word).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/", view.getDataString());
    }

    /** Follow a HYPERLINK field that has a screen tip: the tap views the field's address without the tip. */
    @Test
    public void tapOnAHyperlinkFieldWithATipViewsItsAddress() throws Exception {
        Quickword word = open("fieldlink.docx", DOCX);
        // "Visit the site": the field's result is "the site", as in revisions.docx.
        tap(word, 10, 34);
        Intent view = shadowOf(word).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/", view.getDataString());
    }

    /** Tracked changes: shown as the final text (insertion in, deletion out) and kept as revisions when saved. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void trackedChangesShowAndAreKeptWhenSaved() throws Exception {
        Quickword word = open("revisions.docx", DOCX);
        assertEquals("Kept text added\nVisit the site\n", text(word));
        // Typed into the paragraph that holds the revisions, before them, and split there by Enter.
        tap(word, 8, 2);
        type(word, " more");
        press(word, KeyEvent.KEYCODE_ENTER);
        assertEquals(3, text(word).split("\n").length);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the document is saved", () -> documentXml(file).contains(" more"));
        String xml = documentXml(file);
        assertTrue(xml, xml.matches("(?s).*<w:ins [^>]*w:author=\"Ann\".*>added<.*"));
        assertTrue(xml, xml.matches("(?s).*<w:del [^>]*w:author=\"Bob\".*<w:delText>removed</w:delText>.*"));
        // The deletion stays with the text that followed it, in the second part.
        int second = xml.indexOf("</w:p>") + 1;
        assertTrue(xml, xml.indexOf(" more") < second && second < xml.indexOf("<w:del ") && xml.indexOf("<w:del ") < xml.indexOf("Visit"));
    }

    /** A moved text's range is saved with one start and one end, as it was read. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void movedTextIsSavedWithOneRangeEnd() throws Exception {
        Quickword word = open("moves.docx", DOCX);
        tap(word, 8, 2);
        type(word, " more");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the document is saved", () -> documentXml(file).contains(" more"));
        String xml = documentXml(file);
        assertEquals(xml, 1, xml.split("<w:moveToRangeStart ", -1).length - 1);
        assertEquals(xml, 1, xml.split("<w:moveToRangeEnd ", -1).length - 1);
    }

    /** Web search: the search button over a selected word asks another app to search the web for it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void searchButtonOfASelectionSearchesTheWebForTheWord() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        tapAt(word.getPageControl().getFloatingToolbar().findViewWithTag("context_search_google_enabled"));
        Intent search = shadowOf(word).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("heading", search.getStringExtra(android.app.SearchManager.QUERY));
    }

    /** Speak: the read-aloud button over a selected word, once the speech engine is ready, speaks the word. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void speakButtonOfASelectionSpeaksTheSelectedWord() throws Exception {
        // The device's speech engine has English voice data.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Quickword word = open("sample.docx", DOCX);
        doubleTap(word, 100, 5);
        tapAt(word.getPageControl().getFloatingToolbar().findViewWithTag("context_ic_start_speak"));
        // The engine's voice-data check passes; then the engine reports it is ready.
        Intent check = shadowOf(word).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(word).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Program.settle();
        assertEquals("heading", shadowOf(engine).getLastSpokenText());
    }

    /** Read aloud from the menu: speaks the document from the caret on; the item again stops it. */
    @Test
    public void speechItemOfTheMenuReadsTheDocumentAndStops() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Quickword word = open("sample.docx", DOCX);
        menu(word, R.id.menu_quickword_tts_start);
        Intent check = shadowOf(word).getNextStartedActivityForResult().intent;
        shadowOf(word).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Sample heading", shadowOf(engine).getLastSpokenText());
        // Tapped again in the menu that stays shown, while the heading is spoken (this engine ends each
        // text as soon as the main thread runs): the engine stops before the last paragraph is read.
        tapAt(shadowOf(word.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_quickword_tts_start));
        assertTrue(shadowOf(engine).isStopped());
        assertTrue(!shadowOf(engine).getSpokenTextList().contains("Second paragraph mentions apples."));
    }

    /** Typing at the start of a paragraph that holds only a picture puts the text before the picture. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void typingBesideAPictureKeepsThePicture() throws Exception {
        Quickword word = open("structure.docx", DOCX);
        tap(word, 0, 100);
        type(word, "Caption");
        XParagraph paragraph = (XParagraph) word.getDocument().getBlock(4);
        assertEquals("Caption\u0001", paragraph.getText());
        assertTrue("picture kept", picture(word) != null);
        // The typed text has a run of its own, not taken for the picture.
        org.apache.poi.xwpf.usermodel.TextPosition start = new org.apache.poi.xwpf.usermodel.TextPosition(
                word.getPageControl().getCursorController().getCursorPosition(), 0);
        assertTrue(paragraph.getRuns().get(0).getPicture() == null && !word.getPageControl().isObjectAt(start));
    }

    /** A picture is laid out at its own size: its line is as wide and as tall as the 1-inch square picture. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void pictureLineTakesThePictureSize() throws Exception {
        Quickword word = open("structure.docx", DOCX);
        unnamed.LineLayout lines = word.getPageControl().getDrawDelegate()
                .getCursorRect(new org.apache.poi.xwpf.usermodel.TextPosition(4, 0));
        float side = 72 * lines.getZoom();
        assertEquals(side, lines.getLineWidth(0), 1);
        assertTrue("line height " + lines.getLineAscent(0), lines.getLineAscent(0) >= side - 1);
    }

    /** After a crash the reopened document offers its unsaved typing back, and restoring replays it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void crashedEditIsOfferedAndRestored() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        // a single edit: one typing step, still open when the user leaves the editor
        type(word, "Typed before the crash ");
        new android.app.Instrumentation().callActivityOnPause(word);
        // the editor dies here, without finishing; the file on disk is unchanged
        ShadowDialog.reset();
        Quickword again = (Quickword) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(word.getIntent().getData(), DOCX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(again), !text(again).contains("Typed before"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        com.lormelio.mx.FileManagerJobsTest.tapItem(prompt.getListView(), 0);
        Program.waitUntil("edit restored", () -> text(again).contains("Typed before the crash "));
        assertTrue("restored without a failure", again.isReady() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each test starts the app anew: no speech engine is left from the editor of an earlier test. */
    @org.junit.After
    public void dropSpeechEngine() {
        unnamed.SpeechManager.shutdown();
    }

    /**
     * Tablet, the table toolbox's Layout tab: its fields show the cell's width and height in cm; a
     * width and a height typed there, key by key, are the column's and the row's, saved in twips
     * (1 cm = 567); with the caret in another row the fields show that cell's size.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layoutTabSizesTheCellsInCentimetres() throws Exception {
        Quickword word = open("tables.docx", DOCX);
        Map<Integer, float[]> places = new HashMap<>();
        String text = drawn(word, places);
        float[] bananas = places.get(text.indexOf("Bananas"));
        tap(word, bananas[0] + 5, bananas[1] - 5);
        tapBar(word, R.id.menu_quickword_insert_table);
        TextView[] fields = { word.findViewById(R.id.table_column_width), word.findViewById(R.id.table_row_height) };
        // 2000 and 600 twips
        assertEquals("3.5 1.1", fields[0].getText() + " " + fields[1].getText());
        String[] typed = { "4.5\n", "2\n" };
        for (int i = 0; i < 2; i++) {
            tapAt(fields[i]);
            for (char c : ("\b\b\b" + typed[i]).toCharArray()) {
                press(word, c == '\b' ? KeyEvent.KEYCODE_DEL : c == '\n' ? KeyEvent.KEYCODE_ENTER
                        : c == '.' ? KeyEvent.KEYCODE_PERIOD : KeyEvent.KEYCODE_0 + c - '0');
            }
        }
        assertEquals("4.5 2.0", fields[0].getText() + " " + fields[1].getText());
        places.clear();
        text = drawn(word, places);
        float[] cherries = places.get(text.indexOf("Cherries"));
        tap(word, cherries[0] + 5, cherries[1] - 5);
        assertEquals("3.5 1.1", fields[0].getText() + " " + fields[1].getText());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tapBar(word, R.id.menu_quickword_file);
        tapBar(word, R.id.menu_quickword_save);
        Program.next(word);
        File file = new File(word.getIntent().getData().getPath());
        Program.waitUntil("the sizes are saved", () -> documentXml(file).contains("<w:trHeight w:val=\"1134\"/>"));
        String xml = documentXml(file);
        assertTrue(xml, xml.contains("<w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2551\"/>") && xml.contains("<w:tcW w:w=\"2551\""));
    }
}
