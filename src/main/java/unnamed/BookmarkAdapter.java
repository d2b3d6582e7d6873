/*
 * Renders BookmarkItem rows for the bookmarks list, inflating cer_bookmark_row only when no
 * recycled row view is supplied. Each row shows an expand or collapse icon indented by its level,
 * followed by the bookmark's text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.am.pdflib.app.BookmarksScreen;
import com.qo.android.am.pdflib.pdf.PDFRef;

public final class BookmarkAdapter
        extends ArrayAdapter<BookmarkItem>
{
    private BookmarksScreen screen;
    private Context context;

    public BookmarkAdapter(BookmarksScreen screen, Context context)
    {
        super(context, ResourceIds.getLayoutId("cer_bookmark_row"));
        this.screen = screen;
        this.context = context;
    }

    /**
     * Expanded rows always show the collapse icon. Collapsed rows show the expand icon only when
     * the bookmark target is a PDFRef; otherwise the icon is INVISIBLE, so it still takes its
     * space and titles stay aligned.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(ResourceIds.getLayoutId("cer_bookmark_row"), null);
        }

        BookmarkItem item = getItem(position);

        ImageView iv = (ImageView) convertView.findViewById(ResourceIds.getViewId("cer_icon"));
        if (item.expanded)
        {
            iv.setImageResource(ResourceIds.getDrawableId("cer_ic_list_collapse"));
            iv.setVisibility(View.VISIBLE);

        }
        else
        {
            iv.setImageResource(ResourceIds.getDrawableId("cer_ic_list_expand"));
            if (item.bookmark.target instanceof PDFRef)
            {
                iv.setVisibility(View.VISIBLE);
            }
            else
            {
                iv.setVisibility(View.INVISIBLE);
            }
        }

        // Indents 16 pixels per level, e.g. level 2 gives 32 pixels of left padding.
        iv.setPadding(item.level * 16, 0, 0, 0);

        TextView title = (TextView) convertView.findViewById(ResourceIds.getViewId("cer_name"));
        // The text comes from bookmark.text, not from item.title.
        title.setText(item.bookmark.text);

        return convertView;
    }
}
