package unnamed;

import android.graphics.Color;
import android.view.View;

/**
 * Click on the shape panel's no-fill button: the selected shape gets no fill. Transparent serves
 * as both the button colour and the applied fill.
 */
final class ShapeNoFillClickListener implements View.OnClickListener {

    private final ShapeFormatPanel panel;

    ShapeNoFillClickListener(ShapeFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.colorListener != null) {
            panel.fillColorButton.setColor(Color.TRANSPARENT);
            panel.colorListener.onColorSelected(Color.TRANSPARENT);
        }
    }
}
