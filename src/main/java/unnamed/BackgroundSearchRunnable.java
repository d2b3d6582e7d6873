/*
 * Runs a backward doSearch of the given text on the given searcher, so startBackgroundSearch can
 * do it on its own thread.
 */
package unnamed;

final class BackgroundSearchRunnable implements Runnable
{
  private TextSearcher searcher;

  private String text;

  BackgroundSearchRunnable(final TextSearcher searcher, final String text)
  {
    this.searcher = searcher;
    this.text = text;
  }

  @Override
  public final void run()
  {
    // backward search
    this.searcher.doSearch(this.text, false);
  }
}
