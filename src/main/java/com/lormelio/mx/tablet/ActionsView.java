/*
 * Shows a bar of action buttons (rename, send, delete, share) that take items dragged from file
 * and file-system lists. onDrop records the dragged item, or the file list's current selection,
 * and enables each button the callback says can take it. canDrop selects the enabled button under
 * a point. onDrag hands the item to the first button under the given point that accepts it, then
 * resets the buttons and forgets the item. The buttons are static, so every instance shares them
 * and they follow the most recently inflated view.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

import unnamed.ActionButtonClickListener;
import unnamed.DnDListener;
import unnamed.DragSession;
import unnamed.GDriveFileSystem;
import unnamed.ListItemActionHandler;
import unnamed.ResourceIds;
import unnamed.TabletFileListAdapter;
import unnamed.FileListSelection;

public class ActionsView extends LinearLayout implements DnDListener {
	// Handler ids of the rename, send, delete and share buttons
	private static final int[] buttonOrder = { 2, 1, 0, 3 };
	/**
	 * Refilled by onFinishInflate, so every instance and setButtonEnabled act on the buttons of
	 * the last view inflated; index i pairs with buttonOrder[i].
	 */
	private static final ImageView[] buttons = { null, null, null, null };
	private PopupWindow popupWindow = null;
	private static boolean dragging;
	private ListItemActionHandler callback = null;
	private View anchorView = null;
	private Object dragItem;

	public ActionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflating the layout runs onFinishInflate, which binds the buttons, before the anchor view
	 * is recorded.
	 */
	public static ActionsView create(Context context, View anchorView) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int layoutResId = ResourceIds.getLayoutId("tbl_actionsview_layout");
		ActionsView view = (ActionsView) inflater.inflate(layoutResId, null);
		view.anchorView = anchorView;
		dragging = false;
		return view;
	}

	/**
	 * @param callback
	 *          Call back for all the handlers
	 */
	public final void setCallback(ListItemActionHandler callback) {
		this.callback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each button gets a listener carrying its handler id from buttonOrder and the name of its
		// hint text.
		buttons[0] = (ImageView) findViewById(ResourceIds.getViewId("rename_button"));
		bindClickListener(buttons[0], buttonOrder[0], "drag_info_rename");

		buttons[1] = (ImageView) findViewById(ResourceIds.getViewId("send_button"));
		bindClickListener(buttons[1], buttonOrder[1], "drag_info_share");

		buttons[2] = (ImageView) findViewById(ResourceIds.getViewId("delete_button"));
		bindClickListener(buttons[2], buttonOrder[2], "drag_info_delete");

		buttons[3] = (ImageView) findViewById(ResourceIds.getViewId("share_button"));
		bindClickListener(buttons[3], buttonOrder[3], "drag_info_share");
		// The share button is bound like the others but kept hidden.
		buttons[3].setVisibility(GONE);
	}

	public static ListItemActionHandler getCallback(ActionsView view) {
		return view.callback;
	}

	/**
	 * Finds the slot whose handler id matches, so id 0 reaches slot 2, the delete button; an
	 * unknown id or a button not yet inflated changes nothing.
	 */
	public static void setButtonEnabled(int id, boolean isEnabled) {
		for (int i = 0; i < buttonOrder.length; i++) {
			if (id == buttonOrder[i]) {
				if (buttons[i] != null) {
					buttons[i].setEnabled(isEnabled);
				}
				break;
			}
		}
	}

	private void bindClickListener(View layout, int handlerId, String hintText) {
		layout.setOnClickListener(new ActionButtonClickListener(this, handlerId, hintText));
	}

	/**
	 * Uses screen coordinates, counts the left and top edges but not the right and bottom ones,
	 * and never reports a hit on a disabled view.
	 */
	private static boolean isPointInView(View v, int x, int y) {
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		return v.isEnabled() && x >= location[0] && y >= location[1] && x < location[0] + v.getWidth() && y < location[1] + v.getHeight();
		
	}

	@Override
	public final boolean onDrop(AdapterView<? extends Adapter> adapterView, int i, DragSession dragSession) {
		// From lists other than the file list, a file-system entry without an account or with a
		// Google Drive URI is refused.
		if (adapterView.getAdapter() != null && !(adapterView.getAdapter() instanceof TabletFileListAdapter)) {
			Object item = adapterView.getItemAtPosition(i);
			if (item instanceof FileSystemInfo) {
				FileSystemInfo fsi = (FileSystemInfo) item;
				if (!fsi.hasAccount() || GDriveFileSystem.isGDriveUri(fsi.m_uri)) {
					return false;
				}
			}
		}
		// Only a call with no held item records one; while an item is held, later calls return
		// false.
		if (dragItem == null) {
			if (adapterView.getAdapter() != null) {
				if (adapterView.getAdapter() instanceof TabletFileListAdapter) {
					// From the file list the whole current selection is taken; with nothing
					// selected, only the item at position i is used.
					MxFile[] files = ((FileListSelection) (((TabletFileListAdapter) adapterView.getAdapter()).getModel())).getFiles();
					if (files == null || files.length == 0) {
						files = new MxFile[1];
						files[0] = (MxFile) adapterView.getItemAtPosition(i);
					}
					dragItem = files;
				} else {
					dragItem = adapterView.getItemAtPosition(i);
				}
			}
			if (callback != null) {
				// Enables each button only if the callback can take the item for that button's
				// handler id.
				for (int ii = 0; ii < buttonOrder.length; ii++) {
					boolean enabled = callback.canMoveItem(buttonOrder[ii], dragItem);
					buttons[ii].setEnabled(enabled);
				}
				callback.onFinish();
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean onDrag(AdapterView<? extends Adapter> adapterView, int i, int x, int y) {
		boolean handled = false;
		if (callback != null) {
			// Hands the item to the first button under the point that accepts it; onCancel runs
			// afterwards whether or not one did.
			for (int ii = 0; ii < buttonOrder.length; ii++) {
				if (isPointInView(buttons[ii], x, y) && callback.canMoveItem(buttonOrder[ii], dragItem)) {
					callback.putItem(buttonOrder[ii], dragItem); // move item here
					handled = true;
					break;
				}
			}	
			callback.onCancel();
		}
		
		// Resets the bar: selection is cleared, and each button is enabled if no item is held or
		// the callback accepts the held item for it; the item is then forgotten.
		for (int ii = 0; ii < buttons.length; ii++) {
			ImageView v = buttons[ii];
			boolean enable = dragItem == null || (callback != null && callback.canMoveItem(buttonOrder[ii], dragItem));
			v.setSelected(false);
			v.setEnabled(enable);
		}
		dragItem = null;
		return handled;
	}

	@Override
	public final void onDragStop() {
	}

	@Override
	public final void onItemDragStart(AdapterView<? extends Adapter> adapterView, int i) {
	}

	@Override
	public final boolean canDrop(int x, int y) {
		boolean draggable = false;
		// Selects every enabled button containing the point and unselects the rest; returns true
		// when any contains it.
		for (ImageView v : buttons) {
			boolean inView = isPointInView(v, x, y);
			draggable |= inView;
			v.setSelected(inView);
		}
		return draggable;
	}

	public final boolean isPointInsideView(int x, int y) {
		int location[] = new int[2];
		this.getLocationOnScreen(location);
		// Unlike isPointInView, this includes the right and bottom edges but not the top one, and
		// ignores whether the view is enabled.
		return (x >= location[0] && x <= location[0] + getWidth() && y > location[1] && y <= location[1] + getHeight());
	}
}
