package com.qo.android.am.pdflib.app;

/**
 * The bookmarks screen of the PDF viewer that runs in the process of multi-document slot 3 (see
 * RenderScreen3); it adds no behaviour.
 */
public class BookmarksScreen3 extends BookmarksScreen {
}
