package unnamed;

/** Binary shape type 203: an application-defined type with no outline of its own, drawn as its rectangle. */
public class BinaryShapeGeometry203 extends BinaryShapeGeometry {

    public BinaryShapeGeometry203() {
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
