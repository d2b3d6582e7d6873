/*
 * Adapts a DialogInterface button click to DialogActionListener.onPositive(), ignoring which
 * dialog and button were clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
  private DialogActionListener dialogListener;

  DialogPositiveListener(DialogActionListener listener) {
    dialogListener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialogListener.onPositive();
  }
}
