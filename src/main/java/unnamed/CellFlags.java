/*
 * Four yes-or-no cell flags: wrapped text, shrink to fit, merged and quote-prefixed.
 */
package unnamed;

public interface CellFlags {
    boolean isWrapped();

    boolean isShrinkToFit();

    boolean isMerged();

    boolean isQuotePrefixed();
}
