package unnamed;

/**
 * The outline geometry of a free-form .ppt shape: one filled and stroked path traced from the
 * shape's vertices and segment information, with the shape's adjust values.
 */
public final class GeometryCharStyle extends ShapeGeometry {

    private final GeometryShape shape;

    public GeometryCharStyle(GeometryShape shape) {
        super(shape.getAdjustValues());
        this.shape = shape;
    }

    @Override
    protected void buildPaths(float left, float top, float width, float height) {
        begin();
        shape.traceOutline(new GeometryShape.Outline() {
            @Override
            public void moveTo(float x, float y) {
                GeometryCharStyle.this.moveTo(x, y);
            }

            @Override
            public void lineTo(float x, float y) {
                GeometryCharStyle.this.lineTo(x, y);
            }

            @Override
            public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                GeometryCharStyle.this.cubicTo(x1, y1, x2, y2, x3, y3);
            }

            @Override
            public void close() {
                GeometryCharStyle.this.close();
            }
        }, left, top, width, height);
        end();
    }
}
