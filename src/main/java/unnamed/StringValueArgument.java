package unnamed;

/** An argument that has a text value. */
public interface StringValueArgument extends EvalValue {

    String getStringValue();
}
