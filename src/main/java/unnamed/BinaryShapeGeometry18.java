package unnamed;

/** Binary shape type 18: seal (16-point star; the adjust value is the depth of its notches). */
public class BinaryShapeGeometry18 extends BinaryShapeGeometry {

    public BinaryShapeGeometry18() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        BinaryShapeOutlines.star(this, l, t, w, h, 16, (10800 - getAdjustment(0)) / 10800f);
    }
}
