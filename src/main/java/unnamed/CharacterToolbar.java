package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The character part of the Word format toolbar: it shows the font of the text at the cursor or
 * in the selection and whether that text is bold, italic, underlined or struck through. A toggled
 * button hands the changed style and the shown one to the listener, which formats the text.
 */
public final class CharacterToolbar extends LinearLayout implements View.OnClickListener {

    private final TextView fontView;
    private final ToggleButton boldButton;
    private final ToggleButton italicButton;
    private final ToggleButton underlineButton;
    private final ToggleButton strikethroughButton;
    private final PairListener listener;
    /** The style shown: that of the text at the cursor or in the selection. */
    private CharacterFormat shownStyle;

    public CharacterToolbar(Context context, PairListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        fontView = new TextView(context);
        boldButton = addToggle(context, "B");
        italicButton = addToggle(context, "I");
        underlineButton = addToggle(context, "U");
        strikethroughButton = addToggle(context, "S");
        addView(fontView, 0);
    }

    private ToggleButton addToggle(Context context, String label) {
        ToggleButton button = new ToggleButton(context);
        button.setText(label);
        button.setTextOn(label);
        button.setTextOff(label);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    /** Enables the buttons when the document may be edited. */
    public final void setEditable(boolean editable) {
        boldButton.setEnabled(editable);
        italicButton.setEnabled(editable);
        underlineButton.setEnabled(editable);
        strikethroughButton.setEnabled(editable);
    }

    /** Shows the given style; a property that is not set (mixed in a selection) shows as off. */
    public final void setStyle(CharacterFormat style) {
        if (style == null) {
            return;
        }
        shownStyle = style;
        fontView.setText(style.getFontName() != null ? style.getFontName() + " " + style.getFontSize() : "");
        boldButton.setChecked(Boolean.TRUE.equals(style.getBold()));
        italicButton.setChecked(Boolean.TRUE.equals(style.getItalic()));
        underlineButton.setChecked(Boolean.TRUE.equals(style.getUnderline()));
        strikethroughButton.setChecked(Boolean.TRUE.equals(style.getStrikethrough()));
    }

    /** The shown style with the toggled property changed goes to the listener as (new, shown). */
    @Override
    public final void onClick(View view) {
        if (shownStyle == null) {
            return;
        }
        CharacterFormat changed = shownStyle.copy();
        Boolean on = ((ToggleButton) view).isChecked();
        if (view == boldButton) {
            changed.setBold(on);
        } else if (view == italicButton) {
            changed.setItalic(on);
        } else if (view == underlineButton) {
            changed.setUnderline(on);
        } else {
            changed.setStrikethrough(on);
        }
        listener.onPairChanged(changed, shownStyle);
    }
}
