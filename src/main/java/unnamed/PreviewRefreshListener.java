/*
 * Reruns the owner's updatePreviewText when a selector starts or ends a refresh or the separator
 * checkbox changes, so the preview and the owner's shared format state follow every edit.
 */
package unnamed;

import android.widget.CompoundButton;

final class PreviewRefreshListener implements CompoundButton.OnCheckedChangeListener, RefreshListener
{
  private NumberFormatController owner;

  PreviewRefreshListener( NumberFormatController owner )
  {

    this.owner = owner;
  }

  @Override
  public final void onRefreshStart()
  {
    owner.updatePreviewText();
  }

  @Override
  public final void onRefreshEnd()
  {
    owner.updatePreviewText();
  }

  @Override
  public final void onCheckedChanged( final CompoundButton buttonView,
                                      final boolean isChecked )
  {
    owner.updatePreviewText();
  }
}
