/*
 * Shows a grid of color swatches and reports a newly chosen color to a ColorChoiceListener. The
 * constructor lays out the PALETTE colors as ColorSwatchView cells, can add a row holding a
 * NoColorSwatchView, and wraps the table in a ScrollView. A swatch tap sets selectedColor and
 * calls confirm, which notifies the listener only when the choice differs from the starting color
 * and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public final class ColorPickerDialog extends AlertDialog
{
    /**
     * Holds exactly 40 colors, consumed in order as 5 rows of 8; a larger grid without more
     * entries would throw ArrayIndexOutOfBoundsException.
     */
    private static int[] PALETTE = {
        Color.BLACK,
        0xFFAA4000,
        0xFF404000,
        0xFF004000,
        0xFF004055,
        0xFF000080,
        0xFF4040AA,
        0xFF404040,
        0xFF800000,
        0xFFFF5500,
        0xFF808000,
        0xFF00AA00,
        0xFF008080,
        0xFF0000FF,
        0xFF5555AA,
        0xFF808080,
        0xFFFF0000,
        0xFFFFAA00,
        0xFFAABF00,
        0xFF40AA55,
        0xFF40BFBF,
        0xFF4055FF,
        0xFF800080,
        0xFFAAAAAA,
        0xFFFF00FF,
        0xFFFFBF00,
        0xFFFFFF00,
        0xFF00FF00,
        0xFF00FFFF,
        0xFF00BFFF,
        0xFFAA4055,
        0xFFBFBFBF,
        0xFFFFAABF,
        0xFFFFBFAA,
        0xFFFFFFAA,
        0xFFBFFFBF,
        0xFFBFFFFF,
        0xFFAABFFF,
        0xFFBFAAFF,
        0xFFFFFFFF,
    };

    private ColorChoiceListener listener;
    /**
     * Package-private so each swatch can set it when tapped and compare its own color with it to
     * draw the selection highlight.
     */
    int selectedColor;
    private int initialColor;
    /**
     * Side length in pixels of every swatch, read by ColorSwatchView.onMeasure.
     */
    int swatchSize;
    TableLayout table;

    public ColorPickerDialog(Context context, String title, int color,
    		boolean hasNoColorOption, ColorChoiceListener listener)
    {
        super(context);

        selectedColor = color;
        initialColor = color;
        this.listener = listener;
        // The context must be an Activity, because the display metrics are read through a cast to
        // it.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One tenth of the shorter screen side; a 1080 by 1920 screen gives 108-pixel swatches, so
        // a row of 8 fills 864 pixels, 80% of the width.
        swatchSize = Math.min(metrics.widthPixels, metrics.heightPixels)/10;

        setTitle(title);

        table = new TableLayout(context);
        table.setGravity(Gravity.CENTER);
        table.setPadding(0,0,0,0);

        int index = 0;
        for (int i = 1; i <= 5; i++)
        {
            TableRow trLabels = new TableRow(context);

            TableRow tr = new TableRow(context);
            tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tr.setPadding(0,0,0,0);
            for (int j = 1; j <= 8; j++)
            {
                // index runs from 0 to 39 across the two loops, filling each row left to right.
                View c = new ColorSwatchView(this, context, PALETTE[index++]);
                tr.addView(c);
            }

            table.addView(tr);
        }

        //add row for the no-color option
        if (hasNoColorOption)
        {
	        TableRow tr = new TableRow(context);
	        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT));
	        tr.setPadding(0,0,0,0);
	        View c = new NoColorSwatchView(this,context);
	        tr.addView(c);
	        table.addView(tr);
        }

        //enclosing the colour table in a scrollview
        ScrollView tableScrollView = new ScrollView(context);
        tableScrollView.addView(table);
        setView(tableScrollView);
    }

    /**
     * Called by a swatch after it sets selectedColor; picking the starting color again closes the
     * dialog without a callback.
     */
    final void confirm()
    {
        //only if there is some change, notify the change listener
        if (listener != null && selectedColor != initialColor)
            listener.onColorSelected(selectedColor);

        dismiss();
    }

}
