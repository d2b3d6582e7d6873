/*
 * Routes a dialog's cancel event to DialogActionListener.onPositive(), so cancelling and the
 * positive button end the same way.
 */
package unnamed;

import android.content.DialogInterface;

final class PositiveOnCancelListener implements DialogInterface.OnCancelListener {
  private DialogActionListener dialogListener;

  PositiveOnCancelListener(DialogActionListener listener) {
    dialogListener = listener;
  }

  // Cancelling the dialog acts like the positive button.
  @Override
  public final void onCancel(DialogInterface dialog) {
    dialogListener.onPositive();
  }
}
