package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide (or master) a .ppt text is written for, with the font list and the hyperlinks of its
 * slide show: text runs name their font by its index in that list, hyperlinks go by their id.
 */
public class Sheet {

    private final List<String> fontNames;
    private final HyperlinkRegistry hyperlinks = new HyperlinkRegistry();

    /** A slide whose texts index the fonts of the given list (the slide show's font list). */
    public Sheet(List<String> fontNames) {
        this.fontNames = fontNames;
    }

    public Sheet() {
        this(new ArrayList<String>());
    }

    /** The hyperlinks of the slide show's texts. */
    public HyperlinkRegistry getHyperlinks() {
        return hyperlinks;
    }

    /** The index of the font in the font list; a font not listed yet is added at the end. */
    public int addFont(String fontName) {
        int index = fontNames.indexOf(fontName);
        if (index < 0) {
            fontNames.add(fontName);
            index = fontNames.size() - 1;
        }
        return index;
    }
}
