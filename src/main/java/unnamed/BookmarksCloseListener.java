/*
 * Click listener that closes the bookmarks screen by calling finish on it, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.BookmarksScreen;

public final class BookmarksCloseListener implements View.OnClickListener
{
    private BookmarksScreen screen;

    public BookmarksCloseListener(BookmarksScreen screen)
    {
        this.screen = screen;
    }

    public final void onClick(View view)
    {
        screen.finish();
    }
}
