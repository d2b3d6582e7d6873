/*
 * Collects the endnote settings held by an element's children. When the element ends,
 * finishElement copies the val attributes of its numFmt, numRestart, numStart and pos children,
 * plus the format attribute of numFmt, into string fields. The getters expose these fields, and
 * read and write carry them through JSON under keys named like the fields.
 */
package org.apache.poi.xwpf.usermodel.endnotes;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * Endnote settings taken from the val attributes of child elements in the main wordprocessingml
 * namespace.
 */
public class XEndnoteProperties extends XPOIStubObject implements JsonPersistable {

    /**
     * endnote position
     */
    private String pos;

    /**
     * endnote number format
     */
    private String numFmt;

    /**
     * format attribute of the endnote number format
     */
    private String numFmtFormat;


    /**
     * the beginning number to use for endnotes
     */
    private String numStart;

    /**
     * endnote numbering restart
     */
    private String numRestart;


    public final String getNumRestart() {
        return numRestart;
    }


    /**
     * Each child is matched by namespace and local name, and a child with any other name is
     * ignored. When two children share a name, the later one overwrites the earlier. Values stay
     * as strings and are not parsed: for <w:numStart w:val="3"/>, numStart becomes "3".
     */
    @Override
    public final void finishElement() {

        XPOIFullName numFmtName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
        XPOIFullName numRestartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart");
        XPOIFullName numStartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart");
        XPOIFullName posName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos");
        if (children != null) {
            for (XPOIStubObject current : children) {
                if (current != null) {
                    // A child without a val attribute leaves its field unchanged but is still
                    // checked for format below.
                    String val = current.getAttribute("val");
                    if (val != null) {
                        if (numFmtName.equals(current.getFullName())) {
                            numFmt = val;
                        } else if (numRestartName.equals(current.getFullName())) {
                            numRestart = val;
                        } else if (numStartName.equals(current.getFullName())) {
                            numStart = val;
                        } else if (posName.equals(current.getFullName())) {
                            pos = val;
                        }
                    }
                    // The format attribute is taken only from numFmt and is ignored on any other
                    // child.
                    val = current.getAttribute("format");
                    if (val != null) {
                        if (numFmtName.equals(current.getFullName())) {
                            numFmtFormat = val;
                        }
                    }
                }
            }
        }
        // Runs only after every child has been read, so the fields are already filled when reset
        // is called.
        reset();
    }

    @Override
    public final void read(JsonObjectReader input) throws IOException {
        // These keys match the ones write uses, so a written object reads back with the same five
        // values.
        pos = input.readString("pos");
        numFmt = input.readString("numFmt");
        numFmtFormat = input.readString("numFmtFormat");
        numStart = input.readString("numStart");
        numRestart = input.readString("numRestart");
    }

    @Override
    public final void write(JsonWriter jn) throws IOException {
        jn.writeString(pos, "pos");
        jn.writeString(numFmt, "numFmt");
        jn.writeString(numFmtFormat, "numFmtFormat");
        jn.writeString(numStart, "numStart");
        jn.writeString(numRestart, "numRestart");
    }


    public final String getNumFmt() {
        return numFmt;
    }


    public final String getNumStart() {
        return numStart;
    }


    public final String getPos() {
        return pos;
    }


    public final String getNumFmtFormat() {
        return numFmtFormat;
    }

}
