/*
 * Keypad button handler that inserts an asterisk at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class MultiplyClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    MultiplyClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "*" );
    }
}
