package unnamed;

/** A value passed as an argument to a formula function. */
public interface EvalArgument extends Aligner {
}
