/*
 * Cursor listener that only acts while the editor's toolbox is visible. While the new-table panel
 * is shown, any cursor move or finish goes to editor.onCursorMoved. Otherwise a finish scrolls to
 * the cursor, a move to a nested position keeps the toolbox and scrolls to it, and a move to any
 * other position goes to onCursorMoved.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class ToolboxVisibilityListener
    implements CursorListener
{

    public ToolboxVisibilityListener(BaseTableEditor basetableeditor)
    {
        editor = basetableeditor;
    }

    @Override
    public final void onFinish()
    {
        if(editor.canInsertTable())
            if(editor.tableView.isShown())
                editor.onCursorMoved();
            else
                editor.scrollToCursor();
    }

    @Override
    public final void onCursorMoved(TextPosition textposition)
    {
        if(editor.canInsertTable())
            if(editor.tableView.isShown())
                editor.onCursorMoved();
            else
            if(textposition.isNested())
                editor.scrollToCursor();
            else
                editor.onCursorMoved();
    }

    private BaseTableEditor editor;
}
