package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt shape playing a sound or movie.
 */
public class MediaShape extends SimpleShape {

    public MediaShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }
}
