/*
 * Menu action that opens the system input-method picker.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

final class InputMethodPickerAction extends NamedAction
{
    private TextCursorController owner;

    InputMethodPickerAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // The manager comes from the page control's context; if the service is unavailable,
        // nothing is shown.
        InputMethodManager inputMgr = (InputMethodManager)owner.pageControl.getContext().getSystemService("input_method");
        if(inputMgr != null)
        {
            inputMgr.showInputMethodPicker();
        }
    }
}
