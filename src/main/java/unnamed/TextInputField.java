/*
 * EditText through which InplaceTextEditor receives typed text for a text box. It starts with the
 * given text, asks the input method not to switch to its full-screen extract view, and lets the
 * editor handle arrow keys before the widget does.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public final class TextInputField
    extends EditText
{
    private TextBoxEditor owner;
    private InplaceTextEditor editor;


    TextInputField(TextBoxEditor decorator, Context context, String text,
                   InplaceTextEditor inplaceTextEditor)
    {
        super(context);
        owner = decorator;
        editor = inplaceTextEditor;
        // Keeps the input method from covering the page with its full-screen extract editor, as it
        // can in landscape.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setText(text);
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When handleArrowKey returns true the key never reaches EditText, so cursor moves stay
        // with the in-place editor.
        return editor.handleArrowKey(keyCode) ||
               super.onKeyDown(keyCode, event);
    }


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores both measure specs and always reports a width of Integer.MAX_VALUE and a height
        // of 100.
        setMeasuredDimension(Integer.MAX_VALUE, 100);
    }
}
