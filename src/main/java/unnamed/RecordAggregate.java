package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of consecutive records of a sheet's record stream that is placed and written as one
 * unit (the data validations, the merged cells or the conditional formats of a sheet).
 */
public abstract class RecordAggregate implements SheetRecord {

    private final List<BiffRecord> records = new ArrayList<BiffRecord>();

    protected RecordAggregate(List<? extends BiffRecord> records) {
        this.records.addAll(records);
    }

    /** The records of the group, in stream order. */
    public final List<BiffRecord> getRecords() {
        return records;
    }
}
