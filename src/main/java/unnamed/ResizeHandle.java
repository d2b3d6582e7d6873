/*
 * A single grab point on an annotation rectangle. position picks the corner, edge midpoint or
 * centre it sits on, and kind picks how AnnotEditor reacts when it is dragged. An optional bitmap
 * replaces the drawn circle. anchor is computed from a rectangle at construction, and AnnotEditor
 * calls updateAnchor to recompute it each time its bounds change.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

final class ResizeHandle {
	/**
	 * AnnotEditor treats kind 0 as no handle. Kind 1 reshapes by position, kind 2 translates the
	 * rectangle, and kind 3 triggers setTouchModeToDrag on release.
	 */
	static final int KIND_DEFAULT = 0;
	static final int KIND_DRAG = 1;
	static final int KIND_MOVE = 2;
	static final int KIND_REMOVE = 3;
	private AnnotDecorator decorator;
	Point anchor;
	Bitmap bitmap;
	RenderView view;
	int position;
	int kind;
	private int offsetX;
	private int offsetY;
	private int offsetState;

	ResizeHandle(AnnotDecorator decorator, RenderView view,
			int position, int kind, XYRect rect, Bitmap bitmap) {
		this.decorator = decorator;
		this.view = view;
		this.position = position;
		this.kind = kind;
		this.bitmap = bitmap;
		this.anchor = this.anchorFor(rect);
		this.offsetX = 0;
		this.offsetY = 0;
		this.offsetState = 0;
	}

	// Position 0 is the center, 1-4 the corners, 5-8 the edge midpoints.
	private Point anchorFor(XYRect rect) {
		Point point;

		switch (this.position) {
		case 0:
			// Far edges use width - 1 and height - 1, the last pixel inside. With x 10 and width
			// 50, corners 2 and 3 sit at x 59 and the centre at x 35. Any other position yields a
			// null anchor.
			point = new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);
			break;
		case 1:
			point = new Point(rect.x, rect.y);
			break;
		case 2:
			point = new Point(rect.x + rect.width - 1, rect.y + rect.height - 1);
			break;
		case 3:
			point = new Point(rect.x + rect.width - 1, rect.y);
			break;
		case 4:
			point = new Point(rect.x, rect.y + rect.height - 1);
			break;
		case 5:
			point = new Point(rect.x + rect.width / 2, rect.y);
			break;
		case 6:
			point = new Point(rect.x + rect.width / 2, rect.y + rect.height - 1);
			break;
		case 7:
			point = new Point(rect.x, rect.y + rect.height / 2);
			break;
		case 8:
			point = new Point(rect.x + rect.width - 1, rect.y + rect.height / 2);
			break;
		default:
			point = null;
			break;
		}

		return point;
	}

	// Bitmap handles use half their size; drawn ones scale with the rectangle, capped by the view.
	final int getRadius(Rect rect, boolean useShorterSide) {
		// Drawn handles get a quarter of the chosen side, capped at a 24th of the screen extent,
		// with a minimum of 1. With extent 1200 and a 400 by 100 rect, the shorter side gives 25
		// and the longer side gives 100, capped at 50.
		return this.bitmap != null ? Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2
				: Math.max(1,
						Math.min(this.view.getScreenExtent() / 24,
								useShorterSide ? Math.min(Math.abs(rect.width()), Math.abs(rect.height())) / 4
										: Math.max(Math.abs(rect.width()), Math.abs(rect.height())) / 4));
	}

	final void updateAnchor(XYRect rect) {
		this.anchor = this.anchorFor(rect);
	}
}
