package unnamed;

import java.util.Vector;

/**
 * The path elements (lines, rules, boxes) of a content block.
 */
public final class DividerGroup {
    public final Vector<CombDivider> dividers = new Vector<CombDivider>();
}
