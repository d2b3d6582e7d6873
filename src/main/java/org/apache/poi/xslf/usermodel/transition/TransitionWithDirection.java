/*
 * Adds a dir attribute to a transition effect: it is read from the parsed attributes or set by
 * setDir, written back by getAttributes, and turned into a numeric code by getDirectionCode.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

public abstract class TransitionWithDirection extends TransitionEffect {
    private String dir;

    public TransitionWithDirection(XPOIFullName name) {
        super(name);
    }

    public TransitionWithDirection(XmlPullParser pullParser) {
        super(pullParser);
    }

    /**
     * Maps each recognised dir token to a fixed integer and returns null for an unset or unknown
     * token; for example "u" gives 7 and "vout" gives 15.
     */
    public final Integer getDirectionCode() {
        String localDir = dir;
        int dirCode;
        if ("ld".equals(localDir)) {
            dirCode = 0;
        } else if ("lu".equals(localDir)) {
            dirCode = 1;
        } else if ("rd".equals(localDir)) {
            dirCode = 2;
        } else if ("ru".equals(localDir)) {
            dirCode = 3;
        } else if ("d".equals(localDir)) {
            dirCode = 4;
        } else if ("u".equals(localDir)) {
            // The codes do not follow the order of the tokens here: d, l, r and u give 4, 5, 6 and
            // 7, and horz comes before vert at 10 and 11.
            dirCode = 7;
        } else if ("r".equals(localDir)) {
            dirCode = 6;
        } else if ("l".equals(localDir)) {
            dirCode = 5;
        } else if ("in".equals(localDir)) {
            dirCode = 8;
        } else if ("out".equals(localDir)) {
            dirCode = 9;
        } else if ("vert".equals(localDir)) {
            dirCode = 11;
        } else if ("horz".equals(localDir)) {
            dirCode = 10;
        } else if ("hin".equals(localDir)) {
            dirCode = 12;
        } else if ("hout".equals(localDir)) {
            dirCode = 13;
        } else if ("vin".equals(localDir)) {
            dirCode = 14;
        } else if ("vout".equals(localDir)) {
            dirCode = 15;
        } else return null;
        return dirCode;
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        // A fresh table is built on each call so that subclasses such as Split can add their own
        // entries to it.
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (dir != null) {
            attributes.put("dir", dir);
        }
        return attributes;
    }

    @Override
    protected void addParsedAttribute(String reallyName, String str, String attr) {
        if ("dir".equals(reallyName)) {
            this.dir = str;
        }
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }
}
