package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.DrawingPosition;
import unnamed.CellPosition3;
import unnamed.CellRenderer;
import unnamed.HeaderView;
import unnamed.IoUtils;
import unnamed.MenuCallback;
import unnamed.PictureEntry;
import unnamed.PictureRegistry;
import unnamed.RefreshListener;
import unnamed.Refreshable2;
import unnamed.SheetEditorController;
import unnamed.SheetRenderState;
import unnamed.SpreadsheetController;
import unnamed.SpreadsheetTouchController;
import unnamed.ValueListener;
import unnamed.ViewHolder;
import unnamed.Worksheet;
import unnamed.ZoomLevelController;

/**
 * The view that shows the cell grid of the active sheet. It is inflated from the sheet layout
 * and wired to the editor's controllers, which do the drawing and touch handling.
 */
public class QSSheetGridView extends View implements ViewHolder {
    private SheetEditorController controller;
    private SpreadsheetTouchController touchController;
    private ZoomLevelController zoomLevelController;
    private RefreshListener refreshListener;
    private Refreshable2 refreshable;
    private ValueListener valueListener;
    private Quicksheet sheetListener;
    private final SheetRenderState renderState = new SheetRenderState();
    /** The rendered chart pictures shown over the grid, keyed by chart id. */
    private final PictureRegistry chartStore = new PictureRegistry();
    private static final CellRenderer CHART_PAINTER = new CellRenderer(null);

    public QSSheetGridView(Context context) {
        super(context);
    }

    public QSSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setController(SheetEditorController controller) {
        this.controller = controller;
    }

    public final void setTouchController(SpreadsheetTouchController touchController) {
        this.touchController = touchController;
    }

    public final void setZoomLevelController(ZoomLevelController zoomLevelController) {
        this.zoomLevelController = zoomLevelController;
    }

    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public final void setRefreshable(Refreshable2 refreshable) {
        this.refreshable = refreshable;
    }

    public final void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public final void setSheetListener(Quicksheet sheetListener) {
        this.sheetListener = sheetListener;
    }

    /**
     * Touches go to the editor's touch controller, relative to the current scroll position; a
     * touch that the editor gave a header stays the header's and selects no cell. While the
     * selection's handle is held the finger moves the handle and the grid stays.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchController == null) {
            return super.onTouchEvent(event);
        }
        if (this.touchController.getSheetEditorController() != null && this.touchController.getSheetEditorController().isHeaderTouch()) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && this.controller.getActiveSelection().hasSelection()) {
            return true;
        }
        this.touchController.handleTouch(event, getScrollX(), getScrollY());
        return true;
    }

    /** A grid laid out anew (lower while the tablet's Format panel is open) keeps its selected cell in view. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.touchController != null && height > 0 && this.touchController.getSheetModel() != null
                && this.touchController.getSheetModel().getWorkbook() != null) {
            CellPosition3 cell = this.touchController.getSheetModel().selection.topLeftCell();
            this.touchController.updateScrollBounds();
            this.touchController.scrollToCell(cell.row, cell.column);
        }
    }

    @Override
    public final float getMaxZoomScale() {
        return this.zoomLevelController.getMaxScale();
    }

    @Override
    public final float getMinZoomScale() {
        return this.zoomLevelController.getMinScale();
    }

    @Override
    public final float getZoomScale() {
        return this.zoomLevelController.getScale();
    }

    /** The grid is drawn at its zoom steps only, so the scale shown while fingers move stays. */
    @Override
    public final void updateZoom(float zoom) {
    }

    /** A pinch steps the zoom in or out once, by the zoom message the zoom keys send. */
    @Override
    public final void finishZoom(float zoom) {
        if (zoom != this.zoomLevelController.getScale()) {
            Message message = new Message();
            message.what = zoom > this.zoomLevelController.getScale() ? MenuCallback.MSG_ZOOM_IN : MenuCallback.MSG_ZOOM_OUT;
            this.sheetListener.getHandler().sendMessage(message);
        }
    }

    public final int getVisibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getVisibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The grid's content is scrolled by its touch controller, not by the view. */
    public final int getFirstVisibleX() {
        return this.touchController != null ? this.touchController.getScrollX() : getScrollX();
    }

    public final int getFirstVisibleY() {
        return this.touchController != null ? this.touchController.getScrollY() : getScrollY();
    }

    /** Redraws the grid. */
    public final void refresh() {
        postInvalidate();
    }

    /**
     * The grid is drawn by the touch controller's grid renderer, the charts and the selection's frame
     * and handles over it, all past the editor's row and column headers, which are drawn down the
     * left and along the top, where the editor takes touches for them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.touchController != null && this.touchController.getGridRenderer() != null) {
            HeaderView rows = this.controller.getRowHeader();
            HeaderView columns = this.controller.getColumnHeader();
            int left = rows.getHeaderWidth();
            int top = columns.getHeaderHeight();
            int state = canvas.save();
            // Only the headers' bands are kept clear; the view's own bounds clip the rest on screen.
            canvas.clipRect(left, top, Integer.MAX_VALUE, Integer.MAX_VALUE);
            canvas.translate(left, top);
            this.touchController.getGridRenderer().draw(canvas);
            drawCharts(canvas);
            this.controller.getActiveSelection().overlayView.drawSelection(canvas, this.touchController.getScrollX(), this.touchController.getScrollY());
            canvas.restoreToCount(state);
            drawHeader(canvas, rows, 0, top, left, getHeight());
            drawHeader(canvas, columns, left, 0, getWidth(), top);
        }
    }

    /** Lays the header out at its place on the grid and draws it there. */
    private static void drawHeader(Canvas canvas, HeaderView header, int left, int top, int right, int bottom) {
        header.layout(left, top, right, bottom);
        int state = canvas.save();
        canvas.translate(left, top);
        canvas.clipRect(0, 0, right - left, bottom - top);
        header.draw(canvas);
        canvas.restoreToCount(state);
    }

    /**
     * Draws the active sheet's charts over the cells they are anchored to. Each chart's picture
     * and its bounds on the grid go into the chart store under the chart's hashCode, where a tap
     * on the chart finds them. Each draw paints the charts afresh from their data.
     */
    private void drawCharts(Canvas canvas) {
        if (this.touchController.getSheetModel() == null || this.touchController.getSheetModel().getWorkbook() == null) {
            return;
        }
        List<Worksheet> charts = this.touchController.getSheetModel().regionHelper.getAllSeries();
        if (charts == null) {
            return;
        }
        SpreadsheetController model = this.touchController.getSheetModel();
        int scrollX = this.touchController.getScrollX();
        int scrollY = this.touchController.getScrollY();
        for (Worksheet chart : charts) {
            if (chart == null || chart.isHidden() || chart.isRemoved()) {
                continue;
            }
            // The anchor's corners with their offsets into the cells, as the chart actions place them.
            DrawingPosition from = IoUtils.getCellLocation(model, model.getActiveSheetIndex(), chart.hashCode());
            DrawingPosition to = IoUtils.getTypedCellLocation(model, model.getActiveSheetIndex(), 1, chart.hashCode());
            Rect bounds = new Rect(from.x - scrollX, from.y - scrollY, to.x - scrollX, to.y - scrollY);
            PictureEntry entry = new PictureEntry(this.chartStore, (byte) 0);
            chart.setFirstRow(bounds.width());
            chart.setColumnCount(bounds.height());
            entry.picture = CHART_PAINTER.render(chart);
            entry.bounds = bounds;
            this.chartStore.pictures.put(chart.hashCode(), entry);
            if (entry.picture != null) {
                canvas.drawPicture(entry.picture, bounds);
            }
        }
    }

    /** The rendered chart pictures, keyed by chart id. */
    public final PictureRegistry getChartStore() {
        return this.chartStore;
    }

    /** The last drawn image of the grid, which frozen panes draw from. */
    public final SheetRenderState getRenderState() {
        return this.renderState;
    }

    /** Draws the part of the grid inside the crop rectangle into a new bitmap. */
    public final Bitmap renderToBitmap(Rect crop) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, crop.width()), Math.max(1, crop.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-crop.left, -crop.top);
        draw(canvas);
        return bitmap;
    }

    /** The workbook is loaded: the model is laid out for the grid, which shows and is drawn from it. */
    public final void notifyLoaded(Quicksheet quicksheet) {
        if (this.touchController != null) {
            this.touchController.invalidate();
            this.touchController.updateVisibleBounds();
        }
        setVisibility(View.VISIBLE);
        postInvalidate();
    }

    /** The sheet's layout changed: the grid is measured and drawn again (a sheet switch calls this from its worker thread). */
    public final void resetLayout() {
        this.renderState.clear();
        post(this::requestLayout);
        postInvalidate();
    }
}
