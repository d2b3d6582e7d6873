/*
 * Wires up the formula keypad: the constructor finds the operator, punctuation and backspace
 * buttons in the activity and gives each one a listener that calls back into this object. Symbol
 * buttons go through insertText, which edits the text of the shared FormulaEditor and moves its
 * caret; backspace instead sends a delete key to that editor's input field. The replace panel is
 * looked up here and hidden at start, and isReplacePanelVisible reports its visibility.
 */
package unnamed;

import android.text.Selection;
import android.view.View;
import android.widget.Button;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.listeners.FunctionPickerActionsListener;

import java.util.ArrayList;

public final class FunctionKeypad
{
    public ReplacePanel replacePanel;
    private ArrayList<FunctionPickerActionsListener> fpaListeners = new ArrayList<FunctionPickerActionsListener>();
    private Quicksheet quicksheet;
    /**
     * Package-visible so that the backspace listener can reach the editor directly.
     */
    FormulaEditor editor3;


    public FunctionKeypad( Quicksheet activity, FormulaEditor inputField )
    {

        quicksheet = activity;
        editor3 = inputField;

        replacePanel = (ReplacePanel)quicksheet.findViewById(ResourceIds.getViewId("replacePanel"));
        replacePanel.setVisibility( View.GONE );

        // The panel gets a listener only when the activity implements ReplacePanelListener;
        // otherwise no listener is set.
        if ( quicksheet instanceof ReplacePanelListener )
            replacePanel.setPanelListener( (ReplacePanelListener)quicksheet );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_plus") ))
                .setOnClickListener( new PlusClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_minus") ))
                .setOnClickListener( new MinusClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_divide") ))
                .setOnClickListener( new DivideClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_multiply") ))
                .setOnClickListener( new MultiplyClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_comma") ))
                .setOnClickListener( new CommaClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_dollar") ))
                .setOnClickListener( new DollarClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_exclam") ))
                .setOnClickListener( new ExclamClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_colon") ))
                .setOnClickListener( new ColonClickListener( this ) );

        ((Button)activity.findViewById( ResourceIds.getViewId("button_backspace") ))
                .setOnClickListener( new BackspaceClickListener( this ) );
    }

    public final void insertText( final String string )
    {

        if ( editor3.getInputField() != null )
        {
            // The caret comes from the selection start, which can be -1 when nothing is selected
            // or can lie past the text, so it is clamped into 0..length.
            int pos = editor3.getInputField().getSelectionStart();
            StringBuilder formulaDoc = new StringBuilder(editor3.getText());

            if ( pos > formulaDoc.length() ) pos = formulaDoc.length();
            if ( 0 > pos ) pos = 0;

            formulaDoc.insert( pos, string );
            // The caret goes one past the insertion point, which is just after a one-character
            // symbol like those the keypad buttons send; for example "A1B1" with the caret at 2
            // and "+" gives "A1+B1" with the caret at 3.
            pos += 1;

            editor3.setFormulaText( (CharSequence)formulaDoc.toString() );
            // The selection is set after the new text is stored, so the index refers to the
            // updated text.
            Selection.setSelection( editor3.getInputField().getEditableText(), pos );
        }
    }

    public final boolean isReplacePanelVisible()
    {

        return this.replacePanel.getVisibility() == View.VISIBLE;
    }
}
