package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Runnable that goes to a specified page.
 */
public final class QuickwordPageJumper implements Runnable
{
    private Quickword quickword;
    private int pageIndex;

    /**
     * Constructs the page jumper.
     *
     * @param quickword  The parent activity.
     * @param pageno      The page number.
     */
    public QuickwordPageJumper(Quickword quickword, int pageno)
    {
        this.quickword = quickword;
        pageIndex = pageno;
        return;
    }

    @Override
    public final void run()
    {
        quickword.spellChecker.clearSelection();
        Quickword.getPageControl(quickword).goToPage(pageIndex);
        return;
    }
}
