package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qo.android.quickcommon.ui.QOAdjustmentWidget;

/**
 * The paragraph part of the Word format toolbar: the style name, the alignment (0 left,
 * 1 centre, 2 right, 3 justified), the list buttons and the line spacing of the paragraphs at the
 * cursor or in the selection. The list style is 0 for no list, 1 for bullets, 2 for numbering.
 */
public final class ParagraphToolbar extends LinearLayout {

    public final Button bulletListButton;
    public final Button numberedListButton;
    public final Button removeListButton;
    public final Button listSettingsButton;
    public final QOAdjustmentWidget spacingControl;
    private final TextView styleView;
    private final ToggleButton[] alignmentButtons = new ToggleButton[4];

    public ParagraphToolbar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        styleView = new TextView(context);
        addView(styleView);
        LinearLayout alignments = new LinearLayout(context);
        String[] labels = { "L", "C", "R", "J" };
        for (int i = 0; i < alignmentButtons.length; ++i) {
            alignmentButtons[i] = new ToggleButton(context);
            alignmentButtons[i].setText(labels[i]);
            alignmentButtons[i].setTextOn(labels[i]);
            alignmentButtons[i].setTextOff(labels[i]);
            alignments.addView(alignmentButtons[i]);
        }
        addView(alignments);
        LinearLayout lists = new LinearLayout(context);
        bulletListButton = addButton(context, lists, "\u2022");
        numberedListButton = addButton(context, lists, "1.");
        removeListButton = addButton(context, lists, "\u00d7");
        listSettingsButton = addButton(context, lists, "\u2026");
        addView(lists);
        spacingControl = new QOAdjustmentWidget(context, null);
        addView(spacingControl);
    }

    private static Button addButton(Context context, LinearLayout row, String label) {
        Button button = new Button(context);
        button.setText(label);
        row.addView(button);
        return button;
    }

    /** Shows the style name of the given style. */
    public final void setStyle(TextStyle2 style) {
        styleView.setText(style != null && style.getStyleName() != null ? style.getStyleName() : "");
    }

    /** Marks the button of the given alignment; any other value marks none (mixed). */
    public final void setAlignment(int alignment) {
        for (int i = 0; i < alignmentButtons.length; ++i) {
            alignmentButtons[i].setChecked(i == alignment);
        }
    }

    /** Marks the bullet or the numbering button after the list style. */
    public final void setListStyle(int listStyle) {
        bulletListButton.setSelected(listStyle == 1);
        numberedListButton.setSelected(listStyle == 2);
    }
}
