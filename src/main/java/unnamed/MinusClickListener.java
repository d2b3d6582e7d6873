/*
 * Keypad button handler that inserts a minus sign at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class MinusClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    MinusClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "-" );
    }
}
