/*
 * Keypad backspace handler: when the formula text is not empty, it sends a delete key-down to the
 * input field, so the field itself removes the character before the caret.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceClickListener
implements View.OnClickListener
{

    private FunctionKeypad keypad;


    BackspaceClickListener( FunctionKeypad functionKeypad )
    {

        this.keypad = functionKeypad;
    }

    @Override
    public final void onClick( View v )
    {

        StringBuilder formulaDoc = new StringBuilder(keypad.editor3.getText());
        if ( formulaDoc.length() > 0 )
        {
            keypad.editor3.getInputField().onKeyDown( KeyEvent.KEYCODE_DEL, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL ) );
        }
    }
}
