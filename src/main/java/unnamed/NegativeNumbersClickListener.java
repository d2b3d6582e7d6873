/*
 * Opens the owner's negative number choice list on tap; onItemClick attaches it to the currency
 * sub-view's selector.
 */
package unnamed;

import android.view.View;

final class NegativeNumbersClickListener implements View.OnClickListener
{
  private NumberFormatController owner;

  NegativeNumbersClickListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View v )
  {
    owner.negativeSelector.showChoices();
  }
}
