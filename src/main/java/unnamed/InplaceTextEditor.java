/*
 * Edits a text box annotation in place. A TextInputField receives the keystrokes, and
 * EditorTextWatcher copies each change into the annotation. This class draws a blinking caret over
 * the page and scrolls the view to keep that caret visible. startEditing attaches the field and
 * shows the soft keyboard, and stopEditing removes both. The caret is a doubled index whose text
 * position is (cursorIndex + 1) / 2, and -1 means no caret.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

/**
 * In-place text editor for text boxes.
 */
public final class InplaceTextEditor
{
	private static final String	TAG					= "InplaceTextEditor"; //$NON-NLS-1$
	
	/**
	 * STATE_ACTIVE_EDITED is entered through scrollToOffset(0); while in it, startEditing keeps
	 * the caret instead of placing it again.
	 */
	private static final int	STATE_INACTIVE		= 0;
	private static final int	STATE_ACTIVE		= 1;
	private static final int	STATE_ACTIVE_EDITED	= 2;
	
	//CHECKSTYLE:OFF
	PdfTextBoxAnnot				annot;
	public TextInputField		editText;
	int							state;
	boolean						autoScrolling;
	/**
	 * A positive value means the view is scrolled for the keyboard; refreshCaret and the watcher
	 * then try to keep the caret on screen.
	 */
	int							scrollOffset;
	final TextBoxEditor			owner;
	/**
	 * Maps to text position (cursorIndex + 1) / 2, so 3 and 4 both map to 2.
	 */
	int							cursorIndex;
	private Runnable			blinkRunnable;
	Handler						handler;
	private boolean				caretVisible;
	boolean						needsRedraw;
	private boolean				keyNavigated;
	/**
	 * Brightness of the text colour, from 0 to 255, computed in startEditing and used to pick a
	 * caret colour that contrasts with it.
	 */
	private int					textLuminance;
	//CHECKSTYLE:ON
	
	/** Constructor */
	@SuppressWarnings("boxing")
	InplaceTextEditor(final TextBoxEditor owner, final PdfTextBoxAnnot annot, final int anchorTouch)
	{
		this.owner = owner;
		this.handler = new Handler();
		Log.d(TAG, "ctor: annot=" + annot);
		this.annot = annot;
		this.editText = new TextInputField(owner, this.owner.view.getContext(), this.annot.getContents(), this);
		this.editText.addTextChangedListener(new EditorTextWatcher(this));
		
		setCursorIndex(anchorTouch);
		this.state = STATE_INACTIVE;
	}
	
	/**
	 * Zero ends keyboard scrolling and restores the page. A positive offset scrolls to the caret,
	 * or to the whole page when scrollToCursor moved nothing.
	 */
	final void scrollToOffset(final int offset)
	{
		this.scrollOffset = offset;
		final int pageNum = this.annot.getPageNum();
		if (this.scrollOffset > 0)
		{
			final XYRect pageSize = this.owner.view.getDocumentState().pageLayout.getPageBounds(pageNum);
			boolean changeZoom = false;
			if (this.owner.view.getViewportHeight() < pageSize.height || this.owner.view.getDocumentState().zoomMode > 3)
			{
				final boolean keepZoomApproach = this.owner.view.getHeight() > pageSize.height;
				changeZoom = scrollToCursor(keepZoomApproach);
			}
			
			if (!changeZoom)
			{
				this.owner.view.scrollToPage(pageNum, true);
			}
		}
		else
		{
			// Going back to 0 lets the watcher schedule auto-scrolls again, and it makes a later
			// startEditing keep the caret.
			this.state = STATE_ACTIVE_EDITED;
			this.autoScrolling = false;
			final int curPage = this.owner.view.getCurrentPage();
			if (pageNum == curPage)
			{
				if (this.owner.view.getDocumentState().pageLayout.isVerticalLayout())
				{
					this.owner.view.scrollToPage(pageNum, true);
				}
				else
				{
					this.owner.view.updateScroll(0, 0, 0);
				}
			}
		}
	}
	
	/**
	 * Sends an empty ACTION_VIEW result with the request code back to the Activity that hosts the
	 * view; the cast fails if the context is not an Activity.
	 */
	private void notifyActivity(final int requestCode)
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final PendingIntent pi = ((Activity) this.owner.view.getContext()).createPendingResult(requestCode, intent, 0);
		try
		{
			pi.send(Activity.RESULT_OK);
		}
		catch (final PendingIntent.CanceledException e)
		{
			Log.i("Examplesoft", "InplaceTextEditor.notifyActivity(), send canceled!"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	private void selectCursor()
	{
		this.editText.requestFocus();
		this.editText.setSelection((this.cursorIndex + 1) / 2);
	}
	
	/**
	 * Clamps the caret to the text before selecting: with length 3 and cursorIndex 9, textPos 5
	 * exceeds 3, so the caret becomes 5 and the selection 3.
	 */
	final void syncSelection()
	{
		int len = this.editText.getText().length();
		int textPos = (this.cursorIndex + 1) / 2;
		if (len < textPos)
		{
			Log.e("setSelection", "textPos=" + this.cursorIndex + "; length=" + len); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			setCursorIndex((len * 2) - 1);
			textPos = len;
		}
		
		this.editText.setSelection(textPos);
	}
	
	/**
	 * Every value except -1 is reported to the caret listener along with the group number; callers
	 * update the field's selection themselves.
	 */
	final void setCursorIndex(final int cursorIndex)
	{
		this.cursorIndex = cursorIndex;
		if (this.cursorIndex != -1)
		{
			this.owner.view.caretListener.onCaretMoved(this.annot.getGroupNum(), this.cursorIndex);
		}
	}
	
	/**
	 * May be called while already active. Only the first call attaches the field and computes the
	 * luminance. Every call refocuses, shows the keyboard again and restarts the blink.
	 */
	final void startEditing(final int anchorTowardPosition, int anchorTowardCaret)
	{
		int timeout = 0;
		if (this.state == STATE_INACTIVE)
		{
			int fgColor = this.annot.getTextColor().toArgb();
			boolean usedDefault = false;
			if (fgColor == 0)
			{
				fgColor = this.annot.getDefaultColor().toArgb();
				usedDefault = true;
			}
			
			// The square root of a weighted sum of squared channels, with weights adding to 1000:
			// white gives 15671 + 44932 + 4421 = 65024, so 254.
			int c = (fgColor >> 16) & 0xff;
			final int r = ((c * c) * 241) / 1000;
			
			c = (fgColor >> 8) & 0xff;
			int s = ((c * c) * 691) / 1000;
			
			c = fgColor & 0xff;
			s += ((c * c) * 68) / 1000;
			
			this.textLuminance = (int) FloatMath.sqrt(r + s);
			
			// An ARGB value of 0 fell back to the default colour, whose value is then flipped, so
			// a black default counts as 255.
			if (usedDefault)
			{
				this.textLuminance = 255 - this.textLuminance;
			}
			
			((ViewGroup) this.owner.view.getParent()).addView(this.editText);
			// The view is raised above the newly added field, so the page stays drawn on top of
			// it.
			this.owner.view.bringToFront();
		}
		
		selectCursor();
		
		final InputMethodManager mgr = (InputMethodManager) this.owner.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null)
		{
			mgr.showSoftInput(this.editText, 0, new SoftInputResultReceiver(this));
			notifyActivity(2128);
		}
		
		if (this.state != STATE_ACTIVE_EDITED)
		{
			// With no caret, a hit-test at the largest coordinates places it. Otherwise an anchor
			// pair moves it, and -1 in either value keeps the old caret.
			if (this.cursorIndex == -1)
			{
				setCursorIndex(this.annot.hitTestOffset(Integer.MAX_VALUE, Integer.MAX_VALUE));
			}
			else if (anchorTowardPosition != -1 && anchorTowardCaret != -1)
			{
				setCursorIndex(this.annot.hitTestOffset(anchorTowardPosition, anchorTowardCaret));
			}
			
			syncSelection();
		}
		
		// This reads the old state, so it must run before state is set: the first activation waits
		// 1000 ms, and later calls blink at once.
		scheduleBlink(this.state == STATE_INACTIVE ? 1000 : timeout);
		this.state = STATE_ACTIVE;
	}
	
	final void drawCaret(final Canvas canvas)
	{
		if (this.state != STATE_INACTIVE && this.caretVisible)
		{
			final Paint paint = new Paint();
			
			if (this.textLuminance < 130)
			{
				paint.setColor(Color.LTGRAY);
			}
			else
			{
				paint.setColor(Color.BLACK);
			}
			
			paint.setStyle(Paint.Style.STROKE);
			// The stroke grows with zoom but is capped at 3; at the default zoom it is 1 + 0.8 =
			// 1.8.
			final float narrow = Math.min(3f, (float) this.owner.view.getDocumentState().pageLayout.scaleX / this.owner.view.getDocumentState().pageLayout.getDefaultZoom() + 0.8f);
			paint.setStrokeWidth(narrow);
			final int pageNum = this.annot.getPageNum();
			final XYRect caret = this.annot.getCaretRect(this.cursorIndex);
			
			final int lineHeight = this.annot.getFontPixelSize();
			
			// The line spans one font height, starting a tenth of that height above the caret top,
			// and is clipped to the owner's box. Font 20 at y 100 gives 98 to 118, and a box at 90
			// with height 25 cuts it to 98 to 114.
			final int alteration = lineHeight / 10;
			final int topEdge = caret.y;
			
			final int boxHighEdge = this.owner.bounds.y + this.owner.bounds.height - 1;
			final int boxLowEdge = this.owner.bounds.y;
			
			final int tmpLowEdge = topEdge - alteration + lineHeight;
			
			final int blTopEdge = Math.min(tmpLowEdge, boxHighEdge);
			final int tmpTopEdge = topEdge - alteration;
			final int blBottomEdge = Math.max(tmpTopEdge, boxLowEdge);
			
			final Point pp0 = this.owner.view.pageToScreen(pageNum, caret.x, blBottomEdge);
			final Point pp1 = this.owner.view.pageToScreen(pageNum, caret.x, blTopEdge);
			
			// The line is shifted right by half the stroke width and by at least 1, so width 1.8
			// gives (int) 1.8 / 2 = 0, raised to 1.
			int caretWidth = (int) narrow / 2;
			if (caretWidth < 1)
			{
				caretWidth = 1;
			}
			
			final float sx0 = pp0.x + caretWidth;
			final float sy0 = pp0.y;
			final float sx1 = pp1.x + caretWidth;
			final float sy1 = pp1.y;
			
			canvas.drawLine(sx0, sy0, sx1, sy1, paint);
		}
	}
	
	final boolean isActive()
	{
		return this.state != STATE_INACTIVE;
	}
	
	/**
	 * Returns true only for the four D-pad keys. Each key sets keyNavigated, so the refreshCaret
	 * call at the end shows the caret.
	 */
	public final boolean handleArrowKey(final int keyCode)
	{
		boolean dosha = false;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			this.keyNavigated = true;
			final XYRect oldCaret = this.annot.getCaretRect(this.cursorIndex);
			final int midY = oldCaret.y + oldCaret.height / 2;
			// Hit-tests one font height below the middle of the caret. The move is kept only if
			// the new caret is lower, so on the last line the field is just reselected.
			final int nextIndex = this.annot.hitTestOffset(oldCaret.x, midY + this.annot.getFontPixelSize());
			final XYRect newCaret = this.annot.getCaretRect(nextIndex);
			
			if (newCaret.y > oldCaret.y)
			{
				setCursorIndex(nextIndex);
				this.editText.setSelection((this.cursorIndex + 1) / 2);
			}
			else
			{
				selectCursor();
			}
			dosha = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			this.keyNavigated = true;
			
			// Steps back two index units, one text position, and stops at 0: 5 becomes 3, and 1
			// becomes 0.
			setCursorIndex(this.cursorIndex >= 2 ? this.cursorIndex - 2 : 0);
			this.editText.setSelection((this.cursorIndex + 1) / 2);
			dosha = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			this.keyNavigated = true;
			
			final String text = this.annot.getContents();
			// The limit is 2n - 1 for n characters: with 3 characters it is 5, so 4 becomes 5, and
			// empty text limits the caret to 0.
			final int maxPos = text.length() != 0 ? text.length() * 2 - 1 : 0;
			setCursorIndex(this.cursorIndex + 2 < maxPos ? this.cursorIndex + 2 : maxPos);
			this.editText.setSelection((this.cursorIndex + 1) / 2);
			dosha = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			this.keyNavigated = true;
			final XYRect oldCaret = this.annot.getCaretRect(this.cursorIndex);
			final int midY = oldCaret.y + oldCaret.height / 2;
			final int nextIndex = this.annot.hitTestOffset(oldCaret.x, midY - this.annot.getFontPixelSize());
			final XYRect newCaret = this.annot.getCaretRect(nextIndex);
			
			if (newCaret.y < oldCaret.y)
			{
				setCursorIndex(nextIndex);
				this.editText.setSelection((this.cursorIndex + 1) / 2);
			}
			else
			{
				selectCursor();
			}
			dosha = true;
		}
		
		if (dosha)
		{
			refreshCaret();
			this.owner.view.caretListener.onCaretMoved(this.annot.getGroupNum(), this.cursorIndex);
		}
		
		return dosha;
	}
	
	/**
	 * Finds how far the visible page area must move to show the caret with a 10-unit margin,
	 * scrolls by that amount and returns whether it scrolled.
	 */
	final boolean scrollToCursor(final boolean keepZoomApproach)
	{
		final XYRect caret = this.annot.getCaretRect(this.cursorIndex);
		final XYRect EMPTY = new XYRect(0, 0, this.owner.view.getViewportWidth(), this.owner.view.getViewportHeight());
		final int right = caret.x + caret.width - 1;
		final int bottom = caret.y + caret.height - 1;
		
		boolean modified = false;
		
		final int pageNum = this.annot.getPageNum();
		
		final Rect visible = this.owner.view.screenToPageRect(pageNum, EMPTY);
		
		int dx = 0;
		int dy = 0;
		if (caret.x < visible.left)
		{
			dx = caret.x - 10 - visible.left;
		}
		else if (right > visible.right)
		{
			dx = right + 10 - visible.right;
		}
		
		if (caret.y < visible.top)
		{
			dy = caret.y - 10 - visible.top;
		}
		else
		{
			// The lower limit is the visible height minus the top offset, mapped to page space,
			// not the bottom of the viewport.
			final Point pt = this.owner.view.screenToPage(pageNum, 0.0f, this.owner.view.getVisibleHeight() - this.owner.view.getTopOffset());
			if (bottom > pt.y)
			{
				dy = bottom + 10 - pt.y;
			}
		}
		
		if (keepZoomApproach)
		{
			final Point topMarginDiff = this.owner.view.screenToPage(pageNum, 0.0f, 5.0f);
			// With keepZoomApproach, dy is kept no smaller than minus the page y of screen point
			// (0, 5).
			if (dy < -topMarginDiff.y)
			{
				dy = -topMarginDiff.y;
			}
		}
		
		if (dx != 0 || dy != 0)
		{
			visible.offset(dx, dy);
			final Vector<XYRect> pgRects = new Vector<XYRect>();
			pgRects.addElement(new XYRect(visible.left, visible.top, visible.width(), visible.height()));
			final ScrollRegion update = new ScrollRegion(pgRects, 3);
			this.owner.view.scrollToRegion(update, false);
			modified = true;
		}
		
		return modified;
	}
	
	/**
	 * hideKeyboard calls scrollToOffset(0), which sets STATE_ACTIVE_EDITED, so the final
	 * assignment of STATE_INACTIVE must stay last.
	 */
	final void stopEditing()
	{
		setCursorIndex(-1);
		this.caretVisible = false;
		
		this.handler.removeCallbacks(this.blinkRunnable);
		this.blinkRunnable = null;
		if (this.state != STATE_INACTIVE)
		{
			hideKeyboard();
			this.owner.view.bringToFront();
			((ViewGroup) this.owner.view.getParent()).removeView(this.editText);
		}
		
		this.state = STATE_INACTIVE;
	}
	
	/**
	 * Removing any pending post before posting again means repeated calls restart one blink chain
	 * instead of starting parallel ones.
	 */
	final void scheduleBlink(final int delay)
	{
		if (this.blinkRunnable == null)
		{
			this.blinkRunnable = new CaretBlinkTask(this);
		}
		
		this.handler.removeCallbacks(this.blinkRunnable);
		this.handler.postDelayed(this.blinkRunnable, delay);
	}
	
	final void hideKeyboard()
	{
		final InputMethodManager mgr = (InputMethodManager) this.owner.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null)
		{
			mgr.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
			notifyActivity(2129);
		}
		
		// The scroll offset is reset to 0 even when no input service was found.
		scrollToOffset(0);
	}
	
	/**
	 * A pending redraw or an arrow-key move forces the caret visible; otherwise the caret toggles.
	 * Both flags are cleared afterwards.
	 */
	final void refreshCaret()
	{
		// skip comes down to three conditions: the text changed, the caret is already visible, and
		// no key moved it. The watcher has already invalidated the view in that case.
		final boolean skip = !this.keyNavigated && (this.caretVisible || !this.needsRedraw) && this.needsRedraw;
		this.caretVisible = this.needsRedraw | this.keyNavigated | !this.caretVisible;
		
		if (!skip)
		{
			this.owner.view.invalidate();
			// While scrolled for the keyboard, if the visible height covers the whole view, a
			// posted task resets the offset to 0.
			if (this.caretVisible && this.scrollOffset > 0)
			{
				final boolean fitsOnScreen = this.owner.view.getVisibleHeight() >= this.owner.view.getHeight();
				if (fitsOnScreen)
				{
					this.owner.view.post(new ScrollToCursorTask(this));
				}
			}
		}
		
		this.needsRedraw = false;
		this.keyNavigated = false;
	}
}
