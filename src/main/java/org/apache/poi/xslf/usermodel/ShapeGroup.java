package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GroupFill;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class ShapeGroup extends AbstractShapeGroup {

	public ShapeGroup() {
		super(SlideNames.SHAPE_GROUP);
	}

	public ShapeGroup(XmlPullParser xpp) {
		super(xpp);
	}

	/**
	 * This method converts a rectangle from the group's local data references to reference system in effect within the
	 * group. It means, based on heritage, the transformations that were applied to the group result in a transformation
	 * that altters the reference system. The metod returns a rectangle obtained by doing such a transformation
	 * 
	 * @param rect
	 *            the rectangle in local references
	 * @return the retreived transformations applied as define in the group's XML data
	 */
	public final Rect transformRect(Rect rect) {

		// Begin with the group bounds and transform bounds (obtained from the
		// group's transform xml tags)
		Rect groupBounds = getBounds();
		Rect groupTransform = getTransformRect();

		// Get the scaling factors when going from the transform bounds to the bounds
		float scaleX = getScaleX();
		float scaleY = getScaleY();

		// Transform into the group coordinates
		float lx = groupBounds.left + (rect.left - groupTransform.left) * scaleX;
		float ty = groupBounds.top + (rect.top - groupTransform.top) * scaleY;
		float rx = lx + rect.width() * scaleX;
		float by = ty + rect.height() * scaleY;

		// Calculate the new recatngle
		RectF r = new RectF(lx, ty, rx, by);
		Transform t = getShapeProperties().getTransform();

		// Detect flipping or rotation, nd if any is needed, add it to the transformation
		boolean flipH = t.isFlipH();
		boolean flipV = t.isFlipV();
		// Dividing by 60000 gives degrees, e.g. a stored 5400000 becomes 90.
		float rot = t.getRotation() / 60000f;
		if (flipH || flipV || rot != 0) {
			float sx = rect.centerX() * scaleX;
			float sy = rect.centerY() * scaleY;
			float tx = groupTransform.centerX() * scaleX;
			float ty1 = groupTransform.centerY() * scaleY;

			// A flip mirrors the child centre across the transform centre, e.g. tx 50 and sx 30
			// give dx 40.
			float dx = flipH ? 2 * (tx - sx) : 0;
			float dy = flipV ? 2 * (ty1 - sy) : 0;
			if (rot != 0) {

				// The rotation is applied to the centre after any flip, so flipping always comes
				// first and both offsets add up.
				sx += dx;
				sy += dy;
				float cos = (float) Math.cos(Math.toRadians(rot));
				float sin = (float) Math.sin(Math.toRadians(rot));
				dx += tx + (sx - tx) * cos - (sy - ty1) * sin - sx;
				dy += ty1 + (sx - tx) * sin + (sy - ty1) * cos - sy;
			}
			// Only the position moves; width and height stay as scaled, so a rotated child keeps
			// its unrotated size.
			r.offset(dx, dy);
		}
		Rect result = new Rect();
		// Each side is rounded to the nearest integer separately.
		r.round(result);
		return result;
	}

	/**
	 * Set the fill stipulated in the group shape properties to all child shapes
	 */
	@Override
	public final void setFill(Fill fill) {
		super.setFill(fill);

		// Outside 2003 documents the child shapes get a group fill instead
		if (!isFrame2003) {
			fill = new GroupFill();
		}
		// Frames that are not AbstractShape receive no fill.
		for (Frame g : frames) {
			if (g instanceof AbstractShape) {
				((AbstractShape) g).setFill(fill);
			}
		}
	}

	/**
	 * Returns the size of this group considereing the positioning and size of child elements. The result could be
	 * greater than the group dimensions
	 * 
	 * @return rctangle containing the maximum dimensions and position that the childs have
	 */
	public final Rect getChildrenBounds() {

		// Init the container with the transform defined for the group
		Rect groupTransform = getTransformRect();

		// Start from the transform rectangle with its opposite sides swapped
		int left = groupTransform.right, top = groupTransform.bottom;
		// Starting with swapped sides lets any child widen the box; with no frames the result
		// stays inverted, with left greater than right.
		int right = groupTransform.left, bottom = groupTransform.top;

		// For each frame as defined in the XML find the bounds that it occupies in page
		for (Frame g : frames) {
			Rect r = g.getBounds();

			// Detect vertical orientation: width and height swap around the center
			if (g.isVerticalOrientation()) {
				// A vertical frame is turned a quarter turn about its centre, e.g. 0,0,100,40
				// becomes 30,-30,70,70.
				float cx = (r.left + r.right) / 2f;
				float cy = (r.top + r.bottom) / 2f;
				float hw = r.width() / 2f;
				float hh = r.height() / 2f;
				r.set(Math.round(cx - hh), Math.round(cy - hw), Math.round(cx + hh), Math.round(cy + hw));
			}

			// Adjust the rectangle if the frame is greater in any direction
			left = r.left < left ? r.left : left;
			top = r.top < top ? r.top : top;
			right = r.right > right ? r.right : right;
			bottom = r.bottom > bottom ? r.bottom : bottom;
		}
		return new Rect(left, top, right, bottom);
	}
}
