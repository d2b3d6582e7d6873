package unnamed;

import java.util.List;

/**
 * The conditional formats of a sheet: for each format its CFHeader record followed by its
 * CFRule records, in stream order.
 */
public final class ConditionalFormattingTable extends RecordAggregate {

    public ConditionalFormattingTable(List<? extends BiffRecord> headersAndRules) {
        super(headersAndRules);
    }
}
