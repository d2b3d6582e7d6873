package unnamed;

import android.content.Context;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerLayout;

import java.util.HashSet;

public final class PaddedSwatchColorPickerLayout extends SwatchColorPickerLayout
{
    /**
     * Constructor
     *
     * @param context : {@link Context}
     * @param swatchListeners : {@link HashSet}
     */
    public PaddedSwatchColorPickerLayout(Context context, HashSet<SwatchColorListener> swatchListeners)
    {
        super(context, swatchListeners);
        // Starts with all three color components at zero.
        setColor(0, 0, 0);
    }

    @Override
    public final int getCellHeight() {
        // A cell is one and a half grid cells tall. For example, a cell size of 40 gives 60.
        return (int) (this.gridView.getCellSize() * 1.5);
    }

    /**
     * Runs the base initialization and then pads the grid.
     *
     * @param context : {@link Context}
     */
    @Override
    protected final void init(Context context)
    {
        super.init(context);
        // Runs after super.init, so this padding is applied on top of the base setup.
        this.gridView.setPadding(10, 11, 10, 15);
    }
}
