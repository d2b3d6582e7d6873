/*
 * Body of the replace-once thread: a forward search for the text, done inline on this thread and
 * skipped if a search is already running.
 */
package unnamed;

final class ReplaceOnceRunnable implements Runnable
{
  private Replacer replacer;

  private String text;

  ReplaceOnceRunnable(final Replacer replacer, final String text)
  {
    this.replacer = replacer;
    this.text = text;
  }

  @Override
  public final void run()
  {
    replacer.searcher.search(text, false);
  }
}
