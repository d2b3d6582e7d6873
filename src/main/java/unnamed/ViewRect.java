/*
 * Keeps a rectangle as four corner points plus a centre, so it can be rotated, flipped, offset,
 * scaled and given a 3D camera rotation while staying a general quadrilateral. Every transform
 * changes the existing ViewPoint objects in place, moving the corners and, unless it equals the
 * pivot, the centre. toRect returns the axis-aligned bounds of the corners, while toRectF reads
 * fixed corner labels.
 */
package unnamed;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.resizer.ViewPoint;

/**
 * Rotatable rectangle primitive - holds the 4 point coordinates like rect but also integrates rotation.
 * 
 */
public final class ViewRect {
	/**
	 * Corners start as top-left, top-right, bottom-right and bottom-left. Rotation and
	 * flipping move the points but keep these labels.
	 */
	public ViewPoint topLeft, topRight, bottomRight, bottomLeft;
	/**
	 * Default pivot for rotate, flip and applyRotation; offset and scale move it like the corners.
	 */
	public ViewPoint center;

	public ViewRect() {
		topLeft = new ViewPoint();
		topRight = new ViewPoint();
		bottomRight = new ViewPoint();
		bottomLeft = new ViewPoint();
		center = new ViewPoint();
	}

	public ViewRect(final Rect r) {
		topLeft = new ViewPoint(r.left, r.top);
		topRight = new ViewPoint(r.right, r.top);
		bottomRight = new ViewPoint(r.right, r.bottom);
		bottomLeft = new ViewPoint(r.left, r.bottom);
		// Rect.centerX is an integer midpoint rounded down, so left 0 and right 5 give centre x 2;
		// the RectF version below gives 2.5.
		center = new ViewPoint(r.centerX(), r.centerY());
	}

	public ViewRect(final RectF r) {
		topLeft = new ViewPoint(r.left, r.top);
		topRight = new ViewPoint(r.right, r.top);
		bottomRight = new ViewPoint(r.right, r.bottom);
		bottomLeft = new ViewPoint(r.left, r.bottom);
		center = new ViewPoint(r.centerX(), r.centerY());
	}

	public ViewRect(final ViewRect orig) {
		// Each corner gets a new ViewPoint, so the copy shares no point objects with the original.
		topLeft = new ViewPoint(orig.topLeft);
		topRight = new ViewPoint(orig.topRight);
		bottomRight = new ViewPoint(orig.bottomRight);
		bottomLeft = new ViewPoint(orig.bottomLeft);
		center = new ViewPoint(orig.center);
	}

	private ViewRect(final ViewPoint a, final ViewPoint b, final ViewPoint c, final ViewPoint d, final ViewPoint center) {
		this.topLeft = new ViewPoint(a);
		this.topRight = new ViewPoint(b);
		this.bottomRight = new ViewPoint(c);
		this.bottomLeft = new ViewPoint(d);
		this.center = new ViewPoint(center);
	}

	private static float triangleArea(final ViewPoint p1, final ViewPoint p2, final ViewPoint p3) {
		// Half the absolute 2D cross product; z is ignored. Example: (0,0), (4,0), (0,3) gives 0.5
		// × |4 × 3| = 6.
		return abs(0.5f * ((p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y)));
	}

	private static boolean isInTriangle(final ViewPoint m, final ViewPoint a, final ViewPoint b, final ViewPoint c) {
		final float areaABC = triangleArea(a, b, c);
		final float areaMBC = triangleArea(m, b, c);
		final float areaAMC = triangleArea(a, m, c);
		final float areaABM = triangleArea(a, b, m);

		// A point inside splits the triangle into three whose areas add up to the whole, while
		// outside the sum grows; the tolerance of 1 area unit absorbs float error. Example:
		// corners (0,0), (10,0), (0,10) give area 50, and point (20,20) with the last two corners
		// alone gives 150.
		return (abs(areaABC - (areaMBC + areaAMC + areaABM)) < 1);
	}

	public final Rect toRect() {
		// The int cast truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
		final int left = (int) min(topLeft.x, min(topRight.x, min(bottomRight.x, bottomLeft.x)));
		final int top = (int) min(topLeft.y, min(topRight.y, min(bottomRight.y, bottomLeft.y)));
		final int right = (int) max(topLeft.x, max(topRight.x, max(bottomRight.x, bottomLeft.x)));
		final int bottom = (int) max(topLeft.y, max(topRight.y, max(bottomRight.y, bottomLeft.y)));
		return new Rect(left, top, right, bottom);
	}

	public final RectF toRectF() {
		// Takes left from topLeft, top from topRight, right from bottomRight and bottom from
		// bottomLeft without min or max, so it equals the true bounds only while the corners keep
		// their unrotated, unflipped places.
		return new RectF(topLeft.x, topRight.y, bottomRight.x, bottomLeft.y);
	}
	
	public final void rotate(final float angle) {
		rotateAround(angle, center);
	}

	public final void offset(final float x, final float y) {
		topLeft.offset(x, y);
		topRight.offset(x, y);
		bottomRight.offset(x, y);
		bottomLeft.offset(x, y);
		center.offset(x, y);
	}
	
	public final void rotateAround(final float angle, final ViewPoint rotationPoint) {
		topLeft.rotateAround(angle, rotationPoint);
		topRight.rotateAround(angle, rotationPoint);
		bottomRight.rotateAround(angle, rotationPoint);
		bottomLeft.rotateAround(angle, rotationPoint);
		// A point rotated around itself stays put, so a centre equal to the pivot is skipped.
		if (!center.equals(rotationPoint))
			center.rotateAround(angle, rotationPoint);
	}
	
	public final void applyRotation(final Camera3d camera) {
		// A copy is needed: applyRotationAround offsets center, and passing center itself would
		// move the pivot to the origin, so the final offset back would add nothing.
		final ViewPoint rotationPoint = new ViewPoint(center);
		applyRotationAround(camera, rotationPoint);
	}
	
	/**
	 * The pivot must not be one of this rect's own points, for the reason given in applyRotation.
	 * A null camera leaves the rect unchanged.
	 */
	public final void applyRotationAround(final Camera3d camera, final ViewPoint rotationPoint) {
		if (camera != null) {
			//Move view rect to origin
			offset(-rotationPoint.x, -rotationPoint.y);

			final float rotX = camera.rotationX;
			final float rotY = camera.rotationY;
			final float rotZ = camera.rotationZ;
			final float perspective = camera.fieldOfView;
			
			// EMUs to points
			final float zOffset = camera.depth / 12700;
			
			// Example: a depth of 254000 EMUs gives 20 points, so every corner starts at z = -20.
			final Vector3 topLeftCorner = new Vector3(new double[] { topLeft.x, topLeft.y, -zOffset });
			final Vector3 topRightCorner = new Vector3(new double[] { topRight.x, topRight.y, -zOffset });
			final Vector3 bottomRightCorner = new Vector3(new double[] { bottomRight.x, bottomRight.y, -zOffset });
			final Vector3 bottomLeftCorner = new Vector3(new double[] { bottomLeft.x, bottomLeft.y, -zOffset });
			
			// Camera angles are in degrees and converted to radians; the Z angle is negated.
			final RotationMatrix rotationX = RotationMatrix.rotationX((float) Math.toRadians(rotX));
			final RotationMatrix rotationY = RotationMatrix.rotationY((float) Math.toRadians(rotY));
			final RotationMatrix rotationZ = RotationMatrix.rotationZ((float) Math.toRadians(-rotZ));
			
			// The combined matrix is Z times (X times Y), and every corner goes through this one
			// matrix.
			final RotationMatrix combinedRotation = rotationZ.multiply(rotationX.multiply(rotationY));
			
			Vector3 transformedTopLeft = combinedRotation.multiply(topLeftCorner);
			Vector3 transformedTopRight = combinedRotation.multiply(topRightCorner);
			Vector3 transformedBottomRight = combinedRotation.multiply(bottomRightCorner);
			Vector3 transformedBottomLeft = combinedRotation.multiply(bottomLeftCorner);
			
			// Projection happens only for a positive field of view; otherwise the rotated x, y and
			// z are used as they are.
			if (perspective > 0) {
				final float perspectiveAngle = (float) Math.toRadians(perspective); 
				
				final float maxZ = Math.max(Math.max((float) transformedTopLeft.components[2], (float) transformedTopRight.components[2]), Math.max((float) transformedBottomRight.components[2], (float) transformedBottomLeft.components[2]));
				
				// These bounds come from the corners before rotation, already shifted so the pivot
				// sits at the origin, rounded to whole units.
				final Rect objectBounds = new Rect(Math.round(topLeft.x), Math.round(topRight.y), Math.round(bottomRight.x), Math.round(bottomLeft.y));
				transformedTopLeft = transformedTopLeft.project(perspectiveAngle, maxZ, objectBounds);
				transformedTopRight =  transformedTopRight.project(perspectiveAngle, maxZ, objectBounds);
				transformedBottomRight = transformedBottomRight.project(perspectiveAngle, maxZ, objectBounds);
				transformedBottomLeft = transformedBottomLeft.project(perspectiveAngle, maxZ, objectBounds);
			}
			
			final ViewPoint newA = new ViewPoint((float) transformedTopLeft.components[0], (float) transformedTopLeft.components[1], (float) transformedTopLeft.components[2]);
			final ViewPoint newB = new ViewPoint((float) transformedTopRight.components[0], (float) transformedTopRight.components[1], (float) transformedTopRight.components[2]);
			final ViewPoint newC = new ViewPoint((float) transformedBottomRight.components[0], (float) transformedBottomRight.components[1], (float) transformedBottomRight.components[2]);
			final ViewPoint newD = new ViewPoint((float) transformedBottomLeft.components[0], (float) transformedBottomLeft.components[1], (float) transformedBottomLeft.components[2]);
			
			// The new corners keep their z; the centre passed here is the shifted one, and the
			// offset below brings it back with the corners.
			final ViewRect newRect = new ViewRect(newA, newB, newC, newD, center);
			copyFrom(newRect);
			
			//Move view rect back to frame of reference
			offset(rotationPoint.x, rotationPoint.y);
		}
	}
	
	public final void copyFrom(final ViewRect vr) {
		// This rect keeps its own point objects and sets them from vr's values instead of taking
		// vr's objects.
		this.topLeft.set(vr.topLeft);
		this.topRight.set(vr.topRight);
		this.bottomRight.set(vr.bottomRight);
		this.bottomLeft.set(vr.bottomLeft);
		this.center.set(vr.center);
	}

	public final void flip(final boolean horizontal, final boolean vertical) {
		flipAround(horizontal, vertical, center);
	}

	public final void flipAround(final boolean horizontal, final boolean vertical, final ViewPoint flipCenter) {
		topLeft.mirror(horizontal, vertical, flipCenter);
		topRight.mirror(horizontal, vertical, flipCenter);
		bottomRight.mirror(horizontal, vertical, flipCenter);
		bottomLeft.mirror(horizontal, vertical, flipCenter);
		// As in rotateAround, a centre equal to the mirror point is left alone.
		if (!center.equals(flipCenter)) 
			center.mirror(horizontal, vertical, flipCenter);
	}

	/**
	 * Poor man's solution for hit detection - check if point is within the two
	 * triangles centered by opposing corners. May yield some false positives.
	 */
	public final boolean contains(final int x, final int y) {
		final ViewPoint m = new ViewPoint(x, y);
		// The two triangles split the quadrilateral along its topRight–bottomLeft diagonal; a hit
		// in either counts.
		return (isInTriangle(m, topLeft, topRight, bottomLeft) || isInTriangle(m, topRight, bottomRight, bottomLeft));
	}

	public final void scale(final float xScale, final float yScale) {
		topLeft.scale(xScale, yScale);
		topRight.scale(xScale, yScale);
		bottomRight.scale(xScale, yScale);
		bottomLeft.scale(xScale, yScale);
		center.scale(xScale, yScale);
	}

	/**
	 * Corrects scale of the view rectangle to prevent it from going below a
	 * threshold size.
	 */
	public final void enforceMinSize(final float minW, final float minH) {
		// Width and height are read as topRight.x - topLeft.x and bottomLeft.y - topLeft.y, which holds for the unrotated
		// layout. A size equal to the minimum is reset too. Example: center.x 50 and minW 20 give
		// topLeft.x 40 and topRight.x 60.
		if (topRight.x - topLeft.x <= minW) {
			final float halfMinW = minW / 2.0f;
			topLeft.x = center.x - halfMinW;
			topRight.x = center.x + halfMinW;
			bottomRight.x = center.x + halfMinW;
			bottomLeft.x = center.x - halfMinW;
		}
		if (bottomLeft.y - topLeft.y <= minH) {
			final float halfMinH = minH / 2.0f;
			topLeft.y = center.y - halfMinH;
			topRight.y = center.y - halfMinH;
			bottomRight.y = center.y + halfMinH;
			bottomLeft.y = center.y + halfMinH;
		}
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ViewRect");
		sb.append("{");
		sb.append("topLeft").append(topLeft);
		sb.append(",topRight").append(topRight);
		sb.append(",bottomRight").append(bottomRight);
		sb.append(",bottomLeft").append(bottomLeft);
		sb.append(",center").append(center);
		sb.append("}");
		return sb.toString();
	}
}
