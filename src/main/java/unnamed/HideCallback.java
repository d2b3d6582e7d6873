package unnamed;

/**
 * An action that a toolbox part (colour picker, numbering picker, bottom bar) runs on its host
 * toolbox, such as hiding or showing it.
 */
public interface HideCallback {

    void execute();
}
