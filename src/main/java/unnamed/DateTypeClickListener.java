/*
 * Opens the owner's date type choice list when its view is tapped, reaching it through the
 * package-visible dateTypeSelector field.
 */
package unnamed;

import android.view.View;

final class DateTypeClickListener implements View.OnClickListener
{
  private NumberFormatController owner;

  DateTypeClickListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View view )
  {
    owner.dateTypeSelector.showChoices();
  }
}
