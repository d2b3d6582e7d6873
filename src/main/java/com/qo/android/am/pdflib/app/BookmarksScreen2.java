package com.qo.android.am.pdflib.app;

/**
 * The bookmarks screen of the PDF viewer that runs in the process of multi-document slot 2 (see
 * RenderScreen2); it adds no behaviour.
 */
public class BookmarksScreen2 extends BookmarksScreen {
}
