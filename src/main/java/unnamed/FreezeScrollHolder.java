/*
 * Layout listener kept by FreezePaneComponents; it only stores the editor host.
 */
package unnamed;

public final class FreezeScrollHolder
{
  public final SheetEditorController host;

  public FreezeScrollHolder(SheetEditorController host)
  {
    this.host = host;
  }
}
