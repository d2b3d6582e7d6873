/*
 * Connects a table-size picker to the document view. The constructor registers a selection
 * listener and a cursor listener on the page control. While pendingTable is true, onRangeChanged
 * builds a table of the picked size that fits the enclosing cell or page, inserts it at the
 * cursor, and records in savedPosition row 0, cell 0 of that table. Later range changes resize the
 * same table through savedPosition. The cursor listener is detached around each programmatic
 * cursor move and reattached afterwards, and onStart and onEnd pause and resume layout around an
 * edit.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Facade para inclusão de tabela no documento
 */
public abstract class BaseTableEditor implements EditCallback
{
    /**
     * Cursor listener that onRangeChanged detaches while it moves the cursor itself and reattaches
     * at its end.
     */
    private CursorListener editListener;
    /**
     * Set only when a table is inserted; the resize branch of onRangeChanged reads it as it
     * stands.
     */
    private TextPosition savedPosition;
    public TableButton tableButton;
    public TableView tableView;
    public Quickword quickword;
    public PageControl pageControl;

    /** true while a new table waits to be inserted on the next range change */
    public boolean pendingTable = false;

    /**
     * Checked first by onRangeChanged; when false, range changes do nothing.
     */
    public abstract boolean canInsertTable();

    public BaseTableEditor(Quickword quickword, PageControl pageControl)
    {
        this.quickword = quickword;
        this.pageControl = pageControl;
        // On hide, this listener calls back into onCursorMoved of this editor.
        this.pageControl.getTextSelectionHandler().addListener(new PageControlListener(this, pageControl));
        editListener = new ToolboxVisibilityListener(this);
        pageControl.getCursorController().addListener(editListener);
    }

    /**
     * Layout suspended here resumes only in onEnd, so the two calls must be paired.
     */
    @Override
    public final void onStart()
    {
        pageControl.getDrawDelegate().suspendLayout();
    }

    @Override
    public final void onEnd()
    {
        pageControl.getDrawDelegate().resume();
    }

    public abstract void onAttach(Quickword activity);

    /**
     * Passes the value to the table edit controller as a column width; setZoomTo passes it as a
     * row height.
     */
    public final void setZoom(double zoom)
    {
        pageControl.getTableEditController().setColumnWidth(zoom);
    }

    /**
     * Hands the current table selection and the flag to insertRows; setGridVisible hands the same
     * two, in reverse order, to insertColumns.
     */
    public final void setNavigationEnabled(boolean enable)
    {
        pageControl.getTableEditController().insertRows(pageControl.getTableSelectionManager().selection, enable);
    }

    public final void setGridVisible(boolean gridVisible)
    {
        pageControl.getTableEditController().insertColumns(gridVisible, pageControl.getTableSelectionManager().selection);
    }

    public final void setZoomTo(double zoom)
    {
        pageControl.getTableEditController().setRowHeight(zoom);
    }

    /**
     * True when there is no table position or it has at most eight levels; updateButtons uses it
     * to enable the table view.
     */
    public final boolean isNearStart()
    {
        TextPosition textPosition = pageControl.getTableEditController().getTablePosition();
        return textPosition == null || textPosition.getLevelCount() <= 8;
    }

    /**
     * Inserts the pending table or resizes the current table
     * @param rowCount new row
     * @param colCount new column
     */
    @Override
    public final void onRangeChanged(int rowCount, int colCount)
    {
        // Nothing happens unless a table may be inserted and the picker view is on screen.
        if (!canInsertTable() || !tableView.isShown())
            return;

        if (pendingTable)
        {
            TextPosition position;

            // The width limit is measured at the later end of the ordered selection when one is
            // active, otherwise at the cursor; insertion itself always uses the cursor.
            if ((pageControl.getTextSelectionHandler().isActive()))
            {
                TextPosition[] selection = pageControl.getTextSelectionHandler().getOrderedPositions();
                position = selection[1];
            }
            else
            {
                position = pageControl.getCursorController().getCursorPosition();
            }

            int max_width = 0;
            if (pendingTable)
            {
                // Inside a table the limit is the cell's own width. For example, a width of 300 at
                // zoom 1.5 gives 200 points, and with an inset of 5 and a border of 1 this becomes
                // 194 * 20 = 3880 twips.
                if (position.isNested())
                {
                    CellLayout layout = (CellLayout) TextPositionNode.getCellAndFormat(position,
                            pageControl.getQuickword().getDocument(), pageControl.getDrawDelegate())[1];

                    // points to twips
                    max_width = (int) (((layout.getWidth() / Quickword.getInstance().getPageControl().getZoom())
                            - layout.getInset(1.0f)
                            - (CellMergeUtils.getBorderWidth(layout.properties) * 1.0f)) * 20.0f);
                }
                else
                {
                    XSectionProperties sectPr = pageControl.getDrawDelegate().getSectionProperties(position);

                    // Reflow wraps the text to the view: its width is divided by the zoom to get
                    // points, then multiplied by 20 for twips: 1000 at zoom 2.0 gives 500 * 20 =
                    // 10000. Page layout takes the page width less the left and right margins.
                    if (!Quickword.getInstance().getPageControl().isPrintMode())
                    {
                        float zoom = Quickword.getInstance().getPageControl().getZoom();
                        max_width = (int) ((Quickword.getInstance().getPageControl().getWidth() / zoom) * 20.0f);
                    }
                    else
                    {
                        // getPageWidth(): page width, getLeftMargin(): left margin, getRightMargin(): right margin
                        max_width = sectPr.getPageWidth() - sectPr.getLeftMargin() - sectPr.getRightMargin();
                    }
                }
            }
            else
            {
                XTable tmpTable =
                        TextPositionNode.getTable(position, pageControl.getQuickword().getDocument());
                max_width = tmpTable.getTotalGridWidth();
            }
            // The new table gets the picked row and column counts and is fitted to max_width.
            XTable newTable = MVBaseEditor.createTable(rowCount, colCount, max_width);

            // Detached so the cursor moves below are not reported; the listener is added back at
            // the end of the method.
            pageControl.getCursorController().removeListener(editListener);
            if (pageControl.getTextSelectionHandler().isActive())
                pageControl.getTextSelectionHandler().deactivate();
            // Any selection is cleared and the active style reset before the table goes in.
            pageControl.getCursorController().setActiveStyle((CharacterFormat) null);
            TextPosition currentCursorPos = pageControl.getCursorController().getCursorPosition();
            // The insertion point is built from the cursor position, its last item index and 0.
            TextPosition tableCursorPos = new TextPosition(currentCursorPos, currentCursorPos.getLastItemIdx(),
                    0);

            MVBaseEditor.insertTable(tableCursorPos, newTable);


            // savedPosition is built from the inside out: a zero leaf, then row 0, cell 0 of the
            // item at the insertion index, then one wrapper for each outer level of the cursor
            // position.
            int extraHeight = 0;
            savedPosition = new TextPosition(extraHeight, extraHeight);
            savedPosition = new TextPosition(tableCursorPos.getLastItemIdx(), extraHeight,
                    extraHeight, savedPosition);

            // Starts at getLevelCount() - 2 because the innermost level was added above; for a
            // cursor with three levels, i takes 1 and then 0.
            int i = currentCursorPos.getLevelCount() - 2;
            while (i >= 0)
            {
                savedPosition = new TextPosition(currentCursorPos.getItemIdx(i),
                        currentCursorPos.getRowIdx(i), currentCursorPos.getCellIdx(i),
                        savedPosition);
                --i;
            }


            // Cleared before the cursor moves, so later range changes resize this table instead of
            // inserting another.
            pendingTable = false;
            pageControl.getCursorController().setCursorPosition(savedPosition);
            updateButtons();
        }
        else
        {
            // Resize path: the table selection is reset, the table at savedPosition is resized to
            // the new counts, and the cursor and selection are put back at savedPosition.
            pageControl.getTableSelectionManager().reset();
            XTable currentTable = TextPositionNode.getTable(savedPosition, quickword.getDocument());
            MVBaseEditor.resizeTable(currentTable, rowCount, colCount, savedPosition);
            pageControl.getCursorController().removeListener(editListener);
            pageControl.getCursorController().setCursorPosition(savedPosition);
            pageControl.getTableSelectionManager().selectAt(savedPosition);
        }

        // Both branches end here, restoring the listener that each of them removed.
        pageControl.getCursorController().addListener(editListener);
    }

    public abstract void onSelectionChanged();

    public abstract void onCursorMoved();

    public abstract void onEditingStarted();

    public void onTableInserted()
    {
    }

    public void hideSelection()
    {
        pageControl.getTableEditController().removeTable();
    }

    /**
     * Enable and disable buttons depending on caret position changes
     */
    protected void updateButtons()
    {
        // The table view follows isNearStart; the table button is enabled only when a table
        // position exists and is nested.
        TextPosition textPosition = pageControl.getTableEditController().getTablePosition();
        tableView.setEnabled(isNearStart());
        boolean insideNestedTable = (textPosition != null) && textPosition.isNested();
        tableButton.setEnabled(insideNestedTable);
    }


    public final void scrollToCursor()
    {
        // Acts only while a table selection is active and the table position is nested.
        if (!pageControl.getTableSelectionManager().active)
            return;

        TextPosition position = pageControl.getTableEditController().getTablePosition();
        if ((position == null) || !position.isNested())
            return;
        double x = pageControl.getTableEditController().getSelectedColumnWidth();
        double y = pageControl.getTableEditController().getSelectedRowHeight();

        // The selected column width and row height go to a task posted to the page control, not
        // run here.
        pageControl.post(new ScrollToPositionTask(this, x, y));
    }
}
