package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The hyperlinks of the texts a .ppt writer has written, in the order they were registered; a
 * hyperlink's id is its position in the list, counted from 1.
 */
public class HyperlinkRegistry {

    private final List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();

    /** Adds the hyperlink and returns its id. */
    public int register(Hyperlink hyperlink) {
        hyperlinks.add(hyperlink);
        return hyperlinks.size();
    }

    public List<Hyperlink> getHyperlinks() {
        return hyperlinks;
    }
}
