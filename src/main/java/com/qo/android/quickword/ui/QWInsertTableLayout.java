/*
 * Lets the user drag across a grid of cells to choose a table size. Touch moves become a column
 * and row count; applySelection stores it, recolours the cells through the adapter and reports the
 * range to the EditCallback, which is also told when a touch starts and ends. selectAll and
 * setSelectedSize set the size from code without notifying the callback. initView builds the grid
 * during construction, so a subclass override runs before that subclass's own constructor body.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;

import unnamed.EditCallback;
import unnamed.SelectionListener5;
import unnamed.ResourceIds;
import unnamed.TableGridAdapter;
import unnamed.TableGridCell;
import unnamed.TableGridView;

/**
 * Grid for picking the number of columns and rows of a new table.
 */
public class QWInsertTableLayout extends FrameLayout implements SelectionListener5 {

  /**
   * Tints applied to the shared mask drawable for the border and highlight states.
   */
  private static final int BORDER_BLUE = Color.rgb(125, 160, 179);
  private static final int HIGHLIGHT_BLUE = Color.rgb(76, 194, 255);
  private static final int GREY = Color.rgb(148, 148, 148);

  /**
   * Grid size; initView builds the adapter from these, so an override must set them before
   * creating it.
   */
  public int columns = 9;
  protected int rows = 5;

  /**
   * Chosen size as 1-based counts, starting at a single cell.
   */
  private int selectedColumns = 1;
  private int selectedRows = 1;

  public Drawable cellDrawable;
  public Drawable highlightDrawable;
  public Drawable borderDrawable;
  private EditCallback listener;

  protected TableGridAdapter gridAdapter;
  protected GridView gridView;

  /**
   * Set only by selectAll. It makes refreshCells mark the end cell and forces the next
   * applySelection to notify even when the size is unchanged.
   */
  private boolean fullSelection = false;

  public QWInsertTableLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    initView(context);
  }

  public static int getSelectedColumns(QWInsertTableLayout obj) {
    return obj.selectedColumns;
  }

  /**
   * Goes through the same change check and listener call as a drag.
   */
  public static void updateSelection(QWInsertTableLayout obj, int columns, int rows) {
    obj.applySelection(columns, rows);
  }

  public static boolean isFullSelection(QWInsertTableLayout obj) {
    return obj.fullSelection;
  }

  public static int getSelectedRows(QWInsertTableLayout obj) {
    return obj.selectedRows;
  }

  /**
   * Maps each adapter index to a 1-based column and row and highlights cells inside the selection;
   * with 9 columns, index 10 is column 2, row 2.
   */
  private void refreshCells() {
    for (int i = 0; i < gridAdapter.getCount(); i++) {
      int col = i % columns + 1;
      int row = i / columns + 1;
      TableGridCell cell = gridAdapter.getCell(i);
      cell.setHighlighted(col <= selectedColumns && row <= selectedRows);
      if (fullSelection && col == selectedColumns && row == selectedRows) {
        cell.markSelectionEnd();
      }
    }
  }

  /**
   * Acts only on a changed size or after selectAll, so repeated moves within one cell send no
   * duplicate callbacks; fullSelection is cleared in either case.
   */
  private void applySelection(int newColumns, int newRows) {
    if (selectedColumns != newColumns || selectedRows != newRows || fullSelection) {
      selectedColumns = newColumns;
      selectedRows = newRows;
      fullSelection = false;
      refreshCells();
      if (listener != null) {
        listener.onRangeChanged(selectedColumns, selectedRows);
      }
    }
    fullSelection = false;
  }

  /**
   * Fixed 4 × 3 preset with its end cell marked; the listener is not called.
   */
  public final void selectAll() {
    selectedColumns = 4;
    selectedRows = 3;
    fullSelection = true;
    refreshCells();
  }

  /**
   * Caps each count at the grid size, so 12 columns on a 9-column grid selects 9. Values below 1
   * are kept as given, and no callback is sent.
   */
  public final void setSelectedSize(int columns, int rows) {
    fullSelection = false;
    selectedColumns = columns > this.columns ? this.columns : columns;
    selectedRows = rows > this.rows ? this.rows : rows;
    refreshCells();
  }

  /**
   * Called from the constructor, before any subclass fields are set. It uses 3 dp gaps and 33 dp
   * columns (3 + 30), converted with the current display metrics.
   */
  protected void initView(Context ctx) {

    gridView = new TableGridView(this, ctx);
    gridView.setVerticalScrollBarEnabled(false);

    int cellSpace =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
    int padding =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
    gridView.setVerticalSpacing(cellSpace);
    gridView.setHorizontalSpacing(padding);

    gridAdapter = new TableGridAdapter(this, columns, rows);
    gridView.setAdapter(gridAdapter);
    gridView.setNumColumns(columns);

    int size =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
    int width =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
            getResources().getDisplayMetrics());
    gridView.setColumnWidth(size + width);
    // The cells keep that width, so the grid takes no more height than its rows need.
    gridView.setStretchMode(GridView.NO_STRETCH);

    addView(gridView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    cellDrawable = getContext().getResources().getDrawable(ResourceIds.getDrawableId("sm_tbox_color_picker_cell"));
    // Both tinted drawables come from the same mask resource; mutate() gives each its own state,
    // so one colour filter does not reach the other or other users of that resource.
    highlightDrawable = getContext().getResources().
        getDrawable(ResourceIds.getDrawableId("sm_tbox_color_picker_cell_mask")).mutate();
    highlightDrawable.clearColorFilter();
    highlightDrawable.setColorFilter(HIGHLIGHT_BLUE, PorterDuff.Mode.SRC_IN);
    borderDrawable = getContext().getResources().
        getDrawable(ResourceIds.getDrawableId("sm_tbox_color_picker_cell_mask")).mutate();
    borderDrawable.clearColorFilter();
    borderDrawable.setColorFilter(BORDER_BLUE, PorterDuff.Mode.SRC_IN);
  }

  public final void setListener(EditCallback listener) {
    this.listener = listener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Every event is still passed on to super after it is handled here.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (listener != null) {
        listener.onStart();
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      float x = event.getX();
      int i;

      // Scans the first row's cells right to left, adding the grid's left to each cell's left to
      // compare in this layout's coordinates. The first cell whose left edge is at or before x
      // gives i + 1 columns: x between the third and fourth cells' left edges gives 3.
      for (i = columns - 1; i >= 0; --i) {
        TableGridCell cell = gridAdapter.getCell(i);
        if (x >= gridView.getLeft() + cell.getLeft()) {
          i++;
          break;
        }
      }
      // nothing hit: fall back to one column
      if (i < 0) {
        i = 1;
      }

      float y = event.getY();
      int j;
      // Rows use the first cell of each row (index j × columns) and the same rule applied to y.
      for (j = rows - 1; j >= 0; --j) {
        TableGridCell cell = gridAdapter.getCell(j * columns);
        if (y >= gridView.getTop() + cell.getTop()) {
          j++;
          break;
        }
      }
      // nothing hit: fall back to one row
      if (j < 0) {
        j = 1;
      }

      applySelection(i, j);

    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (listener != null) {
        listener.onEnd();
      }
    }
    return super.dispatchTouchEvent(event);
  }
}
