/*
 * Holds the blocks of a header or footer as a block collection and adds a byte table-nesting
 * counter, which is saved to and restored from JSON alongside the base content.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.xwpf.model.XBlockCollection;

import unnamed.DocumentBlocks;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

/**
 * This XHeaderFooter is common class for header and footer - with no difference
 */
public class XHeaderFooter extends XBlockCollection  {
    private byte inTable = 0;

    @Override
    public final byte getNestingLevel() {
        return inTable;
    }

    public XHeaderFooter(DocumentBlocks doc) {
        super(doc);
    }

    @Override
    public final void read(JsonObjectReader input) throws IOException {
        super.read(input);
        // A missing key keeps the current counter, and any stored value is narrowed to a byte.
        Integer curr = input.readInteger("inTable");
        if (curr != null)
            inTable = curr.byteValue();
    }

    @Override
    public final void write(JsonWriter jn) throws IOException {
        super.write(jn);
        jn.writeInteger((int) inTable, "inTable");
    }

    @Override
    public final void changeNestingLevel(boolean trackChanges) {
        // Counts up on true and down on false with no bounds. isNested is true only while the
        // count is positive.
        if (trackChanges) inTable++;
        else inTable--;
    }

    @Override
    public final boolean isNested() {
        return inTable > 0;
    }
}
