/*
 * Holds one keyframe, a time and its value, as parsed from a time filter.
 */
package unnamed;

public final class FloatPair {
    public FloatPair(float time, float value) {
        this.time = time;
        this.value = value;
    }

    float time;
    float value;
}
