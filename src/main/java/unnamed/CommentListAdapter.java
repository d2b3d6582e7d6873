/*
 * Feeds the comments list from the shared annotation vector in CommentsScreen, building each row
 * from its annotation's page number, text and type icon. Each call looks the annotation up by
 * position, so calling notifyDataSetChanged after the vector changes is enough to refresh the
 * list.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class CommentListAdapter extends BaseAdapter {
	private CommentsScreen screen;

	public CommentListAdapter(CommentsScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final int getCount() {
		return CommentsScreen.getAnnotations().size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the annotation, so callers must index the shared vector
		// themselves.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are reused, and each field below is reset so no old data is left behind.
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(screen);
			v = inflater.inflate(ResourceIds.layout("cer_comment_row"), null);
		}

		PdfAnnot annotation = (PdfAnnot) CommentsScreen.getAnnotations().elementAt(position);

		TextView titleView = (TextView) v.findViewById(ResourceIds.id("cer_title"));
		String pageTitle = Utils.getFormattedString(screen, "cer_misc_page_num", "%1", Integer.toString(annotation.getPageNum()));
		titleView.setText(pageTitle);

		TextView details = (TextView) v.findViewById(ResourceIds.id("cer_details"));
		String text = annotation.getContents();
		// Falls back from contents to subject; with neither, the text is cleared so a reused row
		// shows nothing stale.
		if (text.length() > 0) {
			details.setText(text);
		} else {
			String subject = annotation.getSubject();
			if (subject != null && subject.length() > 0) {
				details.setText(subject);
			} else {
				details.setText(null);
			}
		}

		ImageView icon = (ImageView) v.findViewById(ResourceIds.id("cer_icon"));
		int color = annotation.getColor().toArgb();
		// Example: a stored 0x00FF0000 becomes 0xFFFF0000, so a transparent annotation color still
		// gives a solid icon.
		color |= 0xff000000; // Set full opaqueness
		Drawable iconDrawable = new CommentIconDrawable(screen, screen, annotation.getType(), color);
		icon.setImageDrawable(iconDrawable);
		return v;
	}
}
