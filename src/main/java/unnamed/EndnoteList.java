/*
 * Holds endnotes in a public list that callers fill and read directly.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;

public final class EndnoteList {

    public ArrayList<XEndnote> endnotes = new ArrayList<XEndnote>();

}
