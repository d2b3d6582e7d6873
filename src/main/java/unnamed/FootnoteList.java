package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XFootnote;

public final class FootnoteList {

    public ArrayList<XFootnote> footnotes = new ArrayList<XFootnote>();

    public final XFootnote findFootnote(int id) {
        for (int i = 0; i < footnotes.size(); i++) {
            XFootnote f = footnotes.get(i);
            // Returns the first note whose getFootnoteId() equals id, or null when none does. A note with a
            // null getFootnoteId() throws here.
            if (f.getFootnoteId().intValue() == id) {
                return f;
            }
        }
        return null;
    }

    public final void addFootnote(XFootnote foot) {
        footnotes.add(foot);
    }

}
