package unnamed;

/**
 * Told which list type the user picked in a bullet or numbering picker (0 for no list, 1 to 100
 * for bullets, from 101 up for numbering).
 */
public interface ListTypeCallback {

    void onListTypePicked(int listType);
}
