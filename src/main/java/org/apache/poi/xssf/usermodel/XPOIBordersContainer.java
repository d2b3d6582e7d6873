/*
 * Keeps one static list of cell border sets shared by the whole process. The singleton instance
 * holds no data of its own. A border's index is its position in insertion order, and clearBorders
 * must run before loading a new set, or the old indexes remain valid.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIBordersContainer extends XPOIStubObject {
    private static XPOIBordersContainer instance;
    private static ArrayList<XPOICellBorders> borders;

    private XPOIBordersContainer() {
    }

    public static int getBorderCount() {
        return borders.size();
    }

    public static XPOIBordersContainer getInstance() {
        if (instance == null) {
            instance = new XPOIBordersContainer();
        }
        return instance;
    }

    // Falls back to an empty border set when nothing is loaded or the index is out of range.
    public static XPOICellBorders getBorder(int index) {
        // For example, with 3 borders loaded, index 2 returns the stored object, while 3 or -1
        // returns a new empty set each time. Its sides are all null, so callers must handle null
        // sides.
        XPOICellBorders b = borders.size() == 0 ? new XPOICellBorders() : (index >= 0 && index < borders.size() ? borders.get(index) : new XPOICellBorders());
        return b;
    }

    public static void addBorder(XPOICellBorders value) {
        borders.add(value);
    }

    public static void clearBorders() {
        borders.clear();
    }

    static {
        borders = new ArrayList<>();
    }
}
