/*
 * Builds a text listing of visible on-screen views with their names and screen bounds, returned
 * only when the shouldLogVerbose property is "true" and the window manager class loaded. It reads
 * the window root views by reflection on private fields of WindowManagerImpl. It walks the
 * descendants of each root that is not a PhoneWindow decor view, then those of the focused top
 * decor view. Each view is named by its tag, by the R.id field name for its id, or, for a Button,
 * by its text. The id-name map is built once and kept in a static field.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public final class WindowViewFinder {
    private static Class<?> windowManagerClass;
    private static boolean enabled = true;
    private static HashMap<Integer, String> idNames = null;

    static {
        // If the class can't be loaded, enabled turns false and describeVisibleViews returns an
        // empty string, so getWindowDecorViews is never reached with a null class.
        try {
            windowManagerClass = Class.forName("android.view.WindowManagerImpl");
        } catch (ClassNotFoundException e) {
            AppLog.logVerbose("TESTPOINT: Can't get windowManager class");
            AppLog.logException("Can't get windowManager class", e);
            enabled = false;
        } catch (SecurityException e) {
            AppLog.logVerbose("TESTPOINT: Can't get windowManager class");
            AppLog.logException("Can't get windowManager class", e);
            enabled = false;
        }
    }

    /**
     * Among the decor views, picks the one that is shown, has window focus and has the latest
     * drawing time, and returns null if none qualifies. views holds matches at the front with
     * trailing nulls, hence the null check. A drawing time must exceed 0 to count.
     */
    private static final View findTopDecorView(View[] windowDecorViews) {
        long drawTime = 0;
        View views[] = new View[windowDecorViews.length];
        int index = 0;
        for (int i = 0; i < windowDecorViews.length; ++i) {
            View view = windowDecorViews[i];
            if (view.getClass().getName().equals("com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                views[index++] = view;
            }
        }
        View topView = null;
        for (View view : views) {
            if (view == null || !view.isShown() || !view.hasWindowFocus() || view.getDrawingTime() <= drawTime)
                continue;
            drawTime = view.getDrawingTime();
            topView = view;
        }
        return topView;
    }

    /**
     * Return all visible views names and coordinates, or an empty string when
     * verbose logging is off.
     *
     * @return string of visible views [name:top:left:bottom:right:;]
     */
    public static String describeVisibleViews() {
        if (!"true".equals(ConfigProperties.get("shouldLogVerbose")) || !enabled)
            return "";

        StringBuilder sb = new StringBuilder().append("{");

        ArrayList<View> views = collectViews();
        String name = null;
        int location[];
        Rect rect = new Rect();

        // Views that are hidden or have no visible rectangle are skipped, as are views without a
        // name, except Buttons.
        for (View view : views) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)) {
                if (view.getTag() == null) {
                    name = getIdNames().get(view.getId());
                } else {
                    name = view.getTag().toString();
                }

                // Check if button has text
                if (name == null || name.equals("")) {
                    if (view instanceof Button) {
                        name = String.valueOf(((Button) view).getText());
                    } else {
                        continue;
                    }
                }

                location = new int[2];
                view.getLocationOnScreen(location);

                sb.append(name).append(":");
                // When the visible rect is not at the view's screen location, bounds are rebuilt
                // from that location plus the rect's size. Example: rect 0,0 to 100,50 with
                // location x 10, y 20 yields "name:20:10:70:110:;".
                if (rect.top != location[1] || rect.left != location[0]) {
                    sb.append(location[1]).append(":");
                    sb.append(location[0]).append(":");
                    sb.append(location[1] + rect.bottom - rect.top).append(":");
                    sb.append(location[0] + rect.right - rect.left).append(":");
                } else {
                    sb.append(rect.top).append(":");
                    sb.append(rect.left).append(":");
                    sb.append(rect.bottom).append(":");
                    sb.append(rect.right).append(":");
                }
                sb.append(";");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only the roots' descendants are listed, not the roots themselves. A root that is not a
     * ViewGroup makes the cast throw, which is logged and skipped. addChildren ignores the null
     * entries from excludeDecorViews and a null top view.
     */
    private static ArrayList<View> collectViews() {
        View views[] = getWindowDecorViews();
        ArrayList<View> array = new ArrayList<View>();

        if (views != null && views.length > 0) {
            for (final View view : excludeDecorViews(views)) {
                try {
                    addChildren(array, (ViewGroup) view);
                } catch (Exception e) {
                    AppLog.logException("addChildren", e);
                }
            }

            final View view = findTopDecorView(views);

            try {
                addChildren(array, (ViewGroup) view);
            } catch (Exception e) {
                AppLog.logException("addChildren", e);
            }
        }
        return array;
    }

    /**
     * Maps each int field of the app's R.id class to its field name; a later field with the same
     * value replaces the earlier one. If reflection fails partway, whatever was added is kept and
     * the map is never rebuilt, since it is no longer null.
     */
    private static HashMap<Integer, String> getIdNames() {
        if (idNames == null) {
            idNames = new HashMap<Integer, String>();
            try {
                String packageName = ResourceIds.getPackageName();
                String className = packageName + ".R$id";
                Class<?> idClass = Class.forName(className);
                Field fields[] = idClass.getDeclaredFields();
                for (Field field : fields) {
                    idNames.put(field.getInt(null), field.getName());
                }
            } catch (SecurityException e) {
                AppLog.logException("Get fields with reflection", e);
            } catch (IllegalArgumentException e) {
                AppLog.logException("Get fields with reflection", e);
            } catch (IllegalAccessException e) {
                AppLog.logException("Get fields with reflection", e);
            } catch (ClassNotFoundException e) {
                AppLog.logException("Get fields with reflection", e);
            }
        }
        return idNames;
    }

    /**
     * Depth-first preorder: each child is added before its own children.
     */
    private static void addChildren(ArrayList<View> array, ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int idx = 0; idx < viewGroup.getChildCount(); ++idx) {
                View view = viewGroup.getChildAt(idx);
                array.add(view);
                if (view instanceof ViewGroup) {
                    addChildren(array, (ViewGroup) view);
                }
            }
        }
    }

    private static View[] getWindowDecorViews() {
        try {
            Field mViewsField = windowManagerClass.getDeclaredField("mViews");
            Field mWindowManagerField;
            // The window manager field name depends on SDK version: mWindowManager below 13,
            // sWindowManager from 13 on; it is read with a null receiver. On any caught reflection
            // error an empty array is returned, while a null field value is passed through.
            if (AndroidVersion.getSdkVersion() < 13) {
                mWindowManagerField = windowManagerClass.getDeclaredField("mWindowManager");
            } else {
                mWindowManagerField = windowManagerClass.getDeclaredField("sWindowManager");
            }
            mViewsField.setAccessible(true);
            mWindowManagerField.setAccessible(true);
            final View[] result = (View[]) mViewsField.get(mWindowManagerField.get(null));
            return result;
        } catch (SecurityException e) {
            AppLog.logException("getWindowDecorViews", e);
        } catch (NoSuchFieldException e) {
            AppLog.logException("getWindowDecorViews", e);
        } catch (IllegalArgumentException e) {
            AppLog.logException("getWindowDecorViews", e);
        } catch (IllegalAccessException e) {
            AppLog.logException("getWindowDecorViews", e);
        }
        return new View[] {};
    }

    /**
     * Copies views that are not PhoneWindow decor views to the front of a same-length array; the
     * remaining slots stay null.
     */
    private static final View[] excludeDecorViews(View[] windowDecorViews) {
        View views[] = new View[windowDecorViews.length];
        int index = 0;
        for (View view : windowDecorViews) {
            if (!view.getClass().getName().equals("com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                views[index++] = view;
            }
        }
        return views;
    }
}
