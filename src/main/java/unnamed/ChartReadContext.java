package unnamed;

/**
 * Memory checker for chart parsing; isLowMemory always returns false.
 */
final class ChartReadContext implements CancelCheck {
    private PptxDocument owner;

    ChartReadContext(PptxDocument owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isLowMemory() {
        return false;
    }
}
