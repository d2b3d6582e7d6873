package unnamed;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * A container of Word blocks (the document body, a header or footer, a footnote, a table cell, a
 * text box, the clipboard): its blocks, the registries its content is resolved against, and the
 * nesting counter that tells the parser whether a block belongs to an enclosing table rather than
 * to this container.
 */
public interface DocumentContext<T> extends Iterable<T> {

    StyleRegistry getStyleRegistry();

    FieldTracker getFieldTracker();

    ListCounters getListCounters();

    /** The package part this content is read from and written to. */
    DocumentPart getDocumentPart();

    AbstractNumbering getAbstractNumbering(Integer abstractNumberingId);

    void putAbstractNumbering(Integer key, AbstractNumbering abstractNumbering);

    Numbering getNumbering(Integer numberingId);

    void putNumbering(Integer key, Numbering numbering);

    void setSummaryInformation(SummaryInformation summaryInformation);

    int getBlockCount();

    XPOIBlock getBlock(int blockIndex);

    void addBlock(XPOIBlock block);

    /** How many tables (or other nested containers) are open at the parser's position. */
    byte getNestingLevel();

    /** True while a nested container is open, so parsed blocks go to it and not to this one. */
    boolean isNested();

    /** Opens (true) or closes (false) one nesting level; calls must be balanced. */
    void changeNestingLevel(boolean increase);

    void setReadOnly(boolean readOnly);
}
