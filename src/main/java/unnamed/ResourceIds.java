package unnamed;

import android.app.Application;

import com.qo.android.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Finds the application's resources by name. Each method looks the name up in the resource
 * types its callers use, through the fields of the generated {@link R} classes, so no context is
 * needed. A name that is not found gives -1 (callers test for it, e.g. {@code getDrawableId}).
 */
public final class ResourceIds {

    /** Value returned for a name that is not a resource of the types asked for. */
    public static final int NOT_FOUND = -1;

    private static final HashMap<Class<?>, HashMap<String, Integer>> cache =
            new HashMap<Class<?>, HashMap<String, Integer>>();

    private ResourceIds() {
    }

    /**
     * Looks the name up in each of the given R classes in turn and returns the first value found.
     */
    private static int find(String name, Class<?>... types) {
        if (name == null) {
            return NOT_FOUND;
        }
        for (Class<?> type : types) {
            Integer value = lookup(type, name);
            if (value != null) {
                return value.intValue();
            }
        }
        return NOT_FOUND;
    }

    private static synchronized Integer lookup(Class<?> type, String name) {
        HashMap<String, Integer> values = cache.get(type);
        if (values == null) {
            values = new HashMap<String, Integer>();
            cache.put(type, values);
        }
        if (values.containsKey(name)) {
            return values.get(name);
        }
        Integer value = null;
        try {
            Field field = type.getField(name);
            if (field.getType() == int.class) {
                value = Integer.valueOf(field.getInt(null));
            }
        } catch (NoSuchFieldException e) {
            value = null;
        } catch (IllegalAccessException e) {
            value = null;
        }
        values.put(name, value);
        return value;
    }

    /** The package of the generated R class, e.g. to find its nested classes by name. */
    public static String getPackageName() {
        return R.class.getPackage().getName();
    }

    // ---- strings

    public static int getStringId(String name) {
        return find(name, R.string.class);
    }

    public static int stringId(String name) {
        return getStringId(name);
    }

    public static int string(String name) {
        return getStringId(name);
    }

    public static int getString(String name) {
        return getStringId(name);
    }

    public static int getStringResId(String name) {
        return getStringId(name);
    }

    public static int commonString(String name) {
        return getStringId(name);
    }

    public static int getCommonStringId(String name) {
        return getStringId(name);
    }

    public static int findResourceId(String name) {
        return getStringId(name);
    }

    // ---- view and menu item ids

    public static int getViewId(String name) {
        return find(name, R.id.class);
    }

    public static int viewId(String name) {
        return getViewId(name);
    }

    public static int id(String name) {
        return getViewId(name);
    }

    public static int getViewResId(String name) {
        return getViewId(name);
    }

    /** Menu item ids (the ids of menu and action bar items, not menu resources). */
    public static int menuItemId(String name) {
        return getViewId(name);
    }

    public static int getMenuItemId(String name) {
        return getViewId(name);
    }

    public static int getMenuId(String name) {
        return getViewId(name);
    }

    /** A menu item id; also a menu or an action bar layout where the name is one. */
    public static int menuId(String name) {
        return find(name, R.id.class, R.menu.class, R.layout.class);
    }

    /** A menu resource; also a menu item id where the name is one. */
    public static int menu(String name) {
        return find(name, R.menu.class, R.id.class);
    }

    public static int getMenuResId(String name) {
        return find(name, R.menu.class);
    }

    /** An id; callers also pass the names of strings and drawables. */
    public static int getId(String name) {
        return find(name, R.id.class, R.string.class, R.drawable.class);
    }

    /** A string or a drawable. */
    public static int getIdentifier(String name) {
        return find(name, R.string.class, R.drawable.class);
    }

    /** Any resource the callers name this way: raw files, arrays, colours, ids, strings, drawables. */
    public static int getResourceId(String name) {
        return find(name, R.raw.class, R.array.class, R.color.class, R.id.class, R.string.class,
                R.drawable.class);
    }

    // ---- layouts

    public static int getLayoutId(String name) {
        return find(name, R.layout.class);
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int layout(String name) {
        return getLayoutId(name);
    }

    public static int layoutId(String name) {
        return getLayoutId(name);
    }

    // ---- drawables

    /** The drawable with this name, or -1 if there is none. */
    public static int getDrawableId(String name) {
        return find(name, R.drawable.class);
    }

    public static int drawable(String name) {
        return getDrawableId(name);
    }

    public static int drawableId(String name) {
        return getDrawableId(name);
    }

    public static int getDrawable(String name) {
        return getDrawableId(name);
    }

    public static int get(String name) {
        return getDrawableId(name);
    }

    public static int getIconResId(String name) {
        return getDrawableId(name);
    }

    public static int getDividerResId(String name) {
        return getDrawableId(name);
    }

    // ---- colours

    /** A colour resource id. */
    public static int colorId(String name) {
        return find(name, R.color.class);
    }

    /** A colour resource id (used for action bar and menu backgrounds). */
    public static int iconId(String name) {
        return colorId(name);
    }

    /**
     * The colour value of the colour resource with this name, resolved with the application's
     * resources.
     */
    public static int getColor(String name) {
        return getApplication().getResources().getColor(colorId(name));
    }

    // ---- other types

    public static int getAnimId(String name) {
        return find(name, R.anim.class);
    }

    public static int animId(String name) {
        return getAnimId(name);
    }

    public static int getArrayId(String name) {
        return find(name, R.array.class);
    }

    public static int array(String name) {
        return getArrayId(name);
    }

    public static int arrayId(String name) {
        return getArrayId(name);
    }

    public static int getIntegerId(String name) {
        return find(name, R.integer.class);
    }

    public static int getRawId(String name) {
        return find(name, R.raw.class);
    }

    public static int getXmlId(String name) {
        return find(name, R.xml.class);
    }

    public static int xmlId(String name) {
        return getXmlId(name);
    }

    /** A style, e.g. a popup window animation style for setAnimationStyle. */
    public static int getStyle(String name) {
        return find(name, R.style.class);
    }

    public static int getAnimationStyle(String name) {
        return getStyle(name);
    }

    /** The attribute array of a styleable, for obtainStyledAttributes. */
    public static int[] getStyleable(String name) {
        try {
            return (int[]) R.styleable.class.getField(name).get(null);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No styleable " + name, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("No styleable " + name, e);
        }
    }

    /** The index of a styleable attribute in its array, e.g. "RelativeLayoutExt_maxSize". */
    public static int getAttr(String name) {
        return find(name, R.styleable.class);
    }

    /** The running application, whose resources resolve values such as colours. */
    static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application to resolve resources with", e);
        }
    }
}
