package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the drawing (chart or picture) selected on the sheet and its editing frame. x and y are
 * the drawing's position in zoomed sheet pixels, scale the zoom they were taken at, and shape the
 * drawing's bounds on screen.
 */
public class DrawingController implements SelectionListener3, RefreshListener, ViewportListener {

  public final QSDrawingEditorView editorView;
  public SheetEditorController controller;
  public CellBounds shape;
  public float scale = 1f;
  public int x;
  public int y;
  private InputView inputView;
  private FormatPanel tabController;
  private ChartToolboxPage objectManager;
  private Rect savedFrame;
  private final List<Releasable> releasables = new ArrayList<Releasable>();
  private final List<SelectionHandler> selectionHandlers = new ArrayList<SelectionHandler>();

  public DrawingController(QSDrawingEditorView editorView, SheetEditorController controller) {
    this.editorView = editorView;
    this.controller = controller;
  }

  public final void setInputView(InputView inputView) {
    this.inputView = inputView;
  }

  public final void setTabController(FormatPanel tabController) {
    this.tabController = tabController;
  }

  public final void setController(SheetEditorController controller) {
    this.controller = controller;
  }

  public final void setObjectManager(ChartToolboxPage objectManager) {
    this.objectManager = objectManager;
  }

  /** Selections released when a drawing gets selected. */
  public final void addReleasable(Releasable releasable) {
    releasables.add(releasable);
  }

  public final void addSelectionHandler(SelectionHandler handler) {
    selectionHandlers.add(handler);
  }

  /** True while a drawing is selected. */
  public final boolean isActive() {
    return shape != null;
  }

  /** True when the given drawing (same kind, id and sheet) is the selected one. */
  public final boolean isSelected(CellBounds bounds) {
    return shape != null && bounds != null && shape.x == bounds.x && shape.y == bounds.y && shape.span == bounds.span;
  }

  /** True when the given drawing has an area on the grid that a frame can be put around. */
  public final boolean hasBounds(CellBounds bounds) {
    return bounds != null && bounds.bounds != null && !bounds.bounds.isEmpty();
  }

  /** Selects a drawing: cell selections are released and the frame is shown over it. */
  public final void select(CellBounds bounds) {
    for (Releasable releasable : releasables) {
      releasable.release();
    }
    shape = bounds;
    scale = controller.sheetTouchController.getZoomScale();
    int scrollX = controller.sheetTouchController.getScrollX();
    int scrollY = controller.sheetTouchController.getScrollY();
    x = bounds.bounds.left + scrollX;
    y = bounds.bounds.top + scrollY;
    editorView.setFrameBounds(bounds.bounds.top, bounds.bounds.left, bounds.bounds.height(), bounds.bounds.width());
    editorView.setVisibility(View.VISIBLE);
    editorView.invalidate();
  }

  /** Drops the drawing selection and hides the frame. */
  public final void deselect() {
    shape = null;
    savedFrame = null;
    editorView.setVisibility(View.GONE);
    editorView.invalidate();
  }

  /** Drops the drawing selection for the drawing actions, which run on their worker thread: the frame is hidden on the UI thread. */
  public final void clear() {
    editorView.post(this::deselect);
  }

  /** Remembers the frame as it is before a zoom change. */
  public final void saveState() {
    if (shape != null) {
      savedFrame = new Rect(shape.bounds);
    }
  }

  public final Rect getSavedFrame() {
    return savedFrame;
  }

  public final void clearCache() {
    editorView.clearCache();
  }

  @Override
  public void setSelectedIndex(int index) {
    // A drawing selection belongs to one sheet; switching sheets drops it.
    if (isActive()) {
      deselect();
    }
  }

  @Override
  public void clearSelection() {
    if (isActive()) {
      deselect();
    }
  }

  /** The frame stays on its drawing when the grid scrolls. */
  @Override
  public void onScrollChanged(int scrollX, int scrollY) {
    if (isActive()) {
      shape.bounds.offsetTo(x - scrollX, y - scrollY);
      editorView.setFrameBounds(shape.bounds.top, shape.bounds.left, shape.bounds.height(), shape.bounds.width());
      editorView.postInvalidate();
    }
  }

  @Override
  public void onLayoutChanged() {
  }

  @Override
  public void onRefreshStart() {
    if (isActive()) {
      editorView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onRefreshEnd() {
    if (isActive()) {
      editorView.setVisibility(View.VISIBLE);
      editorView.invalidate();
    }
  }
}
