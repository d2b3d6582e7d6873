package unnamed;

import android.view.View;

final class FontColorClickListener implements View.OnClickListener {

    private FontFormatPanel fontPanel;

    FontColorClickListener(FontFormatPanel fontPanel) {
        this.fontPanel = fontPanel;
    }

    @Override
    public final void onClick(View v) {
        // Without a color panel, the click only logs.
        if (fontPanel.colorPanel != null) {
            fontPanel.colorPanel.pause();
            // Listener and mode are set before the color and show, so the panel opens on its swatches
            // with the button's color.
            fontPanel.colorPanel.setColorChangeListener(fontPanel);
            fontPanel.colorPanel.setMode(ColorMode.SWATCHES);
            fontPanel.colorPanel.setColor(fontPanel.colorButton.getColor());
            fontPanel.colorPanel.show();
        }
        AppLog.logVerbose("TESTPOINT: Font color view is opened");
    }
}
