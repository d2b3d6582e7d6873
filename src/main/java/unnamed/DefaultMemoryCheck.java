/*
 * Reports low memory once heap total plus external allocations pass 80% of the maximum heap.
 */
package unnamed;

final class DefaultMemoryCheck implements CancelCheck {
    @Override
    public final boolean isLowMemory() {
        return Runtime.getRuntime().totalMemory() + VmRuntimeHelper.getExternalBytesAllocated() > Runtime.getRuntime().maxMemory() * 0.8;
    }
}
