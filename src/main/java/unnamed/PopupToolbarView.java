package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.am.pdflib.app.Utils;

/**
 * Popup toolbar that draws a row of icon buttons with a pointer arrow. A button can be chosen by
 * touch, D-pad or trackball, and the chosen button's action name is passed to the listener.
 */
final class PopupToolbarView extends View {

	/**
	 * The steps (like a trackball) the user have traveled to select the next button
	 */
	private int trackballSteps = 0;

	private boolean arrowUp;
	/**
	 * Top-left corner of the arrow bitmap in view coordinates, set by setArrowPosition.
	 */
	private int arrowX;
	private int arrowY;

	/**
	 * Selected index of button, -1 means nothing is selected
	 */
	private int selectedIndex = -1;

	/**
	 * The button which the user have pressed down, this variable is set when the user first press
	 * on a button. If the touch moves off that button, the selection is cleared
	 */
	private int pressedIndex = -1;

	private Resources resources;
	private String[] actionNames;
	private Paint paint;

	/**
	 * The bitmaps of the hidden actions
	 */
	private Bitmap[] buttonBitmaps;

	/**
	 * The background applied to the Quick Annotation or general toolbar
	 */
	private Drawable background;

	/**
	 * The background applied to selected hidden action, not used for normal toolbar
	 */
	private Drawable pressedBackground;
	private Bitmap pressedLeft;
	private Bitmap pressedCenter;
	private Bitmap pressedRight;
	private Bitmap pressedSingle;

	/**
	 * An arrow pointing up or down
	 */
	private Bitmap arrowBitmap;

	private Bitmap separatorBitmap;

	/**
	 * An array of resource ids for the hidden action
	 */
	private int[] buttonIcons;

	/**
	 * The width of the actual content of this view. It will be slightly affected by the padding
	 * length which is defined when this view is constructed.
	 */
	private int contentWidth;

	/**
	 * The height of the action list not including the arrow bitmap.
	 */
	private int contentHeight;

	/**
	 * The padding of the view, don't allow any of the child view to go beyond the padding length
	 */
	private int padding;

	/**
	 * List view specific width of space between buttons
	 */
	private int buttonSpacing;

	/**
	 * Listener which listen to any button actions that happen in this list
	 */
	private MenuListener listener;

	private ToolbarPopup host;

	private int flags;

	/**
	 * buttonIcons must not be empty, because sizes are taken from the first bitmap and every
	 * button is assumed to be that size. Bit 4 of f selects the Quick Annotation style.
	 */
	PopupToolbarView(
		ToolbarPopup host, Context context, int[] buttonIcons, String[] actionCommands, int f,
		MenuListener listener) {
		super(context);
		this.host = host;
		this.buttonIcons = buttonIcons;
		this.actionNames = actionCommands;
		this.flags = f;
		this.listener = listener;

		this.resources = context.getResources();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);

		//Load the bitmaps
		buttonBitmaps = new Bitmap[buttonIcons.length];
		for (int i = 0; i < buttonIcons.length; i++) {
			buttonBitmaps[i] = BitmapFactory.decodeResource(resources, buttonIcons[i]);
		}

		// Flag 4 marks a Quick Annotation toolbar
		final boolean isQuickAnnotation = (f & 4) == 4;

		/*
		 * If this is a Quick Annotation, we used a special background
		 */
		if (isQuickAnnotation) {
			// The Quick Annotation style uses one stretchable pressed background and puts
			// buttonSpacing between buttons.
			this.background = resources.getDrawable(ResourceIds.getIdentifier("ged_actionbar_dd_quickpdf_background"));
			this.pressedBackground = resources.getDrawable(ResourceIds.getIdentifier("ged_actionbar_press_background"));
			this.arrowBitmap = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("ged_actionbar_dd_quickpdf_arrow"));
			this.separatorBitmap = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("ged_actionbar_icon_separator"));
			this.padding = Utils.dipToPx(context, 10);
			this.buttonSpacing = Utils.dipToPx(context, 8);
			this.contentHeight = buttonBitmaps[0].getHeight() + padding + arrowBitmap.getHeight();
		} else {
			// The normal style highlights with cap bitmaps (left, center, right or single) and
			// uses no spacing.
			this.background = resources.getDrawable(ResourceIds.getIdentifier("sm_fl_toolbar_bg"));
			this.pressedLeft = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_fl_toolbar_pressed_left"));
			this.pressedCenter = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_fl_toolbar_pressed_center"));
			this.pressedRight = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_fl_toolbar_pressed_right"));
			this.pressedSingle = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_fl_toolbar_pressed_single"));
			this.arrowBitmap = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_fl_toolbar_bg_arrow"));
			this.separatorBitmap = BitmapFactory.decodeResource(resources, ResourceIds.getIdentifier("sm_toolbar_delimeter"));
			this.padding = Utils.dipToPx(context, 5);
			this.buttonSpacing = 0;
			this.contentHeight = background.getIntrinsicHeight();
		}

		// For example, 4 buttons 48 px wide with spacing 12 and padding 15 give 192 + 36 + 30 =
		// 258.
		this.contentWidth = buttonIcons.length * buttonBitmaps[0].getWidth();
		this.contentWidth += (buttonSpacing) * (buttonIcons.length - 1);
		this.contentWidth += padding * 2;

		// Bounds are set before the arrow height is added, so the background never covers the
		// extra arrow strip.
		this.background.setBounds(0, 0, contentWidth, contentHeight);
		this.contentHeight += arrowBitmap.getHeight();
	}

	/**
	 * Calculate the rectangle area of a button that is defined as a rectangle when displayed
	 * @param btnIndex the index of the button
	 * @return the rectangular area the button occupy.
	 */
	private Rect getButtonRect(int btnIndex) {
		// Buttons run left to right, each one spacing plus one bitmap width past the previous. For
		// example, with padding 15, spacing 12 and width 48, index 2 spans 135..183. In Quick
		// Annotation style with the arrow on top, buttons move down 5 dp.
		Rect ret = new Rect();

		int bitmapWidth = buttonBitmaps[0].getWidth();
		int bitmapHeight = buttonBitmaps[0].getHeight();
		final boolean isQuickAnnotation = (flags & 4) == 4;
		boolean isArrowOnTop = arrowUp && isQuickAnnotation;
		int topOffset = (isArrowOnTop) ? Utils.dipToPx(getContext(), 5) : 0;

		ret.left = padding + (buttonSpacing + bitmapWidth) * btnIndex;
		ret.top = padding + topOffset;
		ret.right = ret.left + bitmapWidth;
		ret.bottom = ret.top + bitmapHeight;

		return ret;
	}

	/**
	 * Function to set extra drawing vars for the arrow bitmap
	 *
	 * @param onTop whether the arrow is ontop
	 * @param x     center x
	 */
	public final void setArrowPosition(boolean onTop, int x) {
		this.arrowUp = onTop;
		int padding = this.padding;
		// Keeps the arrow at least padding plus two arrow widths from either edge. For example,
		// with padding 15 and arrow width 20, minLeft is 55, so x = 30 becomes 55.
		int minLeft = this.padding + arrowBitmap.getWidth() * 2;

		// With a single button, the arrow centres on that button and x is ignored.
		if (buttonIcons.length == 1) {
			this.arrowX = getButtonRect(0).centerX();
		} else if (x < minLeft) {
			this.arrowX = minLeft;
		} else if (x > contentWidth - minLeft) {
			this.arrowX = contentWidth - minLeft;
		} else {
			this.arrowX = x;
		}

		this.arrowY = (onTop) ? padding : (contentHeight + padding);

		// Turns the centre x into the bitmap's left edge.
		this.arrowX -= arrowBitmap.getWidth() / 2;
		if (onTop) {
			this.arrowY = 0;
		} else {
			// A bottom arrow sits in the last arrow-height of the view. The normal style lifts it
			// a further half its height plus one pixel.
			this.arrowY = this.contentHeight - arrowBitmap.getHeight();
			final boolean isQuickAnnotation = (flags & 4) == 4;
			if (!isQuickAnnotation) {
				this.arrowY -= arrowBitmap.getHeight() / 2 + 1;
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		float tempTextBaseline = 0;
		Paint p = this.paint;

		//Calculate the baseline for drawing text font; the value is not used below
		// The docs for Paint describe the ascent/top/descent/bottom fields as follows:
		//  ascent:  The recommended distance above the baseline (will be <= 0)
		//  descent: The recommended distance below the baseline (will be >= 0)
		tempTextBaseline = Math.round((-p.ascent() - p.descent()) / 2);

		//Draw the background and the arrow
		Rect arrowRec = new Rect(arrowX, arrowY, arrowX + arrowBitmap.getWidth(), arrowY + arrowBitmap.getHeight());
		final boolean isQuickAnnotation = (flags & 4) == 4;
		if (!isQuickAnnotation) {
			background.draw(canvas);
			canvas.drawBitmap(arrowBitmap, null, arrowRec, paint);
		} else {
			if (arrowUp) {
				background.draw(canvas);
				canvas.drawBitmap(arrowBitmap, null, arrowRec, paint);
			} else {
				// Flips the canvas vertically so a downward arrow reuses the same bitmaps. The
				// first translate puts the flipped background at the top. The second puts the
				// arrow so it ends at the background's bottom edge. restore undoes both before the
				// buttons are drawn.
				canvas.save();
				canvas.scale(1, -1);
				canvas.translate(0, -contentHeight + arrowBitmap.getHeight());
				background.draw(canvas);
				canvas.translate(0, arrowBitmap.getHeight() - contentHeight);
				canvas.drawBitmap(arrowBitmap, null, arrowRec, paint);
				canvas.restore();
			}
		}

		//Draw the buttons
		for (int i = 0; i < buttonIcons.length; i++) {
			//Draw the selected background
			Rect btnRect = getButtonRect(i);
			// In Quick Annotation style the highlight is the button rect grown by half the spacing
			// on each side. Otherwise the first and last buttons get end caps, a lone button gets
			// the single bitmap, and middle buttons get the center piece at y 0.
			if (i == selectedIndex) {
				if (pressedBackground != null) {
					Rect rect = new Rect(btnRect);
					rect.inset(-buttonSpacing / 2, -buttonSpacing / 2);

					pressedBackground.setBounds(rect);
					pressedBackground.draw(canvas);
				} else {
					if (i == 0) {
						if (buttonIcons.length > 1) {
							canvas.drawBitmap(pressedLeft, 0, 0, paint);
						} else {
							canvas.drawBitmap(pressedSingle, 0, 0, paint);
						}
					} else if (i < buttonIcons.length - 1) {
						canvas.drawBitmap(pressedCenter, btnRect.left, 0, paint);
					} else {
						canvas.drawBitmap(pressedRight, btnRect.left, 0, paint);
					}
				}
			}

			canvas.drawBitmap(buttonBitmaps[i], null, btnRect, paint);

			//Draw the separator
			if (i < buttonIcons.length - 1) {
				// The separator is centred in the gap after the button. It falls on the button's
				// right edge when spacing is 0.
				int leftPos = btnRect.right + buttonSpacing / 2 - separatorBitmap.getWidth() / 2;

				canvas.drawBitmap(separatorBitmap, leftPos, btnRect.exactCenterY() - separatorBitmap.getHeight() / 2, paint);
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// With nothing selected, left jumps to the last button and right to the first. The
		// selection stops at either end and never wraps. Every key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (selectedIndex == -1) {
				selectedIndex = buttonIcons.length - 1;
				invalidate();
			} else if (selectedIndex > 0) {
				selectedIndex--;
				invalidate();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (selectedIndex == -1) {
				selectedIndex = 0;
				invalidate();
			} else if (selectedIndex < buttonIcons.length - 1) {
				selectedIndex++;
				invalidate();
			}
		}

		return true;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			// When actionNames is non-null it is indexed by button position, so it must be at
			// least as long as buttonIcons. A null array sends "".
			if (this.listener != null && selectedIndex != -1) {
				MenuListener menuListener = this.listener;
				int[] iconIds = this.buttonIcons;
				int index = selectedIndex;
				String s = (actionNames == null) ? "" : actionNames[selectedIndex];
				menuListener.onMenuItemSelected(s);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			host.dismiss();
		}

		return true;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Account for padding too
		int widthWithPadding = contentWidth + padding * 2;
		int heightWithPadding = contentHeight + padding * 2;
		this.setMeasuredDimension(widthWithPadding, heightWithPadding);

		// This second call is the one that sets the size. contentWidth already holds both
		// paddings, and contentHeight holds the arrow.
		this.setMeasuredDimension(contentWidth, contentHeight);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean returnValue = false;
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		int touchingIndex = -1;
		// Find the button under the touch point
		for (int i = 0; i < buttonIcons.length; i++) {
			Rect rect = getButtonRect(i);
			if (rect.contains(touchX, touchY)) {
				touchingIndex = i;
				break;
			}
		}

		// When the host is touchable, a touch that is on no button dismisses the popup, whatever
		// its action.
		if (host.isTouchable() && touchingIndex == -1) {
			host.dismiss();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (touchingIndex >= 0) {
				selectedIndex = touchingIndex;
				pressedIndex = touchingIndex;
				invalidate();
				returnValue = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			//User is dragging after pressing a button
			if (pressedIndex >= 0) {
				if (touchingIndex != pressedIndex) {
					selectedIndex = -1;
					invalidate();
				} else if (selectedIndex != pressedIndex) {
					selectedIndex = pressedIndex;
					invalidate();
				}
				returnValue = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (selectedIndex >= 0) {
				if (this.listener != null) {
					MenuListener menuListener = this.listener;
					int[] iconIds = this.buttonIcons;
					int index = selectedIndex;
					String s = (actionNames == null) ? "" : actionNames[selectedIndex];
					menuListener.onMenuItemSelected(s);
				}

				returnValue = true;
			} else {
				pressedIndex = -1;
			}
		}

		return returnValue;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.listener != null && selectedIndex != -1) {
				MenuListener menuListener = this.listener;
				int[] iconIds = this.buttonIcons;
				int index = selectedIndex;
				String s = (actionNames == null) ? "" : actionNames[selectedIndex];
				menuListener.onMenuItemSelected(s);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Trackball moves add up per direction, and reversing direction starts the count
			// again. The fourth move in one direction steps the selection one button, and the
			// count resets.
			if (event.getX() < 0) {
				//Moving to the left
				if (trackballSteps > 0) {
					trackballSteps = 0;
				}

				trackballSteps--;
				if (trackballSteps < -3) {
					if (selectedIndex == -1) {
						selectedIndex = buttonIcons.length - 1;
						invalidate();
					} else if (selectedIndex > 0) {
						selectedIndex--;
						invalidate();
					}

					trackballSteps = 0;
				}
			} else if (event.getX() > 0) {
				//Moving to the right
				if (trackballSteps < 0) {
					trackballSteps = 0;
				}

				trackballSteps++;
				if (trackballSteps > 3) {
					if (selectedIndex == -1) {
						selectedIndex = 0;
						invalidate();
					} else if (selectedIndex < buttonIcons.length - 1) {
						selectedIndex++;
						invalidate();
					}
					trackballSteps = 0;
				}
			}
		}
		return true;
	}


}
