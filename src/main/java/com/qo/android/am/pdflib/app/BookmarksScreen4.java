package com.qo.android.am.pdflib.app;

/**
 * The bookmarks screen of the PDF viewer that runs in the process of multi-document slot 4 (see
 * RenderScreen4); it adds no behaviour.
 */
public class BookmarksScreen4 extends BookmarksScreen {
}
