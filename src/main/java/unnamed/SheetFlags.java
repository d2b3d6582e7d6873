package unnamed;

/**
 * Adds frozen and auto-filter flags to Worksheet.
 */
public interface SheetFlags extends Worksheet {
    boolean isFrozen();

    boolean isAutoFilter();
}
