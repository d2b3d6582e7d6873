package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Keeps the table toolbox in step with layout and cursor changes. It acts only while
 * canInsertTable() holds.
 */
public final class ToolboxVisibilityListener
    implements CursorListener
{

    public ToolboxVisibilityListener(BaseTableEditor basetableeditor)
    {
        editor = basetableeditor;
    }

    @Override
    public final void onLayoutChanged()
    {
        if(editor.canInsertTable())
            if(editor.newTablePanel.isShown())
                editor.onCursorMoved();
            else
                editor.scrollToCursor();
    }

    @Override
    public final void onCursorPositionChanged(TextPosition textposition)
    {
        if(editor.canInsertTable())
            if(editor.newTablePanel.isShown())
                editor.onCursorMoved();
            else
            if(textposition.isNested())
                editor.scrollToCursor();
            else
                editor.onCursorMoved();
    }

    private BaseTableEditor editor;
}
