package unnamed;

import java.util.ArrayList;

/**
 * The picture references of a story of a Word binary document, in the order the pictures were
 * written, and the position the story ends at.
 */
public final class BlipRefTable {
    private final ArrayList<BlipRef> refs = new ArrayList<BlipRef>();
    private int end;

    /** Adds the picture at the position showing the blip with the id. */
    public void add(int position, int blipId) {
        refs.add(new BlipRef(position, blipId));
    }

    /** Sets the position the story (and the last reference's range) ends at. */
    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public BlipRef[] getRefs() {
        return refs.toArray(new BlipRef[refs.size()]);
    }
}
