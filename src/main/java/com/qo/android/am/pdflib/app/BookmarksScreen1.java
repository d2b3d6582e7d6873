package com.qo.android.am.pdflib.app;

/**
 * The bookmarks screen of the PDF viewer that runs in the process of multi-document slot 1 (see
 * RenderScreen1); it adds no behaviour.
 */
public class BookmarksScreen1 extends BookmarksScreen {
}
