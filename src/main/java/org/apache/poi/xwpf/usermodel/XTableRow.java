/*
 * Represents one table row as a list of cells plus a row-properties object, built either from
 * parsed children in finishElement or from JSON. finishElement sorts the direct children by type:
 * cells are appended in document order, and a row-properties child replaces the default one. copy
 * and clone both deep-copy the cells and the properties.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XTableRow extends XPOIStubObject implements JsonPersistable{

    private ArrayList<XTableCell> cells;
    private TableRowProperties props;

    public XTableRow() {
        cells = new ArrayList<>();
        props = new TableRowProperties();
        if (props == null) {
            props = new TableRowProperties();
        }
    }

    /**
     * Keeps the given properties object as is, so the row and the caller share it.
     */
    public XTableRow(TableRowProperties trp) {
        cells = new ArrayList<>();
        this.props = trp;
    }

    public XTableRow(XmlPullParser xml) {
        super(xml);
        cells = new ArrayList<>();
        props = new TableRowProperties();
    }

    /**
     * Reads the properties' width-before value; setRowBandSize writes the same value.
     */
    public final int getRowBandSize() {
        return props.getWidthBefore();
    }

    public final ArrayList<XTableCell> getCells() {
        return cells;
    }

    public final TableRowProperties getProps() {
        return props;
    }

    /**
     * Returns null, after printing the exception, if the superclass clone fails.
     */
    public final XTableRow copy() {
        XTableRow row = null;
        try {
            row = (XTableRow) super.clone();
            row.cells = new ArrayList<>();
            for (int i = 0; i < cells.size(); i++) {
                row.cells.add(cells.get(i).copyCell());
            }
            row.props = props.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return row;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                XPOIStubObject ch = (XPOIStubObject) it.next();
                if (ch instanceof XTableCell) {
                    cells.add((XTableCell) ch);
                } else if (ch instanceof TableRowProperties) {
                    // If several properties children appear, the last one wins.
                    props = (TableRowProperties) ch;
                }
            }
        }
        reset();
    }

    public final void setRowBandSize(int rowBandSize) {
        this.props.setWidthBefore(rowBandSize);
    }

    @Override
    public final void read(JsonObjectReader r) throws IOException {

        props = (TableRowProperties) r.readObject("props");
        // Wraps the fixed-size list from Arrays.asList in an ArrayList so that addCell can still
        // append to it.
        cells = new ArrayList<>(Arrays.asList((XTableCell[]) r.readObjectArray("cells")));

    }

    @Override
    public final void write(JsonWriter w) throws IOException {

        w.writeObject(props, "props");
        w.writeObjects(cells.toArray(new XTableCell[cells.size()]), "cells");
    }

    public final void setProps(TableRowProperties props) {
        this.props = props;
    }

    public final void addCell(XTableCell cell) {
        this.cells.add(cell);
    }

    public final int getColBandSize() {
        // Returns -1 when no properties object is held, and otherwise the properties' height.
        return props != null ? props.getHeight() : -1;
    }

    public final void setColBandSize(int colBandSize) {
        this.props.setHeight(colBandSize);
    }

    @Override
    public Object clone() {
        // Routes clone through copy, so both give the same deep copy.
        return copy();
    }

}
