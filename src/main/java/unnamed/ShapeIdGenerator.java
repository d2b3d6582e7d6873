package unnamed;

/**
 * Hands out shape ids for the shapes built while a slide is being assembled; reset starts the
 * numbering again for the next slide.
 */
public final class ShapeIdGenerator {

    private static int lastId;

    private ShapeIdGenerator() {
    }

    public static synchronized void reset() {
        lastId = 0;
    }

    public static synchronized int nextId() {
        return ++lastId;
    }
}
