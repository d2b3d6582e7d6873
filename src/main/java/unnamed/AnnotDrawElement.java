package unnamed;

/**
 * One drawable piece of a page or annotation appearance (a path, a text run, a group), in page
 * coordinates. It belongs to the annotation whose group number it carries (0 for page content),
 * and is drawn in its colour and opacity by {@link #draw(PageDrawer)}.
 */
public abstract class AnnotDrawElement {
    /** The ARGB colour the element is drawn in. */
    public int nativeColor;
    /** State bits: 4 held back for the next pass, 8 drawn by its annotation only. */
    public int flags;
    private int groupNum;
    private double opacity = 1.0;
    private int mode = 0;

    public abstract void draw(PageDrawer drawer);

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    /** Sets the opacity, 0 to 1. */
    public void setOpacity(double opacity) {
        this.opacity = Math.max(0.0, Math.min(1.0, opacity));
    }

    public double getOpacity() {
        return opacity;
    }

    /** The blend mode of the element (0 normal). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Same as {@link #setOpacity(double)} (the name the form appearance code calls). */
    public void applyScale(double opacity) {
        setOpacity(opacity);
    }

    /** Same as {@link #setMode(int)} (the name the form appearance code calls). */
    public void applyStyle(int mode) {
        setMode(mode);
    }

    /** The colour with the opacity applied. */
    protected int drawColor() {
        int alpha = (int) Math.round(((nativeColor >>> 24) & 0xff) * opacity);
        return (alpha << 24) | (nativeColor & 0xffffff);
    }
}
