/*
 * Pairs an origin and a target CellRange, both created at construction and filled in place by
 * setOrigin and setTarget, plus a flag and a dirty marker. The getters return these live ranges.
 * The dirty marker can only be set, never cleared, by this class.
 */
package unnamed;

public final class RangePair implements Cloneable {
    private CellRange origin = new CellRange();
    private CellRange target = new CellRange();
    private boolean flag;
    private boolean dirty;

    public final CellRange getOrigin() {
        return this.origin;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void setOrigin(int i, int i2, int i3, int i4) {
        this.origin.set(i, i2, i3, i4);
    }

    public final void setFlag(boolean z) {
        this.flag = z;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final CellRange getTarget() {
        return this.target;
    }

    public final void setTarget(int i, int i2, int i3, int i4) {
        this.target.set(i, i2, i3, i4);
    }

    /**
     * Range fields start at 0, so validate also passes for ranges that were never set. Origin rows
     * 0→3 with cols 1→1 passes; rows 0→3 with cols 1→2 throws.
     */
    public final void validate() {
        boolean z = false;
        if (!(this.origin.isValid() && this.target.isValid())) {
            z = true;
        }
        if (z) {
            throw new RuntimeException("Some vars were not initialized");
        } else if (this.origin.hasArea() || this.target.hasArea()) {
            throw new RuntimeException("Orig/Target col/row start/end: may not differ at the same time");
        }
    }

    public final boolean getFlag() {
        return this.flag;
    }

    @Override
    public final String toString() {
        return "orig: (" + this.origin + "), target: (" + this.target + ")";
    }
}
