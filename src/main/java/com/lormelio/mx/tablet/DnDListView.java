package com.lormelio.mx.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.DnDListener;
import unnamed.DnDMessageHandler;
import unnamed.DragSession;
import unnamed.DragState;
import unnamed.FileBrowserCallbacks;
import unnamed.TabletFileListAdapter;
import unnamed.FileSystemListAdapter;
import unnamed.DnDItemClickListener;
import unnamed.KeyListeners;
import unnamed.ReverseScrollTimerTask;
import unnamed.ResourceIds;
import unnamed.ScrollUpTimerTask;
import unnamed.SearchResultsAdapter;
import unnamed.FileListSelection;

/**
 * List view that floats a long-pressed item in its own window and reports drag start, moves and
 * drops to registered DnDListener instances. A press arms the drag by posting message 1 with a
 * DragState to longPressHandler after 500 ms.
 */
public class DnDListView extends ListView implements OnItemClickListener, OnItemSelectedListener {

	private WindowManager windowManager;
	private ImageView dragView;
	private WindowManager.LayoutParams dragLayoutParams;
	private List<DnDListener> dragListeners;
	/**
	 * When true (the default), the floating view gets a selection background, a stacked outline
	 * for several selected files and a stop-sign variant. When false, ACTION_UP in onTouchEvent
	 * ends the drag and offers the drop to listeners.
	 */
	private boolean singleItemDrag = true;

	private final Context context;
	/**
	 * -1 means no position has been clicked yet.
	 */
	private int clickedPosition = -1;
	private Bitmap dragBitmap;
	private Bitmap stackBitmap;
	private Bitmap disabledBitmap;
	private DnDItemClickListener itemClickListener = null;
	private boolean dragEnabled = true;
	private boolean dragging = false;

	// These are used for a long-press handler:
	private int draggedPosition;
	private Point downPoint;
	private final Handler longPressHandler = new DnDMessageHandler(this);

	// This is the position of the item on the screen, and the offset of the
	// touch event from the item:
	private final Point itemScreenLocation = new Point();
	private final Point touchOffset = new Point();

	public DnDListView(Context context, AttributeSet attributeSet) {

		this(context, attributeSet, 0);
	}

	public DnDListView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		dragListeners = new ArrayList<DnDListener>();
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
		setDivider(getResources().getDrawable(ResourceIds.getDrawableId("horizontel_divider")));
	}

	/**
	 * Builds the floating view for the item in dragState and adds it to the window only if a
	 * listener accepts the drag. A position of -1 does nothing.
	 */
	public static void startDrag(final DnDListView dndListView, final DragState dragState) {
		// Only start dragging for a valid position
		if (dragState.position != -1) {

			// Record where the item is on screen and where it was touched
			dndListView.setClickedPosition(dragState.position);
			final int[] location2 = new int[2];
			dragState.itemView.getLocationOnScreen(location2);
			dndListView.itemScreenLocation.y = location2[1];
			dndListView.itemScreenLocation.x = location2[0];
			// Finger offset from the item's top-left in raw pixels. For example, a touch at raw y
			// 340 on an item whose top is at 300 gives 40. Moves place the view at the touch point
			// minus this offset so the item stays under the finger.
			dndListView.touchOffset.y = (int) dragState.event.getRawY() - dndListView.itemScreenLocation.y;
			dndListView.touchOffset.x = (int) dragState.event.getRawX() - dndListView.itemScreenLocation.x;

			// Remember the background
			final Drawable bg = dragState.itemView.getBackground();

			// We need a bitmap to draw on screen
			KeyListeners.setBackground(dragState.itemView, null);
			dragState.itemView.setDrawingCacheEnabled(true);
			// The snapshot is taken while the background is cleared, so it holds only the item
			// content. The original background is restored on the next line.
			Bitmap dragBitmap = Bitmap.createBitmap(dragState.itemView.getDrawingCache());
			KeyListeners.setBackground(dragState.itemView, bg);

			// Store off the position we're dragging
			dndListView.draggedPosition = dragState.position;
			Iterator<DnDListener> it = dndListView.dragListeners.iterator();
			DnDListener dragListener = null;
			while (it.hasNext()) {
				dragListener = it.next();
				if (dragListener != null) {
					dragListener.onItemDragStart(dndListView, dndListView.draggedPosition);
				}
			}
			// In multi-item mode, the floating view and bitmaps left from an earlier drag are
			// removed before new ones are built.
			if (!dndListView.singleItemDrag) {
				dndListView.clearDragViews();
			}

			// Create the layout params
			dndListView.dragLayoutParams = new WindowManager.LayoutParams();
			dndListView.dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// Initial position only. The view is added invisible and is first placed and shown by
			// a DOWN or MOVE in onTouchEvent.
			dndListView.dragLayoutParams.x = dndListView.itemScreenLocation.x - dndListView.touchOffset.x;
			dndListView.dragLayoutParams.y = dndListView.itemScreenLocation.y - dndListView.touchOffset.y;
			dndListView.dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dndListView.dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The floating window takes neither touches nor focus, so events keep reaching this
			// list. The screen stays on during the drag.
			dndListView.dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			dndListView.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
			dndListView.dragLayoutParams.windowAnimations = 0;

			// Make the on-screen view backgrounds
			final ImageView dragImageView = new ImageView(dndListView.context);
			Drawable selectedBG = dndListView.context.getResources().getDrawable(ResourceIds.getDrawableId("selected_file_bkg"));
			// Alpha 200 of 255 leaves the selection background slightly see-through.
			selectedBG.setAlpha(200);
			Drawable drawable = selectedBG;
			if (dndListView.singleItemDrag) {
				// Do we have multiple files?
				int count = 1;
				FileBrowserCallbacks dataSource = dndListView.getDataSource();
				// Only FileListSelection reports a selection count. Any other source counts as
				// one item.
				if (dataSource instanceof FileListSelection) {
					count = ((FileListSelection) dataSource).getSelectedFiles().size();
				}

				// Multiple selected files
				if (count > 1) {
					// At most three layers are drawn, each 6 px apart. For example, 5 selected
					// files give offset 3, so the stack bitmap is 18 px wider and taller than the
					// snapshot.
					int offset = count > 3 ? 3 : count;
					dndListView.stackBitmap = Bitmap.createBitmap(dragBitmap.getWidth() + offset * 6, dragBitmap.getHeight() + offset * 6,
									Bitmap.Config.ARGB_8888);
					int bottomPadding = offset * 6 + dragBitmap.getHeight();
					dragImageView.setMinimumHeight(bottomPadding);
					dragImageView.setMinimumWidth(dragBitmap.getWidth() + offset * 6);
					dragImageView.setPadding(offset * 6, offset * 6, 0, 0);
					final Canvas canvas = new Canvas(dndListView.stackBitmap);
					final Paint paint = new Paint();
					paint.setColor(Color.LTGRAY);
					paint.setStrokeWidth(2);
					paint.setStyle(Paint.Style.STROKE);
					selectedBG.setBounds(0, 0, dragBitmap.getWidth(), dragBitmap.getHeight());
					Rect r = selectedBG.getBounds();
					// Each pass draws an outline and then shifts the bounds 6 px right and down.
					// The filled background is drawn only on the last pass, at (offset - 1) * 6.
					// After the loop r.top equals offset * 6.
					for (int i = 0; i < offset; i++) {
						if (i == offset - 1) {
							selectedBG.draw(canvas);
						}
						canvas.drawRect(r, paint);
						r.left += 6;
						r.top += 6;
						r.right += 6;
						r.bottom += 6;
						selectedBG.setBounds(r.left, r.top, r.right, r.bottom);
					}

					Paint textPaint = new Paint();
					textPaint.setColor(Color.WHITE);
					textPaint.setTypeface(Typeface.DEFAULT_BOLD);
					textPaint.setAntiAlias(true);
					textPaint.setShadowLayer(1, 0, 0, Color.BLACK);
					float scaledDensity = dndListView.getContext().getResources().getDisplayMetrics().scaledDensity;
					float textPixelSize2 = 14.0F * scaledDensity;
					textPaint.setTextSize(textPixelSize2);
					Paint.FontMetrics fontMetric = textPaint.getFontMetrics();
					// The count is drawn at x 6 with its baseline at -ascent, so the top of the
					// digits meets the top edge of the stack bitmap.
					canvas.drawText(String.valueOf(count), 6, -fontMetric.ascent, textPaint);
					drawable = new BitmapDrawable(dndListView.stackBitmap);
					// Replaces the padding set above. The left padding is offset * 6 - 5 and the
					// top padding is (offset - 1) * 6, which lines the snapshot up with the filled
					// layer. For example, offset 3 gives left 13, top 12, bottom 5.
					dragImageView.setPadding(bottomPadding - dragBitmap.getHeight() - 5, r.top - 6, 0, 5);
				} else {
					dndListView.stackBitmap = Bitmap.createBitmap(dragBitmap.getWidth(), dragBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					dragImageView.setMinimumHeight(dragBitmap.getHeight());
					dragImageView.setMinimumWidth(dragBitmap.getWidth());
					final Canvas canvas = new Canvas(dndListView.stackBitmap);
					selectedBG.setBounds(0, 0, dragBitmap.getWidth(), dragBitmap.getHeight());
					selectedBG.draw(canvas);
					drawable = new BitmapDrawable(dndListView.stackBitmap);
				}
				// disabledBitmap starts from the snapshot and gets the stop sign flush right and
				// vertically centred. It is passed to the DragSession.
				dndListView.disabledBitmap = Bitmap.createBitmap(dragBitmap);
				Canvas canvas = new Canvas(dndListView.disabledBitmap);
				Drawable stopSign = dndListView.context.getResources().getDrawable(ResourceIds.getDrawableId("stop_sign"));
				// For example, a 60 px high bitmap and a 24 px sign give top 18 and bottom 42.
				stopSign.setBounds(dndListView.disabledBitmap.getWidth() - stopSign.getIntrinsicWidth(),
								(dndListView.disabledBitmap.getHeight() - stopSign.getIntrinsicHeight()) / 2,
								dndListView.disabledBitmap.getWidth(), (dndListView.disabledBitmap.getHeight() - stopSign.getIntrinsicHeight()) / 2
												+ stopSign.getIntrinsicHeight());
				stopSign.draw(canvas);
			}

			// Now make the dragimageview
			KeyListeners.setBackground(dragImageView, drawable);
			dragImageView.setImageBitmap(dragBitmap);
			// Kept invisible until the first touch update moves it under the finger.
			dragImageView.setVisibility(View.INVISIBLE);
			dndListView.dragBitmap = dragBitmap;
			dndListView.windowManager = (WindowManager) dndListView.context.getSystemService("window");
			dndListView.dragView = dragImageView;

			// Let all the drag listeners know we're dragging
			if (dndListView.dragListeners.size() > 0) {
				DragSession session = new DragSession(dndListView, dndListView.dragView, dndListView.dragListeners, dndListView.dragLayoutParams,
						dndListView.itemScreenLocation, dndListView.touchOffset, dndListView, dndListView.draggedPosition, dndListView.longPressHandler,
						dndListView.disabledBitmap, dndListView.windowManager);
				dndListView.dragListeners = Collections.synchronizedList(dndListView.dragListeners);
				it = dndListView.dragListeners.iterator();
				dragListener = null;
				// Keep asking listeners while they accept the drag
				while (it.hasNext()) {
					dragListener = it.next();
					boolean onDrop = dragListener.onDrop(dndListView, dndListView.draggedPosition, session);
					if (!onDrop) {
						break;
					}
					// Show the drag view
					dndListView.dragging = true;
				}
				// Finally add the view to the window
				if (dndListView.dragging) {
					// Added only after acceptance. A 50 ms vibration confirms the drag start, and
					// a missing vibrator service is skipped.
					dndListView.windowManager.addView(dndListView.dragView, dndListView.dragLayoutParams);
					Vibrator vibrator = (Vibrator) dndListView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
					if (vibrator != null) {
						vibrator.vibrate(50);
					}
				} else {
					dndListView.clearDragViews();
				}
			}
		}
	}

	/**
	 * Resets dragging, removes the floating view and recycles all three bitmaps. Each field is
	 * nulled, so a repeated call does nothing. The image is detached before its bitmap is
	 * recycled, because drawing a recycled bitmap fails.
	 */
	private void clearDragViews() {
		dragging = false;
		if (dragView != null) {
			try {
				// Get the window manager and make sure to deregister the view from it
				WindowManager windowManager = (WindowManager) context.getSystemService("window");
				// Throws IllegalArgumentException when the view was never added, as when no
				// listener accepted the drag.
				windowManager.removeView(dragView);
			} catch (IllegalArgumentException e) {
				// If we don't have the view in the window, ignore the exception
			}
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		if (stackBitmap != null) {
			stackBitmap.recycle();
			stackBitmap = null;
		}
		if (disabledBitmap != null) {
			disabledBitmap.recycle();
			disabledBitmap = null;
		}
	}

	/**
	 * Returns the model for TabletFileListAdapter, the search state for SearchResultsAdapter, and null
	 * for any other adapter.
	 */
	public final FileBrowserCallbacks getDataSource() {
		if (getAdapter() instanceof TabletFileListAdapter) {
			return ((TabletFileListAdapter) getAdapter()).getModel();
		} else if (getAdapter() instanceof SearchResultsAdapter) {
			return ((SearchResultsAdapter) getAdapter()).getSearchState();
		} else {
			return null;
		}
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
			// Every child is checked. If several contain the point, the last one in child order
			// wins.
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
	 * Clears only the flag. The floating view and bitmaps stay until clearDragViews runs.
	 */
	public final void resetDragging() {
		// Reset the dragging state
		dragging = false;
	}

	/**
	 * Other adapter types get no highlight, but clickedPosition is still recorded.
	 */
	public final void setClickedPosition(int position) {
		// Highlight the position in the adapter
		if (getAdapter() instanceof TabletFileListAdapter) {
			((TabletFileListAdapter) getAdapter()).setSelectedPosition(position);
		} else if ((Object) getAdapter() instanceof FileSystemListAdapter) {
			((FileSystemListAdapter) (Object) getAdapter()).setSelectedPosition(position, -1);
		}
		clickedPosition = position;
	}

	/**
	 * Adds a drag listener to handle dnd events in target ListViews
	 * @param listener The drag listener
	 */
	/** The action bar's buttons take drops too; there is none in pick and save mode (null). */
	public final void setActionsView(ActionsView actionsView) {
		if (actionsView != null) {
			addDragListener(actionsView);
		}
	}

	public final void addDragListener(DnDListener listener) {
		// Null listeners are dropped because the dispatch loops call listeners without null
		// checks.
		if (listener != null) {
			this.dragListeners.add(listener);
		}
	}

	/**
	 * Sets the listener that is notified when an item is clicked.
	 * @param listener The item click listener
	 */
	public final void setItemClickListener(DnDItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * bottomDelta is the gap between the parent's bottom and this list's visible bottom. Both list
	 * edges move out by it, and the edge threshold is 1.5 times the gap, or 50 px when the gap is
	 * not positive. For example, a gap of 40 gives a threshold of 60 and moves the top from 100 to
	 * 60, so y 80 gives yDelta 40. Tasks run every 100 ms after 10 ms.
	 */
	public final void scheduleAutoScroll(Timer timer, Rect parentViewRect, int draggedY) {
		Rect insetRect = new Rect();
		getGlobalVisibleRect(insetRect);
		int bottomDelta = parentViewRect.bottom - insetRect.bottom;
		insetRect.top -= bottomDelta;
		insetRect.bottom += bottomDelta;

		int maxThreshold = 50;
		if (bottomDelta > 0) {
			maxThreshold = (int) (bottomDelta * 1.5f);
		}

		// Scroll up
		if (draggedY - insetRect.top <= maxThreshold) {
			// Set our direction
			int yDelta = maxThreshold - (draggedY - insetRect.top);
			timer.schedule(new ScrollUpTimerTask(this, yDelta), 10, 100);

			// Scroll down
		} else if (insetRect.bottom - draggedY <= maxThreshold) {
			// Set our direction
			int yDelta = maxThreshold - (insetRect.bottom - draggedY);
			timer.schedule(new ReverseScrollTimerTask(this, yDelta), 10, 100);
		}
	}

	public final void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	/**
	 * With drag enabled, ACTION_DOWN returns false without calling super. Release, cancel, or a
	 * move of more than 10 px removes message 1, so only a held, nearly still press starts a drag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		boolean retVal = false;
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (dragEnabled) {
					final int position = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
					if (position != ListView.INVALID_POSITION) {
						final View child = getChildAt(position - getFirstVisiblePosition());
						boolean hasClickableChild = false;
						if (child instanceof ViewGroup) {
							ViewGroup vg = (ViewGroup) child;

							for (int c = 0; c < vg.getChildCount(); c++) {
								View v = vg.getChildAt(c);
								Rect vBounds = new Rect();
								v.getGlobalVisibleRect(vBounds);
								// A clickable child under the finger keeps its own click, and no
								// long press is armed.
								if (vBounds.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY()) && v.isClickable()) {
									hasClickableChild = true;
									break;
								}
							}
						}

						if (!hasClickableChild) {
							// Store off the down point
							downPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
							// Post a delayed message to detect a hold gesture on the position
							final DragState dragState = new DragState(this, (byte) 0);
							// startDrag reads the raw touch coordinates from this event.
							dragState.event = MotionEvent.obtain(motionEvent);
							dragState.position = position;
							dragState.itemView = getChildAt(dragState.position - getFirstVisiblePosition());
							// Unset the pressed state of the view
							dragState.itemView.setPressed(false);
							longPressHandler.sendMessageDelayed(longPressHandler.obtainMessage(1, dragState), 500);
							return retVal;
						}
					}
					return retVal;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Clear the long press callback
				longPressHandler.removeMessages(1);
				break;
			case MotionEvent.ACTION_MOVE:
				// Eliminate our handler if we've moved beyond the threshold
				if ((downPoint != null) && (Math.abs(downPoint.x - motionEvent.getRawX()) > 10 || Math.abs(downPoint.y - motionEvent.getRawY()) > 10)) {
					longPressHandler.removeMessages(1);
				}
				break;
		}
		retVal = super.onInterceptTouchEvent(motionEvent);
		return retVal;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setClickedPosition(position);
		clickedPosition = position;
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Clear the highlighted position in the adapter
		if (getAdapter() instanceof TabletFileListAdapter) {
			((TabletFileListAdapter) getAdapter()).setSelectedPosition(-1);
		} else if ((Object) getAdapter() instanceof FileSystemListAdapter) {
			((FileSystemListAdapter) (Object) getAdapter()).setSelectedPosition(-1, -1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * While dragging, DOWN and MOVE move the floating view and report the point to every listener.
	 * Events used by the drag are not passed to ListView, so the list neither scrolls nor clicks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean retVal = false;
		if (dragEnabled) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// The pending long press is cancelled only when no drag has started.
					if (!dragging) {
						longPressHandler.removeMessages(1);
					}
					// In single-item mode, UP and CANCEL go on to ListView and dragging is not
					// cleared here.
					if (!singleItemDrag && dragging) {
						clearDragViews();
						if (dragListeners.size() > 0) {
							Iterator<DnDListener> it = dragListeners.iterator();
							DnDListener dragListener = null;
							while (it.hasNext()) {
								dragListener = it.next();
								// The floating view is already gone when listeners are asked. The
								// first listener that returns true takes the drop.
								if (dragListener.onDrag(this, draggedPosition, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
									break;
								}
							}
						}
						retVal = true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Eliminate our handler if we've moved beyond the threshold
					if ((downPoint != null) && (Math.abs(downPoint.x - motionEvent.getRawX()) > 10 || Math.abs(downPoint.y - motionEvent.getRawY()) > 10)) {
						longPressHandler.removeMessages(1);
					}
					// Fall through to update the drag view
				case MotionEvent.ACTION_DOWN:
					if (dragging) {
						// Update the X and Y coordinates of the item as it is dragged
						int xCoord = (int) motionEvent.getRawX();
						int yCoord = (int) motionEvent.getRawY();

						if (dragging) {
							dragView.setVisibility(VISIBLE);
							dragLayoutParams.x = xCoord - touchOffset.x;
							dragLayoutParams.y = yCoord - touchOffset.y;
							// dragging only becomes true in startDrag just before dragView is
							// added, so the view is in the window.
							windowManager.updateViewLayout(dragView, dragLayoutParams);

							// Notify the drag listeners of the new position
							if (dragListeners.size() > 0) {
								for (DnDListener dragListener : dragListeners) {
									dragListener.canDrop(xCoord, yCoord);
								}
							}
						}
						// Set to handled
						retVal = true;
					}
					break;
			}
		}
		if (!retVal) {
			try {
				// Any Throwable from ListView is swallowed and the event counts as unhandled.
				retVal = super.onTouchEvent(motionEvent);
			} catch (Throwable t) {
				// Ignore exceptions thrown by the framework
			}
		}
		return retVal;
	}
}
