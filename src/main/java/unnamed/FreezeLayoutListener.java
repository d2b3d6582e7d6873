/*
 * Registered on the freeze pane layout; it only stores the editor host.
 */
package unnamed;

public final class FreezeLayoutListener
{
  public final SheetEditorController host;

  public FreezeLayoutListener(SheetEditorController host)
  {
    this.host = host;
  }
}
