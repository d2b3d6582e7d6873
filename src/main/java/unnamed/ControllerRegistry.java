package unnamed;

/** Process-wide record of the sheet controller whose workbook finished loading last. */
public final class ControllerRegistry {

    private static final ControllerRegistry INSTANCE = new ControllerRegistry();

    private SpreadsheetController controller;

    private ControllerRegistry() {
    }

    public static ControllerRegistry getInstance() {
        return INSTANCE;
    }

    public final synchronized void register(SpreadsheetController controller) {
        this.controller = controller;
    }
}
