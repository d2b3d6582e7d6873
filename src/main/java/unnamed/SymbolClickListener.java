/*
 * Opens the owner's currency symbol choice list on tap; it is attached for currency and accounting
 * sub-views.
 */
package unnamed;

import android.view.View;

final class SymbolClickListener implements View.OnClickListener
{
  private NumberFormatController owner;

  SymbolClickListener( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void onClick( final View view )
  {
    owner.symbolSelector.showChoices();
  }
}
