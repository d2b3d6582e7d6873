package com.qo.android.am.pdflib.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;

import java.util.Vector;

import unnamed.Bookmark;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkItem;
import unnamed.FontRegistry;

/**
 * The bookmarks (outline) of the open PDF document as an expandable list. A click on an item
 * with children opens or closes it; a click on an item with a destination returns "page_num",
 * "x_scroll" and "y_scroll" (or "uri" for a link) to the viewer, together with the "cookie" that
 * lists the open items, so the next launch shows them open again.
 */
public class BookmarksScreen extends ListActivity {

    private static FontRegistry source;

    private BookmarkAdapter adapter;
    private final Vector<BookmarkItem> items = new Vector<BookmarkItem>();

    /** Must be called before the screen starts: the render session whose outline is shown. */
    public static void setSource(FontRegistry session) {
        source = session;
    }

    public static FontRegistry getSource() {
        return source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("docTitle");
        if (title != null) {
            setTitle(title);
        }
        adapter = new BookmarkAdapter(this, this);
        setListAdapter(adapter);
        if (source != null) {
            Vector<Bookmark> top = source.getOutline(null);
            for (Bookmark b : top) {
                items.addElement(new BookmarkItem(this, b, b.text, 0));
            }
            String cookie = getIntent().getStringExtra("cookie");
            if (cookie != null) {
                // Re-opens the items that were open: the cookie lists their child references.
                for (String ref : cookie.split(",")) {
                    for (int i = 0; i < items.size(); i++) {
                        BookmarkItem item = items.elementAt(i);
                        if (!item.expanded && item.bookmark.target != null && item.bookmark.target.toString().equals(ref)) {
                            expand(i);
                            break;
                        }
                    }
                }
            }
        }
        refreshList();
    }

    private void refreshList() {
        adapter.clear();
        for (BookmarkItem item : items) {
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void expand(int position) {
        BookmarkItem item = items.elementAt(position);
        Vector<Bookmark> children = source.getOutline(item.bookmark.target);
        int at = position + 1;
        for (Bookmark b : children) {
            items.insertElementAt(new BookmarkItem(this, b, b.text, item.level + 1), at++);
        }
        item.expanded = true;
    }

    private void collapse(int position) {
        BookmarkItem item = items.elementAt(position);
        while (position + 1 < items.size() && items.elementAt(position + 1).level > item.level) {
            items.removeElementAt(position + 1);
        }
        item.expanded = false;
    }

    private String buildCookie() {
        StringBuilder sb = new StringBuilder();
        for (BookmarkItem item : items) {
            if (item.expanded) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item.bookmark.target.toString());
            }
        }
        return sb.toString();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        BookmarkItem item = items.elementAt(position);
        Bookmark b = item.bookmark;
        if (b.target instanceof PDFRef && (b.page <= 0 && b.uri == null || item.expanded)) {
            if (item.expanded) {
                collapse(position);
            } else {
                expand(position);
            }
            refreshList();
            return;
        }
        if (b.page <= 0 && b.uri == null) {
            if (b.target instanceof PDFRef) {
                expand(position);
                refreshList();
            }
            return;
        }
        Intent result = new Intent();
        result.putExtra("cookie", buildCookie());
        if (b.uri != null) {
            result.putExtra("uri", b.uri);
        } else {
            // The destination point is handed over in device space (see FontRegistry.toDevicePoint);
            // an item without one leads to the top left of its page.
            XYPoint point = b.x != 0 || b.y != 0 ? source.toDevicePoint(b.x * 100, b.y * 100, b.page) : new XYPoint(0, 0);
            result.putExtra("page_num", b.page);
            result.putExtra("x_scroll", Math.max(0, point.x));
            result.putExtra("y_scroll", Math.max(0, point.y));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
