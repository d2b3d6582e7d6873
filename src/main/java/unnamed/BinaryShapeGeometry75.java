package unnamed;

/** Binary shape type 75: picture frame (a border whose width is the adjust value). */
public class BinaryShapeGeometry75 extends BinaryShapeGeometry {

    public BinaryShapeGeometry75() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float r = l + w, b = t + h, d = Math.min(w, h) * getAdjustment(0) / 21600f;
        begin();
        moveTo(l, t); lineTo(r, t); lineTo(r, b); lineTo(l, b); close();
        moveTo(l + d, t + d); lineTo(l + d, b - d); lineTo(r - d, b - d); lineTo(r - d, t + d); close();
        end();
    }
}
