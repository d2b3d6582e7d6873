/*
 * Tests the PDF reader and annotation writer against a bundled two-page fixture and against small
 * PDFs built in the test. Each test writes bytes into a temporary folder, opens them through a
 * FontRegistry session, and checks the page count, the extracted text or the page annotations. The
 * save tests append the writer's output to an unchanged copy of the original bytes and reopen that
 * copy, so the reread must resolve objects from the appended section.
 * PdfAnnotCollection.setEnabled(true) is called before annotations are created or edited.
 */
package com.qo.android.am.pdflib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.pdf.AnnotObjWriter;
import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.OpenFileException;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FontRegistry;
import unnamed.PdfAnnotCollection;

/** The rules of the PDF reader and annotation writer that the viewer's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PdfRulesTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards, so files written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] sample() throws Exception {
        // The fixture comes from the test classpath; if it is absent, the stream is null and
        // readAllBytes throws a NullPointerException.
        try (InputStream in = PdfRulesTest.class.getResourceAsStream("/fixtures/sample.pdf")) {
            return in.readAllBytes();
        }
    }

    private File write(byte[] data) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        return file;
    }

    private static FontRegistry open(File file) throws Exception {
        FontRegistry session = new FontRegistry();
        // Open failures surface as exceptions from openDocument, which the refusal test tells
        // apart by type.
        session.openDocument(file.getPath(), null, null);
        return session;
    }

    @Test
    public void pageTextIsDecodedThroughTheFontsUnicodeMaps() throws Exception {
        FontRegistry session = open(write(sample()));
        assertEquals(2, session.pageCount);
        // Pages are numbered from 1 here, so page 2 is the last of the fixture's two pages.
        String text = session.getPageAnnotations(2, false).getText();
        // Three runs in two fonts, kerned by TJ, make one line; the table cells follow.
        assertTrue(text, text.contains("First paragraph with bold words and plain text."));
        assertTrue(text, text.contains("A1") && text.contains("B2"));
    }

    @Test
    public void bytesBeforeTheHeaderShiftEveryOffset() throws Exception {
        byte[] pdf = sample();
        // Six junk bytes come before the header, so every offset stored in the file is six bytes
        // short, and the reader must still locate every object.
        byte[] shifted = new byte[pdf.length + 6];
        System.arraycopy("JUNK\r\n".getBytes("ISO-8859-1"), 0, shifted, 0, 6);
        System.arraycopy(pdf, 0, shifted, 6, pdf.length);
        FontRegistry session = open(write(shifted));
        assertEquals(2, session.pageCount);
        assertTrue(session.getPageAnnotations(2, false).getText().contains("bold words"));
    }

    @Test
    public void unreadableFilesAreRefused() throws Exception {
        // A file without a PDF header must raise DamagedException, and a path that does not exist
        // must raise OpenFileException; the empty catch blocks are the passing case.
        try {
            open(write("just some text, no PDF".getBytes("ISO-8859-1")));
            fail("a file without header opened");
        } catch (DamagedException expected) {
        }
        try {
            open(new File(folder.getRoot(), "missing.pdf"));
            fail("a missing file opened");
        } catch (OpenFileException expected) {
        }
    }

    @Test
    public void aDamagedCrossReferenceTableIsRebuilt() throws Exception {
        byte[] pdf = sample();
        String s = new String(pdf, "ISO-8859-1");
        // The final startxref is the one a reader follows first, so only that tail is replaced,
        // with offset 12, which points far before the real cross-reference table.
        int xref = s.lastIndexOf("startxref");
        // Point startxref at a wrong offset: the objects must be found by scanning the file.
        byte[] broken = (s.substring(0, xref) + "startxref\n12\n%%EOF\n").getBytes("ISO-8859-1");
        FontRegistry session = open(write(broken));
        assertEquals(2, session.pageCount);
        assertTrue(session.getPageAnnotations(2, false).getText().contains("bold words"));
    }

    @Test
    public void savedAnnotationsAreReadBack() throws Exception {
        File original = write(sample());
        FontRegistry session = open(original);
        PdfAnnotCollection.setEnabled(true);
        Vector<XYRect> rects = new Vector<XYRect>(Arrays.asList(new XYRect(300, 300, 900, 60)));
        // 0xFFFFFF00 is opaque yellow in ARGB; the highlight goes on page 2 with one rectangle.
        PdfAnnot highlight = PdfAnnot.create(2, "bold words", null, rects, null, 2, 0xFFFFFF00, 0, 1f, session.document);
        highlight.setContents("check this");
        session.document.addUserAnnot(highlight);

        File update = folder.newFile();
        // The writer's output is appended after an untouched copy of the original, the same way
        // saveAndReopen saves.
        new AnnotObjWriter(session).write(update, false);
        File saved = folder.newFile();
        Files.write(saved.toPath(), Files.readAllBytes(original.toPath()));
        Files.write(saved.toPath(), Files.readAllBytes(update.toPath()), java.nio.file.StandardOpenOption.APPEND);

        FontRegistry reread = open(saved);
        assertEquals(2, reread.pageCount);
        Vector<PdfAnnot> annots = reread.document.getPageAnnots(2, false);
        // Exactly one annotation on page 2 and none on page 1 show that the highlight was saved
        // once, on the page it was made for.
        assertEquals(1, annots.size());
        assertEquals("check this", annots.get(0).getContents());
        assertEquals(0, reread.document.getPageAnnots(1, false).size());
    }

    /** A one-page PDF whose page holds the given annotation dictionaries (objects 4 on). */
    private File pdfWithAnnots(String... annots) throws Exception {
        // For two annotations this builds "4 0 R 5 0 R ", matching the object numbers that the
        // loop below assigns.
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < annots.length; i++) {
            kids.append(i + 4).append(" 0 R ");
        }
        // Object 1 is the catalog, 2 the page tree, 3 the page, and the annotations take objects 4
        // onward.
        String[] objects = new String[3 + annots.length];
        objects[0] = "<</Type/Catalog/Pages 2 0 R>>";
        objects[1] = "<</Type/Pages/Kids[3 0 R]/Count 1/MediaBox[0 0 612 792]>>";
        objects[2] = "<</Type/Page/Parent 2 0 R/Annots[" + kids + "]>>";
        System.arraycopy(annots, 0, objects, 3, annots.length);
        // The table lists objects.length + 1 entries from 0, because entry 0 is the required free
        // entry.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before the object is appended, so it marks where "N 0 obj"
            // starts; the first object lands at 9, the length of "%PDF-1.4\n". ISO-8859-1 makes
            // the character count equal the byte count.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // pdf.length() is read before the xref text is appended, so startxref points at the
        // table's first byte.
        xref.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(pdf.length()).append("\n%%EOF\n");
        return write(pdf.append(xref).toString().getBytes("ISO-8859-1"));
    }

    /** Saves the session's changes as an update appended to a copy of the file, and opens the copy. */
    private FontRegistry saveAndReopen(File original, FontRegistry session) throws Exception {
        File update = folder.newFile();
        new AnnotObjWriter(session).write(update, false);
        File saved = folder.newFile();
        Files.write(saved.toPath(), Files.readAllBytes(original.toPath()));
        Files.write(saved.toPath(), Files.readAllBytes(update.toPath()), java.nio.file.StandardOpenOption.APPEND);
        return open(saved);
    }

    /** Another app's square with its own /RD and an arrow line without /LE, recoloured and saved. */
    @Test
    public void anotherAppsSquareAndArrowLineKeepTheirPlaceWhenRecolouredAndSaved() throws Exception {
        // The square insets its drawn border by 10 on each side through /RD, and the line declares
        // an arrow intent without any /LE endings.
        File original = pdfWithAnnots("<</Type/Annot/Subtype/Square/Rect[200 300 400 500]/RD[10 10 10 10]/C[1 0 0]>>",
                "<</Type/Annot/Subtype/Line/Rect[90 90 310 210]/L[100 100 300 200]/IT/LineArrow/C[0 0 1]>>");
        FontRegistry session = open(original);
        PdfAnnotCollection.setEnabled(true);
        Vector<PdfAnnot> annots = session.document.getPageAnnots(1, false);
        assertEquals(2, annots.size());
        // Recorded before recolouring, as the position the saved square must still have.
        XYRect square = new XYRect(annots.get(0).getDeviceRect());
        for (PdfAnnot annot : annots) {
            annot.setColor(0xFF00FF00);
        }
        Vector<PdfAnnot> reread = saveAndReopen(original, session).document.getPageAnnots(1, false);
        assertEquals(2, reread.size());
        XYRect again = reread.get(0).getDeviceRect();
        // The fields are compared as lists, so a failure shows all four values at once.
        assertEquals("the square moved or changed size: " + again, Arrays.asList(square.x, square.y, square.width, square.height),
                Arrays.asList(again.x, again.y, again.width, again.height));
        // The second annotation, the line, must come back in the new opaque green.
        assertEquals(0xFF00FF00, reread.get(1).getColor().toArgb());
    }
}
