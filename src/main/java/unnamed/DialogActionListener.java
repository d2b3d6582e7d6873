/*
 * Callbacks for a dialog's start and for its positive, neutral and negative actions.
 */
package unnamed;

public abstract interface DialogActionListener {
  public abstract void onStart();

  public abstract void onPositive();

  public abstract void onNeutral();

  public abstract void onNegative();
}
