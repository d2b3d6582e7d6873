/*
 * A character range holding optional st and end positions as Longs; each is written back only when
 * set, and setRange fills both. No check ties start to end.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;

import org.apache.poi.xslf.usermodel.animation.Range;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class CharacterRange extends Range {
    protected Long end;
    private Long start;

    public CharacterRange(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public CharacterRange() {
        super(SlideNames.CHAR_RANGE);
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {
        if (name.equals("st")) {
            // Long.valueOf throws NumberFormatException for non-numeric text; other attribute
            // names are ignored.
            start = Long.valueOf(value);
        }
        else if (name.equals("end")) {
            end = Long.valueOf(value);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (start != null) {
            attributes.put("st", start.toString());
        }
        if (end != null) {
            attributes.put("end", end.toString());
        }
        return attributes;
    }

    public final Long getStart() {
        return start;
    }

    public final Long getEnd() {
        return end;
    }

    /**
     * Both values are boxed and replace any parsed ones, so setRange(3, 8) writes st="3" end="8".
     */
    public final void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
