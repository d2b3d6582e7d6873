package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

/**
 * Expandable list with the same point lookup as DnDListView, plus helpers that read a file URI or
 * child status for a flat position.
 */
public class ExpandableDnDListView extends ExpandableListView {

	public ExpandableDnDListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ExpandableDnDListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	/**
	 * Reads the URI of an MxFile or FileSystemInfo item. Any other item, or none, gives null.
	 */
	public final Uri getUriAt(final int position) {
		Uri retval = null;
		Object item = getItemAtPosition(position);
		if (item != null) {
			if (item instanceof MxFile) {
				retval = ((MxFile) item).getUri();
			} else if (item instanceof FileSystemInfo) {
				retval = ((FileSystemInfo) item).m_uri;
			}
		}
		return retval;
	}

	/**
	 * Gets the item at the specified screen coordinates (x,y). Null will be returned if nothing is there.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getItemAtPoint(final int x, final int y) {
		// Check to see whether our global spot is even in the ListView area
		T item = null;
		Rect listBounds = new Rect();
		getGlobalVisibleRect(listBounds);
		if (listBounds.contains(x, y)) {
			// Loop through the children to see if we've hit on one of them
			Rect itemBounds = new Rect();
			for (int c = 0; c < getChildCount(); c++) {
				View child = getChildAt(c);
				if (child != null) {
					child.getGlobalVisibleRect(itemBounds);
				}
				if (itemBounds.contains(x, y)) {
					item = (T) getItemAtPosition(getPositionForView(child));
				}
			}
		}
		return item;
	}

	/**
	 * The item id is read as a packed position. A child index other than -1 means the row is a
	 * child rather than a group.
	 */
	public final boolean isChildAt(int position) {
		boolean isChild = false;
		long packedPosition = getItemIdAtPosition(position);
		if (getPackedPositionChild(packedPosition) != -1) {
			isChild = true;
		}
		return isChild;
	}
}
