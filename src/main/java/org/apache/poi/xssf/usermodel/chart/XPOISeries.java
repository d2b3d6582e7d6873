/*
 * Represents one chart series as a node in a parsed chart XML tree. It keeps the series title, the
 * category, value and additional-value formulas, and cached point maps, and writes edits back into
 * the child nodes of that tree. During parsing, setParseFlag chooses which part later calls fill:
 * 0 the title, 1 categories, 2 values, 3 additional values. These calls are setFormulaByParseFlag,
 * setCategoriesFormat and addPoint. The cache setters replace a cache node's points but keep its
 * format code and extension list, and the formula setters update or create a formula child under
 * the reference node. Value and category node names depend on the owning chart's getRowCount, so
 * xpoiChart must be set before any of these calls.
 */
package org.apache.poi.xssf.usermodel.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AuthoritySuffixes;
import unnamed.CellRange3;
import unnamed.Borders;
import unnamed.CellFlags;
import unnamed.CellFormat;
import unnamed.Cell2;
import unnamed.CellRefs;
import unnamed.ChartSpaceParser;
import unnamed.ChartStyle;

public class XPOISeries
    extends XPOIStubObject
    implements Cell2 {
    private String additionalValuesFormula;
    private String addvaluesFormat;
    private String categoriesFormat;
    private String categoriesFormula;
    private XPOIDpt dPt;
    /**
     * Built on the first getDataPointMap call from the XPOIDpt children, keyed by index, and then
     * returned unchanged on later calls.
     */
    private HashMap<Integer, XPOIDpt> dPtList;
    /**
     * Series number. It appears in the default title "Series"+index, gates the chart-title sync in
     * setFormula, and is passed to AuthoritySuffixes.readValues.
     */
    private int index;
    private ChartStyle labelProperties;
    private XPOIChartLine lineFormat;
    private String marker;
    /**
     * Point count. setNumValues parses it from text or setDataType sets it directly, and
     * getDataType raises it to at least the number of numeric values.
     */
    private short numValues;
    private String seriesTitleFormula;
    private XPOISpPr spPr;
    private String title;
    private String valuesFormat;
    private String valuesFormula;
    /**
     * Rows of three ints chosen by getSpanIndices; an index past the end falls back to the
     * first row.
     */
    protected int[][] AUTO_SERIE_COLORS_2007 = new int[][] {
        {79, 129, 189}, {192, 80, 77}, {155, 187, 89}, {90, 66, 115},
        {49, 123, 148}, {181, 107, 49}, {66, 107, 165}, {165, 66, 66},
        {132, 156, 74}, {107, 82, 140}, {57, 148, 173}, {214, 123, 57},
        {74, 123, 181}, {181, 74, 74}, {148, 181, 82}, {123, 90, 156},
        {66, 165, 189}, {239, 140, 66}, {115, 148, 198}, {206, 115, 115},
        {173, 198, 123}, {148, 132, 173}, {115, 181, 206}, {255, 165, 107},
        {165, 181, 214}, {214, 165, 165}, {198, 214, 165}, {181, 173, 198},
        {165, 206, 222}, {255, 189, 156}
    };
    /**
     * Chooses which part of the series the parse callbacks fill. It starts at 0, the title.
     */
    private byte parseFlag = 0;
    /**
     * TreeMaps keep point indices in ascending order, so the rebuilt cache lists pt nodes by
     * index. A map passed to a setter replaces these, and that map's own iteration order applies
     * from then on.
     */
    private Map<Integer, String> categories = new TreeMap<Integer, String>();
    private Map<Integer, Double> values = new TreeMap<Integer, Double>();
    private Map<Integer, Double> addvalues = new TreeMap<Integer, Double>();
    /**
     * Toggled only by markRemoved and unmarkRemoved, and read by isRemoved.
     */
    private boolean removed = false;
    /**
     * Returned by getRowIndex and set by setOrder.
     */
    int order = 0;
    XPOIChart xpoiChart;

    public XPOISeries() {
    }

    public XPOISeries(XPOIChart xpoiChart) {
        this.xpoiChart = xpoiChart;
    }

    public XPOISeries(XmlPullParser parser, XPOIChart xpoiChart) {
        super(parser);
        this.xpoiChart = xpoiChart;
    }

    /**
     * Writes the text into the formula node under tx/strRef, creating that node when it is absent.
     * Does nothing when the series has no tx child or the tx has no strRef.
     */
    private void setSeriesTitleText(String text) {
        XPOIStubObject refNode = findSeriesTextNode();
        if (refNode == null) {
            return;
        } else {
            XPOIStubObject formulaNode = refNode.getChildByFullName(
                    ChartSpaceParser.formulaName);
            if (formulaNode == null) {
                formulaNode = new XPOIStubObject();
                formulaNode.setFullName(ChartSpaceParser.formulaName);
                refNode.addChild(formulaNode);
            }
            formulaNode.setAttribute("text", text);
        }

    }

    /**
     * Range fields are zero-based and output is one-based. For example, firstRow 0 and lastRow 4
     * become $1 and $5, and each column passes col+1 to CellRefs.columnLabel. The sheet name is
     * appended as given, with no quoting.
     */
    private static StringBuilder buildRangeReference(String sheetName, CellRange3 range) {
        StringBuilder builder = new StringBuilder();
        builder.append(sheetName).append("!");
        builder.append("$");
        builder.append(CellRefs.columnLabel(range.firstCol + 1));
        builder.append("$");
        builder.append(range.firstRow + 1);
        builder.append(":");
        builder.append("$");
        builder.append(CellRefs.columnLabel(range.lastCol + 1));
        builder.append("$");
        builder.append(range.lastRow + 1);
        return builder;
    }

    // Turns each run of m into M unless it follows an hour letter or precedes a seconds letter.
    private static String toJavaDatePattern(String format) {
        // Trace for "mm/dd/yyyy": the first run has no hour before it and d is the next letter, so
        // the result is "MM/dd/yyyy". In "hh:mm" the previous letter is h, so mm stays minutes.
        StringBuilder out = new StringBuilder(format);
        char prev = 0;
        for (int i = 0; i < out.length(); i++) {
            char c = out.charAt(i);
            if (c == 'm') {
                int j = i;
                while (j < out.length() && out.charAt(j) == 'm') {
                    j++;
                }
                int k = j;
                // Skips separators such as ':' so that in "mm:ss" the run still sees the s and
                // stays as minutes.
                while (k < out.length() && !Character.isLetter(out.charAt(k))) {
                    k++;
                }
                boolean minutes = prev == 'h' || prev == 'H' ||
                        (k < out.length() && (out.charAt(k) == 's' || out.charAt(k) == 'S'));
                if (!minutes) {
                    for (int n = i; n < j; n++) {
                        out.setCharAt(n, 'M');
                    }
                }
                // Records how the run was resolved so the next letter-run is judged against it
                // rather than against the raw 'm'.
                prev = minutes ? 'm' : 'M';
                // Moves to the last m of the run; the loop's increment then steps past it.
                i = j - 1;
            } else if (Character.isLetter(c)) {
                prev = c;
            }
        }
        return out.toString();
    }

    /**
     * Each XPOIDpt child is keyed by its index node's val attribute parsed as an int. A later
     * child with the same index replaces an earlier one, and a non-numeric val throws
     * NumberFormatException.
     */
    private HashMap<Integer, XPOIDpt> getDataPointMap() {
        if (this.dPtList != null) {
            return this.dPtList;
        }

        this.dPtList = new HashMap<Integer, XPOIDpt>();
        List<XPOIStubObject> children = getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof XPOIDpt) {
                    XPOIDpt dpt = (XPOIDpt)children.get(i);
                    int index = Integer.parseInt(dpt.getIndexNode().getAttribute("val"));
                    this.dPtList.put(index, dpt);
                }
            }
        }
        return this.dPtList;
    }

    /**
     * Same pattern as setSeriesTitleText, but under the numRef of the named child. A child that
     * only has a strRef, or no child with that name at all, leaves the tree unchanged.
     */
    private void setNodeText(XPOIFullName name, String text) {
        XPOIStubObject refNode = findChildNode(name);
        if (refNode == null) {
            return;
        } else {
            XPOIStubObject formulaNode = refNode.getChildByFullName(
                    ChartSpaceParser.formulaName);
            if (formulaNode == null) {
                formulaNode = new XPOIStubObject();
                formulaNode.setFullName(ChartSpaceParser.formulaName);
                refNode.addChild(formulaNode);
            }
            formulaNode.setAttribute("text", text);
        }

    }

    // Rebuilds the numeric cache from the map, keeping its format code and extension list.
    private void writeNumCache(XPOIFullName name, Map map) {
        // A null or empty map leaves the cache node as it was.
        if (map == null || map.size() <= 0) {
            return;
        } else {
            Map points = map;
            XPOIStubObject cacheNode = findCacheNode(name);
            if (cacheNode == null) {
                return;
            } else {
                XPOIStubObject formatCodeNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.formatCodeName);
                XPOIStubObject extLstNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.extLstName);
                // reset drops every child, so the format code and extension list are read first
                // and re-added ahead of the new ptCount and pt nodes.
                cacheNode.reset();
                if (formatCodeNode != null) {
                    cacheNode.addChild(formatCodeNode);
                }

                if (extLstNode != null) {
                    cacheNode.addChild(extLstNode);
                }

                XPOIStubObject ptCountNode = new XPOIStubObject();
                ptCountNode.setFullName(ChartSpaceParser.ptCountName);
                // The count is the map size, not the highest index. For example, keys 0, 2 and 5
                // give val 3.
                ptCountNode.setAttribute("val", "" + points.size());
                cacheNode.addChild(ptCountNode);
                Iterator iterator = points.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();

                    XPOIStubObject ptNode = new XPOIStubObject();
                    ptNode.setFullName(ChartSpaceParser.ptName);
                    ptNode.setAttribute("idx",
                            key.toString());
                    XPOIStubObject valueNode = new XPOIStubObject();
                    valueNode.setFullName(
                            ChartSpaceParser.valueName);
                    Object value = points.get(key);
                    // A null point value is written as 0.0.
                    if ((value == null) || (value.equals(""))) {
                        value = new Double(0.0D);
                    }

                    valueNode.setAttribute("text", "" +
                            value);
                    ptNode.addChild(valueNode);

                    cacheNode.addChild(ptNode);
                }

            }
        }

    }

    /**
     * Uses yVal instead of val when the chart's getRowCount is 69 or when
     * XPOIChart.isSpecialChartType accepts it.
     */
    private XPOIFullName getValuesElementName() {
        XPOIFullName name = ChartSpaceParser.valName;
        if (this.xpoiChart.getRowCount() == 69) {
            name = ChartSpaceParser.yValName;
        } else if (XPOIChart.isSpecialChartType(this.xpoiChart.getRowCount())) {
            name = ChartSpaceParser.yValName;
        }

        return name;
    }

    /**
     * Tries cat first and falls back to xVal, then looks under it for strRef before numRef.
     * Returns null if either level is missing. Unlike getCategoriesElementName, this does not
     * consult the chart type.
     */
    private XPOIStubObject findCategoriesNode() {
        XPOIStubObject categoriesNode = getChildByFullName(ChartSpaceParser.catName);
        if (categoriesNode == null) {
            categoriesNode = getChildByFullName(ChartSpaceParser.xValName);
            if (categoriesNode == null) {
                return null;
            }

        }

        XPOIStubObject refNode = categoriesNode.getChildByFullName(
                ChartSpaceParser.strRefName);
        if (refNode == null) {
            refNode = categoriesNode.getChildByFullName(
                    ChartSpaceParser.numRefName);
            if (refNode == null) {
                return null;
            }

        }

        return refNode;
    }

    /**
     * Only numRef is looked at, so a named child that has some other reference kind yields null,
     * and callers then skip the write.
     */
    private XPOIStubObject findChildNode(XPOIFullName name) {
        XPOIStubObject child = getChildByFullName(name);
        if (child == null) {
            return null;
        } else {
            return child.getChildByFullName(ChartSpaceParser.numRefName);
        }
    }

    /**
     * Mirror of getValuesElementName: xVal replaces cat under the same two conditions.
     */
    private XPOIFullName getCategoriesElementName() {
        XPOIFullName name = ChartSpaceParser.catName;
        if (this.xpoiChart.getRowCount() == 69) {
            name = ChartSpaceParser.xValName;
        } else if (XPOIChart.isSpecialChartType(this.xpoiChart.getRowCount())) {
            name = ChartSpaceParser.xValName;
        }

        return name;
    }

    private XPOIStubObject findSeriesTextNode() {
        XPOIStubObject textNode = getChildByFullName(ChartSpaceParser.txName);
        if (textNode == null) {
            return null;
        }
        return textNode.getChildByFullName(ChartSpaceParser.strRefName);
    }

    /**
     * Returns the numCache under the named child's numRef, or null if any level is missing.
     */
    private XPOIStubObject findCacheNode(XPOIFullName name) {
        XPOIStubObject refNode = findChildNode(name);
        if (refNode == null) {
            return null;
        } else {
            return refNode.getChildByFullName(ChartSpaceParser.numCacheName);
        }
    }

    /**
     * The title is stored before any XML lookup, so getTitle and getFormula see it even when there
     * is no tx/strRef/strCache to update. The string cache is rebuilt holding exactly one point,
     * with idx 0 and ptCount 1.
     */
    private void setTitle(String title) {
        this.title = title;
        if (this.title == null) {
            return;
        } else {
            XPOIStubObject refNode = findSeriesTextNode();
            XPOIStubObject cacheNode = refNode ==
                    null ? null :
                    refNode.getChildByFullName(
                    ChartSpaceParser.strCacheName);
            if (cacheNode == null) {
                return;
            } else {
                XPOIStubObject formatCodeNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.formatCodeName);
                XPOIStubObject extLstNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.extLstName);
                cacheNode.reset();
                if (formatCodeNode != null) {
                    cacheNode.addChild(formatCodeNode);
                }

                if (extLstNode != null) {
                    cacheNode.addChild(extLstNode);
                }

                XPOIStubObject ptCountNode = new XPOIStubObject();
                ptCountNode.setFullName(ChartSpaceParser.ptCountName);
                ptCountNode.setAttribute("val", "1");
                cacheNode.addChild(ptCountNode);
                XPOIStubObject ptNode = new XPOIStubObject();
                ptNode.setFullName(ChartSpaceParser.ptName);
                ptNode.setAttribute("idx", "0");
                XPOIStubObject valueNode = new XPOIStubObject();
                valueNode.setFullName(ChartSpaceParser.valueName);
                Object text = title;
                // An empty title is written into the cache as "0.0".
                if ((text == null) || (((String) text).equals(""))) {
                    text = new Double(0.0D);
                }
                valueNode.setAttribute("text", "" + text);
                ptNode.addChild(valueNode);
                cacheNode.addChild(ptNode);
            }
        }
    }

    /**
     * Writes the formula under whichever categories reference findCategoriesNode finds (strRef or
     * numRef), creating the formula node if needed.
     */
    private void setCategoriesText(String text) {
        XPOIStubObject refNode = findCategoriesNode();

        if (refNode == null) {
            return;
        } else {
            XPOIStubObject formulaNode = refNode.getChildByFullName(
                    ChartSpaceParser.formulaName);
            if (formulaNode == null) {
                formulaNode = new XPOIStubObject();
                formulaNode.setFullName(ChartSpaceParser.formulaName);

                refNode.addChild(formulaNode);
            }
            formulaNode.setAttribute("text", text);
        }
    }

    @Override
    public final int getRowIndex() {
        return order;
    }

    /**
     * Returns the explosion of the data point with this index, or -1 when the series has no such
     * point.
     */
    @Override
    public final int getSpan(int pointIndex) {
        HashMap dataPoints = getDataPointMap();
        if (dataPoints != null) {
            Object dataPoint = dataPoints.get(Integer.valueOf(pointIndex));
            if (dataPoint != null) {
                return ((XPOIDpt) dataPoint).getExplosion();
            }
        }
        return -1;
    }

    @Override
    public final Borders getBorderSpec() {
        return this.spPr;
    }

    /**
     * Returns the data point's own shape properties, or null when the index has no data point. The
     * series-wide properties come from getBorderSpec.
     */
    @Override
    public final Borders getBorderAt(int pointIndex) {
        HashMap dataPoints = getDataPointMap();
        if (dataPoints != null) {
            Object dataPoint = dataPoints.get(Integer.valueOf(pointIndex));
            if (dataPoint != null) {
                return ((XPOIDpt) dataPoint).getSpPr();
            }
        }
        return null;
    }

    /**
     * Falls back to the chart's label properties until this series has its own. getLabelProperties
     * creates them on demand, and after that this fallback stops.
     */
    @Override
    public final CellFlags getCellFlags() {
        return this.labelProperties == null ? this.xpoiChart.getLabelProperties() :
                this.labelProperties;
    }

    @Override
    public final CellFormat getFormatting() {
        return this.lineFormat;
    }

    @Override
    public final String getFormula() {
        // With no title set, index 2 for example gives "Series2".
        return this.title != null ? this.title : "Series" + this.index;
    }

    @Override
    public final ArrayList<CellReference> getReferences() {
        return CellRefs.parseCellRefs(this.valuesFormula);
    }

    @Override
    public final Map<Integer, Double> getNumericValues() {
        // Values are reread only when AuthoritySuffixes.workbook is set. The reread happens when
        // there is no value cache, or when the reference count differs from the number of held
        // values. With no references the held values are kept.
        boolean hasSource = AuthoritySuffixes.workbook != null;
        if (hasSource) {
            if ((findCacheNode(getValuesElementName()) == null) ||
                    (getReferences().size() !=
                    this.values.size())) {
                if (getReferences().size() != 0) {
                    // The freshly read map replaces values entirely. The cache node in the XML is
                    // not rewritten here.
                    this.values = AuthoritySuffixes.readValues(getReferences(),
                            null, this.index);
                }

            }

        }

        return this.values;
    }

    public final XPOIChart getChart() {
        return this.xpoiChart;
    }

    /**
     * Never lowers numValues. For example, with numValues 3 and five numeric values it becomes 5;
     * with numValues 7 it stays 7. Because it calls getNumericValues, it may trigger a reread.
     */
    @Override
    public final short getDataType() {
        int size = getNumericValues().size();
        if (this.numValues < size) {
            this.numValues = (short) size;
        }
        return this.numValues;
    }

    public final void setParseFlag(byte parseFlag) {
        this.parseFlag = parseFlag;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void setFormula(String title) {
        // setTitle runs first, so the series cache is updated even when the chart-title sync below
        // does not apply.
        setTitle(title);
        // The title is also pushed to the chart title only when getCells has exactly one entry,
        // this series has index 1, and the chart has a title. The cast requires that title to be
        // an XPOIChartTitle.
        if ((this.xpoiChart.getCells().size() == 1) && (this.index == 1) &&
                (this.xpoiChart.getTitle() != null)) {
            ((XPOIChartTitle) this.xpoiChart.getTitle()).setTitle(title);
        }

    }

    @Override
    public final void setFormulaInRegion(String sheetName, CellRange3 range) {
        // Also sets the field that getComment returns and getReferences parses.
        this.valuesFormula = buildRangeReference(sheetName, range).toString();
        setNodeText(getValuesElementName(), this.valuesFormula);
    }

    public final void setCategoriesFormat(String format, boolean overwrite) {
        // The target field follows parseFlag: 1 gives categories, 3 gives additional values, and 2
        // or any other value, including 0, gives the values format. Without overwrite, only a
        // missing format is filled, so the first format seen is kept.
        switch (this.parseFlag) {
            case 2:
            default:
                if ((overwrite == true) || (this.valuesFormat == null)) {
                    this.valuesFormat = format;
                }
                break;
            case 1:
                if ((overwrite == true) || (this.categoriesFormat == null)) {
                    this.categoriesFormat = format;
                }
                break;
            case 3:
                if ((overwrite == true) || (this.addvaluesFormat == null)) {
                    this.addvaluesFormat = format;
                }
                break;
        }
    }

    @Override
    public final void setNumericValues(Map<Integer, Double> values) {
        // Replaces the held map with the caller's map and rewrites the values cache. An empty or
        // null map leaves the XML as it was.
        this.values = values;

        writeNumCache(getValuesElementName(), this.values);
    }

    public final void setChart(XPOIChart xpoiChart) {
        this.xpoiChart = xpoiChart;
    }

    public final void setLineFormat(XPOIChartLine lineFormat) {
        this.lineFormat = lineFormat;
    }

    public final void setDPt(XPOIDpt dPt) {
        this.dPt = dPt;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    @Override
    public final void setDataType(short numValues) {
        this.numValues = numValues;
    }

    @Override
    public final boolean isEmpty() {
        // True only when a chart is attached, the chart is not 3D, and the marker is unset or
        // anything other than "none".
        return (this.xpoiChart != null) && (!this.xpoiChart.isIs3d()) &&
                ((this.marker == null) || (!"none".equals(
                this.marker)));
    }

    @Override
    public final int[] getSpanIndices(int colorIndex) {
        // Any index at or past the table length gets row 0. A negative index is not caught and
        // throws ArrayIndexOutOfBoundsException.
        if (colorIndex < this.AUTO_SERIE_COLORS_2007.length) {
            return this.AUTO_SERIE_COLORS_2007[colorIndex];
        }

        return this.AUTO_SERIE_COLORS_2007[0];
    }

    public final CellFlags getLabelProperties() {
        // Created once on demand. From then on getCellFlags returns this object instead of the
        // chart's label properties.
        if (this.labelProperties == null) {
            this.labelProperties = new ChartStyle();
        }
        return this.labelProperties;
    }

    @Override
    public final String getText() {
        return this.categoriesFormula;
    }

    @Override
    public final ArrayList<CellReference> getTextReferences() {
        return CellRefs.parseCellRefs(this.additionalValuesFormula);
    }

    @Override
    public final Map<Integer, String> getStringValues() {
        return this.categories;
    }

    public final void setOrderDefault() {
        // Removes the xVal child. setOrderBasic and setOrderFallback do the same for yVal and
        // bubbleSize.
        removeChild(ChartSpaceParser.xValName);
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    @Override
    public final void setText(String valuesFormula) {
        // Stores the values formula, the same field that setFormulaInRegion writes and getComment
        // returns. getText returns the categories formula instead.
        this.valuesFormula = valuesFormula;
        setNodeText(getValuesElementName(), this.valuesFormula);
    }

    @Override
    public final void setTextInRegion(String sheetName, CellRange3 range) {
        // Builds the categories formula from the range and writes it under the categories
        // reference. The element-name lookup result is not used here.
        this.categoriesFormula = buildRangeReference(sheetName, range).toString();

        getCategoriesElementName();
        setCategoriesText(this.categoriesFormula);
    }

    public final void addPoint(String key, String value) {
        // Routes one parsed point by parseFlag, with key being the point index as text: 0 replaces
        // the title, 2 adds a number to values, 1 adds a category string, and 3 adds a number to
        // additional values. Any other flag does nothing.
        switch (this.parseFlag) {
            case 0:
                setTitle(value);
                break;
            case 2:
                try {
                    this.values.put(new Integer(key),
                            new Double(value));
                } catch (Exception e) {
                    // values that are not numbers are skipped
                }
                break;
            case 1:
                if (this.categoriesFormat != null) {
                    // HSSFDateUtil.isADateFormat is called with format index -1, so only the
                    // format string decides whether this is a date.
                    if (HSSFDateUtil.isADateFormat(-1, this.categoriesFormat)) {
                        // SimpleDateFormat reads lowercase m as minutes and M as month, so a month
                        // m is changed to M, while an m after an hour or before seconds stays. The
                        // changed format is stored back, so later points skip
                        // this conversion.
                        this.categoriesFormat = toJavaDatePattern(this.categoriesFormat);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                this.categoriesFormat, Locale.getDefault());
                        if (value != null) {
                            // The value is read as a serial date number, and false selects the
                            // 1900 date system. A value that is not a number throws
                            // NumberFormatException out of addPoint.
                            Date date = HSSFDateUtil.getJavaDate(Double.parseDouble(
                                    value), false);
                            value = dateFormat.format(
                                    date);
                        }
                    }

                }

                // A null category is stored as an empty string, so the map never holds a null from
                // this path.
                if (value == null) {
                    value = "";
                }

                // new Integer(key) throws NumberFormatException for a key that is not a number.
                this.categories.put(new Integer(key), value);
                break;
            case 3:
                // There is no catch here, unlike case 2, so a key or value that is not a number
                // throws NumberFormatException to the caller.
                this.addvalues.put(new Integer(key),
                        new Double(value));
        }

    }

    @Override
    public final void setStringValues(Map<Integer, String> categories) {
        // The map is stored even when it is null or empty, but the XML is rewritten only when the
        // map has entries.
        this.categories = categories;
        Map points = this.categories;
        if (this.categories == null) {
            return;
        } else if (this.categories.size() <= 0) {
            return;
        } else {
            XPOIStubObject refNode = findCategoriesNode();
            XPOIStubObject cacheNode = refNode == null ?

                    null :
                    refNode.getChildByFullName(
                    ChartSpaceParser.strCacheName);
            // Prefers the strCache under the categories reference and falls back to a numCache
            // there, so numeric categories are also rewritten, as strings.
            if (cacheNode == null && refNode != null) {
                cacheNode = refNode.getChildByFullName(
                        ChartSpaceParser.numCacheName);
            }

            if (cacheNode == null) {
                return;
            } else {
                XPOIStubObject formatCodeNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.formatCodeName);
                XPOIStubObject extLstNode = cacheNode.getChildByFullName(
                        ChartSpaceParser.extLstName);
                cacheNode.reset();
                if (formatCodeNode != null) {
                    cacheNode.addChild(formatCodeNode);
                }

                if (extLstNode != null) {
                    cacheNode.addChild(extLstNode);
                }

                XPOIStubObject ptCountNode = new XPOIStubObject();
                ptCountNode.setFullName(ChartSpaceParser.ptCountName);
                ptCountNode.setAttribute("val", "" +
                        points.size());
                cacheNode.addChild(ptCountNode);
                Iterator iterator = points.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();

                    XPOIStubObject ptNode = new XPOIStubObject();
                    ptNode.setFullName(ChartSpaceParser.ptName);
                    ptNode.setAttribute("idx",
                            key.toString());
                    XPOIStubObject valueNode = new XPOIStubObject();
                    valueNode.setFullName(
                            ChartSpaceParser.valueName);
                    Object value = points.get(key);
                    // Null or empty categories are written as "0".
                    if ((value == null) || (value.equals(""))) {
                        value = "0";
                    }

                    valueNode.setAttribute("text", "" + value);
                    ptNode.addChild(valueNode);

                    cacheNode.addChild(ptNode);
                }

            }
        }

    }

    @Override
    public final boolean hasText() {
        // False only when a line format exists and its font index is 5. With no line format this
        // returns true.
        return (this.lineFormat == null) ||
                (this.lineFormat.getFontIndex() != 5);
    }

    @Override
    public final String getComment() {
        // Returns the values formula. getCommentReferences and setComment work on the categories
        // formula instead.
        return this.valuesFormula;
    }

    @Override
    public final ArrayList<CellReference> getCommentReferences() {
        return CellRefs.parseCellRefs(this.categoriesFormula);
    }

    @Override
    public final void setComment(String categoriesFormula) {
        // Sets the same categories formula as setTextInRegion and writes it under the categories
        // reference.
        this.categoriesFormula = categoriesFormula;

        getCategoriesElementName();
        setCategoriesText(this.categoriesFormula);
    }

    @Override
    public final void setCommentInRegion(String sheetName, CellRange3 range) {
        // The formula is always stored, but it reaches the bubbleSize node only when getRowCount
        // is 69.
        this.additionalValuesFormula = buildRangeReference(sheetName, range).toString();
        if (this.xpoiChart.getRowCount() == 69) {
            setNodeText(ChartSpaceParser.bubbleSizeName,
                    this.additionalValuesFormula);
        }
    }

    /**
     * Formula of the additional values (bubble sizes), null when there is none.
     */
    public final String getAdditionalValuesFormula() {
        return this.additionalValuesFormula;
    }

    /**
     * Sets the formula of the additional values; for chart type 69 it is written to the
     * bubbleSize node as well.
     */
    public final void setAdditionalValuesFormula(String formula) {
        this.additionalValuesFormula = formula;
        if (this.xpoiChart.getRowCount() == 69) {
            setNodeText(ChartSpaceParser.bubbleSizeName, this.additionalValuesFormula);
        }
    }

    @Override
    public final void setFormulaValues(Map<Integer, Double> addvalues) {
        // Replaces the additional values and rewrites the numCache under bubbleSize's numRef.
        // Nothing is written when that node is missing or the map is empty.
        this.addvalues = addvalues;

        writeNumCache(ChartSpaceParser.bubbleSizeName,
                this.addvalues);
    }

    @Override
    public final boolean isRemoved() {
        return this.removed;
    }

    @Override
    public final String getLabel() {
        return this.valuesFormat;
    }

    @Override
    public final ArrayList<CellReference> getLabelReferences() {
        // Expands the series title formula into single cell names via CellRefs.expandRange and
        // wraps each in a CellReference. Returns an empty list for a null or empty formula or when
        // the expansion gives nothing.
        ArrayList<CellReference> references = new ArrayList<CellReference>();
        String formula = this.seriesTitleFormula;
        if ((formula == null) || (formula.equals(""))) {
            return references;
        } else if (formula.equals("")) {
            return references;
        } else {
            List<String> cellNames = CellRefs.expandRange(formula);
            if ((cellNames == null) || (cellNames.size() == 0)) {
                return references;
            } else {
                Iterator<String> iterator = cellNames.iterator();
                while (iterator.hasNext()) {
                    String cellName = iterator.next();
                    references.add(
                            new CellReference(cellName));
                }

            }
        }
        return references;
    }

    @Override
    public final void markRemoved() {
        this.removed = true;
    }

    public final void setNumValues(String count) {
        try {
            // Text outside the short range also fails to parse and keeps the previous count.
            this.numValues = Short.parseShort(count);
        } catch (Exception e) {
            // keeps the previous count when the text is not a number
        }
    }

    @Override
    public final void setLabelInRegion(String sheetName, CellRange3 range) {
        // Builds the title formula from the range and writes it to tx/strRef's formula node. The
        // cached title text is left unchanged.
        this.seriesTitleFormula = buildRangeReference(sheetName, range).toString();
        setSeriesTitleText(this.seriesTitleFormula);
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void unmarkRemoved() {
        this.removed = false;
    }

    public final void setFormulaByParseFlag(String formula) {
        // Flags outside 0 to 3 store nothing, unlike setCategoriesFormat, whose default branch
        // takes them.
        switch (this.parseFlag) {
            case 0:
                this.seriesTitleFormula = formula;
                break;
            case 1:
                this.categoriesFormula = formula;
                break;
            case 2:
                this.valuesFormula = formula;
                break;
            case 3:
                this.additionalValuesFormula = formula;
        }

    }

    public final String getSeriesTitleFormula() {
        return this.seriesTitleFormula;
    }

    public final void setOrderBasic() {
        removeChild(ChartSpaceParser.yValName);
    }

    public final void setMarker(String marker) {
        this.marker = marker;
    }

    public final void setOrderFallback() {
        removeChild(ChartSpaceParser.bubbleSizeName);
    }

    public final void setTitleFormula(String seriesTitleFormula) {
        // Stores the title formula and writes it to the formula node under tx/strRef if that
        // reference exists.
        this.seriesTitleFormula = seriesTitleFormula;

        setSeriesTitleText(this.seriesTitleFormula);
    }
}
