/*
 * Maps each border style keyword to an integer code, from 0 for "none" through 13 for
 * "slantDashDot". The map is filled once in the constructor, so each new instance holds the same
 * fourteen entries, and a lookup of any other keyword returns null.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

public final class BorderStyleCodes
extends HashMap<String, Integer> {
    public BorderStyleCodes() {
        this.put("none", 0);
        this.put("thin", 1);
        this.put("medium", 2);
        this.put("dashed", 3);
        this.put("dotted", 4);
        this.put("thick", 5);
        this.put("double", 6);
        this.put("hair", 7);
        this.put("mediumDashed", 8);
        this.put("dashDot", 9);
        this.put("mediumDashDot", 10);
        this.put("dashDotDot", 11);
        this.put("mediumDashDotDot", 12);
        this.put("slantDashDot", 13);
    }
}
