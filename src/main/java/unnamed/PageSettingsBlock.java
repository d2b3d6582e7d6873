package unnamed;

import java.util.List;

/**
 * The page settings of a sheet (page breaks, header and footer, margins, print setup): its records,
 * kept together and placed after the records that come before the page breaks.
 */
public final class PageSettingsBlock extends RecordAggregate {

    public PageSettingsBlock(List<? extends BiffRecord> records) {
        super(records);
    }
}
