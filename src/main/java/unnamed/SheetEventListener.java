package unnamed;

/**
 * Told when the sheet's in-cell editor has finished an edit.
 */
public interface SheetEventListener {

  void onFormulaDone();
}
