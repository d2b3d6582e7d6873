/*
 * Holds one sheet editor controller, set once at construction and exposed publicly.
 */
package unnamed;

public final class FreezePaneListener
{
  public final SheetEditorController host;

  public FreezePaneListener(SheetEditorController host)
  {
    this.host = host;
  }
}
