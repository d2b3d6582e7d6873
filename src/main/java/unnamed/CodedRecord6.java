package unnamed;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 6: right triangle. */
public class CodedRecord6 extends CodedRecord {

    public CodedRecord6() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        poly(this, l, t, w, h, 0, 0, SIZE, SIZE, 0, SIZE);
    }
}
