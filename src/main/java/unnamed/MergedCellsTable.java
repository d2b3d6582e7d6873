package unnamed;

import java.util.List;

/** The merged cell ranges of a sheet: its MergeCells records, kept together. */
public final class MergedCellsTable extends RecordAggregate {

    public MergedCellsTable(List<MergeCellsRecord> records) {
        super(records);
    }
}
