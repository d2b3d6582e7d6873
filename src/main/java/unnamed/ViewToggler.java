/*
 * Applies a paragraph format to the active selection, or to the cursor's paragraph when no
 * selection is active. It passes the visible flag with false for setGridShown and true for
 * setRulerShown.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ViewToggler
{
    private PageControl control;
    public ViewToggler(PageControl control)
    {
        this.control = control;
    }

    public final void setGridShown(boolean visible)
    {
        // The selection state is checked on every call, so the target follows whether a selection
        // is active right now.
        if (control.getTextSelectionHandler().isActive())
        {
            control.getTextSelectionHandler().applyParagraphFormat(visible, false);
        }
        else
        {
            // Without a selection the paragraph at the cursor is formatted.
            control.getCursorController().applyParagraphFormat(visible, false);
        }
    }

    public final void setRulerShown(boolean visible)
    {
        if(control.getTextSelectionHandler().isActive())
        {
            control.getTextSelectionHandler().applyParagraphFormat(visible, true);
        }
        else
        {
            control.getCursorController().applyParagraphFormat(visible, true);
        }
    }
}
