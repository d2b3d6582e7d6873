package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.widget.GridView;

/**
 * The grid of colour cells of a swatch picker; it shows {@link #colors}, one cell each (see
 * {@link unnamed.SwatchColorAdapter}).
 */
public class SwatchColorPickerView extends GridView {

    /**
     * The standard swatches: a grey scale from black to white, then the pure and the dark tones of
     * red, orange, yellow, green, cyan, blue, violet and magenta.
     */
    public static final int[] DEFAULT_COLORS = {
        Color.rgb(0, 0, 0), Color.rgb(64, 64, 64), Color.rgb(128, 128, 128), Color.rgb(192, 192, 192),
        Color.rgb(255, 255, 255),
        Color.rgb(255, 0, 0), Color.rgb(255, 128, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
        Color.rgb(0, 255, 255), Color.rgb(0, 0, 255), Color.rgb(128, 0, 255), Color.rgb(255, 0, 255),
        Color.rgb(128, 0, 0), Color.rgb(128, 64, 0), Color.rgb(128, 128, 0), Color.rgb(0, 128, 0),
        Color.rgb(0, 128, 128), Color.rgb(0, 0, 128), Color.rgb(64, 0, 128), Color.rgb(128, 0, 128)
    };

    /** The colours shown, one cell each. */
    public int[] colors = DEFAULT_COLORS;

    public SwatchColorPickerView(Context context) {
        super(context);
        setColumnWidth(getCellSize());
        setNumColumns(AUTO_FIT);
        setStretchMode(STRETCH_SPACING);
        setSelector(android.R.color.transparent);
    }

    /** The width (and base height) of a cell in pixels. */
    public int getCellSize() {
        return (int) (36 * getResources().getDisplayMetrics().density);
    }
}
