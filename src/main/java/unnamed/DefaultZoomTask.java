/*
 * Runnable that, once no layout is pending and the editor position has exactly two levels, indents
 * the table page view at that position's first item index by 100 if its x offset is still zero.
 */
package unnamed;

public final class DefaultZoomTask implements Runnable {

    private TableSelectionManager editor;

    public DefaultZoomTask(final TableSelectionManager editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        if(!editor.pageControl.isLayoutPending() && editor.position.getLevelCount() == 2) {
            TableLayout2 lt = (TableLayout2) editor.pageControl.getDrawDelegate().getPageView(editor.position.getItemIdx(0));
            if(lt.getOffsetX() == 0.0F) {
                ((ReflowDrawDelegate) editor.pageControl.getDrawDelegate()).adjustIndent(editor.position.getItemIdx(0), 100.0F);
            }
        }

    }
}
