package com.qo.android.am.pdflib.app;

/**
 * The comments screen of the PDF viewer that runs in the process of multi-document slot 4 (see
 * RenderScreen4); it adds no behaviour.
 */
public class CommentsScreen4 extends CommentsScreen {
}
