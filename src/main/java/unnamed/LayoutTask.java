/*
 * Background task that swaps the page control's draw delegate between a page layout view and a
 * reflow view, depending on control.pageLayout. In both cases it keeps the first visible text
 * position across the swap. The swap happens under the activity's layout lock. Afterwards it
 * refreshes the layout, sends handler message 39 and clears the changingLayout and layoutPending
 * flags. It then posts a LayoutFinishedTask and requests a redraw.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class LayoutTask
  extends BackgroundTask
{
  final PageControl control;
  
  public LayoutTask(PageControl control, String name)
  {
    super(name);
    this.control = control;
  }
  
  @Override
  public final void execute()
  {
    // Drawing and layout code that shares this lock cannot see the control in the middle of a
    // delegate swap.
    synchronized (this.control.activity.getLayoutLock())
    {
      if (this.control.pageLayout)
      {
        this.control.getCursorController().clearSelection();
        // The top visible position is read from the old delegate before that delegate is suspended
        // and replaced, so the new view can scroll to it.
        TextPosition topPosition = this.control.getDrawDelegate().getFirstVisiblePosition();
        this.control.getDrawDelegate().suspendLayout();
        // Inside this branch pageLayout is true, so this always turns fit-to-width off.
        Quickword.getZoomHelperOf(this.control.activity).setFitToWidth(!this.control.pageLayout);
        PageLayoutView pageLayoutView = new PageLayoutView(this.control.activity, this.control);
        pageLayoutView.setFirstLayout(true);
        pageLayoutView.scrollToPosition(topPosition);
        // At a zoom factor of exactly 500 the view is offset by half the control width instead of
        // being rezoomed. Any other factor is scaled by getDefaultZoom divided by getMaxZoom.
        if (Quickword.getZoomHelperOf(this.control.activity).getZoomFactor() == 500.0F) {
          pageLayoutView.setHorizontalOffset((float)(this.control.getWidth() / 2));
        } else {
          pageLayoutView.setZoom(Quickword.getZoomHelperOf(this.control.activity).getZoomFactor() * ZoomController.getDefaultZoom() / ZoomController.getMaxZoom());
        }
        this.control.setDrawDelegate(pageLayoutView);
        pageLayoutView.onAttached();
        // On non-tablet devices, page layout shows the page from its left edge.
        if (!DeviceUtils.isTablet(Quickword.getInstance().getResources())) {
          // For example, a content width of 1200 and a control width of 800 give an offset of 200.
          // Content narrower than the control gives 0.
          pageLayoutView.setHorizontalOffset(Math.max(0, pageLayoutView.getContentWidth() - this.control.getWidth()) / 2.0F);
        }
      }
      else
      {
        TextPosition topPosition = this.control.getDrawDelegate().getFirstVisiblePosition();
        ReflowDrawDelegate reflowDrawDelegate = new ReflowDrawDelegate(this.control.activity, this.control);
        // Pending tables are flushed before the reflow view scrolls to the saved position.
        reflowDrawDelegate.flushPendingTables();
        reflowDrawDelegate.resetScrollTo(topPosition);
        this.control.setDrawDelegate(reflowDrawDelegate);
        this.control.getDrawDelegate().onAttached();
      }
    }
    this.control.refreshLayout();
    Message message = new Message();
    // What 39 stands for is defined by the control's handler.
    message.what = 39;
    this.control.handler.sendMessage(message);
    // The action bar is made visible again only in page layout and only when the app is not full
    // screen.
    if ((this.control.pageLayout) && (!Quickword.getInstance().isFullScreen())) {
      Quickword.getActionBar(this.control.activity).setVisibility(View.VISIBLE);
    }
    this.control.changingLayout = false;
    AppLog.logVerbose("TESTPOINT layout has been changed to " + (this.control.pageLayout ? "PL" : "RF"));
    this.control.layoutPending = false;
    // The finished task is posted only after both flags are cleared, so it sees the layout change
    // as complete.
    this.control.post(new LayoutFinishedTask(this));
    this.control.postInvalidate();
  }
}
