/*
 * Builds the text box outline as one closed path around the whole box, with no values passed to
 * the base constructor.
 */
package unnamed;

/** Binary shape type 202: text box. */
public class BinaryShapeGeometry202 extends BinaryShapeGeometry {

    public BinaryShapeGeometry202() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
    }
}
