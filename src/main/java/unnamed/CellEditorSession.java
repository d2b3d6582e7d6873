package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.Quicksheet;

/**
 * The search-and-replace panel of the sheet editor as one session: it shows the search bar,
 * runs replacements through its replacer, and reports to the dismiss listener when closed.
 */
public final class CellEditorSession implements LegacyCallback {
    private final SearchReplacePanel panel;
    private final DialogInterface.OnDismissListener dismissListener;
    public Mediator mediator;
    public Replacer replacer;
    private boolean showing;

    public CellEditorSession(Quicksheet quicksheet, DialogInterface.OnDismissListener dismissListener) {
        this.panel = new SearchReplacePanel(quicksheet, dismissListener);
        this.dismissListener = dismissListener;
        // The panel is the controller's navigator: the tablet's replacer reports its progress to it.
        quicksheet.getSheetViewController().setPanelNavigator(this.panel);
    }

    /** Shows the search bar, searching and replacing through this session's replacer. */
    public void show() {
        this.panel.replacer = this.replacer;
        this.panel.searcher = this.mediator.getSearcher();
        this.panel.onShowPage();
        this.showing = true;
    }

    /** Shows the search bar again after the layout changed, for example when the keyboard closed. */
    public void restore() {
        if (this.showing) {
            this.panel.onShowPage();
        }
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    @Override
    public void hide() {
        if (this.showing) {
            this.panel.onHidePage();
            this.showing = false;
        }
    }

    @Override
    public void dismiss() {
        hide();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(null);
        }
    }
}
