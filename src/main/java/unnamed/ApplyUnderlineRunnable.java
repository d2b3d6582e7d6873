/*
 * Posted from FontFormatPresenter.reinit to the view's thread, this sets the view's underline
 * state to the boolean fixed at construction.
 */
package unnamed;

final class ApplyUnderlineRunnable implements Runnable {

  private FontFormatPresenter fontFormatPresenter;
  private boolean boo;

  ApplyUnderlineRunnable(FontFormatPresenter fp, boolean b_) {
    this.fontFormatPresenter = fp;
    this.boo = b_;
  }

  @Override
  public final void run() {
    this.fontFormatPresenter.view.setUnderline(this.boo);
  }
}
