package unnamed;

/**
 * FormatPanel hands this to the page tab as its sheetView.
 */
public interface OffsetListener {

    /**
     * Called whenever the offset is changed.
     */
    void onOffsetChanged(int offset);

}
