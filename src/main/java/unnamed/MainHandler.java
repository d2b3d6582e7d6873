package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The borders tab of the sheet's format panel: buttons that set the outer or the inner borders of
 * the selection, clear them, pick their colour, or cancel. The borders controller listens to it
 * and applies the change; the format listener hears of every applied change.
 */
public class MainHandler extends LinearLayout {

  /** Thin solid line, the style a border button applies, in the chosen colour (black at first). */
  private static final int DEFAULT_STYLE = 1;

  private final DragToolboxController colorHost;
  private final Button colorButton;
  private OuterBorderListener outerBorderListener;
  private BorderChangeListener borderChangeListener;
  private BorderClearListener clearListener;
  private SwatchColorListener swatchColorListener;
  private CancelListener2 cancelListener;
  private DataChangedListener formatListener;
  private int selectedColor = 0xFF000000;

  public MainHandler(Context context, DragToolboxController colorHost, String key) {
    super(context);
    this.colorHost = colorHost;
    setOrientation(LinearLayout.HORIZONTAL);
    setContentDescription(key);
    addButton(context, "\u25A1", new BorderButtonListener(this, BorderButtonListener.OUTER));
    addButton(context, "\u253C", new BorderButtonListener(this, BorderButtonListener.INNER));
    addButton(context, "\u2205", new BorderButtonListener(this, BorderButtonListener.CLEAR));
    colorButton = addButton(context, "\u25A0", new BorderButtonListener(this, BorderButtonListener.COLOR));
    addButton(context, "\u2715", new BorderButtonListener(this, BorderButtonListener.CANCEL));
  }

  private Button addButton(Context context, String label, View.OnClickListener listener) {
    Button button = new Button(context);
    button.setText(label);
    button.setOnClickListener(listener);
    addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    return button;
  }

  public final void setOuterBorderListener(OuterBorderListener listener) {
    this.outerBorderListener = listener;
  }

  public final void setBorderChangeListener(BorderChangeListener listener) {
    this.borderChangeListener = listener;
  }

  public final void setClearListener(BorderClearListener listener) {
    this.clearListener = listener;
  }

  public final void setSwatchColorListener(SwatchColorListener listener) {
    this.swatchColorListener = listener;
  }

  public final void setCancelListener(CancelListener2 listener) {
    this.cancelListener = listener;
  }

  public final void setFormatListener(DataChangedListener listener) {
    this.formatListener = listener;
  }

  public final int getSelectedColor() {
    return selectedColor;
  }

  /** Takes the colour chosen in the colour picker and closes the picker. */
  public final void selectColor(int color, int alpha, int kind) {
    selectedColor = color;
    colorButton.setTextColor(color);
    colorHost.hideColorPicker();
  }

  /** Puts the panel back in its starting state for a new selection. */
  public final void reinit() {
    colorHost.removeSwatchColorListener(swatchColorListener);
    colorHost.hideColorPicker();
  }

  final void onButton(int which) {
    switch (which) {
      case BorderButtonListener.OUTER:
        outerBorderListener.onOuterBorderChanged(DEFAULT_STYLE, selectedColor);
        notifyFormatChanged();
        break;
      case BorderButtonListener.INNER:
        borderChangeListener.onInnerBorderChanged(DEFAULT_STYLE, selectedColor);
        notifyFormatChanged();
        break;
      case BorderButtonListener.CLEAR:
        clearListener.clearBorders();
        notifyFormatChanged();
        break;
      case BorderButtonListener.COLOR:
        // The picker reports the chosen colour to the borders controller.
        colorHost.addSwatchColorListener(swatchColorListener);
        colorHost.showColorPicker();
        break;
      default:
        cancelListener.onCancel();
        break;
    }
  }

  private void notifyFormatChanged() {
    if (formatListener != null) {
      formatListener.onDataChanged();
    }
  }

  /** Click listener of one panel button. */
  static final class BorderButtonListener implements View.OnClickListener {
    static final int OUTER = 0;
    static final int INNER = 1;
    static final int CLEAR = 2;
    static final int COLOR = 3;
    static final int CANCEL = 4;

    private final MainHandler panel;
    private final int which;

    BorderButtonListener(MainHandler panel, int which) {
      this.panel = panel;
      this.which = which;
    }

    @Override
    public void onClick(View view) {
      panel.onButton(which);
    }
  }
}
