/*
 * Opens the owner's negative number choice list on tap; onItemClick attaches it to the number
 * sub-view's selector.
 */
package unnamed;

import android.view.View;

final class NegativeNumbersTapListener implements View.OnClickListener
{
  private NumberFormatController owner;

  NegativeNumbersTapListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View view )
  {
    owner.negativeSelector.showChoices();
  }
}
