/*
 * Holds one short style code for each of the four sides of a cell border, with paired accessors
 * and value-based equality. Equality compares all four shorts, and hashCode mixes them as ints in
 * left, top, right, bottom order, so equal instances always hash the same.
 */
package unnamed;

public final class BorderStyles {

    protected short left;
    protected short top;
    protected short right;
    protected short bottom;

    public BorderStyles() {
    }

    /**
     * The byte argument is ignored, and zeroing every side matches the default state of short
     * fields, so both constructors build equal objects.
     */
    public BorderStyles(byte a) {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    public final short getLeft() {
        return left;
    }

    public final void setLeft(short left) {
        this.left = left;
    }

    public final short getTop() {
        return top;
    }

    public final void setTop(short top) {
        this.top = top;
    }

    public final short getRight() {
        return right;
    }

    public final void setRight(short right) {
        this.right = right;
    }

    public final short getBottom() {
        return bottom;
    }

    public final void setBottom(short bottom) {
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BorderStyles that = (BorderStyles) o;

        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        return top == that.top;

    }

    @Override
    public final int hashCode() {
        // Each short widens to int before mixing. For example, bottom 2 with the other sides 0
        // gives 2, while left 1 with the rest 0 gives 31*31*31 = 29791.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "BorderStyles{" +
                "leftBorderStyle=" + left +
                ", topBorderStyle=" + top +
                ", rightBorderStyle=" + right +
                ", bottomBorderStyle=" + bottom +
                '}';
    }
}
