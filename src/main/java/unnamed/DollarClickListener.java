/*
 * Keypad button handler that inserts a dollar sign at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class DollarClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    DollarClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "$" );
    }
}
