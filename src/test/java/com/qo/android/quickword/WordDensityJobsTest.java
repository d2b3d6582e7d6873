package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Word on a phone of density 2, in a JVM of its own (see the pom): the page's units read the density once a process. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordDensityJobsTest {

    /** Page view at 100 % shows the page from its left edge, its text inside the view and as high as in the flowing view. */
    @Test
    public void pageViewShowsThePageFromItsLeftEdge() throws Exception {
        Quickword word = WordJobsTest.open("sample.docx", WordJobsTest.DOCX);
        int[] flowing = WordJobsTest.ink(word);
        WordJobsTest.menu(word, R.id.menu_quickword_change_view);
        int[] page = WordJobsTest.ink(word);
        assertTrue(page[0] + ".." + page[1], page[0] > 0 && page[1] < word.getPageControl().getWidth() - 1);
        assertEquals(flowing[2], page[2], 1);
    }
}
