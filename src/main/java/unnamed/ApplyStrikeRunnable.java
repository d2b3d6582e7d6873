/*
 * Posted from FontFormatPresenter.reinit to the view's thread, this sets the view's italic state
 * to the boolean given at construction.
 */
package unnamed;

final class ApplyStrikeRunnable implements Runnable {
    private FontFormatPresenter fontFormatPresenter;
    private boolean boo;

    ApplyStrikeRunnable(FontFormatPresenter fp, boolean b_) {
        this.fontFormatPresenter = fp;
        this.boo = b_;
    }

    @Override
    public final void run() {
        this.fontFormatPresenter.view.setItalic(this.boo);
    }
}
