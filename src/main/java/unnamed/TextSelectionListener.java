/*
 * Told when a text selection clears or changes, or the caret moves.
 */
package unnamed;

public interface TextSelectionListener {

  public void onSelectionCleared();
  public void onSelectionChanged();
  public void onCaretChanged();
}
