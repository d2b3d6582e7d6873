/*
 * Opens the owner's time type choice list on tap; buildTimeFormatView attaches it to the time
 * selector.
 */
package unnamed;

import android.view.View;

final class TimeTypeClickListener implements View.OnClickListener
{
  private NumberFormatController owner;

  TimeTypeClickListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View view )
  {
    owner.timeTypeSelector.showChoices();
  }
}
