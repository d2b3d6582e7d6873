/*
 * Builds a connector as one oval. Its corner arguments are the box's top-left and bottom-right, so
 * it fills the box.
 */
package unnamed;

/** Binary shape type 120: flow chart connector. */
public class BinaryShapeGeometry120 extends BinaryShapeGeometry {

    public BinaryShapeGeometry120() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        begin();
        oval(l, t, l + w, t + h);
        end();
    }
}
