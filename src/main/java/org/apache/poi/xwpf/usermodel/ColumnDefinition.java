/*
 * Describes a column layout in one of two forms: a number of equal-width columns sharing one
 * spacing, or an explicit list of per-column entries. parseElement reads the num, sep, space and
 * equalWidth attributes, finishElement collects the child SingleColumn entries, and read and write
 * carry the same state through JSON. getColumnCount uses equalWidth to choose between the two
 * forms. The width and spacing lookups fall back to defaults when an index lies past the list.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class ColumnDefinition extends XPOIStubObject implements JsonPersistable, Serializable
{
    private static final long serialVersionUID = 95297197008637140L;
    private static final SingleColumn[] EMPTY_COLUMNS = new SingleColumn[0];
    private int numberOfEqualWidthColumns;
    /**
     * Null when no equalWidth attribute or JSON value was seen. getEqualWidth reports null as
     * true, and getColumnCount chooses the column list only on an explicit false.
     */
    private Boolean equalWidth;
    private boolean drawLineBetweenColumns;
    private int spacingBetweenEqualWidthColumns;
    private ArrayList<SingleColumn> columns;

    public ColumnDefinition()
    {
        columns = new ArrayList<>();
    }

    private static boolean toBoolean(String value)
    {
        // Only "true", "1" and "on" are true. Anything else, including null, gives false.
        return "true".equals(value) || "1".equals(value) || "on".equals(value);
    }

    public final void setDrawLineBetweenColumns(Boolean drawLineBetweenColumns)
    {
        // A null argument throws NullPointerException when it is unboxed into the primitive field.
        this.drawLineBetweenColumns = drawLineBetweenColumns;
    }

    public final int getNumberOfEqualWidthColumns()
    {
        return this.numberOfEqualWidthColumns;
    }

    public final int getColumnWidth(int index)
    {
        // An index past the list gives 0; a negative index throws IndexOutOfBoundsException from
        // the list.
        return index < this.columns.size() ? this.columns.get(index).getColumnWidth() : 0;
    }

    public final Boolean getEqualWidth()
    {
        return this.equalWidth == null ? Boolean.valueOf(true) : this.equalWidth;
    }

    public final ArrayList<SingleColumn> getColumns()
    {
        return this.columns;
    }

    @Override
    public final void finishElement()
    {
        // Appends every SingleColumn child to columns without clearing the list first; children of
        // other types are skipped.
        if (this.children != null)
        {
            for (XPOIStubObject child : this.children)
            {
                if (child instanceof SingleColumn)
                {
                    this.columns.add((SingleColumn) child);
                }
            }
        }
    }

    public final void setNumberOfEqualWidthColumns(int numberOfEqualWidthColumns)
    {
        this.numberOfEqualWidthColumns = numberOfEqualWidthColumns;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        this.equalWidth = reader.readBoolean("equalWidth");
        this.numberOfEqualWidthColumns = reader.readInteger("numberOfEqualWidthColumns");
        this.drawLineBetweenColumns = reader.readBoolean("drawLineBetweenColumns");
        this.spacingBetweenEqualWidthColumns = reader.readInteger("spacingBetweenEqualWidthColumns");
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to keep
        // addColumn working.
        this.columns = new ArrayList<SingleColumn>(Arrays.asList((SingleColumn[]) reader.readObjectArray("columns")));
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        writer.writeBoolean(this.equalWidth, "equalWidth");
        writer.writeInteger(Integer.valueOf(this.numberOfEqualWidthColumns), "numberOfEqualWidthColumns");
        writer.writeBoolean(Boolean.valueOf(this.drawLineBetweenColumns), "drawLineBetweenColumns");
        writer.writeInteger(Integer.valueOf(this.spacingBetweenEqualWidthColumns), "spacingBetweenEqualWidthColumns");
        // The shared empty array only fixes the element type; toArray allocates a SingleColumn
        // array of the right size.
        writer.writeObjects(this.columns.toArray(EMPTY_COLUMNS), "columns");
    }

    public final void addColumn(SingleColumn column)
    {
        this.columns.add(column);
    }

    @Override
    public final void parseElement(XmlPullParser parser)
    {
        // Attributes are read only after the inherited parse has run.
        super.parseElement(parser);
        String value;
        if ((value = this.getAttribute("num")) != null)
        {
            this.numberOfEqualWidthColumns = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("sep")) != null)
        {
            this.setDrawLineBetweenColumns(toBoolean(value));
        }

        if ((value = this.getAttribute("space")) != null)
        {
            this.spacingBetweenEqualWidthColumns = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("equalWidth")) != null)
        {
            this.equalWidth = toBoolean(value);
        }
    }

    public final int getColumnCount()
    {
        // With equalWidth explicitly false, 3 listed columns give 3 and an empty list gives 1.
        // With equalWidth null or true, num="2" gives 2 whatever the list holds.
        return this.equalWidth != null && !this.equalWidth.booleanValue() ? (this.columns.size() != 0 ? this.columns.size() : 1) : this.numberOfEqualWidthColumns;
    }

    public final int getColumnSpacing(int index)
    {
        int defaultSpacing = this.spacingBetweenEqualWidthColumns;
        // Past the list, the shared spacing is returned; for example, with two columns, index 5
        // yields spacingBetweenEqualWidthColumns.
        return index < this.columns.size() ? this.columns.get(index).getColumnSpace() : defaultSpacing;
    }

    public final Boolean getDrawLineBetweenColumns()
    {
        return this.drawLineBetweenColumns;
    }

    public final void setSpacingBetweenEqualWidthColumns(int spacingBetweenEqualWidthColumns)
    {
        this.spacingBetweenEqualWidthColumns = spacingBetweenEqualWidthColumns;
    }

    public final int getSpacingBetweenEqualWidthColumns()
    {
        return this.spacingBetweenEqualWidthColumns;
    }

    public final void setEqualWidth(Boolean equalWidth)
    {
        this.equalWidth = equalWidth;
    }
}
