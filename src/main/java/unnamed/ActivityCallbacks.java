package unnamed;

/**
 * The screen behind a FileNameEditor (save-as name field): told the chosen name, and asked whether
 * saving into the current folder is allowed at all.
 */
public interface ActivityCallbacks {
    void onFileNameChosen(String name);

    boolean isSaveAllowed();
}
