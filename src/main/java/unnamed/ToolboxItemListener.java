/*
 * Toolbox callback for tab switches: while the New panel is visible (0 is View.VISIBLE), it marks
 * a pending table and prepares the panel; otherwise it enables New only near the start and scrolls
 * to the cursor.
 */
package unnamed;

final class ToolboxItemListener
    implements ToolboxCallbacks
{

    ToolboxItemListener(TableToolboxView tabletoolboxview)
    {
        editor = tabletoolboxview;
    }

    @Override
    public final void onToolboxChanged()
    {
        if(editor.tableView.getVisibility() == 0)
        {
            editor.pendingTable = true;
            editor.tableView.prepare();
        } else
        {
            editor.tableView.setEnabled(editor.isNearStart());
            editor.scrollToCursor();
        }
    }

    private TableToolboxView editor;
}
