/*
 * Lists two new-presentation item keys and handles a chosen one, deferring to the base action
 * unless there are unsaved changes on a non-tablet device.
 */
package unnamed;

import android.app.Activity;

import com.qo.android.quickpoint.Quickpoint;

public final class NewPresentationAction extends BaseTextAction {

  public NewPresentationAction(final Activity activity, final ActionContext mainActivity) {
    super(activity, mainActivity);
  }


  @Override
  protected final void initItems() {
    items = new String[] { "new_presentation_2010", "new_presentation_2007" };
  }


  @Override
  public final void onSelected(final String docName) {
    final Quickpoint activity = (Quickpoint) this.activity;
    // The name is stored before onFinishAction(2) so that it is already set when that call runs.
    if (activity.isDocumentDirty() && !DeviceUtils.isTablet()) {
      activity.setDocumentName(docName);
      activity.onFinishAction(2);
    } else {
      super.onSelected(docName);
    }
  }
}
