/*
 * Runs FontFormatPresenter.reinit on the thread that executes it, used by the controller's
 * reinitAsync.
 */
package unnamed;

final class ReinitRunnable implements Runnable {
  private FontFormatPresenter fontFormatPresenter;

  ReinitRunnable(FontFormatPresenter fp) {
    this.fontFormatPresenter = fp;
  }

  @Override
  public final void run() {
    this.fontFormatPresenter.reinit();
  }
}
