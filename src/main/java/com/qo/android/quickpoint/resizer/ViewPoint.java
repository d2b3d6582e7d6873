/*
 * Adds a z coordinate to a 2D point and provides in-place transforms: scaling x and y, rotating in
 * the xy plane around an axis point, mirroring about a center, and rotating in 3D by a camera's
 * three angles about a center. Each transform changes this point rather than returning a new one.
 */
package com.qo.android.quickpoint.resizer;

import android.graphics.PointF;

import unnamed.Camera3d;
import unnamed.RotationMatrix;
import unnamed.Vector3;

public class ViewPoint extends PointF {

  private float z;

  public ViewPoint() {
    x = 0;
    y = 0;
    z = 0;
  }

  /**
   * z keeps its default of 0 here.
   */
  public ViewPoint(float x, float y) {
    super(x, y);
  }

  public ViewPoint(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public ViewPoint(ViewPoint p) {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  /**
   * z is not scaled.
   */
  public final void scale(float sx, float sy) {
    x *= sx;
    y *= sy;
  }

  public final void rotateAround(float degrees, ViewPoint axis) {
    // A zero angle is skipped. Rotating (2,0) by 90 degrees around (0,0) gives cos 0 and sin 1, so
    // the result is about (0,2).
    if (degrees != 0) {
      double angle = Math.toRadians(degrees);
      float cosA = (float) Math.cos(angle);
      float sinA = (float) Math.sin(angle);

      // The old values are copied because x is overwritten before y is computed from the old x.
      float tmpX = x;
      float tmpY = y;

      // Rotate object around center of rotation axis.
      x = axis.x + (tmpX - axis.x) * cosA - (tmpY - axis.y) * sinA;
      y = sinA * (tmpX - axis.x) + axis.y + (tmpY - axis.y) * cosA;
    }
  }

  public final void transform(Camera3d camera, ViewPoint centerOfRotation) {
    if (camera != null) {
      // Move center of rotation to 0,0.
      offset(-centerOfRotation.x, -centerOfRotation.y);

      float thetaX = camera.rotationX;
      float thetaY = camera.rotationY;
      float thetaZ = camera.rotationZ;

      Vector3 vector = new Vector3(new double[] { x, y, z });

      RotationMatrix rX = RotationMatrix.rotationX((float) Math.toRadians(thetaX));
      RotationMatrix rY = RotationMatrix.rotationY((float) Math.toRadians(thetaY));
      RotationMatrix rZ = RotationMatrix.rotationZ((float) Math.toRadians(-thetaZ)); // z-rotation is
                                                                                      // inversed.
      RotationMatrix m = rX.multiply(rY);
      // The combined matrix is rZ times (rX times rY), and it is then transposed before being
      // applied.
      m = rZ.multiply(m);
      // transpose the rotation matrix
      double[] transposed = new double[m.size * m.size];
      for (int row = 0; row < m.size; row++) {
        for (int col = 0; col < m.size; col++) {
          // elements is indexed as size*row+col, so reading it at size*col+row swaps rows and
          // columns.
          transposed[m.size * row + col] = m.elements[m.size * col + row];
        }
      }
      // Moving the rotation center to the origin first means the rotation happens about
      // centerOfRotation; z is not shifted.
      vector = new RotationMatrix(transposed).multiply(vector);

      x = (float) vector.components[0];
      y = (float) vector.components[1];
      z = (float) vector.components[2];

      // Move back old center of rotation.
      offset(centerOfRotation.x, centerOfRotation.y);
    }
  }

  public final void set(ViewPoint p) {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  public final void mirror(boolean mirrorHorizontal, boolean mirrorVertical, ViewPoint center) {
    if (mirrorHorizontal) {
      // Reflects across the center: with center x 5, x 2 becomes 8.
      x = center.x * 2 - x;
    }
    if (mirrorVertical) {
      y = center.y * 2 - y;
    }
  }

  @Override
  public String toString() {
    // Each coordinate is truncated toward zero for display.
    return "[" + (int) x + "," + (int) y + "," + (int) z + "]";
  }
}
