package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A helper class that wraps internal DalvikVM calls in reflection to fail gracefully on
 * non-Dalvik VMs.
 */
public final class VmRuntimeHelper
{
    private static Object runtime;
    private static Method externalBytesMethod;
    private static Method gcSoftReferencesMethod;

    static {
        try {
            final Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            runtime = clazz.getMethod("getRuntime").invoke(null);
            externalBytesMethod = clazz.getMethod("getExternalBytesAllocated");
            gcSoftReferencesMethod = clazz.getMethod("gcSoftReferences");
        } catch (ClassNotFoundException e) {
            // Do nothing - this only works on dalvik vm.
        } catch (NoSuchMethodException e) {
            // Do nothing - this only works on dalvik vm.
        } catch (InvocationTargetException e) {
            // Do nothing - this only works on dalvik vm.
        } catch (IllegalAccessException e) {
            // Do nothing - this only works on dalvik vm.
        }
    }

    public static long getExternalBytesAllocated() {
        long externalBytes = 0;
        if (externalBytesMethod != null) {
            try {
                externalBytes = (Long) externalBytesMethod.invoke(runtime, (Object[]) null);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return externalBytes;
    }

    public static void collectSoftReferences() {
        if (gcSoftReferencesMethod != null) {
            try {
                gcSoftReferencesMethod.invoke(runtime, (Object[]) null);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
}
