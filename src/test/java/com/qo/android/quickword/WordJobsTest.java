package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.qo.android.Program;
import com.qo.android.R;

import java.time.Duration;

import org.apache.poi.xwpf.usermodel.XParagraph;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.DocumentBlocks;

/** The Word editor's jobs, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    private static Quickword open(String fixture, String mime) throws Exception {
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
    private static void tap(Quickword word, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        PageControl page = word.getPageControl();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Program.settle();
    }

    /** Types as the keyboard does: through the input connection the page control gives. */
    private static void type(Quickword word, String typed) {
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
        shadowOf(word).clickMenuItem(R.id.menu_undo);
        Program.settle();
        assertEquals(before, text(word));
        shadowOf(word).clickMenuItem(R.id.menu_redo);
        Program.settle();
        assertTrue(text(word), text(word).contains("Typed "));
    }

    @Test
    public void changeViewSwitchesBetweenPageAndReflow() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        boolean pages = word.getPageControl().pageLayout;
        Object delegate = word.getPageControl().getDrawDelegate();
        shadowOf(word).clickMenuItem(R.id.menu_quickword_change_view);
        Program.settle();
        assertEquals(!pages, word.getPageControl().pageLayout);
        assertTrue(delegate != word.getPageControl().getDrawDelegate());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void savesTypedTextIntoTheDocx() throws Exception {
        Quickword word = open("sample.docx", DOCX);
        tap(word, 40, 40);
        type(word, "Saved ");
        // The device's external storage has room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        shadowOf(word).clickMenuItem(R.id.menu_quickword_save);
        Program.settle();
        Program.next(word);
        java.io.File file = new java.io.File(word.getIntent().getData().getPath());
        Program.waitUntil("the document is saved", () -> documentXml(file).contains("Saved "));
        String xml = documentXml(file);
        assertTrue("text kept", xml.contains("bold words"));
        // Paragraph spacing goes back under the attributes it was read from.
        assertTrue("spacing kept", xml.contains("w:after=\"283\" w:before=\"240\"") && !xml.contains("w:line=\"283\""));
    }

    /** The main part of the .docx file, or "" while it cannot be read. */
    private static String documentXml(java.io.File file) {
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            return new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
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
        shadowOf(word).clickMenuItem(R.id.menu_quickword_save);
        Program.settle();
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
        long now = android.os.SystemClock.uptimeMillis();
        PageControl page = word.getPageControl();
        for (int i = 0; i < 2; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100, MotionEvent.ACTION_DOWN, 100, 5, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100 + 30, MotionEvent.ACTION_UP, 100, 5, 0));
        }
        Program.settle();
        // The copy button of the toolbar over the selection.
        page.getFloatingToolbar().getButton(2).performClick();
        Program.settle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) word
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("heading", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
