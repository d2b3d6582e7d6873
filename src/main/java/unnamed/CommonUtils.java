/*
 * Static helpers for a debug call trace, joining an array into text, launching an intent and
 * unboxing collections. startActivitySafely checks for a handler before launching and otherwise
 * shows a dialog. The two array converters return the class's shared empty constants for empty
 * input.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class CommonUtils {
    public static final char[] EMPTY_CHARS = {};
    public static final float[] EMPTY_FLOATS = {};
    private static int[] EMPTY_INTS = {};

    public static String getCallerTrace() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The loop starts at index 4, so the first four stack elements, which include
        // getStackTrace and this method, are left out. Nearer callers come first, and each later
        // one is prefixed with " <- ".
        for (int i = 4; i < elements.length; ++i) {
            StackTraceElement e = elements[i];
            sb.append(i == 4 ? "" : " <- ");
            String name = e.getClassName();
            // Keeps the text after the last '.' or '$', so "a.b.Outer$Inner" becomes "Inner"; a
            // name with neither stays whole.
            int lastDot = Math.max(name.lastIndexOf("."), name.lastIndexOf("$"));
            if (lastDot != -1) {
                name = name.substring(lastDot + 1);
            }
            // Each entry ends with "() ", so two frames read "Foo.bar()  <- Baz.qux() ".
            sb.append(name).append(".").append(e.getMethodName()).append("() ");
        }
        return sb.toString();
    }

    public static String joinArray(final Object[] texts) {
        final Collection<?> elems = Arrays.asList(texts);
        final StringBuilder builder = new StringBuilder("[");
        int index = 0;
        for (final Object elem : elems) {
            // No separator is written before the first element: {"a", null} gives "[a, null]" and
            // an empty array gives "[]".
            builder.append(index == 0 ? "" : ", ").append(elem);
            index++;
        }
        builder.append("]");
        return builder.toString();
    }

    public static void startActivitySafely(final Context context, final Intent intent) {
        final List<ResolveInfo> viewers = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The intent is launched only when PackageManager reports at least one default activity
        // for it. Otherwise context is cast to Activity for the dialog, so it must be one on that
        // path.
        if (viewers.size() > 0) {
            context.startActivity(intent);
        } else {
            Dialogs.create((Activity) context,
                    context.getString(ResourceIds.findResourceId("error_browser_currently_disabled"))).show();
        }
    }

    /**
     * Converts between collections and primitive arrays.
     */
    public static float[] toFloatArray(Collection<Float> result) {
        float[] primitive = null;
        // Empty input returns the shared zero-length constant instead of a new array.
        if (result.size() == 0) {
            primitive = EMPTY_FLOATS;
        } else {
            primitive = new float[result.size()];
            int index = 0;
            for (Float item : result) {
                if (item == null) {
                    // Null elements become 0.0f, so [1.5, null] yields {1.5f, 0.0f}.
                    item = 0.0f;
                }
                primitive[index++] = item;
            }
        }
        return primitive;
    }

    /**
     * Converts between collections and primitive arrays.
     */
    public static int[] toIntArray(Collection<Integer> result) {
        int[] primitive = null;
        if (result.size() == 0) {
            primitive = EMPTY_INTS;
        } else {
            primitive = new int[result.size()];
            int index = 0;
            for (Integer item : result) {
                if (item == null) {
                    // Null elements become -1 here, unlike the 0.0f used for floats.
                    item = -1;
                }
                primitive[index++] = item;
            }
        }
        return primitive;
    }
}
