package unnamed;

/**
 * Told which item of the number-format menu was chosen.
 */
public interface NumberFormatListener {

    void onItemClick(int itemId);
}
