/*
 * Holds one bookmark row's state: the bookmark, a title, the level that BookmarkAdapter uses for
 * indentation, and the expanded flag it reads to pick the icon.
 */
package unnamed;

import com.qo.android.am.pdflib.app.BookmarksScreen;

public final class BookmarkItem
{
    private BookmarksScreen screen;
    public boolean expanded;
    public Bookmark bookmark;
    public int level;
    public String title;

    public BookmarkItem(BookmarksScreen screen, Bookmark bookmark,
            String title, int level)
    {
        this.screen = screen;
        this.bookmark = bookmark;
        this.title = title;
        this.level = level;
    }
}
