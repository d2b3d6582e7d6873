/*
 * Saves SharedPreferences edits with apply when Editor has that method and with commit otherwise,
 * looking the method up once by reflection when the class loads.
 */
package unnamed;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EditorCompat
{
	private static final Method APPLY_METHOD;

	static {
		APPLY_METHOD = findApplyMethod();
	}

	private static Method findApplyMethod() {
		Method method = null;

		try {
			method = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException e) {
			// Ignore the error. Ultimately we will have to commit instead.
		}

		return method;
	}

	public static void applyEdits(final SharedPreferences.Editor editor) {
		// A null method, or an invoke that throws, falls through to commit, so the edits are still
		// written, synchronously.
		if (APPLY_METHOD != null) {
			try {
				APPLY_METHOD.invoke(editor);
				return;
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
		}

		editor.commit();
	}
}
