package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qo.android.quicksheet.QSInlineView;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;

/**
 * The formula bar above the grid: a text field showing the content of the active cell. Text
 * typed there is written to the active cell when applied and dropped when the edit is cancelled.
 */
public class FormulaEditor implements CellRenderListener, ResultCallback {
    /** The formula bar layout holding the text field. */
    public final LinearLayout container;
    private final QSInlineView editText;
    private final Quicksheet quicksheet;
    private final SpreadsheetController model;
    private SpreadsheetTouchController sheetView;
    private UndoRedoContainer undoContainer;
    private boolean editing;
    /** The in-cell editor; an edit applied or dropped here ends its edit too. */
    private InputView cellEditor;

    public FormulaEditor(Quicksheet quicksheet, SpreadsheetTouchController sheetView, SpreadsheetController model) {
        this.quicksheet = quicksheet;
        this.sheetView = sheetView;
        this.model = model;
        this.container = (LinearLayout) quicksheet.findViewById(ResourceIds.viewId("sheet_fx_container"));
        this.editText = new QSInlineView(quicksheet);
        this.editText.setSingleLine(true);
        // Text typed into the bar is an edit, and its first key shows the bar's Apply and Discard
        // buttons; the setters that only show a cell's content mark the flag around the text.
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void afterTextChanged(Editable text) {
                if (!FormulaEditor.this.editing && FormulaEditor.this.editText.isFocused()) {
                    FormulaEditor.this.quicksheet.showFormulaBar();
                }
                FormulaEditor.this.editing = true;
            }
        });
        // Enter in the bar applies its edit as the Apply button does.
        this.editText.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                quicksheet.applyCellEdit();
            }
            return keyCode == KeyEvent.KEYCODE_ENTER;
        });
        if (this.container != null) {
            this.container.addView(this.editText,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        }
    }

    public final void setSheetView(SpreadsheetTouchController sheetView) {
        this.sheetView = sheetView;
    }

    public final void setCellEditor(InputView cellEditor) {
        this.cellEditor = cellEditor;
    }

    public final void setUndoContainer(UndoRedoContainer undoContainer) {
        this.undoContainer = undoContainer;
    }

    public final EditText getEditText() {
        return this.editText;
    }

    /** The bar's text field. */
    public final QSInlineView getView() {
        return this.editText;
    }

    public final EditText getInputField() {
        return this.editText;
    }

    public final String getText() {
        return this.editText.getText().toString();
    }

    /** Shows the text of the active cell; the bar is not in editing state afterwards. */
    public final void setText(CharSequence text) {
        this.editing = true;
        this.editText.setText(text);
        this.editing = false;
    }

    /** Puts text typed elsewhere (a picker, the function list) into the bar as an edit. */
    public final void setFormulaText(CharSequence text) {
        this.editText.setText(text);
        this.editText.setSelection(this.editText.getText().length());
        this.editing = true;
    }

    /**
     * A function picked in the function picker goes in at the caret as its name and an opening
     * bracket, as the keypad puts in its operators; a bar holding no edit starts a formula with it.
     */
    @Override
    public final void onResult(FunctionInfo function) {
        if (!this.editing) {
            this.editText.setText("");
        }
        Editable text = this.editText.getText();
        int caret = Math.max(0, Math.min(this.editText.getSelectionStart(), text.length()));
        String call = (text.length() == 0 ? "=" : "") + function.name + "(";
        text.insert(caret, call);
        this.editText.setSelection(caret + call.length());
    }

    public final void appendText(String text) {
        this.editText.append(text);
        this.editing = true;
    }

    public final void setSelection(int position) {
        Editable text = this.editText.getText();
        this.editText.setSelection(Math.max(0, Math.min(position, text.length())));
    }

    public final boolean isShown() {
        return this.container != null && this.container.isShown();
    }

    public final void show() {
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    public final void enable() {
        this.editText.setEnabled(true);
    }

    public final void disable() {
        this.editText.setEnabled(false);
    }

    /**
     * Writes the bar's text into the active cell when it holds an edit; else the in-cell
     * editor's edit, if any, is written. A bar that only shows a cell's content writes nothing.
     */
    public final void apply() {
        CellRange3 selection = this.model.selection;
        boolean applied = this.editing && selection != null && this.sheetView != null;
        if (applied) {
            this.sheetView.applyCellText(selection.getFirstRow(), selection.getFirstCol(), getText());
        }
        this.editing = false;
        if (this.cellEditor != null) {
            if (applied) {
                this.cellEditor.finishEditing();
            } else {
                this.cellEditor.commit();
            }
        }
    }

    /** Drops the edit and shows the active cell's content again. */
    public final void cancelEdit() {
        CellRange3 selection = this.model.selection;
        if (selection != null) {
            setText(this.model.getCellText(selection.getFirstRow(), selection.getFirstCol()));
        }
        this.editing = false;
        if (this.cellEditor != null) {
            this.cellEditor.hide();
        }
    }

    /** Shows the active cell's content again after the sheet was (re)loaded, unless the bar holds an edit. */
    public final void refreshState() {
        CellRange3 selection = this.model.selection;
        if (selection != null && !this.editing) {
            setText(this.model.getCellText(selection.getFirstRow(), selection.getFirstCol()));
        }
    }

    /** After a recalculation the bar shows the active cell's new content, unless it is being edited. */
    @Override
    public final void onCalculate() {
        if (!this.editing) {
            refreshState();
        }
    }

    /** Empties the bar. */
    public final void reset() {
        setText("");
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.quicksheet.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    /** True while the bar holds text the user typed that is not yet applied. */
    public final boolean isActive() {
        return this.editing;
    }
}
