package unnamed;

/**
 * A record of the Excel binary (BIFF8) workbook stream: every record starts with a 16-bit sid
 * (its type) and a 16-bit length, followed by that many data bytes.
 */
public abstract class BiffRecord implements SheetRecord {

    /** The record type (sid) this record was read as, or is written as. */
    public abstract short getSid();
}
