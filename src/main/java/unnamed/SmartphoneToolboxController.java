/*
 * Drives the slide-in smartphone format toolbox. The base constructor calls buildPanels, which
 * finds the toolbox view, registers this class for open and close logging, and creates the font,
 * paragraph and shape panels with color controllers over the toolbox's two containers. This
 * constructor then adds the three panels as tabs. The show, hide and query methods return early or
 * return false when editing is disabled.
 */
package unnamed;

import android.app.Activity;

import com.qo.android.quickpoint.smtoolbox.FormatToolboxSmartphone;

public final class SmartphoneToolboxController extends ToolboxController implements ToolboxClosedListener, ToolboxOpenedListener {

    private FormatToolboxSmartphone smartphoneToolbox;


    /**
     * smartphoneToolbox is assigned inside buildPanels while super runs. It must not get a field
     * initializer, because that would run after super and overwrite it.
     */
    public SmartphoneToolboxController(Activity hostActivity, int backColor) {
        super(hostActivity, backColor);
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        smartphoneToolbox.addTab(hostActivity.getString(ResourceIds.string("tbl_toolbox_font")), fontPanel.rootLayout);
        smartphoneToolbox.addTab(hostActivity.getString(ResourceIds.string("tbl_toolbox_paragraph")), paragraphPanel.container);
        smartphoneToolbox.addTab(hostActivity.getString(ResourceIds.string("sm_tbox_tab_shape")), shapePanel.panelView);
    }

    @Override
    protected final void buildPanels(Activity host, int backColor) {
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        smartphoneToolbox = (FormatToolboxSmartphone) host.findViewById(ResourceIds.id("drag_toolbox_layout_id"));
        smartphoneToolbox.setOnOpenedListener((ToolboxOpenedListener) this);
        smartphoneToolbox.setOnClosedListener((ToolboxClosedListener) this);
        smartphoneToolbox.setUp();
        primaryHandle = new SmartphoneColorPanelController(smartphoneToolbox, smartphoneToolbox.getPrimaryPanelContainer());
        secondaryHandle = new SmartphoneColorPanelController(smartphoneToolbox, smartphoneToolbox.getSecondaryPanelContainer());
        fontPanel = new FontFormatPanel(host, primaryHandle, backColor);
        // The toolbox itself serves as the paragraph panel's DragToolboxHost, which shows its list
        // pickers.
        paragraphPanel = new ParagraphFormatPanel(host, smartphoneToolbox);
        shapePanel = new ShapeFormatPanel(host, secondaryHandle);
    }

    @Override
    public final boolean isToolboxVisible() {
        if (!DeviceUtils.isEditingEnabled()) {
            return false;
        }
        return smartphoneToolbox.isShown();
    }

    @Override
    public final boolean isToolboxExpanded() {
        if (!DeviceUtils.isEditingEnabled()) {
            return false;
        }
        return smartphoneToolbox.isExpanded();
    }

    /**
     * Opens the toolbox if it is hidden and expands it if it is collapsed. Each step is checked on
     * its own.
     */
    @Override
    public final void showToolbox() {
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        if (!smartphoneToolbox.isShown()) {
            smartphoneToolbox.open();
        }
        if (!smartphoneToolbox.isExpanded()) {
            smartphoneToolbox.expand();
        }
    }

    @Override
    public final void hideToolbox() {
        // Only collapses, leaving the toolbox open, whereas collapseToolbox also closes it.
        if (!DeviceUtils.isEditingEnabled() || !smartphoneToolbox.isExpanded()) {
            return;
        }
        smartphoneToolbox.collapse();
    }

    @Override
    public final void prepareToolbox() {
        // Opens the toolbox without calling expand.
        if (DeviceUtils.isEditingEnabled()) {
            smartphoneToolbox.open();
        }
    }

    @Override
    public final void collapseToolbox() {
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        // Collapses with collapseImmediately before closing, and only if the toolbox is expanded.
        if (smartphoneToolbox.isExpanded()) {
            smartphoneToolbox.collapseImmediately();
        }
        smartphoneToolbox.close();
    }

    @Override
    public final void onClosed() {
        AppLog.logVerbose("TESTPOINT: Toolbox is closed");
    }

    @Override
    public final void onOpened() {
        AppLog.logVerbose("TESTPOINT: Toolbox is opened");
    }
}
