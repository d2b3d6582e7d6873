/*
 * Hides both the superscript and subscript buttons with GONE when run, so they take no space in
 * the layout.
 */
package unnamed;

import android.view.View;

final class HideScriptButtonsRunnable implements Runnable {
    private FontFormatView panel;

    HideScriptButtonsRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.superscriptButton.setVisibility(View.GONE);
        this.panel.subscriptButton.setVisibility(View.GONE);
    }
}
