package unnamed;

/** Binary shape type 20: line. */
public class CharacterStyle20 extends CharacterStyleBase {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t + h);
    }
}
