package unnamed;

/** A condition on a cell value, as used by counting formulas such as COUNTIF. */
public interface CellPredicate {

    boolean matches(Aligner value);
}
