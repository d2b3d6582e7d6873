/*
 * Holds one numbering definition: list levels kept in a map sorted by each level's offset, plus a
 * multi-level type string, two link strings and three flags. The parser constructor that also
 * takes DocumentBlocks reads the abstractNumId attribute and registers the new object there under
 * that number. read and write persist the same six values and the level map under matching keys
 * and in the same order. copy clones the object, then rebuilds the map from each level's
 * copyLevel() result. equals compares only the levels at offsets 0 to 8.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.ExtUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.DocumentBlocks;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class AbstractNumbering extends XPOIStubObject implements JsonPersistable {



    private String numStyleLink;
    private String styleLink;
    private String m_multiLevelType;
    private boolean fRestartHdn;
    private boolean fAutoNum;
    private boolean fPreRTF;
    /**
     * Keyed by XListLevel.getLevelOffset(). The TreeMap keeps keys in ascending order, so
     * iteration and the written map run from the lowest offset up. Adding a level whose offset is
     * already present replaces the old one.
     */
    protected SortedMap<Integer, XListLevel> m_listLevels = new TreeMap<Integer, XListLevel>();

    public AbstractNumbering() {
    }

    public AbstractNumbering(XmlPullParser x) {
        super(x);
    }

    public AbstractNumbering(final XmlPullParser xmlParser, final DocumentBlocks documentBlocks) {
        super(xmlParser);
        // Integer.parseInt throws NumberFormatException when the attribute is absent or not a
        // decimal integer, and in that case nothing is registered.
        final int abstractNumId = Integer.parseInt(getAttribute("abstractNumId"));
        documentBlocks.putAbstractNumbering(abstractNumId, this);
    }

    public final String getMultiLevelType(){
        return m_multiLevelType;
    }

    public final SortedMap<Integer, XListLevel> getListLevels(){
        return m_listLevels;
    }

    public AbstractNumbering copy() {
        AbstractNumbering abstractNumbering = null;
        try {
            // Object.clone copies fields shallowly, so at first the clone shares this object's
            // level map. The next line puts in a new map, so adding levels to the copy cannot
            // change the original.
            abstractNumbering = (AbstractNumbering) super.clone();
            abstractNumbering.m_listLevels = new TreeMap<Integer, XListLevel>();
            for (Integer key : m_listLevels.keySet()) {
                abstractNumbering.addListLevel(m_listLevels.get(key).copyLevel());
            }
        } catch (CloneNotSupportedException ex) {
            // When cloning fails, copy returns null, and so does clone, which delegates here.
            AppLog.logException("clone() Whoops. Properties are no more cloneable. ", ex);
        }
        return abstractNumbering;
    }


    public final XListLevel getListLevel(int level){
        // The int is boxed to an Integer key. Returns null when no level has that offset.
        return m_listLevels.get(level);
    }

    @Override
    public void finishElement() {
        reset();
    }


    @Override
    public void read(final JsonObjectReader jsonObjectReader) throws IOException {
        m_multiLevelType = jsonObjectReader.readString("m_multiLevelType");
        fRestartHdn = jsonObjectReader.readBoolean("fRestartHdn");
        fAutoNum = jsonObjectReader.readBoolean("fAutoNum");
        fPreRTF = jsonObjectReader.readBoolean("fPreRTF");
        numStyleLink = jsonObjectReader.readString("numStyleLink");
        styleLink = jsonObjectReader.readString("styleLink");
        // A new map is built before it is filled, so levels held before read do not survive it.
        m_listLevels = new TreeMap<Integer, XListLevel>();
        ExtUtil.readMap(m_listLevels, jsonObjectReader, Integer.class, XListLevel.class, "m_listLevels");
    }

    @Override
    public void write(final JsonWriter jsonWriter) throws IOException {
        jsonWriter.writeString(m_multiLevelType, "m_multiLevelType");
        jsonWriter.writeBoolean(fRestartHdn, "fRestartHdn");
        jsonWriter.writeBoolean(fAutoNum, "fAutoNum");
        jsonWriter.writeBoolean(fPreRTF, "fPreRTF");
        jsonWriter.writeString(numStyleLink, "numStyleLink");
        jsonWriter.writeString(styleLink, "styleLink");
        ExtUtil.writeMap(m_listLevels, jsonWriter, Integer.class, XListLevel.class, "m_listLevels");
    }

    public final void setMultiLevelType(final String multiLevelType) {
        m_multiLevelType = multiLevelType;
    }

    public final void addListLevel(final XListLevel listLevel) {
        m_listLevels.put(listLevel.getLevelOffset(), listLevel);
    }

    public final void setRestartHdn(final boolean restartHdn) {
        fRestartHdn = restartHdn;
    }

    public final boolean isRestartHdn() {
        return fRestartHdn;
    }

    public final String getNumStyleLink() {
        return numStyleLink;
    }

    public final void setNumStyleLink(final String numStyleLink) {
        this.numStyleLink = numStyleLink;
    }

    public final void setAutoNum(final boolean autoNum) {
        fAutoNum = autoNum;
    }

    public final boolean isAutoNum() {
        return fAutoNum;
    }

    public final String getStyleLink() {
        return styleLink;
    }

    public final void setStyleLink(final String styleLink) {
        this.styleLink = styleLink;
    }

    public final boolean isPreRTF() {
        return fPreRTF;
    }


    public final void setPreRTF(final boolean preRTF) {
        fPreRTF = preRTF;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument, or one that is not an AbstractNumbering, gives false. The link strings,
        // type and flags are not compared.
        if (obj instanceof AbstractNumbering) {
            for (int i = 0; i < 9; i++) {
                XListLevel listLevel1 = getListLevel(i);
                XListLevel listLevel2 = ((AbstractNumbering) obj).getListLevel(i);

                // A level missing on either side counts as a mismatch, even when both sides lack
                // it. Two objects that each hold only offsets 0 to 2 are unequal, because at i = 3
                // both lookups return null. Offsets above 8 are never checked.
                if (listLevel1 != null && listLevel2 != null) {
                    if (!listLevel1.equals(listLevel2)) {
                        return false;
                    }
                } else {
                    return false;
                }

            }

            return true;
        }
        return false;
    }

}
