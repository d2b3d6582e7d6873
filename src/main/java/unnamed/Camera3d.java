package unnamed;

/**
 * The 3-D camera of a shape's scene: the rotation about the X, Y and Z axes in degrees, the field
 * of view in degrees and the extrusion depth of the shape.
 */
public final class Camera3d {

    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float fieldOfView;
    public int depth;

    public Camera3d(float rotationX, float rotationY, float rotationZ, float fieldOfView, int depth) {
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
        this.fieldOfView = fieldOfView;
        this.depth = depth;
    }
}
