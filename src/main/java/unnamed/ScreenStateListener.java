/*
 * Toolbox item listener that passes each clicked index unchanged to
 * RenderScreen.dispatchMenuAction for its screen, the same as ScreenIndexListener.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ScreenStateListener implements OnToolboxItemClickListener {
    private RenderScreen screen;

    public ScreenStateListener(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onItemClick(int selectedItemIndex) {
        RenderScreen.dispatchMenuAction(this.screen, selectedItemIndex);
    }
}
