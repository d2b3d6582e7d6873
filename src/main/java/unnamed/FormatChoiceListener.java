/*
 * Passes the tapped dialog position to the owner's onItemClick as a format item id, then closes
 * the dialog, so list positions must line up with the controller's item constants.
 */
package unnamed;

import android.content.DialogInterface;

final class FormatChoiceListener implements DialogInterface.OnClickListener
{
  private String[] numberFormats;
    private NumberFormatController owner;

  FormatChoiceListener( NumberFormatController owner,
                        final String[] numberFormats )
  {
    this.owner = owner;
    this.numberFormats = numberFormats;
  }

  @Override
  public final void onClick( final DialogInterface dialog,
                             final int which )
  {
    final String[] f = numberFormats;
    owner.onItemClick( which );
    dialog.dismiss();
  }
}
