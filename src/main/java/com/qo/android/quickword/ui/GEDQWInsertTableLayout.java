/*
 * Sets up the table-size grid as 9 × 6 cells, with 3 dp row gaps, 2 dp column gaps and 33 dp
 * columns. It paints cells with plain colour drawables: light grey cells, a bright blue highlight
 * and a light blue border. initView runs from the base constructor, before this class's
 * constructor body, so it reads only static colours.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import unnamed.TableGridAdapter;
import unnamed.TableGridView;

public class GEDQWInsertTableLayout extends QWInsertTableLayout {

  private static final int LIGHT_BLUE = Color.rgb(190, 221, 237);
  private static final int BRIGHT_BLUE = Color.rgb(76, 194, 255);

  public GEDQWInsertTableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final void initView(Context ctx) {
    // Set before the adapter is created, because the adapter is built from these counts.
    columns = 9;
    rows = 6;

    gridView = new TableGridView(this, ctx);
    gridView.setVerticalScrollBarEnabled(false);

    int cellSpace =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
    int padding =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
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
    // No stretch mode is set here, unlike in the base layout, so GridView's default column
    // stretching applies.
    gridView.setColumnWidth(size + width);

    addView(gridView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    cellDrawable = new ColorDrawable(Color.rgb(229, 229, 229));
    highlightDrawable = new ColorDrawable(BRIGHT_BLUE);
    borderDrawable = new ColorDrawable(LIGHT_BLUE);
  }

}
