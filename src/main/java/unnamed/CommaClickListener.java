/*
 * Keypad button handler that inserts a comma at the formula field's caret through
 * FunctionKeypad.insertText.
 */
package unnamed;

import android.view.View;

final class CommaClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    CommaClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        keypad.insertText( "," );
    }
}
