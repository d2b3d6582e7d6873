package com.qo.android.quickpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.qo.android.Program;
import com.qo.android.R;

import org.apache.poi.xslf.usermodel.Slide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ZoomLevels;

/** The rules the Slides jobs rest on: hidden slides in a slideshow, the zoom scale list, .ppt notes saved. */
@RunWith(RobolectricTestRunner.class)
public class SlidesRulesTest {

    @Test
    public void slideshowSkipsHiddenSlides() throws Exception {
        Quickpoint quickpoint = SlidesJobsTest.openSample();
        SlidesJobsTest.menu(quickpoint, R.id.menu_quickpoint_hide_slide);
        // started on the hidden first slide, the show begins at the first visible one
        SlidesJobsTest.menu(quickpoint, R.id.menu_start_slideshow);
        assertTrue(quickpoint.isSlideshowActive());
        assertEquals(1, Quickpoint.getSlideshowPosition(quickpoint));
        assertEquals(1, quickpoint.getSlideDocumentRef().findFirstVisibleSlide(false));
        assertEquals(0, quickpoint.getSlideDocumentRef().findFirstVisibleSlide(true));
        // after the last visible slide there is none: the index stays
        assertEquals(1, quickpoint.getSlideDocumentRef().findNextVisibleSlide(1, false));
    }

    @Test
    public void zoomScalesStaySortedWithoutRepeatsAndRejectNonPositive() {
        ZoomLevels levels = new ZoomLevels(Program.context());
        float[] before = levels.zoomScales.clone();
        for (int i = 1; i < before.length; i++) {
            assertTrue("sorted, no repeats", before[i - 1] < before[i]);
        }
        levels.addZoomScale(before[0]);
        assertArrayEquals(before, levels.zoomScales, 0f);
        float between = (before[0] + before[1]) / 2;
        levels.addZoomScale(between);
        assertEquals(before.length + 1, levels.zoomScales.length);
        assertEquals(between, levels.zoomScales[1], 0f);
        assertEquals(before[before.length - 1], levels.getMaxZoomScale(), 0f);
        try {
            levels.addZoomScale(0f);
            fail("a zoom scale of 0 is taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    static final String PPT = "application/vnd.ms-powerpoint";

    /**
     * Opens a .ppt in the editor with the intent the dispatcher sends for a file typed by its name
     * (VIEW of the file with its type and write grant): a .ppt given to the dispatcher by VIEW is
     * sniffed to a type it does not open, so the test starts where the dispatcher would.
     */
    static Quickpoint openPpt(android.net.Uri uri) {
        Quickpoint quickpoint = (Quickpoint) Program.start(new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setClassName(Program.context(), Quickpoint.class.getName()).setDataAndType(uri, PPT)
                .putExtra("canWrite", true));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint) != null
                && Quickpoint.getFilmLayout(quickpoint).getChildCount() == 2);
        return quickpoint;
    }

    /** Notes typed for a .ppt slide whose notes page is empty are saved and read back with the slide (on a large screen, where they are edited). */
    @Test
    @Config(qualifiers = "large")
    public void notesAddedToAPptSlideAreSaved() throws Exception {
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Program.launch();
        Quickpoint quickpoint = openPpt(Program.fixture("sample.ppt"));
        assertTrue(SlidesJobsTest.textOf(quickpoint, 0).contains("First slide title"));
        SlideView second = quickpoint.getSlideView(1);
        SlidesJobsTest.tap(second, second.getWidth() / 3, second.getHeight() * 3 / 4); // where no shape is
        assertEquals(1, quickpoint.getCurrentSlideIndex());
        Program.tap(quickpoint.findViewById(R.id.qp_slide_number));
        android.app.Dialog notes = ShadowDialog.getLatestDialog();
        EditText field = (EditText) notes.findViewById(R.id.edit_text);
        assertEquals("", field.getText().toString());
        field.setText("Added note");
        Program.tap(notes.findViewById(R.id.save_button));
        SlidesJobsTest.menu(quickpoint, R.id.menu_quickpoint_save);
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        Program.next(quickpoint);
        Program.settle();
        quickpoint.finish();
        Quickpoint reopened = openPpt(quickpoint.getIntent().getData());
        assertEquals("Added note", ((Slide) reopened.getSlideDocumentRef().getSlide(1)).getNotesAdapter().text.toString());
        assertTrue(SlidesJobsTest.textOf(reopened, 1).contains("Second slide text"));
        assertTrue(SlidesJobsTest.textOf(reopened, 0).contains("First slide title"));
    }

    /** A slide master written out keeps its colour map, right after its slide data, and each layout entry both its id and its relationship id. */
    @Test
    public void slideMasterKeepsColourMapAndLayoutIdsWhenWritten() throws Exception {
        Quickpoint quickpoint = SlidesJobsTest.openSample();
        org.apache.poi.xslf.usermodel.SlideMaster master = (org.apache.poi.xslf.usermodel.SlideMaster)
                ((Slide) quickpoint.getSlideDocumentRef().getSlide(0)).getMasterSlide().getMasterSlide();
        assertEquals("rId2", master.getLayoutIds().get(0));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        unnamed.StubObjectWriter.getInstance().writeToStream(master, out);
        String xml = out.toString("UTF-8");
        assertTrue(xml, xml.matches("(?s).*</p:cSld><p:clrMap [^>]*accent1=\"accent1\".*"));
        assertTrue(xml, xml.matches("(?s).*<p:sldLayoutId (id=\"2147483649\" r:id=\"rId2\"|r:id=\"rId2\" id=\"2147483649\")/>.*"));
    }

    /** In a .ppt text, a one-letter part before a line break (vertical tab) is kept in its paragraph, as is the part after it. */
    @Test
    public void pptLetterBeforeALineBreakIsKept() throws Exception {
        java.io.ByteArrayOutputStream records = new java.io.ByteArrayOutputStream();
        byte[] text = "a\u000bbc".getBytes("UTF-16LE");
        records.write(new byte[] {0, 0, (byte) 0xa0, 0x0f, (byte) text.length, 0, 0, 0});
        records.write(text);
        // one paragraph run and one character run over the text and its closing mark, with no properties
        records.write(new byte[] {0, 0, (byte) 0xa1, 0x0f, 18, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0});
        byte[] bytes = records.toByteArray();
        unnamed.PptText pptText = new unnamed.PptText(unnamed.DocumentRecord2.parse(bytes, 0, bytes.length), null);
        java.util.List<org.apache.poi.xslf.usermodel.CharacterRun> runs = unnamed.IoUtils.buildParagraphs(
                new unnamed.StyleContext(pptText, null, null, null, -1)).get(0).getRuns();
        assertEquals(3, runs.size());
        assertEquals("a", runs.get(0).getText());
        assertTrue(runs.get(1) instanceof org.apache.poi.xslf.usermodel.TextBreak);
        assertEquals("bc", runs.get(2).getText());
    }
}
