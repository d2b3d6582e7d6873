package unnamed;

/**
 * Callback receiving the new title string.
 */
public interface TitleListener {
    void onTitleChanged(String title);
}
