package unnamed;

/**
 * Memory checker for chart parsing; isLowMemory always returns false.
 */
final class ChartReadContext implements CancelCheck {
    private PresentationDocument2 owner;

    ChartReadContext(PresentationDocument2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isLowMemory() {
        return false;
    }
}
