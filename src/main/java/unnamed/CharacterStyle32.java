package unnamed;

/** Binary shape type 32: straight connector. */
public class CharacterStyle32 extends CharacterStyleBase {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t + h);
    }
}
