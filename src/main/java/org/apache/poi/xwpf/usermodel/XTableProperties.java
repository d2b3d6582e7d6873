/*
 * Holds the table-level properties of a WordprocessingML table and fills them from the parsed
 * child elements of the table-properties element. The parser builds this object and its children
 * first. finishElement then walks the direct children once, matches each by namespace and local
 * name, and copies attribute values into fields, including six border slots and four cell-margin
 * slots reached by fixed indices. The same state can instead be restored from JSON through read,
 * which takes keys in the order write emits them. The per-side getters and setters index into the
 * shared arrays, and clone deep-copies the width, borders and margins.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionTblPrChange;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XTableProperties extends XPOIStubObject implements JsonPersistable {

    /**
     * Six slots, in the order finishElement fills them and the per-side accessors read them; a
     * slot stays null when its border element is absent, and the single-border getters then return
     * null.
     */
    private BorderProperties[] tblBorders;
    private TypedWidth typedWidth;
    /**
     * The floating-position strings are copied verbatim from the tblpPr attributes and each stays
     * null when its attribute is missing. styleId holds the tblStyle val and can also be set
     * through onStringChanged.
     */
    private String ftpTblpXSpec, ftpVertAnchor, ftpHorzAnchor, styleId;
    private RevisionTblPrChange propRevision;
    /**
     * Four cell-margin widths indexed 0 top, 1 bottom, 2 left, 3 right, matching the branches in
     * finishElement; a null entry means no margin element for that side was seen.
     */
    private TypedWidth[] cellMargins;
    /**
     * -1 marks a band size that was never set, because the band-size elements overwrite it only
     * when they are present.
     */
    private int tblStyleRowBandSize = -1, tblStyleColBandSize = -1;
    /**
     * Boxed so that null can mean the attribute was absent rather than zero.
     */
    private Integer ftpLeftFromText, ftpRightFromText;

    private String tableIndentType;
    private Integer ftpTblpX;
    private Integer ftpTblpY;
    /**
     * Set only through setPositionCode or read; finishElement never assigns it.
     */
    private Byte positionCode;
    private boolean leftToRight;
    private boolean autoFit;
    private Integer tableIndent;
    private String tableAlignment, tableCaption, tableDescription;
    /**
     * Bit field parsed from a hexadecimal string; it stays 0 until a tblLook element or
     * resetTableLook sets it.
     */
    private int tableLook = 0;

    /**
     * Defaults are an empty width, left-to-right, auto-fit layout, and empty border and margin
     * arrays, so the per-side getters return null instead of throwing.
     */
    public XTableProperties() {
        typedWidth = new TypedWidth();
        leftToRight = true;
        autoFit = true;
        tblBorders = new BorderProperties[6];
        cellMargins = new TypedWidth[4];
    }

    /**
     * Same defaults as the no-argument constructor. The parser goes to the superclass, and the
     * fields are filled later by finishElement once the children have been parsed.
     */
    public XTableProperties(XmlPullParser xml) {
        super(xml);
        typedWidth = new TypedWidth();
        leftToRight = true;
        autoFit = true;
        tblBorders = new BorderProperties[6];
        cellMargins = new TypedWidth[4];
    }

    public final int getTblStyleRowBandSize() {
        return tblStyleRowBandSize;
    }

    public final Byte getPositionCode() {
        return positionCode;
    }

    /**
     * Reads through whatever TypedWidth is currently held, so replacing it with setTypedWidth
     * changes what this returns.
     */
    public final Integer getWidthValue() {
        return typedWidth.getWidth();
    }

    public final String getWidthType() {
        return typedWidth.getWidthType();
    }

    public final RevisionTblPrChange getPropRevision() {
        return propRevision;
    }

    public final BorderProperties getTopBorder() {
        return tblBorders[0];
    }

    public final TypedWidth getTypedWidth() {
        return typedWidth;
    }

    @Override
    public final void finishElement() {
        super.finishElement();

        // These four names are built once, before the loop, because both the border branch and the
        // cell-margin branch compare grandchildren against them.
        XPOIFullName tblpPrName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpPr");
        XPOIFullName topName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
        XPOIFullName bottomName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
        XPOIFullName leftName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
        XPOIFullName rightName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");


        XPOIFullName tblWName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblW");
        // children is the superclass list filled during parsing. It may be null when the element
        // had no children, and then no field changes.
        List<XPOIStubObject> list = children;
        if (list != null) {
            for (XPOIStubObject ch : list) {
                try {
                    if (tblWName.equals(ch.getFullName())) {
                        // Integer.decode accepts decimal, 0x or # hexadecimal, and a leading-zero
                        // octal form, so "1440" gives 1440 and "0x10" gives 16. A missing or
                        // malformed w throws before the type is stored, which leaves the earlier
                        // type in place.
                        typedWidth.setWidth(Integer.decode(ch.getAttribute("w")));
                        typedWidth.setWidthType(ch.getAttribute("type"));
                    } else {
                        XPOIFullName tblLayoutName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLayout");
                        if (tblLayoutName.equals(ch.getFullName())) {
                            String val = ch.getAttribute("type");
                            // Only the exact value "fixed" turns auto-fit off. A missing or any
                            // other type sets it back on, so a later tblLayout child overrides an
                            // earlier one.
                            if (val != null && val.equals("fixed")) {
                                autoFit = false;
                            } else {
                                autoFit = true;
                            }
                        } else {
                            XPOIFullName tblStyleRowBandSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleRowBandSize");
                            if (tblStyleRowBandSizeName.equals(ch.getFullName())) {
                                // A missing val makes decode throw; the exception is printed and
                                // the field keeps its earlier value, -1 if it was never set.
                                tblStyleRowBandSize = Integer.decode(ch.getAttribute("val"));
                            } else {
                                XPOIFullName bidiVisualName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidiVisual");
                                if (bidiVisualName.equals(ch.getFullName())) {
                                    // Presence alone marks right-to-left, and no attribute is
                                    // read. Nothing in this method sets it back to true.
                                    leftToRight = false;
                                } else {
                                    XPOIFullName tblStyleColBandSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleColBandSize");
                                    if (tblStyleColBandSizeName.equals(ch.getFullName())) {
                                        tblStyleColBandSize = Integer.decode(ch.getAttribute("val"));
                                    } else {
                                        XPOIFullName tblIndName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblInd");
                                        // Both the indent width and its type come from tblInd; a
                                        // missing or malformed w throws before either field is
                                        // written, so both keep their earlier values.
                                        if (tblIndName.equals(ch.getFullName())) {
                                            //atts - w,type
                                            tableIndent = Integer.decode(ch.getAttribute("w"));
                                            tableIndentType = ch.getAttribute("type");
                                        } else {

                                            XPOIFullName tblBordersName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders");
                                            if (tblBordersName.equals(ch.getFullName())) {
                                                // Border grandchildren are matched by side name and
                                                // unknown names are skipped. A repeated side
                                                // replaces the earlier one, because each match
                                                // overwrites its slot.
                                                List<XPOIStubObject> childList = ch.getChildren();
                                                if (childList != null) {
                                                    for (XPOIStubObject grandCh : childList) {
                                                        try {
                                                            // Recreates the six-slot array if setTblBorders or
                                                            // read left the field null, so the index writes
                                                            // below do not fail.
                                                            if (tblBorders == null) {
                                                                tblBorders = new BorderProperties[6];
                                                            }
                                                            if (topName.equals(grandCh.getFullName())) {
                                                                // BorderProperties builds itself from the grandchild
                                                                // element. If that throws, the inner catch skips
                                                                // only this grandchild and the other sides are still
                                                                // read.
                                                                tblBorders[0] = new BorderProperties(grandCh);

                                                            } else if (bottomName.equals(grandCh.getFullName())) {
                                                                tblBorders[1] = new BorderProperties(grandCh);

                                                            } else if (leftName.equals(grandCh.getFullName())) {
                                                                tblBorders[2] = new BorderProperties(grandCh);

                                                            } else if (rightName.equals(grandCh.getFullName())) {
                                                                tblBorders[3] = new BorderProperties(grandCh);

                                                            } else {
                                                                XPOIFullName insideHName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH");
                                                                if (insideHName.equals(grandCh.getFullName())) {
                                                                    tblBorders[4] = new BorderProperties(grandCh);

                                                                } else {
                                                                    XPOIFullName insideVName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV");
                                                                    if (insideVName.equals(grandCh.getFullName())) {
                                                                        tblBorders[5] = new BorderProperties(grandCh);

                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            // Printing rather than rethrowing lets the remaining
                                                            // border sides and the sibling properties still be
                                                            // read.
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }

                                            } else {
                                                XPOIFullName tblCellMarName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCellMar");
                                                if (tblCellMarName.equals(ch.getFullName())) {
                                                    List<XPOIStubObject> childList = ch.getChildren();
                                                    if (childList != null) {
                                                        for (XPOIStubObject grandCh : childList) {
                                                            try {
                                                                // Same guard as for the borders, since
                                                                // setCellMargins or read may have left the field
                                                                // null.
                                                                if (cellMargins == null) {
                                                                    cellMargins = new TypedWidth[4];
                                                                }
                                                                if (topName.equals(grandCh.getFullName())) {
                                                                    TypedWidth nw = new TypedWidth();
                                                                    // Unlike tblW and tblInd, margins use
                                                                    // Integer.parseInt, which takes only signed decimal
                                                                    // text: "108" gives 108, while "0x6C" throws and
                                                                    // skips this side.
                                                                    nw.setWidth(Integer.parseInt(grandCh.getAttribute("w")));
                                                                    nw.setWidthType(grandCh.getAttribute("type"));
                                                                    cellMargins[0] = nw;

                                                                } else if (bottomName.equals(grandCh.getFullName())) {
                                                                    TypedWidth nw = new TypedWidth();
                                                                    nw.setWidth(Integer.parseInt(grandCh.getAttribute("w")));
                                                                    nw.setWidthType(grandCh.getAttribute("type"));
                                                                    cellMargins[1] = nw;

                                                                } else if (leftName.equals(grandCh.getFullName())) {
                                                                    TypedWidth nw = new TypedWidth();
                                                                    nw.setWidth(Integer.parseInt(grandCh.getAttribute("w")));
                                                                    nw.setWidthType(grandCh.getAttribute("type"));
                                                                    cellMargins[2] = nw;

                                                                } else if (rightName.equals(grandCh.getFullName())) {
                                                                    TypedWidth nw = new TypedWidth();
                                                                    nw.setWidth(Integer.parseInt(grandCh.getAttribute("w")));
                                                                    nw.setWidthType(grandCh.getAttribute("type"));
                                                                    cellMargins[3] = nw;
                                                                }
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                } else if (tblpPrName.equals(ch.getFullName())) {
                                                    //positioning properties for table
                                                    //CT_TblPPr
                                                    String at = ch.getAttribute("leftFromText");
                                                    // Each positioning attribute is copied only when it
                                                    // is present, so an absent one keeps the value an
                                                    // earlier tblpPr or a setter gave. A non-numeric
                                                    // value in a numeric attribute throws out of this
                                                    // branch, and the attributes after it in this list
                                                    // are not read.
                                                    if (at != null) {
                                                        ftpLeftFromText = Integer.parseInt(at);
                                                    }
                                                    at = ch.getAttribute("rightFromText");
                                                    if (at != null) {
                                                        ftpRightFromText = Integer.parseInt(at);
                                                    }

                                                    at = ch.getAttribute("tblpX");
                                                    if (at != null) {
                                                        ftpTblpX = Integer.parseInt(at);
                                                    }
                                                    at = ch.getAttribute("tblpY");
                                                    if (at != null) {
                                                        ftpTblpY = Integer.parseInt(at);
                                                    }
                                                    at = ch.getAttribute("vertAnchor");
                                                    if (at != null) {
                                                        ftpVertAnchor = at;
                                                    }
                                                    at = ch.getAttribute("horzAnchor");
                                                    if (at != null) {
                                                        ftpHorzAnchor = at;
                                                    }
                                                    at = ch.getAttribute("tblpXSpec");
                                                    if (at != null) {
                                                        ftpTblpXSpec = at;
                                                    }
                                                } else {
                                                    XPOIFullName tblStyleName = new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyle");
                                                    if (ch.getFullName().equals(tblStyleName)) {
                                                        styleId = ch.getAttribute("val");
                                                    } else {
                                                        XPOIFullName tblLookName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblLook");
                                                        if (ch.getFullName().equals(tblLookName)) {
                                                            // Radix 16, so a val of "01E0" gives 480. No prefix
                                                            // is allowed here: "0x01E0" throws and the field
                                                            // keeps its earlier value.
                                                            tableLook = Integer.parseInt(ch.getAttribute("val"), 16);
                                                        } else {
                                                            XPOIFullName tblCaptionName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCaption");
                                                            if (ch.getFullName().equals(tblCaptionName)) {
                                                                tableCaption = ch.getAttribute("val");
                                                            } else {
                                                                XPOIFullName tblDescriptionName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblDescription");
                                                                if (ch.getFullName().equals(tblDescriptionName)) {
                                                                    tableDescription = ch.getAttribute("val");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Catches failures from any branch for this child, so the later children are
                    // still processed.
                    ex.printStackTrace();
                }
            }
        }
        // Called only after every child has been copied into fields.
        reset();
    }

    public final void setTblStyleRowBandSize(int tblStyleRowBandSize) {
        this.tblStyleRowBandSize = tblStyleRowBandSize;
    }

    @Override
    public final void read(JsonObjectReader r) throws IOException {

        // Keys are read in the same order write emits them; keep the two methods in step when
        // adding a field.
        tblStyleRowBandSize = r.readInteger("tblStyleRowBandSize");
        tblStyleColBandSize = r.readInteger("tblStyleColBandSize");
        tableLook = r.readInteger("tableLook");
        tableIndent = r.readInteger("tableIndent");
        tableIndentType = r.readString("tableIndentType");
        styleId = r.readString("styleId");
        // The stored object replaces the width the constructor made rather than being merged into
        // it.
        typedWidth = (TypedWidth) r.readObject("typedWidth");
        leftToRight = r.readBoolean("leftToRight");
        autoFit = r.readBoolean("autoFit");
        tableAlignment = r.readString("tableAlignment");
        tableCaption = r.readString("tableCaption");
        tableDescription = r.readString("tableDescription");
        // Whole arrays are replaced with whatever was stored, and the per-side accessors then
        // index into these arrays.
        tblBorders = (BorderProperties[]) r.readObjectArray("tblBorders");
        cellMargins = (TypedWidth[]) r.readObjectArray("cellMargins");
        ftpLeftFromText = r.readInteger("ftpLeftFromText");
        ftpRightFromText = r.readInteger("ftpRightFromText");
        ftpVertAnchor = r.readString("ftpVertAnchor");
        ftpHorzAnchor = r.readString("ftpHorzAnchor");
        ftpTblpX = r.readInteger("ftpTblpX");
        ftpTblpY = r.readInteger("ftpTblpY");
        ftpTblpXSpec = r.readString("ftpTblpXSpec");
        Integer pc = r.readInteger("positionCode");
        // The byte was written as an int; byteValue narrows it back, and a null stays null.
        positionCode = pc == null ? null : pc.byteValue();
        propRevision = (RevisionTblPrChange) r.readObject("propRevision");
    }

    @Override
    public final void write(JsonWriter w) throws IOException {

        w.writeInteger(tblStyleRowBandSize, "tblStyleRowBandSize");
        w.writeInteger(tblStyleColBandSize, "tblStyleColBandSize");
        w.writeInteger(tableLook, "tableLook");
        w.writeInteger(tableIndent, "tableIndent");
        w.writeString(tableIndentType, "tableIndentType");
        w.writeString(styleId, "styleId");
        w.writeObject(typedWidth, "typedWidth");
        w.writeBoolean(leftToRight, "leftToRight");
        w.writeBoolean(autoFit, "autoFit");
        w.writeString(tableAlignment, "tableAlignment");
        w.writeString(tableCaption, "tableCaption");
        w.writeString(tableDescription, "tableDescription");
        w.writeObjects(tblBorders, "tblBorders");
        w.writeObjects(cellMargins, "cellMargins");
        w.writeInteger(ftpLeftFromText, "ftpLeftFromText");
        w.writeInteger(ftpRightFromText, "ftpRightFromText");
        w.writeString(ftpVertAnchor, "ftpVertAnchor");
        w.writeString(ftpHorzAnchor, "ftpHorzAnchor");
        w.writeInteger(ftpTblpX, "ftpTblpX");
        w.writeInteger(ftpTblpY, "ftpTblpY");
        w.writeString(ftpTblpXSpec, "ftpTblpXSpec");
        // Widened to int because the writer has an integer method; read narrows it again.
        w.writeInteger(positionCode == null ? null : positionCode.intValue(), "positionCode");
        w.writeObject(propRevision, "propRevision");
    }

    public final void setPositionCode(Byte positionCode) {
        this.positionCode = positionCode;
    }

    public final void setTableIndent(Integer tableIndent) {
        this.tableIndent = tableIndent;
    }

    public final void setTableIndentType(String tableIndentType) {
        this.tableIndentType = tableIndentType;
    }

    public final void setPropRevision(RevisionTblPrChange propRevision) {
        this.propRevision = propRevision;
    }

    public final void setTopBorder(BorderProperties tblBorder) {
        this.tblBorders[0] = tblBorder;
    }

    public final void setTypedWidth(TypedWidth clientTW) {
        this.typedWidth = clientTW;
    }

    public final void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    // Border order: top, bottom, left, right, insideH, insideV.
    public final void setTblBorders(BorderProperties[] tblBorders) {
        this.tblBorders = tblBorders;
    }

    public final void setCellMargins(TypedWidth[] cellMargins) {
        this.cellMargins = cellMargins;
    }

    public final boolean isAutoFit() {
        return autoFit;
    }

    public final BorderProperties[] getTblBorders() {
        // Returns a copy of the array, so replacing entries in it does not change this object,
        // though the BorderProperties inside are the same instances.
        return tblBorders.clone();
    }

    public final TypedWidth[] getCellMargins() {
        // Returns the live array, so writing into it changes this object's margins.
        return cellMargins;
    }

    public final int getTblStyleColBandSize() {
        return tblStyleColBandSize;
    }

    public final Integer getTableIndent() {
        return tableIndent;
    }

    public final String getTableCaption() {
        return tableCaption;
    }

    public final BorderProperties getLeftBorder() {
        return tblBorders[2];
    }

    public final TypedWidth getLeftMargin() {
        // Like the other per-side getters, this reads one fixed slot and returns null when that
        // side was never set.
        return cellMargins[2];
    }

    public final void resetTableLook() {
        // Sets a fixed bit pattern, unlike the 0 that a new object starts with.
        tableLook = 0x4A0;
    }

    public final void setTblStyleColBandSize(int tblStyleColBandSize) {
        this.tblStyleColBandSize = tblStyleColBandSize;
    }

    public final void setFtpLeftFromText(Integer ftpLeftFromText) {
        this.ftpLeftFromText = ftpLeftFromText;
    }

    public final void setBottomBorder(BorderProperties tblBorder) {
        this.tblBorders[1] = tblBorder;
    }

    public final void setLeftMargin(TypedWidth clientTW) {
        this.cellMargins[2] = clientTW;
    }

    public final void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    /**
     * Same effect as setTblBorders: the array is stored as given, not copied.
     */
    public final void setTblBordersAll(BorderProperties[] tblBorders) {
        this.tblBorders = tblBorders;
    }

    public final boolean isLeftToRight() {
        return leftToRight;
    }

    public final int getTableLook() {
        return tableLook;
    }

    public final Integer getFtpLeftFromText() {
        return ftpLeftFromText;
    }

    public final String getTableDescription() {
        return tableDescription;
    }

    public final BorderProperties getRightBorder() {
        return tblBorders[3];
    }

    public final TypedWidth getRightMargin() {
        return cellMargins[3];
    }

    public final void setFtpRightFromText(Integer ftpRightFromText) {
        this.ftpRightFromText = ftpRightFromText;
    }

    public final void setLeftBorder(BorderProperties tblBorder) {
        this.tblBorders[2] = tblBorder;
    }

    public final void setRightMargin(TypedWidth clientTW) {
        this.cellMargins[3] = clientTW;
    }

    @Override
    public Object clone() {
        try {
            // The superclass clone copies the fields. The lines below then replace the width,
            // border and margin references with fresh copies, so the clone shares none of them
            // with this object.
            XTableProperties props = (XTableProperties) super.clone();
            props.typedWidth = (typedWidth == null ? null : (TypedWidth) typedWidth.clone());
            // Fresh arrays of the standard sizes; null slots stay null and each non-null entry is
            // cloned on its own.
            props.tblBorders = new BorderProperties[6];
            for (int i = 0; i < tblBorders.length; i++) {
                BorderProperties b = tblBorders[i];
                if (b != null) {
                    props.tblBorders[i] = (BorderProperties) b.clone();
                }
            }
            props.cellMargins = new TypedWidth[4];
            for (int i = 0; i < cellMargins.length; i++) {
                TypedWidth b = cellMargins[i];
                if (b != null) {
                    props.cellMargins[i] = (TypedWidth) b.clone();
                }
            }
            return props;
        } catch (CloneNotSupportedException e) {
            // Reached only if the superclass refuses to clone; it is turned into an unchecked
            // exception so that clone declares no checked exception.
            throw new IllegalStateException("Wow, we don't implement Cloneable?", e);
        }
    }

    public final Integer getFtpRightFromText() {
        return ftpRightFromText;
    }

    public final String getStyleId() {
        return styleId;
    }

    public final BorderProperties getBottomBorder() {
        return tblBorders[1];
    }

    public final TypedWidth getTopMargin() {
        return cellMargins[0];
    }

    public final void setFtpTblpX(Integer ftpTblpX) {
        this.ftpTblpX = ftpTblpX;
    }

    public final void setRightBorder(BorderProperties tblBorder) {
        this.tblBorders[3] = tblBorder;
    }

    public final void setTopMargin(TypedWidth clientTW) {
        this.cellMargins[0] = clientTW;
    }

    public final Integer getFtpTblpX() {
        return ftpTblpX;
    }

    public final String getTableIndentType() {
        return tableIndentType;
    }

    public final BorderProperties getInsideHBorder() {
        return tblBorders[4];
    }

    public final TypedWidth getBottomMargin() {
        return cellMargins[1];
    }

    public final void setFtpTblpY(Integer ftpTblpY) {
        this.ftpTblpY = ftpTblpY;
    }

    public final void setInsideHBorder(BorderProperties tblBorder) {
        this.tblBorders[4] = tblBorder;
    }

    public final void setBottomMargin(TypedWidth clientTW) {
        this.cellMargins[1] = clientTW;
    }

    public final Integer getFtpTblpY() {
        return ftpTblpY;
    }

    public final String getTableAlignment() {
        return tableAlignment;
    }

    public final BorderProperties getInsideVBorder() {
        return tblBorders[5];
    }

    public final void setInsideVBorder(BorderProperties tblBorder) {
        this.tblBorders[5] = tblBorder;
    }

    public final String getFtpHorzAnchor() {
        return ftpHorzAnchor;
    }

    @Override
    public final void onStringChanged(String styleId) {
        // Stores the incoming string as the style id, the same field a tblStyle child fills.
        this.styleId = styleId;
    }

    public final String getFtpVertAnchor() {
        return ftpVertAnchor;
    }

    public final String getFtpTblpXSpec() {
        return ftpTblpXSpec;
    }

    @Override
    public final void onStringChanged9(String tableAlignment) {
        // Stores the incoming string as the alignment; apart from read, this callback is the only
        // place in the class that sets tableAlignment.
        this.tableAlignment = tableAlignment;
    }

}
