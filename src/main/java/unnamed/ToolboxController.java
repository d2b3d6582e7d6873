/*
 * Base for the toolbox controllers. It owns the font, paragraph and shape panels and the two
 * color-panel handles, which subclasses create in buildPanels. The constructor calls buildPanels
 * before storing the host, so that code cannot use hostActivity or rely on subclass field
 * initializers. The hide*Panel methods disable panel controls rather than hiding views.
 * refreshPanels rebuilds the font and paragraph layouts on non-tablets.
 */
package unnamed;

import android.app.Activity;

public abstract class ToolboxController {

    /**
     * Color panel controllers. Both subclasses give the primary one to the font panel and the
     * secondary one to the shape panel.
     */
    protected Settings primaryHandle;
    protected Settings secondaryHandle;
    protected FontFormatPanel fontPanel;
    protected ParagraphFormatPanel paragraphPanel;
    protected ShapeFormatPanel shapePanel;

    private Activity hostActivity;

    protected ToolboxController(Activity host, int backColor) {
        buildPanels(host, backColor);
        hostActivity = host;
    }

    public final FontFormatPanel getFontPanel() {
        return fontPanel;
    }

    public final ParagraphFormatPanel getParagraphPanel() {
        return paragraphPanel;
    }

    public final ShapeFormatPanel getShapePanel() {
        return shapePanel;
    }

    protected abstract void buildPanels(Activity host, int backColor);

    /**
     * True if either color panel is currently visible.
     */
    public final boolean isAnyPanelOpen() {
        return primaryHandle.isVisible() || secondaryHandle.isVisible();
    }

    public final void hideFontPanel() {
        if (DeviceUtils.isEditingEnabled()) {
            fontPanel.setEnabled(false);
        }
    }

    public abstract boolean isToolboxVisible();

    public final void hideParagraphPanel() {
        if (DeviceUtils.isEditingEnabled()) {
            paragraphPanel.setControlsEnabled(false);
        }
    }

    public abstract boolean isToolboxExpanded();

    public final void hideShapePanel() {
        if (DeviceUtils.isEditingEnabled()) {
            shapePanel.setFillEnabled(false);
        }
    }

    public final void dismissSubPanels() {
        if (primaryHandle.isVisible()) {
            primaryHandle.hide();
        }
        if (secondaryHandle.isVisible()) {
            secondaryHandle.hide();
        }
    }

    public abstract void showToolbox();

    public abstract void hideToolbox();

    public abstract void prepareToolbox();

    public abstract void collapseToolbox();

    /**
     * Runs only on non-tablet layouts. paragraphPanel.buildPanel swaps the views inside a
     * container that is already a tab, so no tab needs re-adding.
     */
    public final void refreshPanels() {
        if (!DeviceUtils.isTablet(hostActivity.getResources())) {
            if (DeviceUtils.isEditingEnabled()) {
                fontPanel.buildLayout();
                paragraphPanel.buildPanel();
            }
        }
    }
}
