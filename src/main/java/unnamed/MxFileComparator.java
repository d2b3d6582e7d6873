package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;

public abstract class MxFileComparator implements Comparator {
    protected FileNameComparator fallback;

    protected MxFileComparator() {
        // FileNameComparator gives the name order used to break ties.
        this.fallback = FileNameComparator.getInstance();
    }

    public abstract Comparable sortKey(MxFile mxFile);

    // Files without a key sort after keyed ones (before them when reversed); ties fall back to the name order.
    public int compareByKey(MxFile lhs, MxFile rhs, boolean reverse) {
        int result;
        boolean tie = false;
        // The code puts a file without a key before a keyed one, and after it when reverse is
        // true.
        if (sortKey(lhs) == null && sortKey(rhs) != null) {
            result = reverse ? 1 : -1;
        } else if (sortKey(lhs) != null && sortKey(rhs) == null) {
            result = reverse ? -1 : 1;
        } else if (sortKey(lhs) == null && sortKey(rhs) == null) {
            // When both keys are missing, the name order decides, and reverse does not apply to
            // it.
            result = this.fallback.compareFiles(lhs, rhs);
        } else {
            result = sortKey(lhs).compareTo(sortKey(rhs));
            if (reverse) {
                result *= -1;
            }
            if (result == 0) {
                // Equal keys are marked so that the name order decides below.
                tie = true;
            }
        }
        if (tie) {
            result = this.fallback.compareFiles(lhs, rhs);
        }
        return result;
    }
}
