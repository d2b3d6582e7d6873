package unnamed;

/**
 * Exposes an int id and a validity flag.
 */
public interface Identifiable {

    int getId();

    boolean isValid();
}
