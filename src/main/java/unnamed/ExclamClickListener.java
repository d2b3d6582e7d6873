/*
 * Keypad button handler that inserts an exclamation mark at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class ExclamClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    ExclamClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "!" );
    }
}
