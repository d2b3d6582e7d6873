/*
 * Models a chart anchored in a sheet's drawing and exposes it through the Worksheet interface, so
 * sheet-oriented callers can read its title, axes, legend, plot area, border, line, series and
 * anchor coordinates. A chart is filled through adders and setters such as addChartType,
 * addHorizontalAxis, addVerticalAxis, addAxId and setAnchor. resolveChartType then refines the
 * numeric type from the grouping, 3D, series and explode settings gathered that way. Pixel
 * position and size are derived from the anchor's from and to coordinates, measured against the
 * owning sheet's column widths and row heights. propagateToSecondChart and the copy constructor
 * pass most parts on by reference, so charts in a combined chain or a copy share the same title,
 * axes and legend objects.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.apache.poi.xssf.usermodel.chart.XSSFLineChart;
import org.apache.poi.xssf.usermodel.chart.XSSFScatterChart;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ChartSheetModel;
import unnamed.Borders;
import unnamed.ChartAxis;
import unnamed.Worksheet;
import unnamed.ChartTitle;
import unnamed.CellFlags;
import unnamed.RowLayout;
import unnamed.CellFormat;
import unnamed.SheetFlags;
import unnamed.PageMargins;
import unnamed.Cell2;
import unnamed.ChartStyle;

/**
 * Chart that also serves as a Worksheet. Several interface members hold chart fields under other
 * names: getLegacyRowIndex/setFirstRow hold chartWidth, getLegacyColIndex/setColumnCount hold
 * chartHeight, getRowCount returns chartType, getParentSheet returns secondChart, getNextSheet
 * returns firstChart, isProtected returns displayBlanksAsZero, isSelected tells whether the chart
 * was created in the editor, and getGroupId returns the sheet's index. Combined charts form a chain
 * through secondChart, with firstChart pointing back.
 */
public class XPOIChart extends XPOIStubObject implements Worksheet {
    /**
     * Numeric chart type, where -1 means none yet; addChartType tests for -1 to decide whether a
     * call fills this chart or builds a second one, and resolveChartType may replace a base type
     * with a refined one.
     */
    protected int chartType = -1;
    /**
     * Ids of the axes this chart refers to; getValueAxis matches vertical axis ids against this
     * list, and the first chart's getSecondValueAxis matches against its second chart's list.
     */
    protected ArrayList<String> axId = new ArrayList();
    /**
     * Position and size in points, computed by the copy constructor and propagateToSecondChart
     * from the from and to coordinates; width and height can also be set through setFirstRow and
     * setColumnCount, and all four take part in equals.
     */
    protected int chartX = 0;
    protected int chartY = 0;
    protected int chartWidth = 0;
    protected int chartHeight = 0;
    /**
     * Series held as Cell2; the copy constructor, getTitle and resolveChartType treat each element
     * as an XPOISeries or read it through Cell2 methods.
     */
    protected ArrayList<Cell2> series = new ArrayList();
    protected int gapWidth = 150;
    protected short angle = 0;
    protected boolean varyColors = true;
    protected int explode = 0;
    protected int centerHoleSize = 10;
    protected String splitType = "auto";
    public boolean is3d = false;
    private int chartIndex = -1;
    private boolean removed = false;
    private boolean manuallyCreated = false;
    /**
     * Stays -1 until setIdGraphic is called; it is the value of hashCode, takes part in equals,
     * and is copied by both the copy constructor and propagateToSecondChart.
     */
    private int idGraphic = -1;
    protected XPOISheet sheet;
    private XPOIStubObject typeChartStubObject;
    /**
     * Starts as the inherited hashCode at construction, or is copied or set through setId; it is
     * separate from this class's own hashCode, which returns idGraphic.
     */
    private int id;
    protected XPOIChartTitle title;
    /**
     * Anchor corners; when one is null, its getters report 0 and the column and row setters do
     * nothing.
     */
    private XPOICoord from;
    private XPOICoord to;
    private XPOIAnchor anchor;
    protected XPOIChartAxis firstHorizontalAxis;
    protected XPOIChartAxis firstVerticalAxis;
    protected XPOIChartAxis secondHorizontalAxis;
    protected XPOIChartAxis secondVerticalAxis;
    protected XPOIChartLegend legend;
    protected XPOIChartPlotArea plotArea;
    private XPOISpPr spPr;
    private XPOIChartLine line;
    protected String grouping;
    protected String scatterStyle;
    protected int overlap;
    protected double splitPos;
    protected int secondChartSize;
    protected XPOIChart secondChart;
    private XPOIChart firstChart;
    private ChartStyle labelProperties;
    private boolean displayBlanksAsZero;
    private String chartRelId;
    private boolean isStackedSeriesPrepared;

    /**
     * The sheet is cast to XPOISheet, so any other ChartSheetModel throws ClassCastException here.
     */
    public XPOIChart(int chartType, ChartSheetModel sheet, XPOIStubObject typeChartStubObject) {
        this.chartType = chartType;
        this.sheet = (XPOISheet) sheet;
        this.typeChartStubObject = typeChartStubObject;
        this.id = super.hashCode();
    }

    /**
     * Used only by addChartType for the second chart of a combined chain; no sheet is set, so
     * sheet stays null until propagateToSecondChart copies the first chart's sheet into it.
     */
    private XPOIChart(int chartType, XPOIStubObject typeChartStubObject) {
        this.chartType = chartType;
        this.typeChartStubObject = typeChartStubObject;
        this.id = super.hashCode();
    }

    /**
     * Builds a copy of other for theNewSheet; the XML parts, axes, legend, plot area, anchor and
     * second chart are shared by reference, while chartIndex, removed and labelProperties keep
     * their defaults.
     */
    public XPOIChart(XPOIChart other, XPOISheet theNewSheet) {
        this.m_FullName = other.m_FullName;
        this.attributes = other.attributes;
        this.children = other.children;
        this.parent = other.parent;
        // The sheet must be assigned before the geometry below, so that toPixelX and toPixelY
        // measure against the new sheet's columns and rows, not the source's.
        this.sheet = theNewSheet;
        // getTitle can write to other: it may replace other's title with one built from its
        // single series before that title is shared here.
        XPOIChartTitle otherTitle = (XPOIChartTitle) other.getTitle();
        if (otherTitle != null) {
            this.title = otherTitle;
        }

        this.from = other.from;
        this.to = other.to;
        // Geometry is computed only when both corners exist; otherwise chartX, chartY, chartWidth
        // and chartHeight stay 0.
        if ((this.from != null) && (this.to != null)) {
            this.chartX = this.toPixelX(this.from);
            this.chartY = this.toPixelY(this.from);
            this.chartWidth = (this.toPixelX(this.to) - this.chartX);
            this.chartHeight = (this.toPixelY(this.to) - this.chartY);
        }

        this.anchor = other.anchor;
        this.firstHorizontalAxis = other.firstHorizontalAxis;
        this.firstVerticalAxis = other.firstVerticalAxis;
        this.secondHorizontalAxis = other.secondHorizontalAxis;
        this.secondVerticalAxis = other.secondVerticalAxis;
        // A new list holding the same series objects as other; each one is passed to setChart with
        // this copy, even though other's list holds the same objects.
        this.series = new ArrayList(other.getCells());
        for (Cell2 serie : this.series) {
            ((XPOISeries) serie).setChart(this);
        }
        this.legend = other.legend;
        this.plotArea = other.plotArea;
        this.spPr = other.spPr;
        this.line = other.line;
        this.grouping = other.grouping;
        this.scatterStyle = other.scatterStyle;
        this.gapWidth = other.gapWidth;
        this.overlap = other.overlap;
        this.angle = other.angle;
        this.varyColors = other.varyColors;
        this.explode = other.explode;
        this.centerHoleSize = other.centerHoleSize;
        this.splitType = other.splitType;
        this.splitPos = other.splitPos;
        this.secondChartSize = other.secondChartSize;
        this.secondChart = other.secondChart;
        // The shared second chart's back-link is redirected to this copy, so it no longer points
        // back to other.
        if (this.secondChart != null) {
            this.secondChart.firstChart = this;
        }

        // The axId list itself is shared, so addAxId on either chart changes what both see.
        this.axId = other.axId;
        this.displayBlanksAsZero = other.displayBlanksAsZero;
        this.is3d = other.is3d;
        this.chartRelId = other.chartRelId;
        this.chartType = other.chartType;
        this.typeChartStubObject = other.typeChartStubObject;
        this.manuallyCreated = other.manuallyCreated;
        // With idGraphic copied, the copy has the same hashCode as other and equals it whenever
        // the recomputed geometry matches.
        this.id = other.id;
        this.idGraphic = other.idGraphic;
    }

    /**
     * The superclass reads the element from parser; chartType stays -1 and sheet stays null here.
     */
    public XPOIChart(XmlPullParser parser, String chartRelId) {
        super(parser);
        this.chartRelId = chartRelId;
        this.id = super.hashCode();
    }

    // Sums the widths of the preceding columns and adds the EMU offset converted to points.
    private int toPixelX(XPOICoord coord) {
        int col = coord.getCol();
        long offsetX = coord.getColOffset();
        int pixelX = 0;

        // Each width is multiplied by 7 and then shifted right 8 bits, since * binds before >>.
        // Example: col 2 with two widths of 2560 gives 70 + 70 = 140, an offset of 254000 EMU adds
        // 20, and the result is 160.
        for (int i = 0; i < col; i++) {
            pixelX += (this.sheet.getColumnWidth(i) * 7 >> 8);
        }

        return (int) ((float) offsetX / 12700.0F) + pixelX;
    }

    /**
     * Maps a resolved type to its grouping string, or null for any type not listed, such as 43 or
     * 55. Example: 6 gives "stacked", the same grouping from which resolveChartType derives 6 for
     * a 3D type 1.
     */
    public static String getGroupingName(int chartType) {
        String grouping;
        switch (chartType) {
            case 1:
            case 5:
            case 8:
            case 12:
            case 16:
            case 21:
            case 24:
            case 27:
            case 30:
            case 33:
                grouping = "clustered";
                break;
            case 2:
            case 6:
            case 10:
            case 14:
            case 18:
            case 22:
            case 25:
            case 28:
            case 31:
            case 34:
            case 37:
            case 40:
            case 50:
            case 53:
                grouping = "stacked";
                break;
            case 3:
            case 7:
            case 11:
            case 15:
            case 19:
            case 23:
            case 26:
            case 29:
            case 32:
            case 35:
            case 38:
            case 41:
            case 51:
            case 54:
                grouping = "percentStacked";
                break;
            case 4:
            case 9:
            case 13:
            case 17:
            case 36:
            case 39:
            case 42:
            case 49:
            case 52:
                grouping = "standard";
                break;
            default:
                grouping = null;
                break;
        }

        return grouping;
    }

    /**
     * Only 55 to 59 count. getCategoryAxis returns the first vertical axis for these types.
     */
    public static boolean isSpecialChartType(int i) {
        boolean isSpecial;
        switch (i) {
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                isSpecial = true;
                break;
            default:
                isSpecial = false;
        }

        return isSpecial;
    }

    // Sums the heights (in twips) of the preceding rows and adds the EMU offset converted to points.
    private int toPixelY(XPOICoord coord) {
        int row = coord.getRow();
        long offsetY = coord.getRowOffset();
        int pixelY = 0;

        // Rows are summed from the sheet's base index, and each row's height is divided by 20 and
        // truncated on its own. A row with no object uses the default height. Example: base 0, row
        // 3 and three rows of 300 give 15 × 3 = 45, plus 0 for a zero offset.
        for (int i = this.sheet.getBaseIndex(); i < row; i++) {
            pixelY += (int) ((this.sheet.getRow(i) != null ? this.sheet.getRow(i).getHeight() : (int) this.sheet.getDefaultRowHeightValue()) / 20.0F);
        }

        return (int) ((float) offsetY / 12700.0F) + pixelY;
    }

    @Override
    public final int getLegacyRowIndex() {
        return this.chartWidth;
    }

    @Override
    public final long getFromX() {
        return this.from != null ? this.from.getColOffset() : 0L;
    }

    @Override
    public final ChartSheetModel getWorkbook() {
        return this.sheet;
    }

    @Override
    public final Borders getBorders() {
        return this.spPr;
    }

    @Override
    public final ChartAxis getCategoryAxis() {
        // Scatter charts behave like the special types here. Every other chart gets its first
        // horizontal axis, falling back to the second, and null when neither is set.
        return !isSpecialChartType(this.chartType) && !(this instanceof XSSFScatterChart) ? (this.firstHorizontalAxis != null ? this.firstHorizontalAxis : (this.secondHorizontalAxis != null ? this.secondHorizontalAxis : null)) : this.firstVerticalAxis;
    }

    @Override
    public final Worksheet getParentSheet() {
        return this.secondChart;
    }

    @Override
    public final ChartTitle getTitle() {
        // A getter that writes: with no title, or one whose text is "Chart Title", and
        // exactly one series, the stored title is replaced by a new one holding that series'
        // title. toString calls this up to three times.
        boolean add = this.title == null || "Chart Title".equals(this.title.getText());
        if ((add) && (this.series != null) && (this.series.size() == 1)) {
            XPOISeries serie = (XPOISeries) this.series.get(0);
            this.title = new XPOIChartTitle();
            this.title.setTitle(serie.getTitle());
        }

        return this.title;
    }

    public final CellFlags getLabelProperties() {
        // Created once on first use; later calls return the same object.
        if (this.labelProperties == null) {
            this.labelProperties = new ChartStyle();
        }

        return this.labelProperties;
    }

    @Override
    public final RowLayout getRowLayout() {
        return this.legend;
    }

    @Override
    public final CellFormat getCellFormat() {
        return this.line;
    }

    @Override
    public final PageMargins getPageMargins() {
        return this.plotArea;
    }

    public final String getChartRelId() {
        return this.chartRelId;
    }

    @Override
    public final ArrayList<Cell2> getCells() {
        return this.series;
    }

    public final XPOIAnchor getAnchor() {
        return this.anchor;
    }

    public final XPOIChart getSecondChart() {
        return this.secondChart;
    }

    @Override
    public final void setFirstRow(int n) {
        this.chartWidth = n;
    }

    /**
     * The first call, while chartType is still -1, sets this chart's type and element. Each later
     * call builds a fresh second chart with a back-link to this one, in place of any earlier
     * second chart, so only one level of the chain is created here.
     */
    public final void addChartType(int i, XPOIStubObject xpoiStubObject) {
        if (this.chartType == -1) {
            this.chartType = i;
            this.typeChartStubObject = xpoiStubObject;
        } else {
            this.secondChart = new XPOIChart(i, xpoiStubObject);
            this.secondChart.firstChart = this;
        }

    }

    @Override
    public final void setFromX(long l) {
        // Requires from to be set. setFromY, setToX and setToY likewise
        // require from or to, unlike the column and row setters, which ignore a null coordinate.
        this.from.setColOffset(l);
    }

    @Override
    public final void addCell(Cell2 cell) {
        this.series.add(cell);
    }

    /**
     * The title's text is changed in place when a title exists, so a title object shared with a
     * second chart or a copy is renamed for all of them.
     */
    @Override
    public final void setName(String localName) {
        if (this.title == null) {
            this.title = new XPOIChartTitle();
        }

        this.title.setTitle(localName);
    }

    @Override
    public final void setCells(List<Cell2> list) {
        this.series.removeAll(list);
    }

    /**
     * xpoiAnchor must not be null. from and to are replaced by the anchor's corners, but chartX,
     * chartY, chartWidth and chartHeight are not recomputed here.
     */
    public final void setAnchor(XPOIAnchor xpoiAnchor) {
        this.anchor = xpoiAnchor;
        this.from = xpoiAnchor.getFrom();
        this.to = xpoiAnchor.getTo();
    }

    public final void setFirstChart(XPOIChart xpoiChart) {
        this.firstChart = xpoiChart;
    }

    public final void setFrom(XPOICoord xpoiCoord) {
        this.from = xpoiCoord;
    }

    /**
     * The first call fills the first slot, and every later call overwrites the second slot.
     */
    public final void addHorizontalAxis(XPOIChartAxis xpoiChartAxis) {
        if (this.firstHorizontalAxis == null) {
            this.firstHorizontalAxis = xpoiChartAxis;
        } else {
            this.secondHorizontalAxis = xpoiChartAxis;
        }

    }

    public final void setLegend(XPOIChartLegend xpoiChartLegend) {
        this.legend = xpoiChartLegend;
    }

    public final void setLine(XPOIChartLine xpoiChartLine) {
        this.line = xpoiChartLine;
    }

    public final void setPlotArea(XPOIChartPlotArea xpoiChartPlotArea) {
        this.plotArea = xpoiChartPlotArea;
    }

    public final void setTitle(XPOIChartTitle xpoiChartTitle) {
        this.title = xpoiChartTitle;
    }

    public final void setSpPr(XPOISpPr xpoiSpPr) {
        this.spPr = xpoiSpPr;
    }

    public final void setAngle(short angle) {
        this.angle = angle;
    }

    public final void setIs3d(boolean is3d) {
        this.is3d = is3d;
    }

    public final void setVaryColors(boolean varyColors) {
        this.varyColors = varyColors;
    }

    /**
     * The same slot rule as addHorizontalAxis, for vertical axes.
     */
    public final void addVerticalAxis(XPOIChartAxis xpoiChartAxis) {
        if (this.firstVerticalAxis == null) {
            this.firstVerticalAxis = xpoiChartAxis;
        } else {
            this.secondVerticalAxis = xpoiChartAxis;
        }

    }

    @Override
    public final boolean isHidden() {
        // True exactly when this chart has a second chart attached.
        return this.secondChart != null;
    }

    @Override
    public final int getLegacyColIndex() {
        return this.chartHeight;
    }

    @Override
    public final long getFromY() {
        return this.from != null ? this.from.getRowOffset() : 0L;
    }

    @Override
    public final ChartAxis getValueAxis() {
        // Type 55 and scatter charts always use the second vertical axis, even when it is null.
        // Otherwise the first vertical axis whose id appears in axId wins, first checked before
        // second. When neither id is listed, the first vertical axis is used, and with no first
        // vertical axis the second one is returned, which may be null.
        ChartAxis result = null;
        if ((this.chartType == 55) || ((this instanceof XSSFScatterChart))) {
            result = this.secondVerticalAxis;
        } else if (this.firstVerticalAxis != null) {
            if ((this.firstVerticalAxis.getId() != null) && (this.axId.contains(this.firstVerticalAxis.getId()))) {
                result = this.firstVerticalAxis;
            } else if ((this.secondVerticalAxis != null) && (this.secondVerticalAxis.getId() != null) && (this.axId.contains(this.secondVerticalAxis.getId()))) {
                result = this.secondVerticalAxis;
            } else if (this.firstVerticalAxis != null) {
                result = this.firstVerticalAxis;
            } else if (this.secondVerticalAxis != null) {
                result = this.secondVerticalAxis;
            }
        } else if (this.firstVerticalAxis != null) {
            result = this.firstVerticalAxis;
        } else if (this.secondVerticalAxis != null) {
            result = this.secondVerticalAxis;
        }

        return result;
    }

    @Override
    public final Worksheet getNextSheet() {
        return this.firstChart;
    }

    public final XPOIStubObject getTypeChartStubObject() {
        return this.typeChartStubObject;
    }

    public final void propagateToSecondChart() {
        // Copies this chart's current sheet, title, anchor, axes, formatting and ids onto the
        // second chart, so it must be called after those are set here; nothing is done when there
        // is no second chart.
        if (this.secondChart != null) {
            this.secondChart.sheet = this.sheet;
            this.secondChart.title = this.title;
            this.secondChart.from = this.from;
            this.secondChart.to = this.to;
            this.secondChart.anchor = this.anchor;
            // The geometry is measured against this chart's sheet and corners and written only to
            // the second chart; this chart's own chartX and the other geometry fields are left
            // untouched.
            if ((this.from != null) && (this.to != null)) {
                this.secondChart.chartX = this.toPixelX(this.from);
                this.secondChart.chartY = this.toPixelY(this.from);
                this.secondChart.chartWidth = (this.toPixelX(this.to) - this.secondChart.chartX);
                this.secondChart.chartHeight = (this.toPixelY(this.to) - this.secondChart.chartY);
            }

            this.secondChart.firstHorizontalAxis = this.firstHorizontalAxis;
            this.secondChart.firstVerticalAxis = this.firstVerticalAxis;
            this.secondChart.secondHorizontalAxis = this.secondHorizontalAxis;
            this.secondChart.secondVerticalAxis = this.secondVerticalAxis;
            this.secondChart.legend = this.legend;
            this.secondChart.plotArea = this.plotArea;
            this.secondChart.spPr = this.spPr;
            this.secondChart.line = this.line;
            this.secondChart.grouping = this.grouping;
            this.secondChart.scatterStyle = this.scatterStyle;
            this.secondChart.gapWidth = this.gapWidth;
            this.secondChart.overlap = this.overlap;
            this.secondChart.angle = this.angle;
            this.secondChart.varyColors = this.varyColors;
            this.secondChart.explode = this.explode;
            this.secondChart.centerHoleSize = this.centerHoleSize;
            this.secondChart.splitType = this.splitType;
            this.secondChart.splitPos = this.splitPos;
            this.secondChart.secondChartSize = this.secondChartSize;
            // chartType, series, axId, is3d and displayBlanksAsZero stay per chart. The copy
            // reaches one level only, so the second chart's own second chart changes only if this
            // method is also called on it.
            this.secondChart.chartRelId = this.chartRelId;
            this.secondChart.idGraphic = this.idGraphic;
        }

    }

    @Override
    public final void setColumnCount(int n) {
        this.chartHeight = n;
    }

    @Override
    public final void setFromY(long l) {
        this.from.setRowOffset(l);
    }

    public final void addAxId(String localName) {
        this.axId.add(localName);
    }

    public final void setTo(XPOICoord xpoiCoord) {
        this.to = xpoiCoord;
    }

    public final void setGrouping(String localName) {
        this.grouping = localName;
    }

    @Override
    public final boolean isRemoved() {
        return this.removed;
    }

    @Override
    public final boolean isProtected() {
        // The result is stored, not only returned. A stacked line chart with at least one series is
        // forced to true. Types 49, 39 and 36 are then forced to false, and this check runs last,
        // so it wins.
        if (((this instanceof XSSFLineChart)) && ((this instanceof SheetFlags)) && (this.series != null) && (this.series.size() > 0) && (((SheetFlags) this).isStacked())) {
            this.displayBlanksAsZero = true;
        }

        if ((this.chartType == 49) || (this.chartType == 39) || (this.chartType == 36)) {
            this.displayBlanksAsZero = false;
        }
        return this.displayBlanksAsZero;
    }

    @Override
    public final int getRowCount() {
        return this.chartType;
    }

    @Override
    public final long getToX() {
        return this.to != null ? this.to.getColOffset() : 0L;
    }

    @Override
    public final ChartAxis getSecondValueAxis() {
        XPOIChartAxis result = null;
        // Finds the value axis of the combined second chart: the first vertical axis of this chart
        // whose id the second chart lists in its axId, checked first before second. It returns
        // null when there is no second chart, no first vertical axis, or no matching id.
        if ((this.secondChart != null) && (this.firstVerticalAxis != null)) {
            if ((this.firstVerticalAxis.getId() != null) && (this.secondChart.axId.contains(this.firstVerticalAxis.getId()))) {
                result = this.firstVerticalAxis;
            } else if ((this.secondVerticalAxis != null) && (this.secondVerticalAxis.getId() != null) && (this.secondChart.axId.contains(this.secondVerticalAxis.getId()))) {
                result = this.secondVerticalAxis;
            }
        }

        return result;
    }

    @Override
    public final void setFromCol(int col) {
        if (this.from != null) {
            this.from.setCol(col);
        }
    }

    @Override
    public final void setToX(long l) {
        this.to.setColOffset(l);
    }

    @Override
    public final int getFromCol() {
        return this.from != null ? this.from.getCol() : 0;
    }

    @Override
    public final long getToY() {
        return this.to != null ? this.to.getRowOffset() : 0L;
    }

    @Override
    public final void markRemoved() {
        // Requires an anchor. The flag and the anchor are updated together, and unmarkRemoved reverses
        // both.
        this.removed = true;
        this.anchor.markRemoved();
    }

    @Override
    public final void setFromRow(int row) {
        if (this.from != null) {
            this.from.setRow(row);
        }
    }

    @Override
    public final void setToY(long l) {
        this.to.setRowOffset(l);
    }

    @Override
    public final boolean isGroup() {
        // Requires an anchor; with none set this throws NullPointerException.
        return this.anchor.hasGroup();
    }

    @Override
    public final void unmarkRemoved() {
        this.removed = false;
        this.anchor.unmarkRemoved();
    }

    @Override
    public final void setToCol(int col) {
        if (this.to != null) {
            this.to.setCol(col);
        }
    }

    public final void setSplitType(String splitType) {
        this.splitType = splitType;
    }

    public final void setDisplayBlanksAsZero(boolean displayBlanksAsZero) {
        this.displayBlanksAsZero = displayBlanksAsZero;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the class, the point geometry and idGraphic, not on series,
        // type or title. Because setFirstRow and setColumnCount change width and height, changing
        // them also changes equality.
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        XPOIChart chart = (XPOIChart) o;
        return (this.chartHeight == chart.chartHeight) && (this.chartWidth == chart.chartWidth)
                && (this.chartX == chart.chartX) && (this.chartY == chart.chartY)
                && (this.idGraphic == chart.idGraphic);
    }

    public final void markManuallyCreated() {
        this.manuallyCreated = true;
    }

    @Override
    public final int getToCol() {
        return this.to != null ? this.to.getCol() : 0;
    }

    // Resets the type of the last chart in the chain of combined charts.
    public final void resetLastChartType() {
        XPOIChart chart;
        // Follows secondChart links to the end of the chain. Example: with A linked to B and B
        // having no second chart, B's type becomes 1; a chart without a second chart resets its
        // own type.
        for (chart = this; chart.secondChart != null; chart = chart.secondChart) {
        }
        chart.chartType = 1;
    }

    @Override
    public final void setToRow(int row) {
        if (this.to != null) {
            this.to.setRow(row);
        }
    }

    public final void setChartRelId(String chartRelId) {
        this.chartRelId = chartRelId;
        // Keeps the anchor's chart id in step when an anchor exists; setAnchor does not copy this
        // id onto an anchor attached later.
        if (this.anchor != null) {
            this.anchor.setChartId(chartRelId);
        }
    }

    @Override
    public final int getToRow() {
        return this.to != null ? this.to.getRow() : 0;
    }

    public final void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public final void setScatterStyle(String localName) {
        this.scatterStyle = localName;
    }

    @Override
    public final int getFromRow() {
        return this.from != null ? this.from.getRow() : 0;
    }

    @Override
    public final boolean isSelected() {
        return this.manuallyCreated;
    }

    @Override
    public final int getGroupId() {
        // Needs a non-null sheet whose workbook is set, and returns indexOfSheet's result as it
        // is.
        return this.sheet.getWorkbook().indexOfSheet(this.sheet);
    }

    // Refines the base chart type using grouping, 3D, markers, lines and explosion settings.
    public final void resolveChartType() {
        // A null grouping counts the same as "standard" or "clustered". In the grouped cases
        // below, any other unknown string leaves the type unchanged; for example, a non-3D type 1
        // with grouping "foo" stays 1.
        boolean simpleGrouping = (this.grouping == null) || this.grouping.equals("standard") || this.grouping.equals("clustered");
        switch (this.chartType) {
            // Example: type 1 that is 3D with "stacked" becomes 6; non-3D with "percentStacked"
            // becomes 3. Cases 21 and 49 follow the same pattern with their own numbers.
            case 1:
                if (this.is3d) {
                    if (simpleGrouping) {
                        this.chartType = 5;
                    } else if (this.grouping.equals("stacked")) {
                        this.chartType = 6;
                    } else if (this.grouping.equals("percentStacked")) {
                        this.chartType = 7;
                    }
                } else if (simpleGrouping) {
                    this.chartType = 1;
                } else if (this.grouping.equals("stacked")) {
                    this.chartType = 2;
                } else if (this.grouping.equals("percentStacked")) {
                    this.chartType = 3;
                }
                break;
            case 21:
                if (this.is3d) {
                    if (simpleGrouping) {
                        this.chartType = 24;
                    } else if (this.grouping.equals("stacked")) {
                        this.chartType = 25;
                    } else if (this.grouping.equals("percentStacked")) {
                        this.chartType = 26;
                    }
                } else if (simpleGrouping) {
                    this.chartType = 21;
                } else if (this.grouping.equals("stacked")) {
                    this.chartType = 22;
                } else if (this.grouping.equals("percentStacked")) {
                    this.chartType = 23;
                }
                break;
            case 36: {
                // markers is true only when the first series exists and its isEmpty returns true.
                // The 3D check after the grouping step sets 42 whatever markers and grouping gave.
                boolean markers = (this.series != null) && (this.series.size() > 0) && (this.series.get(0) != null) && this.series.get(0).isEmpty();
                if (markers) {
                    if (simpleGrouping) {
                        this.chartType = 39;
                    } else if (this.grouping.equals("stacked")) {
                        this.chartType = 40;
                    } else if (this.grouping.equals("percentStacked")) {
                        this.chartType = 41;
                    }
                } else if (simpleGrouping) {
                    this.chartType = 36;
                } else if (this.grouping.equals("stacked")) {
                    this.chartType = 37;
                } else if (this.grouping.equals("percentStacked")) {
                    this.chartType = 38;
                }
                if (this.is3d) {
                    this.chartType = 42;
                }
                break;
            }
            case 43:
                // Types 43 and 60 change only for a positive explode, to 45 and 61; an explode of
                // 0 or less keeps the base type.
                if (this.explode > 0) {
                    this.chartType = 45;
                }
                break;
            case 49:
                if (this.is3d) {
                    if (simpleGrouping) {
                        this.chartType = 52;
                    } else if (this.grouping.equals("stacked")) {
                        this.chartType = 53;
                    } else if (this.grouping.equals("percentStacked")) {
                        this.chartType = 54;
                    }
                } else if (simpleGrouping) {
                    this.chartType = 49;
                } else if (this.grouping.equals("stacked")) {
                    this.chartType = 50;
                } else if (this.grouping.equals("percentStacked")) {
                    this.chartType = 51;
                }
                break;
            case 55: {
                // Both flags read the first series: isEmpty and hasText together give 58, hasText
                // alone gives 59, and isEmpty alone or neither keeps 55.
                boolean markers = (this.series != null) && (this.series.size() > 0) && (this.series.get(0) != null) && this.series.get(0).isEmpty();
                boolean lines = (this.series != null) && (this.series.size() > 0) && (this.series.get(0) != null) && this.series.get(0).hasText();
                if (markers) {
                    if (lines) {
                        this.chartType = 58;
                    }
                } else if (lines) {
                    this.chartType = 59;
                }
                break;
            }
            case 60:
                if (this.explode > 0) {
                    this.chartType = 61;
                }
                break;
            default:
                break;
        }
    }

    public final void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    public final boolean isIs3d() {
        return this.is3d;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal charts share idGraphic; every chart that never had
        // setIdGraphic called hashes to -1.
        return this.idGraphic;
    }

    public final void clearAxes() {
        this.firstHorizontalAxis = null;
        this.firstVerticalAxis = null;
        this.secondHorizontalAxis = null;
        this.secondVerticalAxis = null;
    }

    public final void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    public final void setExplode(int explode) {
        this.explode = explode;
    }

    public final void setCenterHoleSize(int centerHoleSize) {
        this.centerHoleSize = centerHoleSize;
    }

    /**
     * The int argument is widened into the double field splitPos.
     */
    public final void setSplitPos(int splitPos) {
        this.splitPos = splitPos;
    }

    public final void setSecondChartSize(int secondChartSize) {
        this.secondChartSize = secondChartSize;
    }

    public final void setChartIndex(int n) {
        this.chartIndex = n;
    }

    public final void setId(int n) {
        this.id = n;
    }

    public final void setIdGraphic(int n) {
        this.idGraphic = n;
    }

    @Override
    public String toString() {
        // getTitle is called up to three times and may replace the stored title. When there is no
        // text, the result is the hash in brackets, for example "[-1]" when idGraphic was never
        // set.
        return this.getTitle() != null && this.getTitle().getText() != null ? this.getTitle().getText() : '[' + Integer.toString(this.hashCode()) + ']';
    }
}
