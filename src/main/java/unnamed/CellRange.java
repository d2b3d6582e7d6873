/*
 * Holds a row span and a column span as four ints that set assigns together, with getColStart
 * returning rowDelta and getColEnd returning colRange. Ends may be reversed; getDirection reports
 * it and normalize sorts each pair. equals, hashCode and toString use all four fields.
 */
package unnamed;

public final class CellRange implements Cloneable {
    private int rowStart;
    private int rowEnd;
    private int rowDelta;
    private int colRange;

    public final int getRowStart() {
        return this.rowStart;
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here. The result is a
     * field-by-field copy.
     */
    public final CellRange copy() {
        Object copy;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            copy = null;
        }
        return (CellRange) copy;
    }

    /**
     * Orders each span independently. For example, rows 5→2 and cols 7→3 become rows 2→5 and cols
     * 3→7.
     */
    public final void normalize() {
        int i;
        if (this.rowStart < this.rowEnd) {
            i = this.rowStart;
        } else {
            i = this.rowEnd;
        }
        int i2;
        if (this.rowEnd > this.rowStart) {
            i2 = this.rowEnd;
        } else {
            i2 = this.rowStart;
        }
        int i3;
        if (this.rowDelta < this.colRange) {
            i3 = this.rowDelta;
        } else {
            i3 = this.colRange;
        }
        int i4;
        if (this.colRange > this.rowDelta) {
            i4 = this.colRange;
        } else {
            i4 = this.rowDelta;
        }
        this.rowStart = i;
        this.rowEnd = i2;
        this.rowDelta = i3;
        this.colRange = i4;
    }

    public final void set(int i, int i2, int i3, int i4) {
        this.rowStart = i;
        this.rowEnd = i2;
        this.rowDelta = i3;
        this.colRange = i4;
    }

    /**
     * A new CellRange has all fields at 0 and passes; any negative field fails.
     */
    public final boolean isValid() {
        return this.rowStart >= 0 && this.rowEnd >= 0 && this.rowDelta >= 0 && this.colRange >= 0;
    }

    public final int getRowEnd() {
        return this.rowEnd;
    }

    /**
     * True only when both the rows and the columns differ. Rows 1→1 with cols 0→4 is a single row
     * and gives false. RangePair.validate rejects ranges where this is true.
     */
    public final boolean hasArea() {
        return (this.rowStart == this.rowEnd || this.rowDelta == this.colRange) ? false : true;
    }

    public final int getColStart() {
        return this.rowDelta;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final int getColEnd() {
        return this.colRange;
    }

    /**
     * Returns 1 only when both spans run forward or are equal. Rows 2→5 with cols 7→3 gives -1.
     */
    public final int getDirection() {
        return (this.rowStart <= this.rowEnd && this.rowDelta <= this.colRange) ? 1 : -1;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof CellRange) && this.rowStart == ((CellRange) obj).rowStart && this.rowEnd == ((CellRange) obj).rowEnd && this.rowDelta == ((CellRange) obj).rowDelta && this.colRange == ((CellRange) obj).colRange;
    }

    @Override
    public final int hashCode() {
        int result = this.rowStart;
        result = 31 * result + this.rowEnd;
        result = 31 * result + this.rowDelta;
        result = 31 * result + this.colRange;
        return result;
    }

    @Override
    public final String toString() {
        return "row: " + this.rowStart + "->" + this.rowEnd + ", col:" + this.rowDelta + "->" + this.colRange;
    }
}
