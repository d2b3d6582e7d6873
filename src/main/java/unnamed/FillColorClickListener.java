package unnamed;

import android.view.View;

/**
 * Click on the shape panel's fill colour button: opens the colour panel on its swatches with the
 * button's colour.
 */
final class FillColorClickListener implements View.OnClickListener {

    private final ShapeFormatPanel panel;

    FillColorClickListener(ShapeFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.parentToolbox.setMode(ColorMode.SWATCHES);
        panel.parentToolbox.setColor(panel.fillColorButton.getColor());
        panel.parentToolbox.show();
    }
}
