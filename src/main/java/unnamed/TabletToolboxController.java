/*
 * Drives the anchored popup format toolbox on tablets. As in the smartphone controller,
 * buildPanels runs from the base constructor and creates the three panels with color controllers
 * over the toolbox's two containers. The constructor then stores the anchor and adds the tabs,
 * passing true only for the font tab. Visibility doubles as the expanded state, so hiding and
 * collapsing both just hide the toolbox.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qo.android.quickpoint.smtoolbox.FormatToolboxTablet;

public final class TabletToolboxController extends ToolboxController {

    private FormatToolboxTablet tabletToolbox;
    /**
     * Assigned after super returns. showToolbox shows the toolbox against this view.
     */
    private View anchorView;

    public TabletToolboxController(Activity host, int backColor, View anchor) {
        super(host, backColor);
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        anchorView = anchor;
        tabletToolbox.addTab(host.getString(ResourceIds.string("tbl_toolbox_font")), fontPanel.rootLayout, true);
        tabletToolbox.addTab(host.getString(ResourceIds.string("tbl_toolbox_paragraph")), paragraphPanel.container, false);
        tabletToolbox.addTab(host.getString(ResourceIds.string("sm_tbox_tab_shape")), shapePanel.panelView, false);
    }

    @Override
    protected final void buildPanels(Activity host, int backColor) {
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        tabletToolbox = (FormatToolboxTablet) host.findViewById(ResourceIds.id("tablet_toolbox"));
        tabletToolbox.setLayoutMode(2);
        primaryHandle = new TabletColorPanelController(tabletToolbox, tabletToolbox.getPrimaryPanelContainer());
        secondaryHandle = new TabletColorPanelController(tabletToolbox, tabletToolbox.getSecondaryPanelContainer());
        fontPanel = new FontFormatPanel(host, primaryHandle, backColor);
        paragraphPanel = new ParagraphFormatPanel(host, tabletToolbox);
        shapePanel = new ShapeFormatPanel(host, secondaryHandle);
    }

    @Override
    public final boolean isToolboxVisible() {
        // The null check covers buildPanels returning early when editing is disabled, which leaves
        // tabletToolbox unset.
        return tabletToolbox != null && tabletToolbox.getVisibility() == View.VISIBLE;
    }

    @Override
    public final boolean isToolboxExpanded() {
        return tabletToolbox != null && tabletToolbox.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the toolbox against the anchor from the constructor, and only when it is not already
     * visible.
     */
    @Override
    public final void showToolbox() {
        if (!isToolboxExpanded()) {
            tabletToolbox.show(anchorView);
        }
    }

    @Override
    public final void hideToolbox() {
        if (isToolboxExpanded()) {
            tabletToolbox.hide();
        }
    }

    @Override
    public final void prepareToolbox() {
        // empty method
    }

    @Override
    public final void collapseToolbox() {
        hideToolbox();
    }

}
