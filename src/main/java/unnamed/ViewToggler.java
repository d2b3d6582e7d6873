package unnamed;

import com.qo.android.quickword.PageControl;

public final class ViewToggler
{
    private PageControl control;
    public ViewToggler(PageControl control)
    {
        this.control = control;
    }

    /**
     * Grid and ruler differ only in the second argument: false for grid, true for ruler.
     */
    public final void setGridShown(boolean visible)
    {
        if (control.viewHelper.isActive())
        {
            control.viewHelper.setVisible(visible, false);
        }
        else
        {
            // When the helper is inactive, PageControl.getViewHelper supplies the one to use.
            PageControl.getViewHelper(control).setVisible(visible, false);
        }
    }

    public final void setRulerShown(boolean visible)
    {
        if(control.viewHelper.isActive())
        {
            control.viewHelper.setVisible(visible, true);
        }
        else
        {
            PageControl.getViewHelper(control).setVisible(visible, true);
        }
    }
}
