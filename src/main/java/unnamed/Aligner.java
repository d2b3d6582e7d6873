package unnamed;

/**
 * What a formula operand evaluates to: a single value, a cell reference or an area reference.
 */
public interface Aligner {
}
