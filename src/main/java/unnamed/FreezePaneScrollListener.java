/*
 * Registered on the freeze pane layout; it only stores the editor host.
 */
package unnamed;

public final class FreezePaneScrollListener
{
  public SheetEditorController host;

  public FreezePaneScrollListener(SheetEditorController host)
  {
    this.host = host;
  }
}
