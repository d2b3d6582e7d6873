/*
 * Keypad button handler that inserts a colon at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class ColonClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    ColonClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( ":" );
    }
}
