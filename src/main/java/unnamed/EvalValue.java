package unnamed;

/** A single value a formula operand evaluates to once references are resolved. */
public interface EvalValue extends EvalArgument {
}
