package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Entry of the cursor's context menu that lets the user pick another input method (keyboard).
 */
final class InputMethodAction extends NamedAction
{
    private TextCursorController owner;

    InputMethodAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        InputMethodManager imm = (InputMethodManager) owner.pageControl.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }
}
