package unnamed;

/**
 * Name lookups of strings and drawables used by the cloud file systems (see {@link ResourceIds}).
 */
public final class yn {

    private yn() {
    }

    public static int getStringResId(String name) {
        return ResourceIds.getStringId(name);
    }

    public static int getDrawableResId(String name) {
        return ResourceIds.getDrawableId(name);
    }
}
