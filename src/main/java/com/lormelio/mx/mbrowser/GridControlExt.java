/*
 * Lays an adapter's items out as a table inside a single TableLayout child and rebuilds the rows
 * in onMeasure. The first item is measured once to fix the cell size, and the available width then
 * sets the column count. With layoutMode 1 items fill columns, and a collapsed mode shows at most
 * maxRows rows; with layoutMode 0 they fill rows, and the height is capped at maxRows rows. Item
 * views are cached in childViews by adapter position, so getView can reuse them and clicks map
 * back to positions. Each measure also updates the expand/collapse control of the attached
 * GridDropHolder.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

import unnamed.AppLog;
import unnamed.MbFileListAdapter;
import unnamed.GridDropHolder;
import unnamed.GridLayoutRefresher;
import unnamed.LayoutController;
import unnamed.ResourceIds;

public class GridControlExt extends AdapterView implements View.OnClickListener, View.OnLongClickListener, LayoutController {

    /**
     * rowHeight and columnWidth come from measuring the first item and stay fixed after the first
     * measure that sets them.
     */
    private int rowHeight;
    private int columnWidth;
    private int totalRows;
    /**
     * Number of rows shown while collapsed, in any mode other than 0, and the threshold
     * isOverflowing compares totalRows against.
     */
    private int maxRows = 2;
    private int totalColumns;
    /**
     * 1 fills items column by column from top to bottom; 0 fills them row by row from left to
     * right.
     */
    private int layoutMode = 1;
    /**
     * 0 shows every row, and any other value collapses to maxRows. appliedMode records which mode
     * the last measure used.
     */
    private int mode;
    private int appliedMode;
    private int measuredWidth;
    private int measuredHeight;
    private int totalHeight;

    private ListAdapter listAdapter;
    private TableLayout tableLayout;
    private GridDropHolder expandListener;
    /**
     * Indexed by adapter position. Every accessor guards it with this object's monitor, and it
     * grows on demand but never shrinks.
     */
    protected View[] childViews = new View[0];
    /**
     * When set, onMeasure rebuilds the rows; markDirty sets it.
     */
    private boolean needsLayout = true;

    public GridControlExt(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridControlExt(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Identity search that returns the adapter position of a cached view, or -1 when the view is
     * not in the cache.
     */
    private int indexOfView(final View view) {
        synchronized (this) {
            for (int x = 0; x < childViews.length; x++) {
                if (view == childViews[x]) {
                    return x;
                }
            }
        }
        return -1;
    }

    private View getViewAt(final int index) {
        synchronized (this) {
            if (index >= 0 && index < childViews.length) {
                return childViews[index];
            }
        }
        return null;
    }

    private void setViewAt(final View view, final int index) {
        synchronized (this) {
            ensureCapacity(index + 1);
            childViews[index] = view;
        }
    }

    /**
     * Static hook that flags a rebuild for the next measure; it always returns true.
     */
    public static boolean markDirty(final GridControlExt gridControlExt) {
        gridControlExt.needsLayout = true;
        return true;
    }

    /**
     * Each row is emptied before the rows are dropped, which detaches cached item views from their
     * old parents. A view still attached to a parent cannot be added to a new row.
     */
    private void removeAllRows() {
        int count = tableLayout.getChildCount();
        for (int x = 0; x < count; x++) {
            View tv = tableLayout.getChildAt(x);
            if (tv instanceof ViewGroup) {
                ((ViewGroup) tv).removeAllViews();
            }
        }
        tableLayout.removeAllViews();
    }

    /**
     * Grows to exactly the requested size and copies the existing entries; an array already large
     * enough is kept as is.
     */
    private void ensureCapacity(final int capacity) {
        synchronized (this) {
            if (childViews.length < capacity) {
                final View[] views = new View[capacity];
                System.arraycopy(childViews, 0, views, 0, childViews.length);
                childViews = views;
            }
        }
    }

    public final int getAppliedMode() {
        return appliedMode;
    }

    public final ListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public final void requestRefresh() {
        // The refresher is posted to the view's message queue, so it runs later on the UI thread
        // instead of inside the caller.
        post(new GridLayoutRefresher(this));
    }

    public final void setMode(final int mode) {
        this.mode = mode;
        // Setting the same layout params again triggers requestLayout. In layoutMode 1 the next
        // measure then sees mode differ from appliedMode and rebuilds.
        setLayoutParams(getLayoutParams());
    }

    public final void setListAdapter(final ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        // MbFileListAdapter gets this view as an observer. Other adapters are not watched.
        if (this.listAdapter instanceof MbFileListAdapter) {
            ((MbFileListAdapter) this.listAdapter).addObserver(this);
        }
        // Schedules a measure pass, where the rows are built from the new adapter.
        requestLayout();
    }

    public final void setExpandListener(final GridDropHolder actionItemGroup) {
        this.expandListener = actionItemGroup;
    }

    public final boolean isOverflowing() {
        // True only when the rows needed for all items exceed the collapsed cap, for example 3
        // rows against maxRows 2.
        return totalRows > maxRows;
    }

    @Override
    public Adapter getAdapter() {
        return listAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void onClick(final View v) {
        // Positions come from the cache, so only views placed by onMeasure fire item clicks, and
        // the view id serves as the item id.
        int position = indexOfView(v);
        if (position >= 0) {
            performItemClick(v, position, v.getId());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The table is created once, after inflation, and added with addViewInLayout so no extra
        // layout request is made. onMeasure and onLayout rely on it from then on.
        if (tableLayout == null) {
            tableLayout = new TableLayout(getContext());
            addViewInLayout(tableLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // The table is offset by the left and top padding and reaches the view's full width and
        // height.
        tableLayout.layout(0 + getPaddingLeft(), 0 + getPaddingTop(), r - l, b - t);

    }

    @Override
    public boolean onLongClick(final View v) {
        int position = indexOfView(v);
        // Reports the long click as not handled when the view is unknown or no long-click listener
        // is set.
        return position >= 0 && getOnItemLongClickListener() != null?
                getOnItemLongClickListener().onItemLongClick(this, v, position, v.getId())
                : false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With no adapter or no items, only super.onMeasure sizes the view and the expand control
        // is left untouched.
        final int count = listAdapter == null? 0 : listAdapter.getCount();
        if (count > 0) {
            ensureCapacity(count);
            // Rows are rebuilt when the mode changed in layoutMode 1, when the width changed, or
            // when needsLayout is set.
            if (layoutMode == 1 && mode != appliedMode
                    || (w != measuredWidth || needsLayout)) {
                measuredWidth = w;
                if (columnWidth == 0) {
                    // measure the first item once to learn the cell size
                    final TableRow tableRow = new TableRow(getContext());
                    tableLayout.addView(tableRow);
                    // The first item is built into a temporary row, which removeAllRows clears
                    // below, and its size becomes the cell size for every item.
                    View iview = listAdapter.getView(0, null, tableRow);
                    int[] dim = new int[2];
                    int childWidthSpec = measuredWidth;
                    ViewGroup.LayoutParams lp = iview.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        iview.setLayoutParams(lp);
                    }

                    // Both child specs derive from this AT_MOST spec of the full width, so the
                    // probe item is bounded by that width in both directions.
                    childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.AT_MOST);
                    int lpHeight = lp.height;
                    final int childHeightSpec2 = getChildMeasureSpec(childWidthSpec, 0, lpHeight);

                    int lpWidth = lp.width;
                    final int childWidthSpec2 = getChildMeasureSpec(childWidthSpec, 0, lpWidth);

                    iview.measure(childWidthSpec2, childHeightSpec2);

                    dim[0] = iview.getMeasuredWidth();
                    dim[1] = iview.getMeasuredHeight();
                    columnWidth = dim[0];
                    rowHeight = dim[1];
                }
                int avail = measuredWidth - (getPaddingLeft() + getPaddingRight());
                // Example: width 500 with 10 px of padding on each side gives avail 480. Cells 150
                // wide then give 3 columns, 7 items give 3 rows, and extra is 30.
                totalColumns = Math.max(1, (int) Math.floor(((double) avail) / columnWidth));
                totalRows = (int) Math.ceil(((double) count) / totalColumns);
                int extra = Math.max(0, avail - (totalColumns * columnWidth));
                removeAllRows();
                if (layoutMode == 1) {
                    // Example with 7 items, 3 columns and 3 rows. Collapsed, rows is 2 and the
                    // limit min(7, 6) is 6, so row 0 gets items 0, 2, 4, row 1 gets 1, 3, 5, and
                    // item 6 is left out. Expanded, rows is 3, so row 0 gets 0, 3, 6.
                    int rows = mode == 0 ? totalRows : ((totalRows < maxRows) ? totalRows
                            : maxRows);
                    for (int x = 0; x < rows; x++) {
                        final TableRow tableRow = new TableRow(getContext());
                        tableLayout.addView(tableRow);
                        for (int y = x; ((y <= (x + (totalColumns * rows))) && y < Math.min(count, totalColumns
                                * rows)); y += rows) {
                            final View view = getViewAt(y);
                            final View iview = listAdapter.getView(y, view, tableRow);
                            iview.setClickable(true);
                            iview.setOnClickListener(this);
                            iview.setLongClickable(true);
                            iview.setOnLongClickListener(this);
                            tableRow.addView(iview);
                            // A new view from the adapter replaces the cached one; a reused view
                            // stays where it is.
                            if (iview != view) {
                                setViewAt(iview, y);
                            }
                        }
                    }
                    tableLayout.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight = tableLayout.getMeasuredHeight() + (getPaddingTop() + getPaddingBottom());
                    // In layoutMode 1 the height is the whole table's height, which already holds
                    // only the shown rows.
                    measuredHeight = totalHeight;
                } else if (layoutMode == 0) {
                    TableRow tableRow = null;
                    for (int x = 0; x < count; x++) {
                        // Row-major fill. When a cell is wider than avail there is one column,
                        // so every item starts its own row.
                        if (totalColumns == 0 || x % totalColumns == 0) {
                            tableRow = new TableRow(getContext());
                            // Half the leftover width goes on each side, which centers the columns
                            // within the row.
                            tableRow.setPadding(extra / 2, 0, extra / 2, 0);
                            tableLayout.addView(tableRow);
                        }
                        final View view = getViewAt(x);
                        final View iview = listAdapter.getView(x, view, tableRow);
                        iview.setClickable(true);
                        iview.setOnClickListener(this);
                        iview.setLongClickable(true);
                        iview.setOnLongClickListener(this);
                        tableRow.addView(iview);
                        if (iview != view) {
                            setViewAt(iview, x);
                        }
                    }
                    tableLayout.measure(widthMeasureSpec, heightMeasureSpec);
                    totalHeight = tableLayout.getMeasuredHeight() + (getPaddingTop() + getPaddingBottom());
                }
            }
            if (layoutMode == 0) {
                // Collapsed height cap. For example, maxRows 2 and rowHeight 100 with no padding
                // give 200, so a 300 px table is cut to 200 unless mode is 0.
                int h = maxRows * rowHeight + getPaddingTop() + getPaddingBottom();
                AppLog.logDebugAlt("!!! GridControlExt::onMeasure [" + this + "] mTotalColumns=" + totalColumns
                        + " mTotalRows=" + totalRows + " w=" + measuredWidth + " h=" + totalHeight + " c=" + h);
                measuredHeight = mode == 0 || h > totalHeight ? totalHeight : h;
            }
            // Recorded after measuring, so the mode-change test above and the expand control both
            // see the mode just applied.
            appliedMode = mode;
            setMeasuredDimension(measuredWidth, measuredHeight);
            if (expandListener != null) {
                // update the expand/collapse control for the current mode
                final GridDropHolder holder = expandListener;
                // The holder's grid is tested for overflow, and its appliedMode picks the icon and
                // label. 0 (expanded) shows the up arrow and collapse text; any other value shows
                // the down arrow and expand text. Without overflow the control is hidden but keeps
                // its space, and its drop view is disabled.
                if (holder.grid.isOverflowing()) {
                    final Drawable drawable = holder.activity.getResources().getDrawable(ResourceIds.drawable(
                            ((GridControlExt) holder.grid).appliedMode == 0 ? "mb_arrow_up" : "mb_arrow_down"));
                    holder.titleView.setText(ResourceIds.string(
                            ((GridControlExt) holder.grid).appliedMode == 0 ? "mb_collapse" : "mb_expand"));
                    holder.iconView.setImageDrawable(drawable);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.dropView.setEnabled(true);
                } else {
                    holder.titleView.setVisibility(View.INVISIBLE);
                    holder.iconView.setVisibility(View.INVISIBLE);
                    holder.dropView.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // The cast makes an adapter that is not a ListAdapter throw ClassCastException.
        setListAdapter((ListAdapter) adapter);
    }

    /**
     * Selection is not supported: setSelection does nothing and getSelectedView returns null.
     */
    @Override
    public void setSelection(final int position) {
    }
}
