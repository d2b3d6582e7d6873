package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashSet;

import unnamed.SwatchColorAdapter;
import unnamed.SwatchColorListener;
import unnamed.SwatchColorUpdateTask;
import unnamed.SwatchItemClickListener;

/**
 * A swatch colour picker: a grid of colour cells. Tapping a cell selects it and tells the
 * listeners its red, green and blue; {@link #setColor(int, int, int)} selects the cell of a colour
 * without telling them.
 */
public class SwatchColorPickerLayout extends LinearLayout {

    protected SwatchColorPickerView gridView;
    private SwatchColorAdapter adapter;
    private final HashSet<SwatchColorListener> listeners;
    private int selectedIndex = -1;

    public SwatchColorPickerLayout(Context context, HashSet<SwatchColorListener> listeners) {
        super(context);
        this.listeners = listeners;
        setOrientation(VERTICAL);
        init(context);
    }

    /** Builds the grid. */
    protected void init(Context context) {
        gridView = new SwatchColorPickerView(context);
        adapter = new SwatchColorAdapter(gridView, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SwatchItemClickListener(this));
        addView(gridView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The height of one cell in pixels. */
    public int getCellHeight() {
        return gridView.getCellSize();
    }

    /** Shows these colours (the selection is cleared). */
    public void setColors(int[] colors) {
        gridView.colors = colors;
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public int[] getColors() {
        return gridView.colors;
    }

    /** Selects the cell of the colour once the grid is laid out; no listener is told. */
    public void setColor(int red, int green, int blue) {
        post(new SwatchColorUpdateTask(this, red, green, blue));
    }

    /** The index of the selected cell, or -1. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the cell at the index (-1 for none); no listener is told. */
    public void selectIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getCachedView(i);
            if (cell != null) {
                cell.setSelected(i == index);
            }
        }
        invalidate();
    }

    public void clearSelection() {
        selectIndex(-1);
    }

    /** Selects the cell whose colour has these components, or none. */
    public static void applyColor(SwatchColorPickerLayout layout, int red, int green, int blue) {
        int[] colors = layout.gridView.colors;
        int found = -1;
        for (int i = 0; i < colors.length; i++) {
            int c = colors[i];
            if (Color.alpha(c) != 0 && Color.red(c) == red && Color.green(c) == green && Color.blue(c) == blue) {
                found = i;
                break;
            }
        }
        layout.selectIndex(found);
        if (found >= 0) {
            scrollToIndex(layout, found);
        }
    }

    /** A tapped cell: selects it and tells the listeners its colour. */
    public static void handleItemClick(SwatchColorPickerLayout layout, int position) {
        if (position < 0 || position >= layout.gridView.colors.length || !layout.isEnabled()) {
            return;
        }
        layout.selectIndex(position);
        int color = layout.gridView.colors[position];
        for (SwatchColorListener listener : new HashSet<SwatchColorListener>(layout.listeners)) {
            listener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    /** Scrolls the grid so that the cell at the index shows. */
    public static void scrollToIndex(SwatchColorPickerLayout layout, int index) {
        layout.gridView.setSelection(index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        gridView.setEnabled(enabled);
    }
}
