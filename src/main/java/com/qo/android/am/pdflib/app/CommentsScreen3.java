package com.qo.android.am.pdflib.app;

/**
 * The comments screen of the PDF viewer that runs in the process of multi-document slot 3 (see
 * RenderScreen3); it adds no behaviour.
 */
public class CommentsScreen3 extends CommentsScreen {
}
