/*
 * Tablet table editor that hosts three tabs, New, layout and styles, in a toolbox found by
 * resource id, and keeps their enabled state and the shown tab in step with the cursor. onAttach
 * has to run first, because it creates the toolbox and the three panels that the other methods
 * use. A selection change opens the toolbox and picks a tab, while cursor moves and the start of
 * editing close it and clear pendingTable.
 */
package unnamed;

import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class TableToolboxView extends BaseTableEditor {
	private BaseFormatTabletToolbox toolbox;
	private TableStylesPanel styleButton;

	public TableToolboxView(Quickword editor, PageControl pageView) {
		super(editor, pageView);
	}

	@Override
	public final void onAttach(Quickword editor) {
		this.toolbox = (BaseFormatTabletToolbox)editor.findViewById(ResourceIds.getViewId("tablet_table_toolbox"));
		this.toolbox.setSelectedIndex(0);
		this.tableView = new TableView(editor);
		this.tableView.setEditor(this);
		this.toolbox.addTab(editor.getString(ResourceIds.getStringId("New")), this.tableView, true);
		this.tableButton = new TableLayoutView(editor);
		this.tableButton.setEditor(this);
		this.toolbox.addTab(editor.getString(ResourceIds.getStringId("layout")), this.tableButton, false);
		this.styleButton = new TableStylesPanel(editor);
		this.toolbox.addTab(editor.getString(ResourceIds.getStringId("styles")), this.styleButton.getStylesView(), false);
		// Tab switches go to ToolboxItemListener, which prepares a new table when the New panel is
		// showing.
		this.toolbox.addCallbacks(new ToolboxItemListener(this));
	}

	@Override
	protected final void updateButtons() {
		super.updateButtons();
		TextPosition position = this.pageControl.getCursorController().getCursorPosition();
		// Styles are offered only at a non-null position where isNested() holds.
		this.styleButton.getStylesView().setEnabled(position != null && position.isNested());
		if (this.tableView.isEnabled()) {
			this.toolbox.enableTab(this.quickword.getString(ResourceIds.getStringId("New")));
		} else {
			this.toolbox.disableTab(this.quickword.getString(ResourceIds.getStringId("New")));
		}
		if (this.tableButton.isEnabled()) {
			this.toolbox.enableTab(this.quickword.getString(ResourceIds.getStringId("layout")));
		} else {
			this.toolbox.disableTab(this.quickword.getString(ResourceIds.getStringId("layout")));
		}
		if (this.styleButton.getStylesView().isEnabled()) {
			this.toolbox.enableTab(this.quickword.getString(ResourceIds.getStringId("styles")));
		} else {
			this.toolbox.disableTab(this.quickword.getString(ResourceIds.getStringId("styles")));
		}
	}

	@Override
	public final boolean canInsertTable() {
		// 0 is View.VISIBLE, so this holds only after onAttach and while the toolbox is shown.
		return this.toolbox != null && this.toolbox.getVisibility() == 0;
	}

	@Override
	public final void onCursorMoved() {
		if (this.canInsertTable()) {
			this.toolbox.hide();
		}
		// pendingTable is cleared on every cursor move, whether the toolbox was open or not.
		this.pendingTable = false;
	}

	@Override
	public final void onSelectionChanged() {
		// Opens the toolbox only if it is hidden. It picks New when the cursor is outside isNested()
		// positions and near the start, and layout otherwise.
		if (!this.canInsertTable()) {
			this.toolbox.show(Quickword.getActionBar(this.quickword).findViewById(ResourceIds.getMenuItemId("menu_quickword_insert_table")));
			TextPosition cursor = this.pageControl.getCursorController().getCursorPosition();
			if ((cursor == null || !cursor.isNested()) && this.isNearStart()) {
				this.tableView.prepare();
				this.pendingTable = true;
				this.toolbox.selectTab(this.quickword.getString(ResourceIds.getStringId("New")));
			} else {
				this.toolbox.selectTab(this.quickword.getString(ResourceIds.getStringId("layout")));
			}
		}
		// Buttons are refreshed and the view scrolls to the cursor on every selection change,
		// whether or not the toolbox was opened.
		this.updateButtons();
		this.scrollToCursor();
	}

	@Override
	public final void onEditingStarted() {
		if (this.canInsertTable()) {
			// Starting to edit closes the toolbox with dismiss, while a cursor move uses hide.
			this.toolbox.dismiss();
		}
		this.pendingTable = false;
	}
}
