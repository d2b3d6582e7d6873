/*
 * Keeps a static two-way registry between style indexes and CellFormatRecord objects, so lookups
 * work from both directions. Whichever instance was constructed last becomes the shared instance,
 * and addFormat numbers records from that instance's counter. getFormat never returns null.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.CellFormatRecord;

public class XPOICellFormatsContainer extends XPOIStubObject {
    private static XPOICellFormatsContainer instance;
    private static HashMap<Integer, CellFormatRecord> indexToFormat;
    private static HashMap<CellFormatRecord, Integer> formatToIndex;
    /**
     * The counter belongs to the instance while both maps are static. A new instance restarts at 0
     * and overwrites existing keys, and clearFormats resets it to 0.
     */
    private int nextCellStyleIndex = 0;

    private XPOICellFormatsContainer() {
        // Each constructor overwrites the static instance, so parsing a new element replaces the
        // singleton that getInstance returns.
        instance = this;
    }

    public XPOICellFormatsContainer(XmlPullParser xmlPullParserValue) {
        super(xmlPullParserValue);
        instance = this;
    }

    public static int getCount() {
        return indexToFormat.size();
    }

    public static CellFormatRecord getFormat(int index) {
        // Unknown indices fall back to CellFormatRecord.DEFAULT_FORMAT, never null.
        return indexToFormat.containsKey(index) ? indexToFormat.get(index) : CellFormatRecord.DEFAULT_FORMAT;
    }

    public static synchronized XPOICellFormatsContainer getInstance() {

        if (instance == null) {
            instance = new XPOICellFormatsContainer();
        }
        return instance;
    }

    public static void clearFormats() {
        // Both maps and the current instance's counter are reset together, so the next addFormat
        // starts again at index 0.
        indexToFormat.clear();
        formatToIndex.clear();
        if (instance != null) {
            instance.nextCellStyleIndex = 0;
        }
    }

    public final int addFormat(CellFormatRecord value) {
        // For example, on a fresh container the first call stores the record under 0, stamps it
        // with 0, returns 0 and leaves the counter at 1.
        indexToFormat.put(this.nextCellStyleIndex, value);
        // formatToIndex depends on CellFormatRecord's equals and hashCode. A record equal to an
        // earlier one moves that key to the newer index, while indexToFormat keeps both entries.
        formatToIndex.put(value, this.nextCellStyleIndex);
        value.setIndex(this.nextCellStyleIndex);
        return this.nextCellStyleIndex++;
    }

    static {
        indexToFormat = new HashMap<>();

        formatToIndex = new HashMap<>();

    }
}
