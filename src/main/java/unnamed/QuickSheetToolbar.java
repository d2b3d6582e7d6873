/*
 * Keeps a spreadsheet toolbar's item states in step with the workbook. Tab changes set the row,
 * column and chart flags, undo/redo events and clicks refresh the undo and redo items, and
 * selection changes set the freeze items. Changes to undo, redo and chart are wrapped in
 * UndoRedoStateUpdater or ChartStateUpdater and posted to the anchor view rather than applied
 * directly. The click listeners attached in populateItems read and write this toolbar's fields,
 * notably locked, actionPending and lastClickTime.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quicksheet.UndoRedoContainer;

public final class QuickSheetToolbar extends ItemToolbar implements ActionListener, UndoRedoListener, SelectionListener3, TabSelectionListener, Dismissible
{
    public boolean rowsEnabled = true;
    public boolean columnsEnabled = true;
    public boolean chartEnabled = true;
    /**
     * Written by the click listener on each plain item click; volatile so a read on another thread
     * sees the latest value.
     */
    volatile long lastClickTime = 0;
    /**
     * Set when undo or redo is clicked, and cleared by toggle clicks and by cancelPendingAction.
     */
    volatile boolean actionPending = false;
    /**
     * While set, undo and redo are shown disabled and item clicks leave the toolbar open.
     */
    public boolean locked = false;

    // Does the spreadsheet have a chart?
    public boolean hasChart = false;

    /**
     * True while the open workbook is a binary .xls file.
     */
    public boolean legacyFormat = false;

    public QuickSheetToolbar(View anchorView, OnToolboxItemClickListener listener)
    {
        super(anchorView, listener);
    }

    private static boolean isInsertOrDeleteCommand(int id)
    {
        return isRowCommand(id) || isColumnCommand(id);
    }

    private boolean isDisabledCommand(int id)
    {
        return (!columnsEnabled && isRowCommand(id)) || (!rowsEnabled && isColumnCommand(id));

    }

    private static boolean isColumnCommand(int id)
    {
        return id == ResourceUtils.getId("menu_quicksheet_insert_column") || id == ResourceUtils.getId("menu_quicksheet_delete_column");
    }

    private static boolean isRowCommand(int id)
    {
        return id == ResourceUtils.getId("menu_quicksheet_insert_row") || id == ResourceUtils.getId("menu_quicksheet_delete_row");
    }

    private void updateUndoRedoState()
    {
        // Both flags are computed now, on the calling thread, and the posted runnable only applies
        // them later. With undo available but locked set, undo is still shown disabled.
        final boolean undoEnabled = (UndoRedoContainer.getInstance().canUndo() && !locked);
        final boolean redoEnabled = (UndoRedoContainer.getInstance().canRedo() && !locked);
        anchor.post(new UndoRedoStateUpdater(this, undoEnabled, redoEnabled));
    }

    @Override
    protected final ToolboxItem createItem(MenuItem source)
    {
        if (isInsertOrDeleteCommand(source.getItemId()) || isRowCommand(source.getItemId()) || isColumnCommand(source.getItemId()))
        {
            if (isDisabledCommand(source.getItemId()))
            {
                source.setEnabled(false);
            }
            else
            {
                if (!chartEnabled && source.getItemId() == ResourceUtils.getId("menu_quicksheet_chart"))
                {
                    source.setEnabled(false);
                }
                else
                {
                    source.setEnabled(true);
                }
            }
        }

        return super.createItem(source);
    }

    @Override
    public final void onTabSelected(int tabIndex)
    {
        // Tab 3 turns off rowsEnabled and tab 4 turns off columnsEnabled. On either of those tabs
        // the chart item is off too; on any other tab it stays on only while hasChart is false.
        rowsEnabled = tabIndex != 3;
        columnsEnabled = tabIndex != 4;
        chartEnabled = !hasChart && (tabIndex != 4 && tabIndex != 3);
    }

    @Override
    protected final void showSubToolbar(int menuId, View anchor)
    {
        for (ToolboxItem item : subMenus.get(menuId))
        {
            // Only visible insert or delete items are refreshed; hidden ones keep whatever enabled
            // state they had.
            if (item.visibility == View.VISIBLE && isInsertOrDeleteCommand(item.id))
            {
                if (isDisabledCommand(item.id))
                    item.enabled = false;
                else
                    item.enabled = true;
            }
        }
        super.showSubToolbar(menuId, anchor);
    }

    @Override
    public final void onUndoRedoEvent(UndoRedoEvent ev)
    {
        // A cleared stack is handled like a finished undo or redo, and both items are recomputed.
        if (ev.type == UndoRedoEvent.Event.REDO_FINISHED || ev.type == UndoRedoEvent.Event.UNDO_FINISHED || ev.type == UndoRedoEvent.Event.STACK_CLEARED)
        {
            updateUndoRedoState();
        }
    }

    @Override
    public final void onRangeSelected(CellRange3 selection)
    {
        // Any new range selection re-posts the chart item state.
        postChartUpdate();
    }

    public final void setFreezeMenuState(boolean set)
    {
        // Selecting an index turns these freeze items on and clearing the selection turns them
        // off, with unfreeze always set the other way.
        onFlagChanged(ResourceUtils.getId("menu_quicksheet_freeze_panes"), set);
        onFlagChanged(ResourceUtils.getId("menu_quicksheet_freeze_top_row"), set);
        onFlagChanged(ResourceUtils.getId("menu_quicksheet_freeze_first_column"), set);

        // the unfreeze item gets the opposite state
        onFlagChanged(ResourceUtils.getId("menu_quicksheet_unfreeze"), !set);
    }

    @Override
    public final void onItemAction()
    {
        updateUndoRedoState();
    }

    @Override
    protected final void populateItems()
    {
        for (int i = 0; i < items.size(); i++)
        {
            final int id = items.get(i).id;
            final String label = items.get(i).label;
            final Drawable drawable = items.get(i).icon;
            final int group = items.get(i).group;

            final int itemId = items.get(i).id;
            View item = items.get(i).anchorView;
            // An item's existing view is reused and a view is created only when none is attached;
            // items whose view is still null are skipped.
            if (item == null)
                item = createItemView(label, drawable, group);

            if (item != null)
            {
                item.setFocusable(true);
                item.setClickable(true);
                item.setId(itemId);
                tracks.addView(item);

                item.setOnLongClickListener(new ToolbarLongClickListener(this, itemId));

                // if the item has a sub menu, clicking it toggles the sub toolbar
                if (!hasSubMenu(id))
                {
                    item.setOnClickListener(new ToolbarClickListener(this, itemId));
                }
                else
                {
                    item.setOnClickListener(new ToggleClickListener(this, itemId));
                }

                // Dividers go between items only, never after the last one, and take the item's
                // visibility so a hidden item leaves no stray divider.
                if (showDividers && i < items.size() - 1)
                {
                    View div = createDrawableView(ResourceUtils.getDrawableId("sm_toolbar_delimeter"));
                    if (div != null)
                    {
                        div.setId(-1);
                        div.setVisibility(item.getVisibility());
                        tracks.addView(div);
                    }
                }
            }
        }
        // Refreshes undo and redo once the item views are in place.
        updateUndoRedoState();
    }

    @Override
    protected final void onPreShow()
    {
        subToolbar.setBackgroundColorRes(ResourceLookup.getColor("QS_vtoolbox_background"));
    }

    @Override
    public final void setSelectedIndex(int index)
    {
        setFreezeMenuState(true);
    }

    @Override
    public final void dismiss2()
    {
        updateUndoRedoState();
    }

    /**
     * Drops the action a toolbar click left pending, when the click was refused.
     */
    public final void cancelPendingAction()
    {
        actionPending = false;
    }

    public final void postChartUpdate()
    {
        // ChartStateUpdater reads chartEnabled when it runs, not when posted, so a tab change in
        // between is still reflected.
        getAnchor().post(new ChartStateUpdater(this));
    }

    @Override
    public final void clearSelection()
    {
        setFreezeMenuState(false);
    }
}
