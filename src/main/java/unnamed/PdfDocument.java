package unnamed;

/**
 * Receives the progress of a render session ({@link FontRegistry#render}) : each step is reported
 * through {@link #onRenderStep(int, int)} (5 page done, 14 cancelled, 15 failed, 12 annotations
 * changed).
 */
public interface PdfDocument {
    void onRenderStep(int step, int count);

    boolean isCancelable();
}
