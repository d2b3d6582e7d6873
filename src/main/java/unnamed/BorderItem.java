package unnamed;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

/**
 * One border of the selection as the border panel shows it: which side, its colour and its line
 * width (0 for no line).
 */
public final class BorderItem {
    public AFFECTED_BORDERS type;
    public int color;
    public int width;

    public BorderItem(AFFECTED_BORDERS type, int color, int width) {
        this.type = type;
        this.color = color;
        this.width = width;
    }
}
