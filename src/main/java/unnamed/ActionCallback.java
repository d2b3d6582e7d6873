package unnamed;

/**
 * Work run once an editor action has been carried out.
 */
public interface ActionCallback {

    void apply();
}
