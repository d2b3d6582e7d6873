package unnamed;

/** A single value passed as an argument to a formula function. */
public interface EvalArgument extends EvalValue {
}
