package unnamed;

/**
 * A picture reference in a story of a Word binary document: the character position of the
 * picture and the id of the blip (picture data) it shows.
 */
public final class BlipRef {
    private final int position;
    private final int blipId;

    public BlipRef(int position, int blipId) {
        this.position = position;
        this.blipId = blipId;
    }

    public int getPosition() {
        return position;
    }

    public int getBlipId() {
        return blipId;
    }
}
