package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The data validations of a sheet: the DVAL header record followed by one DV record per
 * validated range.
 */
public final class DataValidityTable extends RecordAggregate {

    public DataValidityTable(DVALRecord header, List<DVRecord> validations) {
        super(join(header, validations));
    }

    private static List<BiffRecord> join(DVALRecord header, List<DVRecord> validations) {
        List<BiffRecord> records = new ArrayList<BiffRecord>(validations.size() + 1);
        records.add(header);
        records.addAll(validations);
        return records;
    }
}
