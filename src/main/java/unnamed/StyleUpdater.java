package unnamed;

/**
 * One change the border editor makes to a fresh copy of a cell's style.
 */
public interface StyleUpdater {

    void apply(CellStyle style);
}
