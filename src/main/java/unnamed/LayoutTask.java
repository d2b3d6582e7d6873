package unnamed;

import android.os.Message;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Switches between page layout and reflow, keeping the top visible position across the switch.
 */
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
    // The delegate swap runs under the layout lock; notification and UI updates follow outside it.
    synchronized (this.control.activity.getLayoutLock())
    {
      if (this.control.pageLayout)
      {
        this.control.getCursorController().clearSelection();
        // The top position must be read before the old delegate is released.
        TextPosition topPosition = this.control.getDrawDelegate().getTopPosition();
        this.control.getDrawDelegate().release();
        this.control.viewport.setPageLayout(this.control.pageLayout);
        PageLayoutView pageLayoutView = new PageLayoutView(this.control.activity, this.control);
        pageLayoutView.setFirstLayout(true);
        pageLayoutView.scrollToPosition(topPosition);
        // A saved zoom of 500 sets a centered offset instead of applying the zoom.
        if (PageControl.getSavedZoom(this.control) == 500.0F) {
          this.control.setOffset(this.control.getWidth() / 2);
        } else {
          pageLayoutView.setZoom(PageControl.getSavedZoom(this.control));
        }
        PageControl.setDrawDelegate(this.control, pageLayoutView);
        PageControl.applyLayout(this.control);
        // On non-tablet devices, page layout starts offset by half the view width.
        if (!DeviceUtils.isTablet(Quickword.getInstance().getResources())) {
          pageLayoutView.setHorizontalOffset((float)(this.control.getWidth() / 2));
        }
      }
      else
      {
        TextPosition topPosition = this.control.getDrawDelegate().getTopPosition();
        ReflowDrawDelegate reflowDrawDelegate = new ReflowDrawDelegate(this.control.activity, this.control);
        reflowDrawDelegate.init();
        reflowDrawDelegate.moveToPosition(topPosition);
        PageControl.setDrawDelegate(this.control, reflowDrawDelegate);
        this.control.viewport.setDelegate(this.control.getDrawDelegate());
      }
    }
    PageControl.notifyLayoutChanged(this.control);
    Message message = new Message();
    message.what = 39;
    this.control.handler.sendMessage(message);
    if ((this.control.pageLayout) && (!Quickword.getInstance().isFullScreen())) {
      this.control.activity.getActionBarController().show();
    }
    // The pending flags are cleared only after the message is sent and the action bar is handled.
    this.control.changingLayout = false;
    AppLog.logVerbose("TESTPOINT layout has been changed to " + (this.control.pageLayout ? "PL" : "RF"));
    this.control.layoutPending = false;
    this.control.post(new LayoutFinishedTask(this));
    this.control.postInvalidate();
  }
}
