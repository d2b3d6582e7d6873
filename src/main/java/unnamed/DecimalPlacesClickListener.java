/*
 * Opens the owner's decimal places choice list on tap; onItemClick attaches it only for formats
 * that have decimal places.
 */
package unnamed;

import android.view.View;

final class DecimalPlacesClickListener implements View.OnClickListener
{
  private NumberFormatController owner;

  DecimalPlacesClickListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View v )
  {
    owner.decimalPlacesSelector.showChoices();
  }
}
