/*
 * Keypad button handler that inserts a slash at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class DivideClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    DivideClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "/" );
    }
}
