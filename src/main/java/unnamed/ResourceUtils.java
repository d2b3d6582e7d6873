package unnamed;

/**
 * Name lookups of ids, drawables and texts (see {@link ResourceIds}).
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getId(String name) {
        return ResourceIds.getViewId(name);
    }

    /** The drawable with this name, or -1 if there is none. */
    public static int getDrawableId(String name) {
        return ResourceIds.getDrawableId(name);
    }

    /** The text of the string resource with this name. */
    public static String getString(String name) {
        return ResourceIds.getApplication().getString(ResourceIds.getStringId(name));
    }
}
