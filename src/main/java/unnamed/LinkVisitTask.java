/*
 * Runnable that marks the link at the given index as visited and opens it in the control. It then
 * clears pendingLink and invalidates the links so they redraw. index must be within the list's
 * bounds.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.text.LinkSpec;

import java.util.List;

public final class LinkVisitTask
  implements Runnable
{
  private int index;
  private PageControl linkview;
  private List links;
  
  public LinkVisitTask(PageControl control, List links, int index)
  {
    this.linkview = control;
    this.links = links;
    this.index = index;
  }
  
  @Override
  public final void run()
  {
    ((LinkSpec)this.links.get(this.index)).isVisited = true;
    // The visited flag is already set when openLink runs, so the redraw below shows the link as
    // visited.
    this.linkview.openLink((LinkSpec)this.links.get(this.index));
    this.linkview.pendingLink = null;
    this.linkview.invalidateLinks();
  }
}
