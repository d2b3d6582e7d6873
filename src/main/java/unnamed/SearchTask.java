/*
 * Background search: waits until the document is ready, then replaces the controller's results
 * with a fresh search. If highlighting is still on, it jumps to the first hit at or after the
 * cursor, or reports that there are no matches. searching is cleared in finally, however the task
 * ends.
 */
package unnamed;

final class SearchTask extends BackgroundTask
{ 
    private SearchController controller;
    private String searchText;

    SearchTask(SearchController ctrl, String btName, String string)
    {
        super(btName);
        controller = ctrl;
        searchText = string;
    }
	
    @Override
    public final void execute()
    {
        try
        {
            // Polls every 200 ms; an interrupt is printed and the wait goes on.
            while(!controller.document.isReady())
                try 
                {
                    Thread.sleep(200L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
		
            controller.searchResults.reset();
            controller.searchResults = new SearchHits(searchText, controller.pageControl.getDocument());
            controller.pageControl.redraw();

            // If highlighting was turned off in the meantime, the new results stay stored but
            // nothing is shown.
            if(!controller.highlighting)
                return;

            if (controller.searchResults.isEmpty())
            {
                controller.pageControl.showNoMatches();
                controller.pageControl.invalidate();
            }
            else
            {
                controller.searchResults.seek(controller.pageControl.getCursorController().getCursorPosition());
                controller.scrollToCurrent();
                controller.pageControl.getPageIndicator().update();
            }
            controller.pageControl.redraw();
            AppLog.logVerbose("TESTPOINT: search is complete");
        }
        finally
        {
            controller.searching = false;
        }
    }
}
