/*
 * Binds a format panel to the activity's drag toolbox view. createLayout looks the view up, hides
 * it and registers this object as its action, state, scroll and tab listener. initTabs then adds
 * four titled tabs whose contents come from the panel's formatTab, dataTab, insertTab and pageTab.
 * initTabs does nothing until createLayout has set the toolbox, and the other toolbox calls
 * dereference it without a check, so createLayout must run first. Lifecycle callbacks forward to
 * the toolbox's show, hide and animation calls, and the open state of its drag view gates tab
 * updates and reinitialization.
 */
package unnamed;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

public final class FormatToolboxTab extends FormatPanel implements TabGroupCallback, ToolboxClosedListener, ToolboxScrollListener, ToolboxOpenedListener, ToolboxRefreshListener {
  /**
   * Set only by createLayout and null before it.
   */
  public BaseDragToolbox toolbox;

  public FormatToolboxTab(OfficeActivity officeActivity, SpreadsheetController document) {
    super(officeActivity, document);
  }

  @Override
  protected final DragToolboxController createLayout() {
    // The view is found by resource name at runtime. If the layout has no id named
    // drag_toolbox_base_id, findViewById yields null and the next call throws.
    this.toolbox = ((BaseDragToolbox) this.activity.findViewById(ResourceIds.getViewId("drag_toolbox_base_id")));
    // isReady later compares the visibility with 0, so it reports false until something shows the
    // toolbox.
    this.toolbox.setVisibility(4);
    this.toolbox.addActionListener(this);
    this.toolbox.addStateListener(this);
    this.toolbox.addScrollListener(this);
    this.toolbox.setTabCallback(this);
    return this.toolbox;
  }

  @Override
  protected final void initTabs() {
    if (this.toolbox != null) {
      String str1 = this.activity.getString(ResourceIds.getStringId("tbl_toolbox_font"));
      String str2 = this.activity.getString(ResourceIds.getStringId("menu_dlg_alignment"));
      String str3 = this.activity.getString(ResourceIds.getStringId("menu_qs_border_format"));
      String str4 = this.activity.getString(ResourceIds.getStringId("menu_qs_cell"));
      // Titles and contents are paired by position: font with the format tab's font view,
      // alignment with the data tab, border format with the insert tab's engine, and cell with the
      // page tab's menu controller.
      this.firstTab = this.toolbox.addTab(str1, this.formatTab.fontView);
      this.secondTab = this.toolbox.addTab(str2, this.dataTab.alignmentView);
      this.thirdTab = this.toolbox.addTab(str3, this.insertTab.engine);
      this.fourthTab = this.toolbox.addTab(str4, this.pageTab.menuController);
    }
  }

  @Override
  public final void onResume() {
    this.toolbox.show();
  }

  @Override
  public final void onPause() {
    this.toolbox.hide();
  }

  @Override
  public final void onDestroy() {
    this.toolbox.openAnimated();
  }

  @Override
  public final void onRefresh() {
  }

  @Override
  public final void onOpened() {
  }

  @Override
  public final void onClosed() {
  }

  @Override
  public final void refreshTabs() {
    this.toolbox.closeAnimated();
  }

  @Override
  public final void onScrollStarted() {
    // Scrolling reinitializes the active tab even when the toolbox is closed, unlike
    // onTabSelected.
    reinitActiveTab();
  }

  @Override
  protected final boolean isTabEnabled() {
    // Tab enabling and canUpdate both follow whether the drag view is open at the moment of the
    // call.
    return this.toolbox.isDragViewOpened();
  }

  @Override
  public final boolean canUpdate() {
    return this.toolbox.isDragViewOpened();
  }

  @Override
  public final int getActiveTab() {
    return this.toolbox.getTabIndex();
  }

  @Override
  public final int getTabHeight() {
    return this.toolbox.getTotalHeight();
  }

  @Override
  protected final String getTabName() {
    return "tab_sm_font_format";
  }

  @Override
  protected final String getDataTabName() {
    return "tab_sm_borders";
  }

  @Override
  protected final String getPageTabName() {
    return "tab_sm_alignment";
  }

  @Override
  protected final String getInsertTabName() {
    return "tab_sm_cell";
  }

  @Override
  protected final int getTabPadding() {
    return 26;
  }

  @Override
  public final boolean isReady() {
    return this.toolbox.getVisibility() == 0;
  }

  /**
   * Adds the listener to the listener lists of all four sub-tabs, so a refresh raised by any of
   * them reaches it.
   */
  public final void addRefreshable(ToolboxRefreshListener listener) {
    this.formatTab.listeners.add(listener);
    this.insertTab.listeners.add(listener);
    this.pageTab.listeners.add(listener);
    this.dataTab.listeners.add(listener);
  }

  public final void setFormatListener(DataChangedListener listener) {
    // A null listener is ignored, and each target is skipped while its tab or view is null. Only
    // the font view and the insert tab's engine receive the listener; the data and page tabs do
    // not.
    if (listener != null) {
      if (this.formatTab != null)
      {
        if (formatTab.fontView != null)
          formatTab.fontView.addObserver(listener);
      }
      if (this.insertTab != null)
      {
        if (insertTab.engine != null)
          insertTab.engine.setFormatListener(listener);
      }
    }
  }

  @Override
  public final void onTabSelected() {
    // Selecting a tab reinitializes it only while the drag view is open.
    if (this.toolbox.isDragViewOpened())
      reinitActiveTab();
  }
}
