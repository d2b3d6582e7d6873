/*
 * Keeps the annotation's rectangle in page coordinates as bounds and lets the user move or resize
 * it through ResizeHandle objects. onPress picks a handle with findHandle. onDrag clamps the point
 * to the page and passes it to moveHandle, which reshapes bounds, re-anchors every handle and
 * writes bounds back to the annotation. onRelease or endTouch then clears the active handle.
 * findHandle sets touchOrigin and moveHandle updates it after each step, so each step applies only
 * the delta since the previous one. draw and drawSelection paint the handles and the selection
 * frame on screen from the same bounds.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;
import java.util.Iterator;

class AnnotEditor {
	private AnnotDecorator decorator;
	/**
	 * Set by each applied drag step, and read by onRelease to decide whether to save.
	 */
	protected boolean moved;
	/**
	 * Page point of the press, then of the last drag step; moveHandle needs it whenever a handle
	 * is active.
	 */
	protected Point touchOrigin;
	protected XYRect bounds;
	/**
	 * Selects the handle set in createHandles and the selection style in drawSelection.
	 */
	protected boolean compact;
	/**
	 * This is null when no gesture is in progress. Kind 0 counts as no handle for press, drag and
	 * release.
	 */
	protected ResizeHandle activeHandle;
	/**
	 * Screen coordinates, not page ones, because the decorator compares them with raw event
	 * positions for its slop test.
	 */
	protected PointF lastTouch;
	/**
	 * Page extent from getPageBounds, used as the far limit when clamping points and rectangles.
	 */
	protected Point maxSize;
	protected ArrayList<ResizeHandle> handles;
	protected PdfAnnot annot;
	protected RenderView view;

	AnnotEditor(AnnotDecorator decorator, RenderView view, PdfAnnot annot) {
		this.decorator = decorator;
		this.annot = annot;
		this.view = view;
		this.compact = true;
		this.compact = false;
		Log.d("AnnotDecorator", "ctor: devRect.y=" + annot.getDeviceRect().y);
		this.bounds = new XYRect(annot.getDeviceRect());
		this.maxSize = decorator.getPageBounds(annot.getPageNum());
		this.lastTouch = new PointF();
		this.handles = createHandles();
		this.activeHandle = null;
	}

	private int minSize() {
		// A border of 15 pixels gives 30. Thinner borders give the floor of 20.
		return Math.max(20, this.annot.getBorderPixels() * 2);
	}

	final float getTouchX() {
		return this.lastTouch.x;
	}

	final float getTouchY() {
		return this.lastTouch.y;
	}

	protected void clampRect(XYRect rect) {
		// The origin is fixed first and the far edges second, so a rect wider than the page ends
		// past the origin. With maxSize.x 100, width 120 and x -5, x becomes 0 and then -20.
		if (rect.x < 0)
			rect.x = 0;
		if (rect.y < 0)
			rect.y = 0;
		if (rect.x + rect.width > this.maxSize.x)
			rect.x = (-rect.width + this.maxSize.x);
		if (rect.y + rect.height > this.maxSize.y)
			rect.y = (-rect.height + this.maxSize.y);
	}

	protected final void commitBounds() {
		this.annot.setRect(this.bounds);
	}

	protected ArrayList<ResizeHandle> createHandles() {
		ArrayList<ResizeHandle> list = new ArrayList<ResizeHandle>();
		// Compact mode gives a centre move handle plus eight resize handles without bitmaps.
		// Otherwise five bitmap handles sit on a normalized copy of bounds.
		if (this.compact) {
			list.add(new ResizeHandle(decorator, this.view, 
					0, ResizeHandle.KIND_MOVE, this.bounds, null));
			for (int i = 1; i < 9; i++)
				list.add(new ResizeHandle(this.decorator, this.view,
						i, ResizeHandle.KIND_DRAG, this.bounds, null));
		} else {
			// The handles here are centre, top-left and bottom-right resize handles, a top-right
			// remove handle and a bottom-edge move handle.
			XYRect rect = PdfAnnot.normalizeRect(this.bounds);
			list.add(new ResizeHandle(this.decorator, this.view,
							0, ResizeHandle.KIND_DEFAULT, rect, null));

			Bitmap dragBitmap = BitmapFactory.decodeResource(this.view.getResources(),
					ResourceIds.get("drag_point"));
			list.add(new ResizeHandle(this.decorator,
					this.view, 1, ResizeHandle.KIND_DRAG, rect, dragBitmap));
			Bitmap deleteBitmap = BitmapFactory.decodeResource(this.view.getResources(),
					ResourceIds.get("delete_point"));
			list.add(new ResizeHandle(this.decorator,
					this.view, 3, ResizeHandle.KIND_REMOVE, rect, deleteBitmap));
			list.add(new ResizeHandle(this.decorator,
					this.view, 2, ResizeHandle.KIND_DRAG, rect, dragBitmap));
			Bitmap moveBitmap = BitmapFactory.decodeResource(this.view.getResources(),
					ResourceIds.get("move_point"));
			list.add(new ResizeHandle(this.decorator,
					this.view, 6, ResizeHandle.KIND_MOVE, rect, moveBitmap));
		}

		return list;
	}

	protected ResizeHandle findHandle(int x, int y) {
		// Each radius is taken in screen units and converted back to local units through a square
		// of that size, so the range matches the touch point's units.
		int maxWidth = 0;
		for (ResizeHandle handle : this.handles) {
			int pageIndex = handle.view.getDocumentState().pageIndex;
			int radius = handle.getRadius(handle.view.pageRectToScreen(pageIndex, this.bounds), false);
			XYRect radiusRect = new XYRect(0, 0, radius, radius);
			int width = handle.view.toLocalRect(pageIndex, radiusRect).width();
			if (maxWidth < width)
				maxWidth = width;
		}

		// A touch within twice the largest handle radius of the bounds may pick a handle.
		int range = maxWidth * 2;
		ResizeHandle found = null;
		// A touch outside bounds widened by the range finds nothing and leaves touchOrigin
		// unchanged.
		if (isWithinBounds(x, y, range)) {
			this.touchOrigin = new Point(x, y);
			for (ResizeHandle handle : this.handles) {
				// the center handle is the fallback when no other handle is near enough
				if ((found == null) && (handle.position == 0)) {
					found = handle;
					continue;
				}
				int dx = handle.anchor.x - x;
				int dy = handle.anchor.y - y;
				int distance = (int) Math.sqrt(dx * dx + dy * dy);
				// The range shrinks to each match, so the nearest handle wins. On equal distance
				// the later handle in the list wins.
				if (distance <= range) {
					found = handle;
					range = distance;
				}
			}
		}

		return found;
	}

	public boolean isLocked() {
		return false;
	}

	protected void moveHandle(Point point) {
		// moveHandle is reached only from onDrag with an active handle, and findHandle has then
		// set touchOrigin.
		if (this.activeHandle != null) {
			// Kind 1 reshapes by position, and a position-0 handle of this kind translates like a
			// move handle.
			if (this.activeHandle.kind == 1) {
				switch (this.activeHandle.position) {
				case 0: {
					int dx = point.x - this.touchOrigin.x;
					int dy = point.y - this.touchOrigin.y;
					this.bounds.x = (dx + this.bounds.x);
					this.bounds.y = (dy + this.bounds.y);
					clampRect(this.bounds);
					break;
				}
				case 1: {
					// The top-left corner moves while right and bottom stay fixed. With x 10,
					// width 50 and minSize 20, right is 59. A point at x 50 is capped at 39,
					// giving width 21.
					int right = this.bounds.x + (-1 + this.bounds.width);
					int bottom = this.bounds.y + (-1 + this.bounds.height);
					this.bounds.x = Math.max(0, Math.min(right - minSize(), point.x));
					this.bounds.y = Math.max(0, Math.min(bottom - minSize(), point.y));
					this.bounds.width = (1 + (right - this.bounds.x));
					this.bounds.height = (1 + (bottom - this.bounds.y));
					break;
				}
				case 2: {
					// The bottom-right corner keeps x and y. The new far edges lie between origin
					// plus minSize and the page extent.
					int newBottom = Math.min(this.maxSize.y, Math.max(this.bounds.y + minSize(), point.y));
					this.bounds.width = (1 + (Math.min(this.maxSize.x,
							Math.max(this.bounds.x + minSize(), point.x)) - this.bounds.x));
					this.bounds.height = (1 + (newBottom - this.bounds.y));
					break;
				}
				case 3: {
					// The top-right corner grows the right edge as in case 2 and moves the top
					// edge as in case 1.
					int bottom = this.bounds.y + (-1 + this.bounds.height);
					int newRight = Math.min(this.maxSize.x, Math.max(this.bounds.x + minSize(), point.x));
					this.bounds.width = (1 + (newRight - this.bounds.x));
					this.bounds.y = Math.max(0, Math.min(bottom - minSize(), point.y));
					this.bounds.height = (1 + (bottom - this.bounds.y));
					break;
				}
				case 4: {
					// The bottom-left corner moves the left edge as in case 1 and grows the bottom
					// as in case 2.
					int right = this.bounds.x + (-1 + this.bounds.width);
					int newBottom = Math.min(this.maxSize.y, Math.max(this.bounds.y + minSize(), point.y));
					this.bounds.x = Math.max(0, Math.min(right - minSize(), point.x));
					this.bounds.height = (1 + (newBottom - this.bounds.y));
					this.bounds.width = (1 + (right - this.bounds.x));
					break;
				}
				case 5: {
					// The top edge moves while the bottom stays fixed, and no less than minSize
					// stays between them.
					int bottom = this.bounds.y + (-1 + this.bounds.height);
					this.bounds.y = Math.max(0, Math.min(bottom - minSize(), point.y));
					this.bounds.height = (1 + (bottom - this.bounds.y));
					break;
				}
				case 6: {
					// The bottom edge follows the point, capped by the page height and at least
					// minSize below the top.
					int newBottom = Math.min(this.maxSize.y, Math.max(this.bounds.y + minSize(), point.y));
					this.bounds.height = (1 + (newBottom - this.bounds.y));
					break;
				}
				case 7: {
					int right = this.bounds.x + (-1 + this.bounds.width);
					// The left edge moves within [0, right - minSize], and the right edge stays
					// fixed.
					int newLeft = Math.max(0, Math.min(right - minSize(), point.x));
					this.bounds.x = newLeft;
					this.bounds.width = (1 + (right - newLeft));
					break;
				}
				case 8: {
					// The right edge follows the point, capped by the page width and at least
					// minSize past the left.
					int newRight = Math.min(this.maxSize.x, Math.max(this.bounds.x + minSize(), point.x));
					this.bounds.width = (1 + (newRight - this.bounds.x));
					break;
				}
				default:
					break;
				}
			} else if (this.activeHandle.kind == 2) {
				// A kind 2 handle translates the whole rect by the delta since the last step, then
				// keeps it on the page.
				int dx = point.x - this.touchOrigin.x;
				int dy = point.y - this.touchOrigin.y;
				this.bounds.x = (dx + this.bounds.x);
				this.bounds.y = (dy + this.bounds.y);
				clampRect(this.bounds);
			}
		}
		// A kind 3 handle changes nothing, but anchors, origin and the annotation rect are still
		// refreshed.
		this.updateHandles();

		this.touchOrigin.x = point.x;
		this.touchOrigin.y = point.y;
		this.commitBounds();
	}

	protected void onConfigurationChanged(Configuration configuration) {
	}

	protected void onDetach() {
	}

	// Grows the bounds around their center up to the minimum size.
	protected void resetBounds() {
		// Width 10 with minSize 20 gives extra 10, shifts x left by 5 and makes the width 20. With
		// an odd extra of 11, x shifts by 5 and 6 goes to the right.
		this.bounds = new XYRect(this.annot.getDeviceRect());
		if (this.bounds.width < minSize()) {
			int extraWidth = minSize() - this.bounds.width;
			this.bounds.x -= extraWidth / 2;
			this.bounds.width += extraWidth;
		}
		if (this.bounds.height < minSize()) {
			int extraHeight = minSize() - this.bounds.height;
			this.bounds.y -= extraHeight / 2;
			this.bounds.height += extraHeight;
		}
	}

	protected boolean onDrag(Point point, MotionEvent event) {
		boolean handled = true;
		if ((this.activeHandle != null) && (this.activeHandle.kind != 0)) {
			this.moved = true;
			// Clamping writes into the caller's Point, so the decorator's point ends inside [0,
			// maxSize].
			if (point.x < 0)
				point.x = 0;
			if (point.y < 0)
				point.y = 0;
			if (point.x > this.maxSize.x)
				point.x = this.maxSize.x;
			if (point.y > this.maxSize.y)
				point.y = this.maxSize.y;
			moveHandle(point);
			// This is updated only when a step is applied, so the decorator's slop check restarts
			// from here.
			this.lastTouch.set(event.getX(), event.getY());
		} else {
			handled = false;
		}
		return handled;
	}

	protected boolean onPress(Point point, MotionEvent event) {
		// Any press replaces the previous active handle, even when findHandle returns null.
		this.activeHandle = findHandle(point.x, point.y);
		this.lastTouch = new PointF(event.getX(), event.getY());
		return (this.activeHandle != null) && (this.activeHandle.kind != 0);
	}

	protected boolean onRelease(Point point) {
		boolean handled = true;
		if ((this.activeHandle == null) || (this.activeHandle.kind == 0)) {
			handled = false;
		}
		else
		{
			// Releasing a remove handle hands the annotation to setTouchModeToDrag. Other kinds
			// save only if a drag step moved something.
			if (this.activeHandle.kind == 3) {
				this.view.setTouchModeToDrag(this.annot);
			} else if (this.moved)
				this.view.annotHelper.save(this.annot.getGroupNum(), 0);
		}

		this.activeHandle = null;
		this.moved = false;

		return handled;
	}

	protected boolean endTouch()
	{
		// Unlike onRelease, this never saves or changes the touch mode. It reports, resets and
		// returns.
		boolean handled = true;
		
		if ((this.activeHandle == null) || (this.activeHandle.kind == 0)) {
			handled = false;
		}
		
		this.activeHandle = null;

		this.moved = false;
		
		return handled;
	}

	protected final boolean hasActiveHandle()
	{
		return this.activeHandle != null;
	}

	// Bounds may have negative width or height, so both orientations are checked.
	protected boolean isWithinBounds(int x, int y, int margin)
	{
		// With width -10 at x 50 and margin 0, x from 41 to 50 counts as inside.
		return (bounds.width >= 0 ? x >= bounds.x - margin && x <= bounds.x + bounds.width - 1 + margin
				: x >= bounds.x + bounds.width + 1 - margin && x <= bounds.x + margin)
				&& (bounds.height >= 0 ? y >= bounds.y - margin && y <= bounds.y + bounds.height - 1 + margin
						: y >= bounds.y + bounds.height + 1 - margin && y <= bounds.y + margin);
	}

	void clearOwnerMode() {
		decorator.phase = 0;
	}

	protected void draw(Canvas canvas) {
		// This works on a copy with width and height less one, so bounds themselves stay
		// unchanged.
		XYRect rect = new XYRect(this.bounds);
		rect.width = (-1 + rect.width);
		rect.height = (-1 + rect.height);
		Rect screenRect = view.pageRectToScreen(this.annot.getPageNum(), rect);
		drawHandles(canvas, screenRect, true);
	}

	protected final void drawHandles(Canvas canvas, Rect rect, boolean useShorterSide) {
		Iterator<ResizeHandle> iterator = this.handles.iterator();
		while (iterator.hasNext()) {
			ResizeHandle handle = iterator.next();
			// Bitmap handles are drawn centred on their anchor, shifted 4 pixels outward. Handles
			// without a bitmap are drawn as circles, and only when their position is not 0.
			if (handle.bitmap != null) {
				Paint bitmapPaint = new Paint();
				int halfWidth = handle.bitmap.getWidth() / 2;
				int halfHeight = handle.bitmap.getHeight() / 2;
				Point point = handle.view.pageToScreen(
						this.annot.getPageNum(), handle.anchor.x, handle.anchor.y);
				
				// shift the bitmap outward from the corner or edge it marks
				switch (handle.position) {
				case 1:
					point.x -= 4;
					point.y -= 4;
					break;
				case 2:
					point.x += 4;
					point.y += 4;
					break;
				case 3:
					point.x += 4;
					point.y -= 4;
					break;
				case 4:
					point.x -= 4;
					point.y += 4;
					break;
				case 5:
					point.y -= 4;
					break;
				case 6:
					point.y += 4;
					break;
				case 7:
					point.x -= 4;
					break;
				case 8:
					point.x += 4;
					break;
				default:
					break;
				}

				canvas.drawBitmap(handle.bitmap, point.x - halfWidth, point.y - halfHeight,
						bitmapPaint);
				continue;
			}
			if (handle.position != 0) {
				int radius = handle.getRadius(rect, useShorterSide);
				// With radius 20 the stroke is 4, so the ring is drawn at radius 22 around a
				// filled circle of 20.
				float strokeWidth = Math.max(2.0F, radius / 5.0F);
				Paint fillPaint = new Paint();
				fillPaint.setStyle(Style.FILL);
				fillPaint.setColor(0);
				fillPaint.setAntiAlias(true);
				Paint strokePaint = new Paint();
				strokePaint.setColor(0);
				strokePaint.setStyle(Style.STROKE);
				strokePaint.setShadowLayer(strokeWidth, 0.0F, strokeWidth, Color.GRAY);
				strokePaint.setStrokeWidth(strokeWidth);
				strokePaint.setAntiAlias(true);
				Point point = handle.view.pageToScreen(
						this.annot.getPageNum(), handle.anchor.x,
						handle.anchor.y);
				fillPaint.setShader(null);
				canvas.drawCircle(point.x, point.y, strokeWidth / 2.0F + radius,
						strokePaint);
				canvas.drawCircle(point.x, point.y, radius, fillPaint);
			}
		}
	}

	protected void drawSelection(Canvas canvas) {
		// The compact style shades the rect in black at alpha 96 of 255. It is inset by one pixel
		// when the annotation has a border.
		if (this.compact) {
			XYRect rect = new XYRect(this.bounds);
			rect.width = (-1 + rect.width);
			rect.height = (-1 + rect.height);
			Rect screenRect = this.view.pageRectToScreen(this.annot.getPageNum(), rect);
			if (this.annot.getBorderPixels() > 0)
				screenRect.inset(1, 1);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Style.FILL);
			paint.setAlpha(96);
			canvas.drawRect(screenRect, paint);
		} else {
			NinePatchDrawable drawable = (NinePatchDrawable) this.view
					.getResources().getDrawable(ResourceIds.get("object_selction"));
			Rect screenRect = this.view.pageRectToScreen(this.annot.getPageNum(),
					this.bounds);
			// The nine-patch frame extends 4 pixels beyond the bounds on every side.
			screenRect.inset(-4, -4);
			drawable.setBounds(screenRect);
			drawable.draw(canvas);
		}
	}
	
	protected void updateHandles() {
		// Anchors come from the normalized rect, as in the non-compact branch of createHandles, so
		// they match the drawn handles.
		XYRect rect = PdfAnnot.normalizeRect(this.bounds);
		Iterator<ResizeHandle> iterator = this.handles.iterator();
		while (iterator.hasNext())
			iterator.next().updateAnchor(rect);
	}

	protected void onCancel() {
	}

	protected int getType() {
		return 0;
	}
}
