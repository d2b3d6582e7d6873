/*
 * Toolbox item listener that forwards each clicked index unchanged to
 * RenderScreen.dispatchMenuAction for its screen.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ScreenIndexListener implements OnToolboxItemClickListener {
    private RenderScreen screen;

    public ScreenIndexListener(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onItemClick(int index) {
        RenderScreen.dispatchMenuAction(this.screen, index);
    }
}
