/*
 * Low-memory test created by the XLS loader: true once heap total plus external allocations exceed
 * 80% of the maximum heap.
 */
package unnamed;

final class LowMemoryCheck implements CancelCheck {
    private XlsWorkbookLoader loader;

    LowMemoryCheck(XlsWorkbookLoader xlsWorkbookLoader) {
        loader = xlsWorkbookLoader;
    }

    @Override
    public final boolean isLowMemory() {
        return Runtime.getRuntime().totalMemory() + VmRuntimeHelper.getExternalBytesAllocated() > Runtime.getRuntime().maxMemory() * 0.8;
    }
}
