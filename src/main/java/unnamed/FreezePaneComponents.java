/*
 * Wires the freeze pane parts for one editor host: it creates a renderer and a scroll holder, then
 * registers four listeners on the layout, with the kept scroll holder registered last. The
 * renderer is kept in a field but is not registered with the layout here.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;

public final class FreezePaneComponents
{
  public final Context context;
  public final FreezePaneLayout layout;
  public final SheetEditorController host;
  public final FreezePaneRenderer rowListener;
  public final FreezeScrollHolder scrollHolder;

  public FreezePaneComponents(Context context, FreezePaneLayout layout, SheetEditorController host)
  {
    this.context = context;
    this.layout = layout;
    this.host = host;
    this.rowListener = new FreezePaneRenderer(host);
    this.scrollHolder = new FreezeScrollHolder(host);
    layout.addListener(new FreezePaneListener(host));
    layout.addListener(new FreezeLayoutListener(host));
    layout.addListener(new FreezePaneScrollListener(host));
    layout.addListener(this.scrollHolder);
  }
}
