package unnamed;

/**
 * One cell of a home-screen grid: its label and icon resources.
 */
public final class HomeMenuItem {
    final int labelId;
    final int iconId;

    public HomeMenuItem(int labelId, int iconId) {
        this.labelId = labelId;
        this.iconId = iconId;
    }
}
