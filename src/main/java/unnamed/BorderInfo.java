package unnamed;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

/**
 * One border setting: which side it affects, its line style and its colour. Kept in sets, so
 * equality covers all three values. The border toolbox changes style and colour in place (set)
 * before handing the set to the change action.
 */
public final class BorderInfo {
    public final AFFECTED_BORDERS affectedBorder;
    public int style;
    public int color;

    public BorderInfo(AFFECTED_BORDERS affectedBorder, int style, int color) {
        this.affectedBorder = affectedBorder;
        this.style = style;
        this.color = color;
    }

    /** Changes the style and colour in place. */
    public void set(int style, int color) {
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
