package unnamed;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

/**
 * One border setting: which side it affects, its line style and its colour. Kept in sets, so
 * equality covers all three values.
 */
public final class BorderInfo {
    public final AFFECTED_BORDERS affectedBorder;
    public final int style;
    public final int color;

    public BorderInfo(AFFECTED_BORDERS affectedBorder, int style, int color) {
        this.affectedBorder = affectedBorder;
        this.style = style;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderInfo)) {
            return false;
        }
        BorderInfo other = (BorderInfo) obj;
        return this.affectedBorder == other.affectedBorder && this.style == other.style && this.color == other.color;
    }

    @Override
    public int hashCode() {
        return ((this.affectedBorder == null ? 0 : this.affectedBorder.hashCode()) * 31 + this.style) * 31 + this.color;
    }
}
