package com.qo.android.quicksheet.drawing.ui;

public class QSDrawingEditorView {
}
