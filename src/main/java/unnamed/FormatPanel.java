/*
 * Coordinates a formatting toolbox whose four tab controllers (font format, borders, sheet size
 * and data) share one spreadsheet controller. On a supported device, the constructor registers the
 * panel as view, scroll, row and column listener, asks the subclass for the toolbox layout and the
 * tab names, builds the tabs and then calls initTabs. Finished undo or redo, refresh start and
 * end, a changed selection, document changes and font toggles all lead to reinitActiveTab, which
 * refreshes only the tab whose id matches getActiveTab. Height methods measure the tab views and
 * the color picker so callers can size the panel. Subclasses supply the layout, names, padding,
 * readiness checks and lifecycle hooks.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;
import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent.Event;

import org.apache.poi.ssf.IFont.AFFECTED_PROPS;

public abstract class FormatPanel implements UndoRedoListener, RefreshListener, TabSelectionListener, Releasable {

    public boolean enabled = false;
    /** Whether the panel was showing when it was last hidden for a configuration change. */
    public boolean wasShown;

    protected OfficeActivity activity;
    private SpreadsheetController document;

    /**
     * Either a drag toolbox or a tablet toolbox; show, hide, isOpen and dismiss branch on its
     * runtime type.
     */
    public DragToolboxController tabLayout;

    protected FontFormatController formatTab;
    protected BordersController insertTab;
    protected SheetSizeController pageTab;
    protected DataTab dataTab;

    /**
     * Tab ids compared against getActiveTab: firstTab selects the font tab, secondTab the data
     * tab, thirdTab the borders tab and fourthTab the sheet-size tab, both in reinitActiveTab and
     * in getActiveHeight.
     */
    protected int firstTab;
    protected int secondTab;
    protected int thirdTab;
    protected int fourthTab;

    /**
     * Last range seen while tabs were enabled; it starts null.
     */
    private CellRange3 selectedRange;

    public FormatPanel(OfficeActivity activity, SpreadsheetController document) {
        this.activity = activity;
        this.document = document;
        // On an unsupported device nothing is registered and tabLayout and all four tabs stay
        // null, so the null-guarded methods do nothing.
        if (DeviceUtils.isSupported()) {
            this.document.addViewListener(this);
            this.document.addScrollListener(this);
            this.document.rowListeners.add(this);
            this.document.columnListeners.add(this);
            // The layout must exist before the tabs because the font and borders controllers
            // receive it in their constructors.
            this.tabLayout = createLayout();
            if (DeviceUtils.isSupported()) {
                // Names are passed by position: BordersController receives getDataTabName,
                // SheetSizeController receives getInsertTabName and DataTab receives
                // getPageTabName.
                this.formatTab = new FontFormatController(this.activity, this.document, this.tabLayout, getTabName());
                this.insertTab = new BordersController(this.activity, this.document, this.tabLayout, getDataTabName());
                this.pageTab = new SheetSizeController(this.activity, this.document, getInsertTabName());
                this.dataTab = new DataTab(this.activity, this.document, getPageTabName());
                // The font tab starts as the swatch color listener; reinitActiveTab later swaps it
                // with the borders tab according to the active tab.
                this.tabLayout.addSwatchColorListener(this.formatTab);
            }
            // Runs after every tab has been built, so the subclass can use all of them.
            initTabs();
        }
    }

    /**
     * Returns the larger of height and the color picker's height, and passes height through when
     * there is no layout. For example, 120 with a 300 picker gives 300.
     */
    private int applyLayoutHeight(int height) {
        int newHeight = height;
        if (this.tabLayout != null) {
            int layoutHeight = this.tabLayout.getColorPickerHeight();
            if (layoutHeight > height) {
                newHeight = layoutHeight;
            }
        }
        return newHeight;
    }

    /**
     * Uses the same larger-of rule with the data tab's alignment view height.
     */
    private int applyDataHeight(int height) {
        int newHeight = height;
        if (this.dataTab != null) {
            int dataHeight = this.dataTab.alignmentView.getHeight();
            if (dataHeight > height) {
                newHeight = dataHeight;
            }
        }
        return newHeight;
    }

    /**
     * Uses the same larger-of rule with the sheet-size tab's menu controller height.
     */
    private int applyPageHeight(int height) {
        int newHeight = height;
        if (this.pageTab != null) {
            int pageHeight = this.pageTab.menuController.getHeight();
            if (pageHeight > height) {
                newHeight = pageHeight;
            }
        }
        return newHeight;
    }

    /**
     * Uses the same larger-of rule with the borders tab's engine height.
     */
    private int applyInsertHeight(int height) {
        int newHeight = height;
        if (this.insertTab != null) {
            int insertHeight = this.insertTab.engine.getHeight();
            if (insertHeight > height) {
                newHeight = insertHeight;
            }
        }
        return newHeight;
    }

    /**
     * Unlike the other apply methods, this one replaces height with the font view's height instead
     * of taking the larger value. That is why callers use it only as the first step, starting from
     * 0.
     */
    private int applyFormatHeight(int height) {
        return this.formatTab != null ? this.formatTab.fontView.getHeight() : height;
    }

    /**
     * Takes the tallest of the four tab views and the color picker, then adds padding. For
     * example, font 200, borders 260, size 180, data 240, picker 300 and padding 16 give 316.
     */
    public int getTabHeight() {
        int height = applyFormatHeight(0);
        height = applyInsertHeight(height);
        height = applyPageHeight(height);
        height = applyDataHeight(height);
        height = applyLayoutHeight(height);
        return height + getTabPadding();
    }

    /** Shows the format panel with the active tab filled from the selection. */
    public final void show() {
        // Any layout that is not a BaseDragToolbox is treated as both a BaseFormatTabletToolbox
        // and a View, so the layout must be one of these two kinds.
        if (this.tabLayout instanceof BaseDragToolbox) {
            ((BaseDragToolbox) this.tabLayout).show();
        } else {
            ((BaseFormatTabletToolbox) this.tabLayout).expand();
            ((View) this.tabLayout).setVisibility(View.VISIBLE);
        }
        // The refresh runs after the panel becomes visible, so the active tab shows the current
        // selection.
        reinitActiveTab();
    }

    public final void hide() {
        // Only visibility changes on the tablet path; the next show expands the toolbox again.
        if (this.tabLayout instanceof BaseDragToolbox) {
            ((BaseDragToolbox) this.tabLayout).hide();
        } else {
            ((View) this.tabLayout).setVisibility(View.GONE);
        }
    }

    public final boolean isShown() {
        // Returns false when no layout was built.
        return this.tabLayout != null && ((View) this.tabLayout).isShown();
    }

    /** True while the panel is open over the sheet (the phone drawer is pulled out). */
    public final boolean isOpen() {
        if (this.tabLayout instanceof BaseDragToolbox) {
            return ((BaseDragToolbox) this.tabLayout).isDragViewOpened();
        }
        return isShown();
    }

    /** Closes the panel: the phone drawer slides back, the tablet panel goes away. */
    public final void dismiss() {
        // A layout of neither toolbox type falls back to hide, which treats it as a plain View.
        if (this.tabLayout instanceof BaseDragToolbox) {
            ((BaseDragToolbox) this.tabLayout).close();
        } else if (this.tabLayout instanceof BaseFormatTabletToolbox) {
            ((BaseFormatTabletToolbox) this.tabLayout).dismiss();
        } else {
            hide();
        }
    }

    public final void toggle() {
        // Decides by View visibility through isShown, not by the drawer state that isOpen reports.
        if (isShown()) {
            hide();
        } else {
            show();
        }
    }

    protected abstract DragToolboxController createLayout();

    public final FontFormatController getFormatTab() {
        return this.formatTab;
    }

    protected abstract String getTabName();

    /**
     * Switching tabs triggers no refresh here; the new tab is refreshed by the next event that
     * calls reinitActiveTab.
     */
    @Override
    public final void onTabSelected(int tab) {
    }

    /**
     * Has no effect when the sheet-size tab was never created.
     */
    public final void setOffsetListener(OffsetListener offsetListener) {
        if (this.pageTab != null) {
            this.pageTab.sheetView = offsetListener;
        }
    }

    @Override
    public final void onUndoRedoEvent(UndoRedoEvent event) {
        // Only the finished events trigger a refresh, so the tab reads formatting after the undo
        // or redo has been applied.
        if (event.type == UndoRedoEvent.Event.REDO_FINISHED || event.type == UndoRedoEvent.Event.UNDO_FINISHED) {
            reinitActiveTab();
        }
    }

    @Override
    public final void onRangeSelected(final CellRange3 cellRange) {
        // Refreshes only when the range differs from the last one seen while tabs were enabled;
        // while tabs are disabled, the stored range is not updated.
        if (isTabEnabled()) {
            if (!cellRange.equals(this.selectedRange)) {
                reinitActiveTab();
            }
            this.selectedRange = cellRange;
        }
    }

    public final boolean isLayoutActive() {
        return this.tabLayout != null && this.tabLayout.isColorPickerVisible();
    }

    /**
     * When the color picker is visible, its height is returned with no padding. Otherwise the
     * active tab's view height plus padding is used: an active id equal to thirdTab with engine
     * height 250 and padding 16 gives 266. An id matching no tab gives just the padding, and when
     * several tab fields hold the same id, the first matching branch wins.
     */
    public final int getActiveHeight() {
        int height;
        if (isLayoutActive()) {
            height = applyLayoutHeight(0);
        } else {
            int activeTab = getActiveTab();
            height = 0;
            if (activeTab == firstTab) {
                height = applyFormatHeight(0);
            } else if (activeTab == secondTab) {
                height = applyDataHeight(0);
            } else if (activeTab == thirdTab) {
                height = applyInsertHeight(0);
            } else if (activeTab == fourthTab) {
                height = applyPageHeight(0);
            }
            height += getTabPadding();
        }
        return height;
    }

    protected abstract String getDataTabName();

    protected abstract boolean isTabEnabled();

    protected abstract int getTabPadding();

    protected abstract String getPageTabName();

    public abstract boolean isReady();

    protected abstract int getActiveTab();

    protected abstract String getInsertTabName();

    public final void onDocumentChanged() {
        reinitActiveTab();
    }

    public abstract boolean canUpdate();

    public final void onBoldChanged() {
        reinitActiveTab();
    }

    public final void onItalicChanged() {
        reinitActiveTab();
    }

    public final void onUnderlineChanged() {
        reinitActiveTab();
    }

    /**
     * Exactly one branch runs. The font and borders tabs take turns as swatch color listener, so
     * picked colors reach whichever of them is active. The font tab refreshes asynchronously, the
     * borders and sheet-size tabs schedule their refresh, and the data tab refreshes at once.
     */
    protected final void reinitActiveTab() {
        // Without a layout nothing is refreshed and no exception is thrown.
        if (this.tabLayout != null) {
            int activeTab = getActiveTab();
            if (activeTab == this.firstTab && this.formatTab !=  null) {
                this.tabLayout.addSwatchColorListener(this.formatTab);
                this.tabLayout.removeSwatchColorListener(this.insertTab);
                this.formatTab.reinitAsync();
                return;
            } else if (activeTab == this.secondTab && this.dataTab != null) {
                this.dataTab.reinit();
                return;
            } else if (activeTab == this.thirdTab && this.insertTab != null) {
                this.tabLayout.addSwatchColorListener(this.insertTab);
                this.tabLayout.removeSwatchColorListener(this.formatTab);
                this.insertTab.scheduleRefresh();
                return;
            } else if (activeTab == this.fourthTab && this.pageTab != null) {
                this.pageTab.scheduleMenuUpdate();
                return;
            }
            // Reached when the active id matches no tab field or the matching controller is null,
            // so every caller, including the listeners and show, can get this exception.
            throw new IllegalStateException("Can't reinit active tab");
        }
    }

    /**
     * Resets every tab's view whatever tab is active, and reads all four controllers without null
     * checks, so call it only after the tabs were built.
     */
    public final void reinitAllTabs() {
        this.formatTab.fontView.rebuild();
        this.dataTab.alignmentView.reset();
        this.pageTab.menuController.reset();
        this.insertTab.engine.reinit();
    }

    @Override
    public final void onRefreshStart() {
        reinitActiveTab();
    }

    @Override
    public final void onRefreshEnd() {
        reinitActiveTab();
    }

    /**
     * Flips the font view's bold flag first and then applies the bold property through the font
     * tab; when there is no font view, only the apply step runs.
     */
    public final void applyBold() {
        if (this.formatTab != null) {
            FontFormatController formatTab = this.formatTab;
            if (formatTab.fontView != null) {
                formatTab.fontView.setBold(!formatTab.fontView.isBold());
            }
            this.formatTab.applyFontProperty(AFFECTED_PROPS.BOLD);
        }
    }

    /**
     * Uses the same toggle-then-apply order for italic.
     */
    public final void applyItalic() {
        if (this.formatTab != null) {
            FontFormatController formatTab = this.formatTab;
            if (formatTab.fontView != null) {
                formatTab.fontView.setItalic(!formatTab.fontView.isItalic());
            }
            this.formatTab.applyFontProperty(AFFECTED_PROPS.ITALIC);
        }
    }

    /**
     * Uses the same toggle-then-apply order for underline.
     */
    public final void applyUnderline() {
        if (this.formatTab != null) {
            FontFormatController formatTab = this.formatTab;
            if (formatTab.fontView != null) {
                formatTab.fontView.setUnderline(!formatTab.fontView.isUnderline());
            }
            this.formatTab.applyFontProperty(AFFECTED_PROPS.UNDERLINE);
        }
    }

    @Override
    public final void release() {
        // Refreshes the tabs only when the subclass reports both that it is ready and that it may
        // update.
        if (isReady() && canUpdate()) {
            refreshTabs();
        }
    }

    protected abstract void initTabs();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void refreshTabs();

}
