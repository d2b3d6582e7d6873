/*
 * Supplies the tablet format toolbox for a spreadsheet. createLayout finds the tablet_toolbox
 * view, puts it in mode 1 and registers this object for its callbacks, visibility changes and
 * layout changes. initTabs then fills it with font, alignment, border and cell tabs whose content
 * views come from inherited tab fields. Toolbox, layout and visibility changes each re-initialise
 * the active tab, but only while the toolbox is shown. Resume anchors the toolbox to the Format
 * menu item, and pause collapses it.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;

public final class QuickSheetFormatTab
    extends FormatPanel
    implements ToolboxCallbacks, ToolboxLayoutListener, TabletToolboxVisibilityListener
{
	public BaseFormatTabletToolbox toolbox;
	private View formatMenuView;

	public QuickSheetFormatTab(OfficeActivity activity, SpreadsheetController spreadsheetController,
			QuicksheetMenu quickSheetMenu)
	{
		super(activity, spreadsheetController);
		// Looked up once at construction; onResume later uses it as the toolbox anchor.
		formatMenuView = quickSheetMenu.getMenuItemView(ResourceIds.menuItemId("menu_quicksheet_menu_format"));
	}

	@Override
	public final void onToolboxChanged()
	{
		if (toolbox.isShown()) reinitActiveTab();
	}

	@Override
	public final void onLayoutChanged()
	{
		if (toolbox.isShown()) reinitActiveTab();
	}

	@Override
	public final void onVisibilityChanged()
	{
		if (toolbox.isShown()) reinitActiveTab();
	}

	@Override
	protected final DragToolboxController createLayout()
	{
		// The lookup yields null when the layout has no such view; the listeners are then not
		// registered and null is returned.
		toolbox = (BaseFormatTabletToolbox)activity.findViewById(ResourceIds.viewId("tablet_toolbox"));

		if (toolbox != null) {
			toolbox.setMode(1);
			toolbox.addCallbacks(this);
			toolbox.addVisibilityListener(this);
			toolbox.addLayoutListener(this);
		}
		return toolbox;
	}

	/**
	 * The name getters map the base class's data, insert, page and main tab slots to the borders,
	 * cell, alignment and font format tab names.
	 */
	@Override
	protected final String getDataTabName()
	{
		return "tab_ged_borders";
	}

	@Override
	protected final String getInsertTabName()
	{
		return "tab_ged_cell";
	}

	/**
	 * isTabEnabled, isReady and canUpdate all reduce to whether the toolbox is currently shown.
	 */
	@Override
	protected final boolean isTabEnabled()
	{
		return toolbox.isShown();
	}

	@Override
	protected final String getPageTabName()
	{
		return "tab_ged_alignment";
	}

	@Override
	protected final String getTabName()
	{
		return "tab_ged_font_format";
	}

	@Override
	protected final int getTabPadding()
	{
		return 0;
	}

	@Override
	protected final int getActiveTab()
	{
		return toolbox.getActiveTabIndex();
	}

	@Override
	protected final void initTabs()
	{
		// The four tab fields are assigned only below, so they stay unset when no toolbox was
		// found.
		if (toolbox == null) return;
		String stringFont = activity.getString(ResourceIds.stringId("tbl_toolbox_font"));
		String stringAlignment = activity.getString(ResourceIds.stringId("menu_dlg_alignment"));
		String stringBorder = activity.getString(ResourceIds.stringId("menu_qs_border_format"));
		String stringCell = activity.getString(ResourceIds.stringId("menu_qs_cell"));
		// Only the font tab is added with true; the other three pass false.
		firstTab = toolbox.addTab(stringFont, formatTab.fontView, true);
		secondTab = toolbox.addTab(stringAlignment, dataTab.alignmentView, false);
		thirdTab = toolbox.addTab(stringBorder, insertTab.engine, false);
		fourthTab = toolbox.addTab(stringCell, pageTab.menuController, false);
	}

	@Override
	public final void onResume()
	{
		if (toolbox != null) toolbox.setAnchorView(formatMenuView);
	}

	@Override
	public final void onPause()
	{
		if (toolbox != null) toolbox.collapse();
	}

	@Override
	public final void onDestroy()
	{
		onResume();	
	}

	@Override
	public final boolean isReady()
	{
		return toolbox.isShown();
	}

	@Override
	public final boolean canUpdate()
	{
		return toolbox.isShown();
	}

	@Override
	public final void refreshTabs()
	{
		toolbox.collapse();
	}
}
