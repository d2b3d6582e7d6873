package com.qo.android.quickpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qo.android.Program;
import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ZoomLevels;

/** The rules the Slides jobs rest on: hidden slides in a slideshow, the zoom scale list. */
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
}
