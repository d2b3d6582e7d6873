package unnamed;

/** A reference to a single cell a formula operand evaluates to. */
public interface RefValue extends Aligner {

    /** The value of the referenced cell. */
    Aligner getInnerValue();

    /**
     * The area whose rows and columns lie the given offsets from the referenced cell, e.g. (0, 0,
     * 0, 0) for the cell itself.
     */
    AreaValue toAreaValue(int firstRowOffset, int lastRowOffset, int firstColumnOffset, int lastColumnOffset);
}
