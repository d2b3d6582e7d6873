package unnamed;

/**
 * An entry of a sheet's record stream: a single BIFF record ({@link BiffRecord}) or a group of
 * records kept together ({@link RecordAggregate}).
 */
public interface SheetRecord {
}
