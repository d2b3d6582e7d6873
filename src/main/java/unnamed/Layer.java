package unnamed;

/**
 * One layer that {@link DrawTarget#composeLayers} draws, together with the graphics object of the
 * same index.
 */
public interface Layer {
}
