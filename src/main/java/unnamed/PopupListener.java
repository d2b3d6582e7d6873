package unnamed;

/** Told when a popup shown over the sheet has closed. */
public interface PopupListener {
    void onPopupClosed();
}
