/*
 * Holds paragraph spacing read from one XML element's attributes: the space after and before,
 * their auto-spacing flags and line-based counts, and the line value with its rule. finishElement
 * copies each attribute that is present into its field and then calls reset(). The read and write
 * methods carry the same nine fields through JSON under their field names. The setters and getters
 * expose the values to other code. The after, before and line fields start at -1 and keep that
 * value until finishElement, a setter or read replaces it.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.AppLog;

public class SpacingProperties extends XPOIStubObject implements JsonPersistable {

    private static final long serialVersionUID = 7764015315267715008L;
    /**
     * -1 is the starting value and is kept when no "after" attribute is present. The before and
     * line fields use the same starting value.
     */
    private int after = -1;
    private boolean afterAutoSpacing;
    private int afterLines;
    private int before = -1;
    private boolean beforeAutoSpacing;
    private int beforeLines;
    private int line = -1;
    private String lineRule;
    /**
     * Set only by finishElement when it sees a "line" attribute, or by read. It decides whether an
     * empty lineRule becomes "auto", and it is written to JSON so that this decision survives a
     * round trip.
     */
    private boolean lineAttributePresent;

    public SpacingProperties() {
    }

    /**
     * @return Returns the after.
     */
    public final int getAfter() {
        return after;
    }

    /**
     * @return Returns the lineRule.
     */
    public final String getLineRule() {
        return lineRule;
    }

    @Override
    public final void finishElement() {

        // Each attribute is applied only when it is present, so a missing one leaves the current
        // value from the defaults, a setter or read. Integer.parseInt throws NumberFormatException
        // on non-numeric text, and nothing here catches it, so the exception leaves finishElement
        // before reset() runs.
        String valAfter = getAttribute("after");
        if (valAfter != null) {
            after = Integer.parseInt(valAfter);
        }

        String valAfterAs = getAttribute("afterAutospacing");
        if (valAfterAs != null) {
            afterAutoSpacing = XParagraphProperties.parseBoolean(valAfterAs);
        }

        String valAfterLines = getAttribute("afterLines");
        if (valAfterLines != null) {
            afterLines = Integer.parseInt(valAfterLines);
        }

        String valBefore = getAttribute("before");
        if (valBefore != null) {
            before = Integer.parseInt(valBefore);
        }

        String valBeforeAs = getAttribute("beforeAutospacing");
        if (valBeforeAs != null) {
            beforeAutoSpacing = XParagraphProperties.parseBoolean(valBeforeAs);
        }

        String valBeforeLines = getAttribute("beforeLines");
        if (valBeforeLines != null) {
            beforeLines = Integer.parseInt(valBeforeLines);
        }

        // Must run before the lineRule step, because the empty-rule check below reads the flag set
        // here.
        String valLine = getAttribute("line");
        if (valLine != null) {
            lineAttributePresent = true;
            line = Integer.parseInt(valLine);
        }

        String valLineRule = getAttribute("lineRule");
        if (valLineRule != null) {
            // an empty rule next to an explicit line value means "auto"
            if (valLineRule.equals("") && lineAttributePresent) {
                valLineRule = "auto";
            }
            // Any other value is stored unchanged, and so is an empty rule when no line attribute
            // was seen. Example: line="240" with lineRule="" stores "auto", while lineRule=""
            // alone stores "".
            lineRule = valLineRule;
        }
        reset();
    }

    public final void setAfter(int i) {
        after = i;
    }

    @Override
    public final void read(final JsonObjectReader reader) throws IOException {
        // The keys match those in write. A field added to one method needs a matching entry in the
        // other, or its value is lost in a round trip.
        after = reader.readInteger("after");

        afterAutoSpacing = reader.readBoolean("afterAutoSpacing");

        afterLines = reader.readInteger("afterLines");

        before = reader.readInteger("before");

        beforeAutoSpacing = reader.readBoolean("beforeAutoSpacing");

        beforeLines = reader.readInteger("beforeLines");

        line = reader.readInteger("line");

        lineRule = reader.readString("lineRule");

        lineAttributePresent = reader.readBoolean("lineAttributePresent");
    }

    @Override
    public final void write(final JsonWriter writer) throws IOException {
        writer.writeInteger(after, "after");

        writer.writeBoolean(afterAutoSpacing, "afterAutoSpacing");

        writer.writeInteger(afterLines, "afterLines");

        writer.writeInteger(before, "before");

        writer.writeBoolean(beforeAutoSpacing, "beforeAutoSpacing");

        writer.writeInteger(beforeLines, "beforeLines");

        writer.writeInteger(line, "line");

        writer.writeString(lineRule, "lineRule");

        writer.writeBoolean(lineAttributePresent, "lineAttributePresent");
    }

    public final void setLineRule(final String string) {
        lineRule = string;
    }

    public final void setAfterAutoSpacing(final boolean b) {
        afterAutoSpacing = b;
    }

    /**
     * @return Returns the afterAutoSpacing.
     */
    public final boolean isAfterAutoSpacing() {
        return afterAutoSpacing;
    }

    /**
     * @return Returns the before.
     */
    public final int getBefore() {
        return before;
    }

    /**
     * @param before The before to set.
     */
    public final void setBefore(final int before) {
        this.before = before;
    }

    public final void setBeforeAutoSpacing(final boolean b) {
        beforeAutoSpacing = b;
    }

    /**
     * @return Returns the beforeAutoSpacing.
     */
    public final boolean isBeforeAutoSpacing() {
        return beforeAutoSpacing;
    }

    /**
     * @return Returns the line.
     */
    public final int getLine() {
        return line;
    }

    /**
     * @param line The line to set.
     */
    public final void setLine(final int line) {
        this.line = line;
    }

    @Override
    public Object clone() {
        try {
            // Delegates to the superclass clone. The fields declared in this class are primitives
            // and one String, so nothing extra needs copying here. If CloneNotSupportedException
            // occurs, it is logged and null is returned, so callers have to allow for null.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            AppLog.logException("clone() Whoops. SpacingProperties are no more cloneable. ", e);
        }
        return null;
    }


}
