/*
 * Adapts a DialogInterface button click to DialogActionListener.onNeutral(), ignoring which dialog
 * and button were clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogNeutralListener implements DialogInterface.OnClickListener {
  private DialogActionListener dialogListener;

  DialogNeutralListener(DialogActionListener listener) {
    dialogListener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialogListener.onNeutral();
  }
}
