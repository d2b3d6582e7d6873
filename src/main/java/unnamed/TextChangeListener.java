/*
 * Callback for text edits and for formatting changes.
 */
package unnamed;

public interface TextChangeListener {

  void onTextChanged();

  void onFormatChanged();

}
