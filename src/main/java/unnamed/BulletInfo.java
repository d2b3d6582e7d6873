package unnamed;

/**
 * The bullet numbering of one indent level of a .ppt master text style: whether the bullets are
 * numbers, the numbering scheme (its index in the format's list of schemes) and the first number.
 */
public final class BulletInfo {

    private final boolean autoNumber;
    private final int scheme;
    private final int startAt;

    public BulletInfo(boolean autoNumber, int scheme, int startAt) {
        this.autoNumber = autoNumber;
        this.scheme = scheme;
        this.startAt = startAt;
    }

    public boolean isAutoNumber() {
        return autoNumber;
    }

    public int getScheme() {
        return scheme;
    }

    public int getStartAt() {
        return startAt;
    }
}
