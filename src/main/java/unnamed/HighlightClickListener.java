package unnamed;

import android.view.View;

final class HighlightClickListener implements View.OnClickListener {

    private FontFormatView panel;

    HighlightClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Becomes active even without a panel listener, so later setActiveColor calls post a
        // highlight change.
        this.panel.activeColorButton = this.panel.highlightButton;
        if (this.panel.panelListener != null) {
            // Order is mode, then color, then the colour picker. Observers are notified only when a panel
            // listener exists.
            this.panel.panelListener.setColorMode(this.panel.highlightColorMode);
            this.panel.panelListener.setColor(this.panel.highlightButton.getColor());
            this.panel.panelListener.showColorPicker();

            if (this.panel.observers != null) {
                for (DataChangedListener observer : this.panel.observers) {
                    observer.onDataChanged();
                }
            }
        }
    }
}
