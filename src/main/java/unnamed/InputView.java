package unnamed;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.QSInlineView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet's in-cell editor: a text box laid over the active cell while the user types into it.
 * Typing starts an edit when the editor is active; commit writes the text into the cell through
 * an undoable content change.
 */
public class InputView extends FrameLayout implements CellRenderListener, ViewportListener, TabSelectionListener {

  private final OfficeActivity activity;
  private final SheetEditorController controller;
  private final QSInlineView editView;
  private final List<SheetEventListener> eventListeners = new ArrayList<SheetEventListener>();
  private final List<SheetStateListener> stateListeners = new ArrayList<SheetStateListener>();
  private SelectionHandler selectionHandler;
  private DrawingController drawingController;
  private QuicksheetMenu actionBarController;
  private CellPosition3 cursor;
  private boolean editing;
  private boolean active;
  private boolean textMode = true;

  public InputView(OfficeActivity activity, SheetEditorController controller) {
    super(activity);
    this.activity = activity;
    this.controller = controller;
    this.editView = new QSInlineView(activity);
    // Enter in the text field commits the cell as Enter on the grid does.
    editView.setOnKeyListener((view, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER && controller.onKey(view, keyCode, event));
    // While the cell is edited here the formula bar shows the text as typed, its caret where the field's is.
    editView.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      public void afterTextChanged(Editable text) {
        if (editing) {
          int caret = editView.getSelectionEnd();
          FormulaEditor bar = controller.getQuicksheet().getFormulaBarController();
          bar.setText(text);
          bar.setSelection(caret);
        }
      }
    });
    addView(editView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    setVisibility(View.GONE);
  }

  /** Returns the view that should take the focus back, the text field while it shows. */
  public static View findFocusTarget(InputView view) {
    return view.editView.isShown() ? view.editView : view;
  }

  public final void setSelectionHandler(SelectionHandler selectionHandler) {
    this.selectionHandler = selectionHandler;
  }

  public final void setDrawingController(DrawingController drawingController) {
    this.drawingController = drawingController;
  }

  public final void setActionBarController(QuicksheetMenu actionBarController) {
    this.actionBarController = actionBarController;
  }

  public final void addListener(SheetEventListener listener) {
    eventListeners.add(listener);
  }

  public final void addListener(SheetStateListener listener) {
    stateListeners.add(listener);
  }

  public final QSInlineView getEditView() {
    return editView;
  }

  public final QSInlineView getInlineView() {
    return editView;
  }

  public final boolean isEditing() {
    return editing;
  }

  /** An active editor turns typed text into an edit of the cell under the cursor. */
  public final void setActive(boolean active) {
    this.active = active;
  }

  /** The grid takes touches while the editor is enabled; its text field is disabled while the formula bar edits. */
  public final boolean isTouchEnabled() {
    return isEnabled();
  }

  /** False while the text equals the clipboard, i.e. it was pasted rather than typed. */
  public final void setTextMode(boolean textMode) {
    this.textMode = textMode;
  }

  public final boolean isTextMode() {
    return textMode;
  }

  public final String getEditorText() {
    return editView.getText().toString();
  }

  public final int getCaretState() {
    return editView.getSelectionEnd();
  }

  /** Moves the editor to the given cell; selections change on worker threads, so it is placed on the UI thread. */
  public final void updateCursor(CellPosition3 cursor) {
    this.cursor = cursor;
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
      placeOverCursor();
    } else {
      editView.post(this::placeOverCursor);
    }
  }

  /** Shows the text; on an active editor this starts the edit of the cursor cell. */
  public final void setText(CharSequence text) {
    editView.setText(text);
    editView.setSelection(editView.length());
    if (active && !editing) {
      beginEditing();
    }
  }

  /** Writes the edited text into the cursor cell and ends the edit. */
  public final void commit() {
    if (editing && cursor != null) {
      // A formula gets the formula bar's check: an invalid one is refused with its message and the edit goes on.
      if (!FormulaValidator.validate(getEditorText(), controller.getSpreadsheet().getWorkbook()).valid) {
        FormulaValidator.showError(activity);
        return;
      }
      controller.getTouchController().applyCellText(cursor.row, cursor.column, getEditorText());
    }
    finishEditing();
  }

  /** Ends the edit without writing; the text was applied elsewhere or dropped. */
  public final void finishEditing() {
    boolean wasEditing = editing;
    hide();
    if (wasEditing) {
      for (SheetEventListener listener : eventListeners) {
        listener.onFormulaDone();
      }
    }
  }

  public final void hide() {
    editing = false;
    setVisibility(View.GONE);
    if (actionBarController != null) {
      actionBarController.updateEditMenu();
    }
  }

  public final void clear() {
    editView.setText("");
    editing = false;
  }

  private void beginEditing() {
    editing = true;
    if (cursor == null) {
      cursor = controller.getSpreadsheet().getActiveCellKey();
    }
    if (drawingController != null && drawingController.isActive()) {
      drawingController.deselect();
    }
    placeOverCursor();
    setVisibility(View.VISIBLE);
    editView.requestFocus();
    for (SheetStateListener listener : stateListeners) {
      listener.scrollToSelection();
    }
    if (actionBarController != null) {
      actionBarController.updateEditMenu();
    }
  }

  private void placeOverCursor() {
    if (cursor == null) {
      return;
    }
    Rect rect = controller.getTouchController().cellRect(cursor, true);
    rect.offset(controller.getRowHeader().getHeaderWidth(), controller.getColumnHeader().getHeaderHeight());
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editView.getLayoutParams();
    params.leftMargin = rect.left;
    params.topMargin = rect.top;
    params.width = rect.width();
    params.height = rect.height();
    editView.setMinimumWidth(rect.width());
    editView.setLayoutParams(params);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (!editing && active && (event.isPrintingKey() || keyCode == KeyEvent.KEYCODE_SPACE)) {
      beginEditing();
    }
    return editing ? editView.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
  }

  @Override
  public void onCalculate() {
    // Cell sizes may have changed: keep the editor over its cell.
    if (editing) {
      placeOverCursor();
    }
  }

  @Override
  public void onScrollChanged(int x, int y) {
    if (editing) {
      placeOverCursor();
    }
  }

  @Override
  public void onLayoutChanged() {
    if (editing) {
      placeOverCursor();
    }
  }

  @Override
  public void onTabSelected(int index) {
    // Only the selection mode changes here (SpreadsheetController.notifyViewScroll): an edit goes on.
  }

  @Override
  public void onRangeSelected(CellRange3 cellRange) {
    if (!editing) {
      updateCursor(new CellPosition3(cellRange.getFirstRow(), cellRange.getFirstCol(), cellRange.getSheetIndex()));
    }
  }
}
