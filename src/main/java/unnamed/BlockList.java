/*
 * Keeps an ordered list of document blocks and serves it through DocumentContext, along with a
 * style registry and field tracker owned by each instance and a nesting counter. The document part
 * comes from the application's current document on each call. Numbering, list counters, summary
 * information and read-only state are not held: their setters ignore input and their getters
 * return null.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;

/**
 * You can use instances of this class for any piece of content that is accessed
 * like a list of paragraphs, such as cells.
 */
public abstract class BlockList implements DocumentContext<XPOIBlock> {

    /**
     * Created once per instance and returned unchanged by getStyleRegistry, so every caller shares
     * it.
     */
    private StyleRegistry paragraphProps = new StyleRegistry();

    private FieldTracker characterProps = new FieldTracker();

    private RelationshipManager sectionProps = new RelationshipManager();

    private SectionTable tableProps = new SectionTable();

    /**
     * List order is block order; addBlock appends without checks, so duplicates and null are kept.
     */
    protected ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();

    private byte nestingLevel;

    @Override
    public Iterator<XPOIBlock> iterator() {
        // Live iterator over blocks: adding a block while iterating makes the next step throw
        // ConcurrentModificationException.
        return blocks.iterator();
    }

    @Override
    public final StyleRegistry getStyleRegistry() {
        return paragraphProps;
    }

    @Override
    public final FieldTracker getFieldTracker() {
        return characterProps;
    }

    @Override
    public final DocumentPart getDocumentPart() {
        // Looked up through the application singleton on every call, not stored in this list.
        return Quickword.getInstance().getDocument().getDocumentPart();
    }

    @Override
    public final byte getNestingLevel() {
        return nestingLevel;
    }

    @Override
    public final ListCounters getListCounters() {
        return null;
    }

    @Override
    public final void putAbstractNumbering(Integer key, AbstractNumbering abstractNumbering) {

    }

    @Override
    public final AbstractNumbering getAbstractNumbering(Integer abstractNumberingId) {
        return null;
    }

    @Override
    public final void putNumbering(Integer key, Numbering numbering) {

    }

    @Override
    public final Numbering getNumbering(Integer numberingId) {
        return null;
    }

    @Override
    public final void setSummaryInformation(SummaryInformation docSummaryInfo) {

    }

    @Override
    public final int getBlockCount() {
        return blocks.size();
    }

    @Override
    public final XPOIBlock getBlock(int blockIndex) {
        // An index outside 0 to getBlockCount() - 1 throws IndexOutOfBoundsException.
        return blocks.get(blockIndex);
    }

    @Override
    public final void addBlock(XPOIBlock block) {
        blocks.add(block);
    }

    @Override
    public final boolean isNested() {
        return nestingLevel > 0;
    }

    @Override
    public final void changeNestingLevel(boolean increase) {
        // Unbounded byte arithmetic: 128 increases from 0 wrap to -128, which isNested reports as
        // not nested.
        if (increase) {
            nestingLevel++;
        } else {
            nestingLevel--;
        }
    }

    @Override
    public final void setReadOnly(boolean contentAdded) {
    }

}
