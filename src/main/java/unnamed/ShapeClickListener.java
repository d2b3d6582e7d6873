/*
 * Inserts the shape whose path is the tapped view's String tag, then dismisses the shapes panel.
 * The dismiss hides the shapes toolbox if it is visible.
 */
package unnamed;

import android.view.View;

public final class ShapeClickListener implements ShapeClickBase {

    private InsertShapesPanel panel;

    protected ShapeClickListener(InsertShapesPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        String shapePath = (String) v.getTag();
        panel.host.insertShape(shapePath);
        AppLog.logVerbose("TESTPOINT: Was inserted shape: " + shapePath);
        panel.dismiss();
    }
}
