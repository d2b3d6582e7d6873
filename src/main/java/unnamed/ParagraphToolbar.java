package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qo.android.quickcommon.ui.QOAdjustmentWidget;
import com.qo.android.quickword.PageControl;

/**
 * The paragraph part of the Word format toolbar: the style name, the alignment (0 left,
 * 1 right, 2 centre, 3 justified, as TextCursorController gives it), the list buttons and the
 * line spacing of the paragraphs at the cursor or in the selection. The list style is 0 for no
 * list, 1 for bullets, 2 for numbering. Its alignment and list buttons format the paragraph at the cursor or the selected paragraphs.
 */
public final class ParagraphToolbar extends LinearLayout implements View.OnClickListener {

    public final Button bulletListButton;
    public final Button numberedListButton;
    public final Button removeListButton;
    public final Button listSettingsButton;
    public final QOAdjustmentWidget spacingControl;
    private final TextView styleView;
    private final ToggleButton[] alignmentButtons = new ToggleButton[4];
    private final PageControl control;

    public ParagraphToolbar(Context context, PageControl control) {
        super(context);
        this.control = control;
        setOrientation(VERTICAL);
        styleView = new TextView(context);
        addView(styleView);
        LinearLayout alignments = new LinearLayout(context);
        String[] labels = { "L", "R", "C", "J" };
        for (int i = 0; i < alignmentButtons.length; ++i) {
            alignmentButtons[i] = new ToggleButton(context);
            alignmentButtons[i].setText(labels[i]);
            alignmentButtons[i].setTextOn(labels[i]);
            alignmentButtons[i].setTextOff(labels[i]);
            alignmentButtons[i].setOnClickListener(this);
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

    private Button addButton(Context context, LinearLayout row, String label) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    /** Shows the style name of the given style. */
    public final void setStyle(CharacterFormat style) {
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

    /** Bullets take numbering format 1, numbers 101, no list 0 (QWDrawUtils.getNumbering). */
    @Override
    public final void onClick(View view) {
        int numbering = view == bulletListButton ? 1 : view == numberedListButton ? 101 : view == removeListButton ? 0 : -1;
        if (numbering >= 0) {
            if (control.getTextSelectionHandler().isActive()) {
                control.getTextSelectionHandler().applyNumbering(numbering);
            } else {
                control.getCursorController().setNumbering(numbering);
            }
        }
        for (int i = 0; i < alignmentButtons.length; ++i) {
            if (view == alignmentButtons[i]) {
                control.getCursorController().setAlignment(i);
            }
        }
        control.updateToolbars();
    }
}
