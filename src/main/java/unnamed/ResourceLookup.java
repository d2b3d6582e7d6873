package unnamed;

/**
 * Name lookups used by the toolbars and popups; each returns the resource id of the named
 * resource (see {@link ResourceIds}), or -1 for an unknown name.
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    public static int getId(String name) {
        return ResourceIds.getViewId(name);
    }

    public static int id(String name) {
        return ResourceIds.getViewId(name);
    }

    public static int getViewId(String name) {
        return ResourceIds.getViewId(name);
    }

    /** A menu item id. */
    public static int getMenuId(String name) {
        return ResourceIds.menuItemId(name);
    }

    public static int getLayout(String name) {
        return ResourceIds.getLayoutId(name);
    }

    public static int getLayoutId(String name) {
        return ResourceIds.getLayoutId(name);
    }

    public static int layout(String name) {
        return ResourceIds.getLayoutId(name);
    }

    public static int getDrawable(String name) {
        return ResourceIds.getDrawableId(name);
    }

    public static int drawable(String name) {
        return ResourceIds.getDrawableId(name);
    }

    /** A popup window animation style. */
    public static int getAnimation(String name) {
        return ResourceIds.getStyle(name);
    }

    public static int getArrayId(String name) {
        return ResourceIds.getArrayId(name);
    }

    /** A colour resource id, to be resolved with getResources().getColor. */
    public static int getColor(String name) {
        return ResourceIds.colorId(name);
    }
}
