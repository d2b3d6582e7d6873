/*
 * Reports low memory when the heap size plus externally allocated bytes exceeds 90 percent of the
 * maximum heap.
 */
package unnamed;

public final class LowMemoryCheck2 implements CancelCheck {
    @Override
    public final boolean isLowMemory() {
        return Runtime.getRuntime().totalMemory() + VmRuntimeHelper.getExternalBytesAllocated() > Runtime.getRuntime().maxMemory() * 0.9f;
    }
}
