package unnamed;

/**
 * One cell of a home-screen grid: its label and icon resources.
 */
public final class MenuItem2 {
    final int labelId;
    final int iconId;

    public MenuItem2(int labelId, int iconId) {
        this.labelId = labelId;
        this.iconId = iconId;
    }
}
