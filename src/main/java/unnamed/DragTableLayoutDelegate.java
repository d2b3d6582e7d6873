/*
 * Drives the tablet table toolbox. onAttach builds the insert view, the layout view and the styles
 * panel, sets them on the page control's toolbox as its table, selection and dismiss listeners,
 * and adds them as the New, layout and styles tabs. Selection changes choose which tab to open,
 * while cursor moves and editing close the toolbox; every selection change refreshes the buttons
 * and scrolls to the cursor. The other methods read toolbox and stylesControl, which only onAttach
 * sets, and only when DeviceUtils.isTablet() is true.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.ui.QWDragTableToolbox;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class DragTableLayoutDelegate extends BaseTableEditor
{
    private QWDragTableToolbox toolbox;
    private TableStylesPanel stylesControl;
    
    public DragTableLayoutDelegate(final Quickword quickword, final PageControl pageControl) {
        super(quickword, pageControl);
    }
    
    @Override
    public final void onAttach(final Quickword quickword) {
        if (DeviceUtils.isTablet()) {
            this.toolbox = super.pageControl.getTableToolbox();
            super.tableView = new TableView(quickword);
            super.tableView.setEditor(this);
            super.tableButton = new TableLayoutView(quickword);
            super.tableButton.setEditor(this);
            this.toolbox.setTableListener(super.tableView);
            this.toolbox.setSelectionListener((TableLayoutView)super.tableButton);
            this.stylesControl = new TableStylesPanel(quickword);
            this.toolbox.setDismissListener(this.stylesControl);
            this.toolbox.addTab(this.toolbox.getContext().getString(ResourceIds.getStringId("New")), super.tableView);
            this.toolbox.addTab(this.toolbox.getContext().getString(ResourceIds.getStringId("layout")), super.tableButton);
            this.toolbox.addTab(this.toolbox.getContext().getString(ResourceIds.getStringId("styles")), this.stylesControl.getStylesView());
            this.toolbox.setTabCallback(new LayoutToolboxListener(this));
        }
    }
    
    @Override
    public final boolean canInsertTable() {
        return this.toolbox.isToolboxVisible();
    }
    
    @Override
    public final void hideSelection() {
        super.hideSelection();
        this.onSelectionChanged();
    }
    
    @Override
    public final void onSelectionChanged() {
        if (!this.toolbox.isToolboxVisible()) {
            // This runs only when the toolbox is hidden: it is reset with its listeners before a
            // tab is chosen.
            this.toolbox.hideWithListeners();
            final TextPosition position = super.pageControl.getCursorController().getCursorPosition();
            // Parsed as (position != null && isNested()) || !isNearStart(): the layout tab opens unless
            // the cursor is outside a table and near the start.
            if (position != null && position.isNested() || !this.isNearStart()) {
                this.toolbox.selectTab(super.quickword.getString(ResourceIds.getStringId("layout")));
            }
            else {
                // Prepares the insert tab and sets pendingTable; onCursorMoved clears the flag
                // again.
                super.tableView.prepare();
                super.pendingTable = true;
                this.toolbox.selectTab(super.quickword.getString(ResourceIds.getStringId("New")));
            }
        }
        this.updateButtons();
        this.scrollToCursor();
    }
    
    @Override
    public final void onCursorMoved() {
        // Clears pendingTable and both hides and closes the toolbox; onEditingStarted does the
        // same.
        super.pendingTable = false;
        this.toolbox.hide();
        this.toolbox.close();
    }
    
    @Override
    public final void onEditingStarted() {
        this.onCursorMoved();
    }
    
    @Override
    public final void onTableInserted() {
        // Resets the insert tab and rebuilds the layout tab before scrolling to the cursor.
        super.tableView.reset();
        ((TableLayoutView)super.tableButton).inflateLayout();
        this.scrollToCursor();
    }
    
    @Override
    protected final void updateButtons() {
        // Updates the base buttons first, then the styles tab's enabled state.
        super.updateButtons();
        final TextPosition position = super.pageControl.getCursorController().getCursorPosition();
        // Table styles are enabled only when the cursor position's isNested() is true.
        this.stylesControl.getStylesView().setEnabled(position != null && position.isNested());
    }
}
