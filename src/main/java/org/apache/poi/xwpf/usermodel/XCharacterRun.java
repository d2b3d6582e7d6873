package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;

import unnamed.HexUtils;
import unnamed.ImageSource;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * A run of text inside a paragraph.
 */
public class XCharacterRun extends XPOIStubObject implements JsonPersistable, Cloneable {

    private static final long serialVersionUID = -7493408908812821697L;

    @Override
    public final void write(JsonWriter jn) throws IOException {
        jn.writeInteger(startAt, "startAt");
        jn.writeString(m_text, "m_text");
        jn.writeObject(props, "props");
        jn.writeInteger(hyperlinkIndex, "hyperlinkIndex");
        jn.writeBoolean(pageBreak, "pageBreak");
        jn.writeBoolean(columnBreak, "columnBreak");
        jn.writeBoolean(br, "br");
        jn.writeBoolean(breakTextWrapping, "breakTextWrapping");
        jn.writeString(breakClear, "breakClear");
        jn.writeBoolean(tab, "tab");
        jn.writeBoolean(lastRenderedPageBreak, "lastRenderedPageBreak");
        jn.writeObject(m_InternalObject, "m_InternalObject");

        jn.writeBoolean(footnoteReference, "footnoteReference");
        jn.writeBoolean(footnoteRefPlaceHolder, "footnoteRefPlaceHolder");
        jn.writeBoolean(isSeparator, "isSeparator");
        jn.writeBoolean(isContinuationSeparator, "isContinuationSeparator");
        jn.writeInteger(footnoteId, "footnoteId");
        jn.writeBoolean(endnoteReference, "endnoteReference");
        jn.writeInteger(endnoteId, "endnoteId");
        jn.writeBoolean(endnoteRefPlaceHolder, "endnoteRefPlaceHolder");

        jn.writeBoolean(customMarkFollows, "customMarkFollows");
        jn.writeString(characterCode, "characterCode");


        jn.writeString(symbolFont, "symbolFont");

        jn.writeInteger(fieldId, "fieldId");
        jn.writeInteger(fieldType, "fieldType");

        jn.writeObject(insRevision, "insRevision");
        jn.writeObject(delRevision, "delRevision");
        jn.writeObject(moveToRevision, "moveToRevision");
        jn.writeObject(moveFromRevision, "moveFromRevision");
        jn.writeObject(moveFromRangeStartRevision, "moveFromRangeStartRevision");
        jn.writeObject(moveToRangeStartRevision, "moveToRangeStartRevision");
    }

    /**
     * line break
     */
    private boolean br;

    /**
     * break clear type
     */
    private String breakClear;

    private boolean breakTextWrapping;

    @Override
    public final XPOIStubObject getParent() {
        return parent;
    }

    /**
     * Offset of the run's text inside the parent paragraph, or -1 when the text is kept in m_text
     */
    public int startAt = -1;

    /**
     * hyperlink index, -1 if none
     */
    private int hyperlinkIndex = -1;

    /**
     * is it page break run?
     */
    private boolean pageBreak;
    /**
     * is it column break run?
     */
    private boolean columnBreak;

    /**
     * internal contained object if any
     */
    private XInternalObject m_InternalObject;

    /**
     * field character if any
     */
    @Deprecated
    private XComplexFieldCharacter fieldCharacter;


    /**
     * Property object if any
     */
    private XCharacterProperties props;

    /**
     * is tab
     */
    private boolean tab;

    /**
     * last rendered page break
     */
    private boolean lastRenderedPageBreak;

    /**
     * footnote id
     */
    private Integer footnoteId;
    /**
     * is it footnote reference mark run?
     */
    private boolean footnoteReference;
    /**
     * is it footnote reference placeholder?
     */
    private boolean footnoteRefPlaceHolder;
    /**
     * footnote separator
     */
    private boolean isSeparator;
    /**
     * footnote continuation separator
     */
    private boolean isContinuationSeparator;

    /**
     * endnote reference id
     */
    private Integer endnoteId;

    /**
     * is it endnote reference mark run?
     */
    private boolean endnoteReference;

    /**
     * is it endnote reference placeholder?
     */
    private boolean endnoteRefPlaceHolder;

    /**
     * endnote or footnote has custom mark
     */

    private boolean customMarkFollows;

    /**
     * footnote or endnote symbol character code
     */
    private String characterCode;

    /**
     * footnote or endnote symbol font
     */
    private String symbolFont;

    /**
     * field id
     */
    private int fieldId = -1;

    /**
     * field type
     */
    private int fieldType = -1;

    /**
     * Inserted text revision
     */
    private Revision insRevision;
    /**
     * Deleted text revision
     */
    private Revision delRevision;
    /**
     * Moved to
     */
    private Revision moveToRevision;
    /**
     * Moved from
     */
    private Revision moveFromRevision;
    /**
     * Moved range start from
     */
    private Revision moveFromRangeStartRevision;
    /**
     * Moved range start to
     */
    private Revision moveToRangeStartRevision;
    /**
     * Content text
     */
    protected String m_text = "";

    /**
     * Parent object
     */
    private XParagraph parent;


    public XCharacterRun(String text, XCharacterProperties properties) {
        props = properties;
        m_text = text;
    }


    public XCharacterRun(String text) {
        props = new XCharacterProperties();
        m_text = text;
    }


    public XCharacterRun(XCharacterProperties properties) {
        props = properties;
    }

    /**
     * Creates a run that uses the shared default properties.
     *
     * @param text string
     * @return character run
     */
    public static XCharacterRun createWithDefaultProperties(String text) {
        return new XCharacterRun(text, defaultProperties);
    }

    /**
     * Creates a run with the given properties.
     *
     * @param text       string
     * @param properties text properties
     * @return character run
     */
    public static XCharacterRun create(String text, XCharacterProperties properties) {
        return new XCharacterRun(text, properties);
    }

    public XCharacterRun() {
        props = new XCharacterProperties();
    }

    public final XCharacterProperties getProperties() {
        return props;
    }


    public final void setFieldCharacter(XComplexFieldCharacter ct) {
        fieldCharacter = ct;
    }


    public final void setEndnoteId(Integer id) {
        endnoteId = id;
    }

    public final void setLastRenderedPageBreak(boolean p) {
        lastRenderedPageBreak = p;
    }

    public final boolean isLastRenderedPageBreak() {
        return lastRenderedPageBreak;
    }

    static private XCharacterProperties defaultProperties = new XCharacterProperties();

    public final int getHyperlinkIndex() {
        return hyperlinkIndex;
    }


    public final ImageSource getPicture() {
        return m_InternalObject != null ? m_InternalObject.getPicture() : null;
    }

    public final int getFieldId() {
        return fieldId;
    }

    public final Integer getEndnoteId() {
        return endnoteId;
    }

    public final String getBreakClear() {
        return breakClear;
    }

    public final Revision getDelRevision() {
        return delRevision;
    }

    public final void setColumnBreak() {
        columnBreak = true;
    }

    public final void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public final void setBreakClear(String breakClear) {
        this.breakClear = breakClear;
    }

    public final void setDelRevision(Revision delRevision) {
        this.delRevision = delRevision;
    }

    public final void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    public final boolean isPageBreak() {
        return pageBreak;
    }

    public final int getFieldType() {
        return fieldType;
    }

    public final String getCharacterCode() {
        return characterCode;
    }

    public final Revision getMoveFromRevision() {
        return moveFromRevision;
    }

    public final void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public final void setCharacterCode(String characterCode) {
        this.characterCode = characterCode;
    }

    public final void setMoveFromRevision(Revision moveFromRevision) {
        this.moveFromRevision = moveFromRevision;
    }


    public final Revision getInsRevision() {
        return insRevision;
    }

    public final boolean isColumnBreak() {
        return columnBreak;
    }


    @Override
    public Object clone() {
        return cloneRun();
    }

    public final String getSymbolFont() {
        return symbolFont;
    }

    public final Revision getMoveToRevision() {
        return moveToRevision;
    }

    public final void setStartAt(int startAt) {
        this.startAt = startAt;
    }

    public final void setSymbolFont(String symbolFont) {
        this.symbolFont = symbolFont;
    }

    public final void setMoveToRevision(Revision moveToRevision) {
        this.moveToRevision = moveToRevision;
    }

    public final boolean isBreakTextWrapping() {
        return breakTextWrapping;
    }

    public final Revision getMoveToRangeStartRevision() {
        return moveToRangeStartRevision;
    }

    public final void setBreakTextWrapping() {
        this.breakTextWrapping = true;
    }


    public final void setFootnoteId(int id) {
        this.footnoteId = id;
    }


    public final String getText() {
        if (parent != null && startAt != -1)
            return parent.getRunText(this);
        return m_text;
    }

    public final void setText(String text) {
        this.m_text = text;
    }

    public final void setMoveToRangeStartRevision(Revision moveToRangeStartRevision) {
        this.moveToRangeStartRevision = moveToRangeStartRevision;
    }

    public final void setLineBreak(boolean value) {
        this.br = value;
    }


    /**
     * Whether the run is the placeholder character of an internal object.
     */
    public final boolean isInternalObjectPlaceholder() {
        return "\u0001".equals(getText()) && m_InternalObject != null && m_InternalObject.isPictureStub();
    }


    public final Revision getMoveFromRangeStartRevision() {
        return moveFromRangeStartRevision;
    }


    public final void setFootnoteReference() {
        this.footnoteReference = true;
    }

    public final void setMoveFromRangeStartRevision(Revision moveFromRangeStartRevision) {
        this.moveFromRangeStartRevision = moveFromRangeStartRevision;
    }

    public final void setTab(boolean value) {
        this.tab = value;
    }

    public final boolean isLineBreak() {
        return br;
    }


    public final void setFootnoteRefPlaceHolder() {
        this.footnoteRefPlaceHolder = true;
    }


    public final void setCustomMarkFollows(boolean customMarkFollows) {
        this.customMarkFollows = customMarkFollows;
    }

    public final boolean isFootnoteReference() {
        return footnoteReference;
    }


    public final void setSeparator() {
        this.isSeparator = true;
    }

    public final boolean isTab() {
        return tab;
    }


    public final void setContinuationSeparator() {
        this.isContinuationSeparator = true;
    }

    public final boolean isFootnoteReferenceMark() {
        return footnoteReference;
    }

    public final void setEndnoteReference() {
        this.endnoteReference = true;
    }

    public final boolean isFootnoteRefPlaceHolder() {
        return footnoteRefPlaceHolder;
    }

    public final void setEndnoteRefPlaceHolder() {
        this.endnoteRefPlaceHolder = true;
    }


    public final boolean isSeparator() {
        return isSeparator;
    }

    public final boolean isContinuationSeparator() {
        return isContinuationSeparator;
    }

    public final boolean isCustomMarkFollows() {
        return customMarkFollows;
    }


    public final boolean isEndnoteReference() {
        return endnoteReference;
    }

    public final boolean isEndnoteRefPlaceHolder() {
        return endnoteRefPlaceHolder;
    }

    public final boolean isDeleted() {
        return delRevision != null;
    }

    public final boolean hasRevision() {
        return delRevision != null || insRevision != null || moveFromRevision != null || moveToRevision != null;
    }

    public final void setInsRevision(Revision insRevision) {
        this.insRevision = insRevision;
    }

    public final void setInternalObject(XInternalObject internalObject) {
        this.m_InternalObject = internalObject;
    }

    public final void setProperties(XCharacterProperties properties) {
        this.props = properties;
    }


    public final void setParentParagraph(XParagraph parent) {
        this.parent = parent;
    }


    public final XInternalObject getInternalObject() {
        return m_InternalObject;
    }


    public final XComplexFieldCharacter getFieldCharacter() {
        return fieldCharacter;
    }


    public final void setHyperlinkIndex(int hyperlinkIndex) {
        this.hyperlinkIndex = hyperlinkIndex;
    }


    public final Integer getFootnoteId() {
        return footnoteId;
    }

    public final XCharacterRun cloneRun() {
        XCharacterRun clone;

        try {
            clone = (XCharacterRun) super.clone();
            if (props != null)
                clone.props = props.cloneProperties();

            if (m_InternalObject != null)
                clone.m_InternalObject = m_InternalObject.copyObject();

            return clone;

        } catch (CloneNotSupportedException e) {
            throw new IllegalArgumentException("Whoops. XCharacterRun is not cloneable", e);
        }
    }


    @Override
    public final void read(JsonObjectReader input) throws IOException {
        startAt = input.readInteger("startAt");
        m_text = input.readString("m_text");
        props = (XCharacterProperties) input.readObject("props");
        hyperlinkIndex = input.readInteger("hyperlinkIndex");
        pageBreak = input.readBoolean("pageBreak");
        columnBreak = input.readBoolean("columnBreak");
        br = input.readBoolean("br");
        breakTextWrapping = input.readBoolean("breakTextWrapping");
        breakClear = input.readString("breakClear");
        tab = input.readBoolean("tab");
        lastRenderedPageBreak = input.readBoolean("lastRenderedPageBreak");
        m_InternalObject = (XInternalObject) input.readObject("m_InternalObject");

        footnoteReference = input.readBoolean("footnoteReference");
        footnoteRefPlaceHolder = input.readBoolean("footnoteRefPlaceHolder");
        isSeparator = input.readBoolean("isSeparator");
        isContinuationSeparator = input.readBoolean("isContinuationSeparator");
        footnoteId = input.readInteger("footnoteId");
        endnoteReference = input.readBoolean("endnoteReference");
        endnoteId = input.readInteger("endnoteId");
        endnoteRefPlaceHolder = input.readBoolean("endnoteRefPlaceHolder");

        customMarkFollows = input.readBoolean("customMarkFollows");
        characterCode = input.readString("characterCode");


        symbolFont = input.readString("symbolFont");

        fieldId = input.readInteger("fieldId");
        fieldType = input.readInteger("fieldType");

        insRevision = (Revision) input.readObject("insRevision");
        delRevision = (Revision) input.readObject("delRevision");
        moveToRevision = (Revision) input.readObject("moveToRevision");
        moveFromRevision = (Revision) input.readObject("moveFromRevision");
        moveFromRangeStartRevision = (Revision) input.readObject("moveFromRangeStartRevision");
        moveToRangeStartRevision = (Revision) input.readObject("moveToRangeStartRevision");

    }


    public final void setPicture(ImageSource root) {
        m_InternalObject = new XInternalObject(root);
    }

    /**
     * To pretty print run
     */
    @Override
    public String toString() {

        StringBuilder b = new StringBuilder();
        b.append("text: ").append(m_text);

        switch (fieldType) {
            case 0:
                b.append(", field: BEGIN");
                break;

            case 1:
                b.append(", field: SEPARATOR");
                break;

            case 2:
                b.append(", field: END");
                break;

            case 3:
                b.append(", field: BODY");
                break;

            case 4:
                b.append(", field: CONTENT");
                break;

            default:
        }

        b.append(", at: ").append(startAt);
        return HexUtils.escapeControlChars(b).toString();
    }
}
