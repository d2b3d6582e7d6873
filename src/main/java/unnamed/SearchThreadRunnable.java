package unnamed;

/**
 * Body of the thread that search starts in the background: a forward doSearch of the text, run
 * while holding the searcher's lock.
 */
final class SearchThreadRunnable implements Runnable
{
  private TextSearcher searcher;

  private String text;

  SearchThreadRunnable(final TextSearcher searcher, final String text)
  {
    this.searcher = searcher;
    this.text = text;
  }

  @Override
  public final void run()
  {
    // forward search
    this.searcher.doSearch(this.text, true);
  }
}
