package unnamed;

/**
 * Told of what the formula bar produces while a cell is edited: its text changing, text inserted
 * into it, and a function picked from the function list.
 */
public interface FormulaModeListener {

  void onTextChanged(CharSequence text);

  void onTextInserted(CharSequence text);

  void onResult(String function);
}
