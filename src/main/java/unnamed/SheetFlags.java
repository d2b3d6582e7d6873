package unnamed;

/**
 * A chart whose series can be stacked, or stacked to 100 percent.
 */
public interface SheetFlags extends Worksheet {
    boolean isStacked();

    boolean isPercentStacked();
}
