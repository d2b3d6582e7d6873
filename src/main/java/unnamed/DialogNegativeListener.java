/*
 * Adapts a DialogInterface button click to DialogActionListener.onNegative(), ignoring which
 * dialog and button were clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
  private DialogActionListener dialogListener;

  DialogNegativeListener(DialogActionListener listener) {
    dialogListener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialogListener.onNegative();
  }
}
