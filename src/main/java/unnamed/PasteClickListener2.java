package unnamed;

import android.view.View;

/**
 * Instances of this class will be used as listener for the paste button in the
 * copy&paste toolbar.
 */
final class PasteClickListener2 implements View.OnClickListener {

  /**
   * Reference to the instance of the managing {@link TextSelectionHandler}
   */
  private TextSelectionHandler owner;

  /**
   * Passes in a TextSelectionHandler to this new instance of
   * {@link PasteClickListener2}
   * 
   * @param editor the TextSelectionHandler of this {@link PasteClickListener2}
   */
  PasteClickListener2(TextSelectionHandler editor) {
    owner = editor;
  }

  @Override
  public void onClick(View v) {
    // Pastes over the current selection. This listener does not hide the context toolbar itself.
    owner.pasteOver();
  }

}
