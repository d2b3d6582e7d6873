package unnamed;

/**
 * Something a formatting toolbox does on request, such as hiding or dismissing itself.
 */
public interface ToolboxAction {

    void perform();
}
