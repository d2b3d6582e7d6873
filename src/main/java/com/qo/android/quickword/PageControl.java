package com.qo.android.quickword;

import android.graphics.Paint;
import android.view.View;

import unnamed.BaseTableEditor;
import unnamed.DeviceUtils;
import unnamed.DragTableLayoutDelegate;
import unnamed.TableSelectionManager;
import unnamed.TableToolboxView;
import unnamed.TextCursorController;
import unnamed.TextSelectionHandler;

/**
 * The view of the Word editor that shows the document's pages. It owns the editing helpers that
 * work on the shown document (text cursor, text selection, table editing and table selection)
 * and the zoom scale the pages are drawn at.
 */
public class PageControl extends View {

    /** The page control of the editor that runs now. */
    private static PageControl current;

    private final Quickword quickword;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextCursorController cursorController;
    private final TextSelectionHandler textSelectionHandler;
    private final BaseTableEditor tableEditor;
    private final TableSelectionManager tableSelectionManager;
    /** Zoom scale of the pages: 1 shows a page at its size in pixels. */
    private float scale = 1.0F;

    public PageControl(Quickword quickword) {
        super(quickword);
        this.quickword = quickword;
        current = this;
        setFocusable(true);
        setFocusableInTouchMode(true);
        cursorController = new TextCursorController();
        textSelectionHandler = new TextSelectionHandler(this);
        // Tablets edit tables from the table toolbox, phones by dragging the table layout.
        tableEditor = DeviceUtils.isTablet(quickword.getResources()) ? new TableToolboxView(quickword, this)
                : new DragTableLayoutDelegate(quickword, this);
        tableSelectionManager = new TableSelectionManager(this);
    }

    /** Lays out and redraws the pages of the current editor. */
    public static void updateLayout() {
        if (current != null) {
            current.requestLayout();
            current.postInvalidate();
        }
    }

    public final Quickword getQuickword() {
        return quickword;
    }

    public final Quickword getActivity() {
        return quickword;
    }

    public final float getScale() {
        return scale;
    }

    public final float getZoom() {
        return scale;
    }

    /** Changes the zoom scale and redraws the pages. */
    public final void setScale(float scale) {
        if (scale > 0 && scale != this.scale) {
            this.scale = scale;
            requestLayout();
            invalidate();
        }
    }

    public final Paint getPaint() {
        return paint;
    }

    public final TextCursorController getCursorController() {
        return cursorController;
    }

    public final TextSelectionHandler getTextSelectionHandler() {
        return textSelectionHandler;
    }

    public final BaseTableEditor getTableEditor() {
        return tableEditor;
    }

    public final TableSelectionManager getTableSelectionManager() {
        return tableSelectionManager;
    }

    /** True when the user may edit the shown document. */
    public final boolean isInteractive() {
        return quickword.isKeyboardEnabled();
    }
}
