/*
 * Keypad button handler that inserts a plus sign at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class PlusClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    PlusClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "+" );
    }
}
