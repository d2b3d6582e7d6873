/*
 * Holds one int color for each of the four sides of a cell border, with paired getters and setters
 * and value-based equality. Two instances are equal exactly when all four ints match, and hashCode
 * mixes the sides in left, top, right, bottom order, so equal instances hash alike.
 */
package unnamed;

public final class BorderColors {

    protected int left;
    protected int top;
    protected int right;
    protected int bottom;

    public BorderColors() {
    }

    /**
     * The byte argument is never read, and the explicit zeroing leaves the same state as the
     * no-argument constructor because int fields already start at zero.
     */
    public BorderColors(byte a) {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getRight() {
        return right;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BorderColors that = (BorderColors) o;

        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        return top == that.top;

    }

    @Override
    public final int hashCode() {
        // Mixes each side into the total with multiplier 31. For example, left 1, top 2, right 3,
        // bottom 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "BorderColors{" +
                "leftBorderColor=" + left +
                ", topBorderColor=" + top +
                ", rightBorderColor=" + right +
                ", bottomBorderColor=" + bottom +
                '}';
    }
}
