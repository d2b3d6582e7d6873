/*
 * Holds a PDF dictionary in a Hashtable keyed by name strings, with an ObjectStore so that PDFRef
 * values can be fetched on lookup. putValue skips a null key or a value of type 14, boxes type 2
 * as Float and type 1 as Integer, and otherwise stores objectValue. getRaw returns entries
 * unresolved.
 */
package com.qo.android.am.pdflib.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.ObjectStore;
import unnamed.ParsedValue;

public class PDFDict extends Hashtable {

    private ObjectStore xref;

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of PDFDict
     */
    public PDFDict(ObjectStore xref) {
        super(8);
        this.xref = xref;
    }

    public final Object getResolved(String key) {
        Object obj = get(key);
        if (obj instanceof PDFRef) {
            // Only one level is followed; whatever fetch returns is given back as is.
            obj = xref.fetch((PDFRef) obj);
        }
        return obj;
    }

    public final ObjectStore getXref() {
        return xref;
    }

    public final void putObject(String key, Object value) {
        if (key == null || value == null) {
            return;
        }

        put(key, value);

    }

    public final void putValue(String key, ParsedValue value) {
        if (key == null || value.type == 14) {
            return;
        }

        if (value.type == 2) {
            put(key, new Float(value.floatValue));
        } else if (value.type == 1) {
            put(key, new Integer(value.intValue));
        } else {
            put(key, value.objectValue);
        }

    }

    public final void setXref(ObjectStore xref) {
        this.xref = xref;
    }

    public final boolean isType(String key) {
        // Compares by identity, so this holds only when the stored /Type is the very same String
        // instance as the argument.
        return get("/Type") == key;
    }

    public final Object getRaw(String key) {
        return get(key);
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("<<");
        // For example, a single /Type to /Page entry prints <</Type /Page>>.
        for (Enumeration k = this.keys(); k.hasMoreElements();) {
            String key = (String) k.nextElement();
            ret.append(key);
            ret.append(' ');
            ret.append(get(key));
        }

        ret.append(">>");

        return ret.toString();
    }
}
