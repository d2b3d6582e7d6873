package unnamed;

import android.view.View;

final class FontViewColorClickListener implements View.OnClickListener {

    private FontFormatView panel;

    FontViewColorClickListener(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Becomes active even without a panel listener, so later setActiveColor calls target the
        // font color.
        this.panel.activeColorButton = this.panel.fontColorButton;
        if (this.panel.panelListener != null) {
            // Order is mode, then color, then the colour picker. Observers are notified only when a panel
            // listener exists.
            this.panel.panelListener.setColorMode(this.panel.fontColorMode);
            this.panel.panelListener.setColor(this.panel.fontColorButton.getColor());
            this.panel.panelListener.showColorPicker();

            if (this.panel.observers != null) {
                for (DataChangedListener observer : this.panel.observers) {
                    observer.onDataChanged();
                }
            }
        }
    }
}
