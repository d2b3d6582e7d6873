/*
 * Builds DrawingML chart trees for spreadsheet charts from an integer chart type code and a cell
 * range, and rebuilds them when a chart's type is changed. findSeries stores the requested range
 * in request, picks an anchor cell and calls createChartOfType. That method maps the code to a
 * type element name, fills series through createSeriesList and addSeries, adds an anchor, plot
 * area, legend and print settings, and then runs the static apply* steps. findSeriesAt reuses the
 * old chart's type element, renames it and runs the same kind of apply* steps on the changed
 * chart. The fields lastRequest, nextAnchorId and lastChartId carry state between calls, so
 * repeated charts on one range get different anchor offsets and a removal can step the offset
 * back.
 */
package unnamed;

import com.qo.android.quicksheet.chart.factory.ChartNotSupportedException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

/**
 * Most apply* helpers follow one pattern: read the type element from getTypeChartStubObject, do
 * nothing when it is null, remove the element they manage, and add a fresh one only for the codes
 * in their switch or test. Because of the removal first, they can be rerun on a chart that already
 * carries the element, which is what findSeriesAt does after a type change.
 */
final class XlsxChartFactory extends AbstractChartFactory {

    /**
     * Holds the data range from the last successful findSeries. findSeries compares the next range
     * with it to decide whether to reset nextAnchorId, and onSeriesRemoved compares the current
     * selection with it. It stays null until the first chart is built, so the first equals test
     * fails and the counter resets.
     */
    private CellRange3 lastRequest;
    /**
     * Holds the range given to the latest findSeries call. createChartOfType passes it to
     * createSeriesList, so it must be set before a chart is built; findSeries does this on its
     * first line.
     */
    private CellRange3 request;

    /**
     * Maps a chart type code to the element name of its type element. Codes 1–3 and 21–23 give the
     * bar element, 4–19 and 24–35 the 3D bar element, 36–41 line, 42 3D line, 43 and 45 pie, 44
     * and 46 of-pie, 47 and 48 3D pie, 49–51 area, 52–54 3D area, 55–59 scatter, and 60 and 61
     * doughnut. Any other code, such as 0, 20 or 62, returns null. createChartOfType turns that
     * null into ChartNotSupportedException, and findSeriesAt only logs it.
     */
    private static XPOIFullName chartTypeName(int chartType)
    {
        switch (chartType)
        {
            case 1:
            case 2:
            case 3:
                return ChartSpaceParser.barChartName;
            case 4:
            case 5:
            case 6:
            case 7:
                return ChartSpaceParser.bar3DChartName;
            case 21:
            case 22:
            case 23:
                return ChartSpaceParser.barChartName;
            case 24:
            case 25:
            case 26:
                return ChartSpaceParser.bar3DChartName;
            case 42:
                return ChartSpaceParser.line3DChartName;
            case 43:
            case 45:
                return ChartSpaceParser.pieChartName;
            case 44:
            case 46:
                return ChartSpaceParser.ofPieChartName;
            case 47:
            case 48:
                return ChartSpaceParser.pie3DChartName;
            case 49:
            case 50:
            case 51:
                return ChartSpaceParser.areaChartName;
            case 52:
            case 53:
            case 54:
                return ChartSpaceParser.area3DChartName;
            case 60:
            case 61:
                return ChartSpaceParser.doughnutChartName;
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                return ChartSpaceParser.scatterChartName;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return ChartSpaceParser.lineChartName;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                return ChartSpaceParser.bar3DChartName;
        }
        return null;
    }

    /**
     * Offset passed as the last two arguments of both anchor coordinates. It starts at 1000 and
     * grows by 100000 after each anchor. findSeries resets it to 1000 when the range changes, and
     * onSeriesRemoved steps it back. Example: two charts on the same range use 1000 and then
     * 101000, which leaves the counter at 201000.
     */
    private int nextAnchorId = 1000;
    /**
     * Holds the hashCode of the chart last built by findSeries or findSeriesAt. onSeriesRemoved
     * steps nextAnchorId back only when the removed chart has this hash.
     */
    private int lastChartId = 0;
    /**
     * Builds a two-cell anchor. Its from corner is the given cell, and its to corner lies far
     * enough right and down to cover seriesType visible columns and valueType visible rows. A
     * graphic frame is hung under the anchor; it names the chart and refers to it through a chart
     * element. The frame's transform offset and extent are all zeros, so the placement comes only
     * from the two cells. Each call uses the current nextAnchorId and then advances it.
     */
    private XPOIAnchor createAnchor(XPOIChart chart, CellPosition3 position, String chartName, String chartRId)
    {
        XPOIAnchor anchor = new XPOIAnchor();
        anchor.setFullName(DrawingHandler.twoCellAnchor);

        XPOICoord pos = new XPOICoord(position.column, position.row, nextAnchorId, nextAnchorId);
        pos.setFullName(DrawingHandler.from);
        // walk past hidden columns and rows until enough visible ones are covered
        int sc = 0;
        int columns = 0;
        // Example: from column 2 with seriesType 3 and column 3 hidden, columns 2, 4 and 5 count
        // as visible. The loop stops with columns at 4, and the to column becomes 6. A seriesType
        // of 0 or less skips the loop, so the to column equals the from column.
        while (sc < seriesType)
        {
            if (!model.getCurrentSheet().isColumnHidden(position.column + columns))
            {
                sc++;
            }
            columns++;
        }
        int sr = 0;
        int rows = 0;
        // Rows are checked against the sheet's set of hidden rows instead of through a per-row
        // call. The counting works as for columns: each hidden row makes the span one longer.
        while (sr < valueType)
        {
            if (!model.getCurrentSheet().getHiddenRows().contains(position.row + rows))
            {
                sr++;
            }
            rows++;
        }
        // The to corner is the from cell plus the counts of scanned cells, hidden ones included,
        // not plus the number of visible cells.
        XPOICoord to = new XPOICoord(columns + position.column, rows + position.row, nextAnchorId, nextAnchorId);
        to.setFullName(DrawingHandler.to);
        anchor.setFrom(pos);
        anchor.setTo(to);
        anchor.setChart(chart);

        // pos and to are stored both in the anchor's from and to fields and as child elements. The
        // children go in the order from, to, graphicFrame, clientData, which is the two-cell
        // anchor's element sequence.
        anchor.addChild((XPOIStubObject) pos);
        anchor.addChild((XPOIStubObject) to);

        XPOIStubObject graphicFrame = new XPOIStubObject(DrawingHandler.graphicFrame);
        graphicFrame.setAttribute("macro", "");
        anchor.addChild(graphicFrame);

        XPOIStubObject nvGraphicFramePr = new XPOIStubObject(DrawingHandler.nvGraphicFramePr);
        graphicFrame.addChild(nvGraphicFramePr);

        XPOIStubObject cNvPr = new XPOIStubObject(DrawingHandler.cNvPr);
        // The caller supplies both values. createChartOfType passes the fixed name Chart1 and the
        // chart's hashCode as a decimal string for the id.
        cNvPr.setAttribute("name", chartName);
        cNvPr.setAttribute("id", chartRId);
        nvGraphicFramePr.addChild(cNvPr);

        XPOIStubObject cNvGraphicFramePr = new XPOIStubObject(DrawingHandler.cNvGraphicFramePr);
        nvGraphicFramePr.addChild(cNvGraphicFramePr);

        XPOIStubObject sheetXfrm = new XPOIStubObject(DrawingHandler.sheetXfrm);
        graphicFrame.addChild(sheetXfrm);

        XPOIStubObject off = new XPOIStubObject(DrawingHandler.off);
        off.setAttribute("x", "0");
        off.setAttribute("y", "0");
        XPOIStubObject ext = new XPOIStubObject(DrawingHandler.mainExt);
        ext.setAttribute("cx", "0");
        ext.setAttribute("cy", "0");
        sheetXfrm.addChild(off);
        sheetXfrm.addChild(ext);

        XPOIStubObject graphic = new XPOIStubObject(DrawingHandler.graphic);
        graphicFrame.addChild(graphic);
        XPOIStubObject graphicdata = new XPOIStubObject(DrawingHandler.graphicData);
        // This uri marks the graphic data as a DrawingML chart, the namespace that the chart
        // element added below belongs to.
        graphicdata.setAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        graphic.addChild(graphicdata);
        XPOIStubObject reference = new XPOIStubObject(ChartSpaceParser.chartName);
        graphicdata.addChild(reference);

        XPOIStubObject clientDate = new XPOIStubObject(DrawingHandler.clientData);
        anchor.addChild(clientDate);

        // The counter advances only after the coordinates are built, so this anchor used the old
        // value and the next anchor in the same run gets a different offset.
        nextAnchorId += 100000;
        return anchor;
    }

    /**
     * Builds an axis element that is always named as a value axis. It has position l, min-to-max
     * scaling, a General number format linked to the source, tick labels next to the axis, a
     * crossing at zero, crossBetween between, and a cross axis id that ties it to its partner.
     * isValAx adds major gridlines and sets the matching model flag. The children are added in the
     * order of the axis element sequence, so any new child belongs at its place in that order.
     */
    private static XPOIChartAxis createAxis(String axId, String crossAxId, boolean isValAx)
    {
        XPOIChartAxis axis = new XPOIChartAxis();

        axis.setId(axId);
        axis.setHasMajorGridLines(isValAx);
        axis.setFullName(ChartSpaceParser.valAxName);

        XPOIStubObject axId0 = new XPOIStubObject(ChartSpaceParser.axIdName);
        axId0.setAttribute("val", axId);
        axis.addChild(axId0);

        XPOIStubObject scaling = new XPOIStubObject(ChartSpaceParser.scalingName);
        XPOIStubObject axOries = new XPOIStubObject(ChartSpaceParser.orientationName);
        axOries.setAttribute("val", "minMax");
        scaling.addChild(axOries);
        axis.addChild(scaling);

        XPOIStubObject axPos = new XPOIStubObject(ChartSpaceParser.axPosName);
        axPos.setAttribute("val", "l");
        axis.addChild(axPos);

        if (isValAx)
        {
            XPOIStubObject majorGridLine = new XPOIStubObject(ChartSpaceParser.majorGridlinesName);
            axis.addChild(majorGridLine);
        }

        XPOIStubObject numFormat = new XPOIStubObject(ChartSpaceParser.numFmtName);
        numFormat.setAttribute("sourceLinked", "1");
        numFormat.setAttribute("formatCode", "General");
        axis.addChild(numFormat);

        XPOIStubObject tickLblPosition = new XPOIStubObject(ChartSpaceParser.tickLblPosName);
        tickLblPosition.setAttribute("val", "nextTo");
        axis.addChild(tickLblPosition);

        XPOIStubObject crossAx = new XPOIStubObject(ChartSpaceParser.crossAxName);
        crossAx.setAttribute("val", crossAxId);
        axis.addChild(crossAx);

        XPOIStubObject crosses = new XPOIStubObject(ChartSpaceParser.crossesName);
        crosses.setAttribute("val", "autoZero");
        axis.addChild(crosses);

        XPOIStubObject crossBetween = new XPOIStubObject(ChartSpaceParser.crossBetweenName);
        crossBetween.setAttribute("val", "between");
        axis.addChild(crossBetween);

        return axis;
    }

    /**
     * Every series is passed to removeChild with the marker name first. Types 36, 37, 38, 57 and 59 then get
     * a marker whose symbol is "none".
     */
    private static void applyMarkerSymbols(int chartType, XPOIChart chart)
    {
        // An empty getCells list leaves the chart unchanged. Otherwise each series loses its
        // marker before any new one is added, so a change away from the five listed types removes
        // the marker element.
        for (Cell2 cell : chart.getCells())
        {
            ((XPOISeries)cell).removeChild(ChartSpaceParser.markerName);

            boolean needStubMarker = (chartType == 36) || (chartType == 37) || (chartType == 38)
                                     || (chartType == 57)  || (chartType == 59);

            if (needStubMarker) {
                XPOIStubObject stubFr = new XPOIStubObject(ChartSpaceParser.markerName);
                ((XPOISeries)cell).addChild(stubFr);
                XPOIStubObject symbol = new XPOIStubObject(ChartSpaceParser.symbolName);
                symbol.setAttribute("val", "none");
                stubFr.addChild(symbol);
            }

            // None of the types that got the "none" marker above is in the diamond list, so they
            // always pass "none" to setMarker as well.
            String symbolValue;
            // setMarker is given diamond for 39–41, 55, 56 and 58, which get no marker element
            // here. Every other code gives none.
            switch (chartType)
            {
                case 39:
                case 40:
                case 41:
                case 55:
                case 56:
                case 58:
                    symbolValue = "diamond";
                    break;
                default:
                    symbolValue = "none";
                    break;
            }
            ((XPOISeries)cell).setMarker(symbolValue);
        }
    }

    /**
     * Keeps only showVal, showCatName and showSerName from the dLbls found under chart.getTypeChartStubObject().
     * Every series is passed to removeChild with dLbls. When no earlier dLbls is found, no new one is added.
     */
    private static void copyDataLabels(XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            // The old element is read before it is removed so that its children can be reused
            // below.
            XPOIStubObject oldDLbls = typeChart.getChildByFullName(ChartSpaceParser.dLblsName);
            typeChart.removeChild(ChartSpaceParser.dLblsName);

            // Per-series dLbls are dropped in every case, whether or not a chart-level one
            // existed.
            for (Cell2 cell : chart.getCells())
            {
                ((XPOISeries)cell).removeChild(ChartSpaceParser.dLblsName);
            }

            // The kept children are the old element's own objects, moved into the new dLbls. Any
            // other child of the old element is dropped with it.
            if (oldDLbls != null)
            {
                XPOIStubObject dlbls = new XPOIStubObject(ChartSpaceParser.dLblsName);
                typeChart.addChild(dlbls);

                XPOIStubObject showValue = oldDLbls.getChildByFullName(ChartSpaceParser.showValName);
                if (showValue != null)
                {
                    dlbls.addChild(showValue);
                }

                XPOIStubObject showCatName = oldDLbls.getChildByFullName(ChartSpaceParser.showCatNameName);
                if (showCatName != null)
                {
                    dlbls.addChild(showCatName);
                }

                XPOIStubObject showSerName = oldDLbls.getChildByFullName(ChartSpaceParser.showSerNameName);
                if (showSerName != null)
                {
                    dlbls.addChild(showSerName);
                }
            }
        }
    }

    /**
     * Acts only when exactly one of the two charts' getRowCount() values passes
     * XPOIChart.isSpecialChartType. In that case each series' xVal/yVal is passed cat/val, or
     * cat/val is passed xVal/yVal the other way round. When both pass or neither passes, nothing happens.
     */
    private static void swapDataRefs(XPOIChart fromChart, XPOIChart newChart)
    {
        // Only the element names change. The references and caches inside each renamed element
        // stay where they are, so the same cell ranges now feed the other pair of roles. A series
        // that lacks one of the two elements is skipped for that element only.
        if (XPOIChart.isSpecialChartType(fromChart.getRowCount()) && !XPOIChart.isSpecialChartType(newChart.getRowCount()))
        {
            for (Cell2 cell : newChart.getCells())
            {
                XPOISeries series = (XPOISeries)cell;
                XPOIStubObject xVal = series.getChildByFullName(ChartSpaceParser.xValName);
                if (xVal != null)
                {
                    xVal.setFullName(ChartSpaceParser.catName);
                }
                XPOIStubObject yVal = series.getChildByFullName(ChartSpaceParser.yValName);
                if (yVal != null)
                {
                    yVal.setFullName(ChartSpaceParser.valName);
                }
            }
        }
        else if (!XPOIChart.isSpecialChartType(fromChart.getRowCount()) && XPOIChart.isSpecialChartType(newChart.getRowCount()))
        {
            // Reverse direction: cat becomes xVal and val becomes yVal, again leaving the children
            // under each renamed element untouched.
            for (Cell2 cell : newChart.getCells())
            {
                XPOISeries series = (XPOISeries)cell;
                XPOIStubObject cat = series.getChildByFullName(ChartSpaceParser.catName);
                if (cat != null)
                {
                    cat.setFullName(ChartSpaceParser.xValName);
                }
                XPOIStubObject val = series.getChildByFullName(ChartSpaceParser.valName);
                if (val != null)
                {
                    val.setFullName(ChartSpaceParser.yValName);
                }
            }
        }
    }

    /**
     * Every series is passed to removeChild with smooth. Only types 56 and 57 then get smooth with val "1".
     * When a chart is first created, addSeries writes that smooth element instead.
     */
    private static void applyInvertIfNegative(int chartType, XPOIChart chart)
    {
        // A series that already carries smooth from addSeries loses it here, and only types 56 and
        // 57 get it back. Changing a chart to any other type therefore drops smoothing from every
        // series.
        for (Cell2 cell : chart.getCells())
        {
            XPOISeries series = (XPOISeries)cell;
            series.removeChild(ChartSpaceParser.smoothName);
            if (chartType == 56 || chartType == 57) {
                XPOIStubObject smooth = new XPOIStubObject(ChartSpaceParser.smoothName);
                smooth.setAttribute("val", "1");
                series.addChild(smooth);
            }
        }
    }

    /**
     * Writes scatterStyle only for types where XPOIChart.isSpecialChartType is true. The same string
     * goes to chart.setScatterStyle, so the element and the chart agree.
     */
    private static void applyScatterStyle(int chartType, XPOIChart chart)
    {
        // This runs in createChartOfType before any series exist and in findSeriesAt on the
        // changed chart. In both places any existing scatterStyle is removed first, so a type that
        // fails isSpecialChartType ends with none, and its chart model style is left untouched.
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            typeChart.removeChild(ChartSpaceParser.scatterStyleName);
            if (XPOIChart.isSpecialChartType(chartType))
            {
                String style;
                // 56 and 57 share "smoothMarker", and 58 and 59 share "lineMarker". Any other code
                // that passes isSpecialChartType falls to the default.
                switch (chartType)
                {
                    case 55:
                        style = "marker";
                        break;
                    case 56:
                        style = "smoothMarker";
                        break;
                    case 57:
                        style = "smoothMarker";
                        break;
                    case 58:
                        style = "lineMarker";
                        break;
                    case 59:
                        style = "lineMarker";
                        break;
                    default:
                        style = "";
                        break;
                }
                XPOIStubObject scatterStyle = new XPOIStubObject(ChartSpaceParser.scatterStyleName);
                scatterStyle.setAttribute("val", style);
                typeChart.addChild(scatterStyle);

                chart.setScatterStyle(style);
            }
        }
    }

    /**
     * Pie, of-pie, pie 3D, scatter and doughnut codes return early, after removeChild has been called, so no
     * grouping is added for them. Every other type gets the value of XPOIChart.getGroupingName written both
     * as the element and to chart.setGrouping.
     */
    private static void applyGrouping(int chartType, XPOIChart chart)
    {
        // On the early-return path grouping stays null, and neither the element nor the chart's
        // grouping value is written.
        String grouping = null;
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            typeChart.removeChild(ChartSpaceParser.groupingName);
            switch (chartType)
            {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                    return;
                // Example: type 1 writes whatever getGroupingName(1) returns both as the element
                // value and through setGrouping, so the two always match.
                default:
                    XPOIStubObject groupingChart = new XPOIStubObject(ChartSpaceParser.groupingName);
                    grouping = XPOIChart.getGroupingName(chartType);
                    groupingChart.setAttribute("val", grouping);
                    typeChart.addChild(groupingChart);
                    chart.setGrouping(grouping);
                    break;
            }
        }
    }

    /**
     * Writes barDir col for codes 1–19 and bar for codes 21–35. Every other code, including the
     * line, pie, area and scatter codes, ends with no barDir because direction stays null. Only
     * the element is written; no chart setter is called.
     */
    private static void applyBarDirection(int chartType, XPOIChart chart)
    {
        String direction = null;
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null) {
            typeChart.removeChild(ChartSpaceParser.barDirName);
            switch (chartType)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    direction = "col";
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    direction = "bar";
                    break;
            }
            if (direction != null)
            {
                XPOIStubObject dir = new XPOIStubObject(ChartSpaceParser.barDirName);
                dir.setAttribute("val", direction);
                typeChart.addChild(dir);
            }
        }
    }

    /**
     * Only the of-pie codes get ofPieType: 46 gives "bar" and 44 gives "pie". All other types add
     * nothing after the call to removeChild.
     */
    private static void applyPlotType(int chartType, XPOIChart chart)
    {
        // pileType holds the ofPieType value. It stays null for every code except 44 and 46, and
        // the null skips the add.
        String pileType = null;
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            typeChart.removeChild(ChartSpaceParser.ofPieTypeName);
            switch (chartType)
            {
                case 46:
                    pileType = "bar";
                    break;
                case 44:
                    pileType = "pie";
                    break;
            }
            if (pileType != null)
            {
                XPOIStubObject type = new XPOIStubObject(ChartSpaceParser.ofPieTypeName);
                type.setAttribute("val", pileType);
                typeChart.addChild(type);
            }
        }
    }

    /**
     * Manages varyColors on the type element. The pie, of-pie, 3D pie and doughnut codes 43–48, 60
     * and 61 get varyColors with val 1, and every other code is left without it.
     */
    private static void applyOneFlag(int chartType, XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            typeChart.removeChild(ChartSpaceParser.varyColorsName);
            switch (chartType)
            {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 60:
                case 61:
                    XPOIStubObject o = new XPOIStubObject(ChartSpaceParser.varyColorsName);
                    o.setAttribute("val", "1");
                    typeChart.addChild(o);
                    break;
            }
        }
    }

    /**
     * Manages the shape element for the 3D bar codes 8–19 and 27–35. Codes 8–11 and 27–29 give
     * cylinder, 12–15 and 30–32 give cone, and 16–19 and 33–35 give pyramid. The other 3D bar
     * codes, 4–7 and 24–26, fall to the outer default and get no shape element.
     */
    private static void applyShape(int chartType, XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.getTypeChartStubObject();
        if (typeChart != null)
        {
            typeChart.removeChild(ChartSpaceParser.shapeName);
            switch (chartType)
            {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    XPOIStubObject shape = new XPOIStubObject(ChartSpaceParser.shapeName);

                    String shapeValue;
                    switch (chartType)
                    {
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 27:
                        case 28:
                        case 29:
                            shapeValue = "cylinder";
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 30:
                        case 31:
                        case 32:
                            shapeValue = "cone";
                            break;
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 33:
                        case 34:
                        case 35:
                            shapeValue = "pyramid";
                            break;
                        default:
                            shapeValue = "box";
                            break;
                    }
                    shape.setAttribute("val", shapeValue);
                    typeChart.addChild(shape);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every series is passed to removeChild with explosion, and chart.setExplode gets 0. Only 45, 48
     * and 61 then get explosion 25 on each series, and setExplode is given to the same 25.
     */
    private static void applyExplosion(int chartType, XPOIChart chart)
    {
        // The removal is per series, but the null check is on the type element. A chart without a
        // type element therefore keeps both its series explosion and its explode value.
        XPOIStubObject chartXml = chart.getTypeChartStubObject();
        if (chartXml != null)
        {
            XPOIFullName explosion = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart", "explosion");
            for (Cell2 cell : chart.getCells())
            {
                ((XPOISeries)cell).removeChild(explosion);
            }
            // Resetting to 0 first means that a change away from 45, 48 or 61 clears the explode
            // value as well as the elements.
            chart.setExplode(0);

            if (chartType == 48 || chartType == 45 || chartType == 61)
            {
                chart.setExplode(25);
                XPOIStubObject valStub = new XPOIStubObject(explosion);
                valStub.setAttribute("val", "25");
                for (Cell2 cell : chart.getCells())
                {
                    ((XPOISeries)cell).addChild(valStub);
                }
            }
        }
    }

    /**
     * Manages overlap on the type element. Codes 2, 3, 22 and 23 get overlap 100 both as an
     * element and through setOverlap(100). Every other code gets setOverlap(0) and no element.
     */
    private static void applyOverlap(int chartType, XPOIChart chart)
    {
        XPOIStubObject chartXml = chart.getTypeChartStubObject();
        if (chartXml != null)
        {
            XPOIFullName overlap = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart", "overlap");
            chartXml.removeChild(overlap);

            chart.setOverlap(0);
            if ((chartType == 22) || (chartType == 23) || (chartType == 2) || (chartType == 3))
            {
                chart.setOverlap(100);
                XPOIStubObject valStub = new XPOIStubObject(overlap);
                valStub.setAttribute("val", "100");
                chartXml.addChild(valStub);
            }
        }
    }

    /**
     * Follows the same pattern for holeSize. The doughnut codes 60 and 61 get 50 in the element
     * and through setCenterHoleSize; the rest get 0 and no element.
     */
    private static void applyHoleSize(int chartType, XPOIChart chart) {
        XPOIStubObject chartXml = chart.getTypeChartStubObject();
        if (chartXml != null) {
            XPOIFullName holeSize = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart", "holeSize");
            chartXml.removeChild(holeSize);
            chart.setCenterHoleSize(0);
            if (chartType == 60 || chartType == 61) {
                chart.setCenterHoleSize(50);
                XPOIStubObject valStub = new XPOIStubObject(holeSize);
                valStub.setAttribute("val", "50");
                chartXml.addChild(valStub);
            }
        }
    }

    /**
     * Rebuilds all axes for a type. Old axId entries on the type element and old value, category
     * and series axes in the plot area are removed, and the chart's axis list is cleared.
     * Pie-family and doughnut codes then stop with no axes. Other codes get two axis ids on the
     * type element and a value and category pair that cross each other through the fixed ids
     * 54433311 and 54433322. Codes 9, 13, 17, 42 and 52–54 also get a series axis 54433344 that
     * crosses the value axis.
     */
    private static void applyAxes(int chartType, XPOIChart chart)
    {
        XPOIStubObject chartXml = chart.getTypeChartStubObject();
        if (chartXml != null)
        {
            // These loops run before any new axis is built. Each one ends only once getChildByFullName returns
            // null for its name.
            while (chartXml.getChildByFullName(ChartSpaceParser.axIdName) != null)
            {
                chartXml.removeChild(ChartSpaceParser.axIdName);
            }

            // The object returned by getPageMargins is cast to XPOIChartPlotArea and used as the
            // parent of all axis elements, both for removal here and for adding below.
            XPOIChartPlotArea area = (XPOIChartPlotArea) chart.getPageMargins();
            while (area.getChildByFullName(ChartSpaceParser.valAxName) != null)
            {
                area.removeChild(ChartSpaceParser.valAxName);
            }
            while (area.getChildByFullName(ChartSpaceParser.catAxName) != null)
            {
                area.removeChild(ChartSpaceParser.catAxName);
            }
            while (area.getChildByFullName(ChartSpaceParser.serAxName) != null)
            {
                area.removeChild(ChartSpaceParser.serAxName);
            }

            chart.clearAxes();

            boolean nonAxesType = false;

            switch (chartType)
            {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 60:
                case 61:
                    nonAxesType = true;
                    break;
                default:
                    nonAxesType = false;
                    break;
            }

            if (!nonAxesType)
            {
                // Two axId children go on the type element, the category id first and then the
                // value id. The same strings appear below as axis ids and cross ids, so changing
                // one means changing all of them.
                XPOIStubObject axId = new XPOIStubObject(ChartSpaceParser.axIdName);
                axId.setAttribute("val", "54433322");
                chartXml.addChild(axId);

                axId = new XPOIStubObject(ChartSpaceParser.axIdName);
                axId.setAttribute("val", "54433311");
                chartXml.addChild(axId);

                XPOIChartAxis valAx;
                XPOIChartAxis catAx;

                // Non-special types get a real catAx element with bottom position, auto 1, centred
                // labels and label offset 100; it is passed to addHorizontalAxis. Special types
                // get two axes, both built by createAxis, so both carry the valAx name and both go
                // to addVerticalAxis. Only the second of those has gridlines.
                if (!XPOIChart.isSpecialChartType(chartType))
                {
                    valAx = createAxis("54433311", "54433322", true);
                    catAx = new XPOIChartAxis();
                    catAx.setId("54433322");
                    catAx.setFullName(ChartSpaceParser.catAxName);
                    axId = new XPOIStubObject(ChartSpaceParser.axIdName);
                    axId.setAttribute("val", "54433322");
                    catAx.addChild(axId);
                    XPOIStubObject scaling = new XPOIStubObject(ChartSpaceParser.scalingName);
                    XPOIStubObject orientation = new XPOIStubObject(ChartSpaceParser.orientationName);
                    orientation.setAttribute("val", "minMax");
                    scaling.addChild(orientation);
                    catAx.addChild(scaling);
                    XPOIStubObject axPos = new XPOIStubObject(ChartSpaceParser.axPosName);
                    axPos.setAttribute("val", "b");
                    catAx.addChild(axPos);
                    XPOIStubObject tickLblPos = new XPOIStubObject(ChartSpaceParser.tickLblPosName);
                    tickLblPos.setAttribute("val", "nextTo");
                    catAx.addChild(tickLblPos);
                    XPOIStubObject crossAx = new XPOIStubObject(ChartSpaceParser.crossAxName);
                    crossAx.setAttribute("val", "54433311");
                    catAx.addChild(crossAx);
                    XPOIStubObject crosses = new XPOIStubObject(ChartSpaceParser.crossesName);
                    crosses.setAttribute("val", "autoZero");
                    catAx.addChild(crosses);
                    XPOIStubObject auto = new XPOIStubObject(ChartSpaceParser.autoName);
                    auto.setAttribute("val", "1");
                    catAx.addChild(auto);
                    XPOIStubObject align = new XPOIStubObject(ChartSpaceParser.lblAlgnName);
                    align.setAttribute("val", "ctr");
                    catAx.addChild(align);
                    XPOIStubObject offset = new XPOIStubObject(ChartSpaceParser.lblOffsetName);
                    offset.setAttribute("val", "100");
                    catAx.addChild(offset);

                    chart.addVerticalAxis(valAx);
                    chart.addHorizontalAxis(catAx);
                }
                else
                {
                    catAx = createAxis("54433322", "54433311", false);
                    valAx = createAxis("54433311", "54433322", true);
                    chart.addVerticalAxis(catAx);
                    chart.addVerticalAxis(valAx);
                }
                // All ids used above are also passed to addAxId, and 54433344 is passed below when it
                // is added.
                chart.addAxId("54433311");
                chart.addAxId("54433322");
                // In both branches the axis playing the category role goes into the plot area
                // before the value axis.
                area.addChild(catAx);
                area.addChild(valAx);

                boolean withSecondAxis = false;
                // These codes get a third, series axis: 9, 13, 17, 42, 52, 53 and 54. Its axId is
                // appended to the type element after the first two.
                switch (chartType)
                {
                    case 9:
                    case 13:
                    case 17:
                    case 42:
                    case 52:
                    case 53:
                    case 54:
                        withSecondAxis = true;
                        break;
                }

                if (withSecondAxis)
                {
                    // The series axis carries an axis id, min-to-max scaling, bottom position,
                    // tick labels next to the axis, and a crossing at zero with the value axis
                    // 54433311. It is not passed to addVerticalAxis or addHorizontalAxis, only to
                    // addAxId.
                    XPOIChartAxis serAx = new XPOIChartAxis();
                    serAx.setId("54433344");
                    serAx.setFullName(ChartSpaceParser.serAxName);
                    axId = new XPOIStubObject(ChartSpaceParser.axIdName);
                    axId.setAttribute("val", "54433344");
                    serAx.addChild(axId);
                    XPOIStubObject scaling = new XPOIStubObject(ChartSpaceParser.scalingName);
                    XPOIStubObject orientation = new XPOIStubObject(ChartSpaceParser.orientationName);
                    orientation.setAttribute("val", "minMax");
                    scaling.addChild(orientation);
                    serAx.addChild(scaling);
                    XPOIStubObject axPos = new XPOIStubObject(ChartSpaceParser.axPosName);
                    axPos.setAttribute("val", "b");
                    serAx.addChild(axPos);
                    XPOIStubObject tickLblPos = new XPOIStubObject(ChartSpaceParser.tickLblPosName);
                    tickLblPos.setAttribute("val", "nextTo");
                    serAx.addChild(tickLblPos);
                    XPOIStubObject crossAx = new XPOIStubObject(ChartSpaceParser.crossAxName);
                    crossAx.setAttribute("val", "54433311");
                    serAx.addChild(crossAx);
                    XPOIStubObject crosses = new XPOIStubObject(ChartSpaceParser.crossesName);
                    crosses.setAttribute("val", "autoZero");
                    serAx.addChild(crosses);

                    chart.addAxId("54433344");
                    area.addChild(serAx);

                    axId = new XPOIStubObject(ChartSpaceParser.axIdName);
                    axId.setAttribute("val", "54433344");
                    chartXml.addChild(axId);

                }
            }
        }
    }

    /**
     * Manages the view3D element on the chart itself rather than on the type element. When
     * AuthoritySuffixes.is3dType is true for the code, view3D with perspective 30 is added.
     * setIs3d always receives the same test result, so the element and the flag agree. The local
     * name varyColors holds the view3D name.
     */
    private static void applyVaryColors(int chartSubtype, XPOIChart chart)
    {
        XPOIFullName varyColors = ChartSpaceParser.view3DName;
        chart.removeChild(varyColors);

        if (AuthoritySuffixes.is3dType(chartSubtype))
        {
            XPOIStubObject view3d = new XPOIStubObject(ChartSpaceParser.view3DName);
            XPOIStubObject perspective = new XPOIStubObject(ChartSpaceParser.perspectiveName);
            perspective.setAttribute("val", "30");
            view3d.addChild(perspective);
            chart.addChild(view3d);
        }

        chart.setIs3d(AuthoritySuffixes.is3dType(chartSubtype));
    }

    /**
     * Manages gapWidth on the type element. setGapWidth receives 150 for every code except 44 and
     * 46, which get 100 both in the model and as a written gapWidth element. The other codes keep
     * the model value 150 with no element written.
     */
    private static void applyFirstSliceAngle(int type, XPOIChart chart)
    {
        XPOIStubObject chartType = chart.getTypeChartStubObject();
        if (chartType != null)
        {
            XPOIFullName gapWidth = ChartSpaceParser.gapWidthName;
            chartType.removeChild(gapWidth);

            chart.setGapWidth(150);
            if ((type == 46) || (type == 44))
            {
                chart.setGapWidth(100);
                XPOIStubObject valStub = new XPOIStubObject(gapWidth);
                valStub.setAttribute("val", "100");
                chartType.addChild(valStub);
            }
        }
    }

    /**
     * Works on secondPieSize. Only 44 and 46 get 75, both in the element and in chart.setSecondChartSize; the
     * rest pass 0 to setSecondChartSize.
     */
    private static void applyGapDepth(int type, XPOIChart chart)
    {
        XPOIStubObject chartType = chart.getTypeChartStubObject();
        if (chartType != null)
        {
            XPOIFullName secondPieSize = ChartSpaceParser.secondPieSizeName;
            chartType.removeChild(secondPieSize);

            // The reset comes first so that a change away from an of-pie type clears the size.
            chart.setSecondChartSize(0);
            if ((type == 46) || (type == 44))
            {
                chart.setSecondChartSize(75);
                XPOIStubObject valStub = new XPOIStubObject(secondPieSize);
                valStub.setAttribute("val", "75");
                chartType.addChild(valStub);
            }
        }
    }

    /**
     * Only 44 and 46 get an empty serLines element after the call to removeChild.
     */
    private static void applyUpDownBars(int type, XPOIChart chart)
    {
        // The serLines element is written with no children or attributes, and no chart setter is
        // called.
        XPOIStubObject chartType = chart.getTypeChartStubObject();
        if (chartType != null)
        {
            XPOIFullName serLines = ChartSpaceParser.serLinesName;
            chartType.removeChild(ChartSpaceParser.serLinesName);

            if ((type == 46) || (type == 44))
            {
                XPOIStubObject valStub = new XPOIStubObject(serLines);
                chartType.addChild(valStub);
            }
        }
    }

    /**
     * Each series is passed to removeChild with spPr and gets a null line. Type 55, the scatter type styled
     * "marker", then gets spPr with a noFill line and a new XPOIChartLine.
     */
    private static void applySeriesLine(int chartSubtype, XPOIChart chart)
    {
        // Every series loses its spPr, along with any shape properties set earlier, and its line
        // format is set to null. After this loop only type 55 carries a line format.
        for (Cell2 cell : chart.getCells())
        {
            XPOISeries series = (XPOISeries)cell;
            series.removeChild(ChartSpaceParser.spPrName);

            series.setLineFormat((XPOIChartLine) null);

            // For 55 the spPr holds an ln with noFill, which in DrawingML gives the series line no
            // fill. The model still receives a new XPOIChartLine object.
            if (chartSubtype == 55)
            {
                XPOIStubObject valStub = new XPOIStubObject(ChartSpaceParser.spPrName);
                series.addChild(valStub);
                XPOIStubObject ln = new XPOIStubObject(ChartSpaceParser.lnName);
                valStub.addChild(ln);
                XPOIStubObject none = new XPOIStubObject(ChartSpaceParser.noFillName);
                ln.addChild(none);

                ((XPOISeries)cell).setLineFormat(new XPOIChartLine());
            }
        }
    }

    /**
     * Builds a full chart-space tree for chartType, anchored at the given cell, and returns the
     * chart. It throws ChartNotSupportedException when chartTypeName has no mapping. It reads the
     * request field for the series range, so it relies on findSeries having set that field. The
     * returned chart has not yet been passed through XPOIChartFactory.createChart; findSeries and
     * finishChart do that step.
     */
    @Override
    protected final Worksheet createChartOfType(int chartType, CellPosition3 anchor)
            throws ChartNotSupportedException
    {
        XPOIStubObject chartSpace = new XPOIStubObject(ChartSpaceParser.chartSpaceName);
        XPOIStubObject lang = new XPOIStubObject(ChartSpaceParser.langName);
        lang.setAttribute("val", "ru-RU");
        chartSpace.addChild(lang);

        // The mapping is checked before any chart object is made, so an unsupported code leaves no
        // partial chart behind.
        XPOIFullName typeName = chartTypeName(chartType);
        if (typeName == null)
        {
            throw new ChartNotSupportedException(chartType);
        }
        XPOIStubObject type = new XPOIStubObject(typeName);

        // The type element starts out empty and is handed to the chart. Series are added to it in
        // the loop below, and it is placed into the plot area only after that loop.
        XPOIChart chart = new XPOIChart(chartType, model.getCurrentSheet(), type);
        DrawingHandler.assignChartId(chart);
        
        chart.setChartType(chartType);
        chart.setName("");
        chart.setFullName(ChartSpaceParser.chartName);

        chartSpace.addChild(chart);


        // These two run before any series exist. scatterStyle goes on the type element and view3D
        // goes on the chart, and neither step reads getCells.
        applyScatterStyle(chartType, chart);
        applyVaryColors(chartType, chart);

        // Series are added before the apply* steps below. Several of those steps iterate
        // chart.getCells() and cast each entry to XPOISeries.
        for (Cell2 cell : createSeriesList(chart, request))
        {
            chart.addCell(cell);
            // Each series goes both into the chart's cell list and under the type element. The
            // apply steps iterate the cell list, while the element tree holds the same objects as
            // children.
            type.addChild((XPOISeries) cell);
        }

        // createAnchor sizes the anchor from seriesType and valueType and advances nextAnchorId.
        // The chart's hashCode string becomes the frame id.
        XPOIAnchor anchorChart = createAnchor(chart, anchor, "Chart1", "" + chart.hashCode());
        chart.setAnchor(anchorChart);

        // The plot area holds a layout element first and then the type element with its series.
        // applyAxes later appends the axes after them.
        XPOIChartPlotArea pa = new XPOIChartPlotArea();
        pa.setFullName(ChartSpaceParser.plotAreaName);
        chart.addChild((XPOIStubObject) pa);
        chart.setPlotArea(pa);

        XPOIStubObject layout = new XPOIStubObject(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout"));
        pa.addChild(layout);

        pa.addChild(type);

        // Every step from here on finds the type element through getTypeChartStubObject and the
        // series through getCells. applyAxes runs last of these, so the axes follow the type
        // element in the plot area.
        applyGrouping(chartType, chart);
        applyBarDirection(chartType, chart);
        applyPlotType(chartType, chart);
        applyOneFlag(chartType, chart);
        applyShape(chartType, chart);
        applyOverlap(chartType, chart);
        applyExplosion(chartType, chart);
        applyHoleSize(chartType, chart);
        applySeriesLine(chartType, chart);
        applyMarkerSymbols(chartType, chart);
        applyFirstSliceAngle(chartType, chart);
        applyGapDepth(chartType, chart);
        applyUpDownBars(chartType, chart);
        applyAxes(chartType, chart);

        // The legend sits at position r with its own empty layout and is added to the chart after
        // the plot area.
        XPOIChartLegend legend = new XPOIChartLegend();
        legend.setFullName(ChartSpaceParser.legendName);

        XPOIStubObject legendPos = new XPOIStubObject(ChartSpaceParser.legendPosName);
        legendPos.setAttribute("val", "r");
        legend.addChild(legendPos);

        XPOIStubObject legendLayout = new XPOIStubObject(XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout"));
        legend.addChild(legendLayout);

        chart.addChild((XPOIStubObject) legend);
        chart.setLegend(legend);

        // Print settings go on the chart space, not on the chart: an empty header and footer,
        // fixed page margins in inches, and then an empty page setup.
        XPOIStubObject printSettings = new XPOIStubObject(ChartSpaceParser.printSettingsName);
        printSettings.addChild(new XPOIStubObject(ChartSpaceParser.headerFooterName));
        XPOIStubObject margins = new XPOIStubObject(ChartSpaceParser.pageMarginsName);
        margins.setAttribute("footer", "0.3");
        margins.setAttribute("header", "0.3");
        margins.setAttribute("r", "0.7");
        margins.setAttribute("t", "0.75");
        margins.setAttribute("l", "0.7");
        margins.setAttribute("b", "0.75");
        printSettings.addChild(margins);
        printSettings.addChild(new XPOIStubObject(ChartSpaceParser.pageSetupName));

        chartSpace.addChild(printSettings);

        return chart;
    }

    /**
     * Entry point for a new chart. It stores the range, anchors the chart at the range's
     * bottom-left cell, builds the chart, passes it through XPOIChartFactory.createChart for the
     * current sheet, marks it manually created and registers it. When the type has no mapping it
     * logs the error and returns null, and lastRequest and lastChartId keep their old values.
     */
    @Override
    public final Worksheet findSeries(int toType, CellRange3 dataRange) {
        this.request = dataRange;
        CellPosition3 anchor = dataRange.bottomLeftCell().toRange().topLeftCell();
        // A new range restarts the offset at 1000. Repeating the same range keeps advancing it, so
        // stacked charts on one range get distinct offsets.
        if (!dataRange.equals(lastRequest)) {
            this.nextAnchorId = 1000;
        }
        XPOIChart newChart = null;
        try {
            newChart = (XPOIChart) createChartOfType(toType, anchor);

            XPOIChartFactory.getInstance();
            newChart = (XPOIChart) XPOIChartFactory.createChart(newChart, model.getCurrentSheet());

            newChart.markManuallyCreated();

            ListenerRegistryHolder.getRegistry().register(newChart);

            // These two fields are updated only after the chart is built and registered, so a
            // failed build does not affect a later onSeriesRemoved check.
            lastRequest = new CellRange3(dataRange);
            lastChartId = newChart.hashCode();
        } catch (ChartNotSupportedException e) {
            AppLog.logErrorMessage("Can't create chart type: " + e.getChartType());
        }
        return newChart;
    }

    /**
     * Passes an already built chart through XPOIChartFactory.createChart for the current sheet and
     * returns whatever that call gives back. findSeries does the same step inline.
     */
    @Override
    protected final Worksheet finishChart(Worksheet chart) {
        XPOIChartFactory.getInstance();
        return XPOIChartFactory.createChart(chart, model.getCurrentSheet());
    }

    /**
     * Changes fromChart to toType through XPOIChartFactory.changeType, then reapplies every per-type
     * step. An unmapped toType is only logged, and null is returned.
     */
    @Override
    public final Worksheet findSeriesAt(Worksheet fromChart, int toType) 
    {
        Worksheet result = null;

        // The mapping is checked first. An unmapped toType is logged, nothing else changes, and
        // result stays null.
        XPOIFullName newType = chartTypeName(toType);
        if (newType == null) {
            final String msg = "Can't change chart type: " + toType;
            AppLog.logErrorMessage(msg);
        }
        else
        {

            XPOIChartFactory.getInstance();
            // The sheet is looked up by the chart's group id rather than taken from the current
            // sheet, so changeType receives the sheet the chart belongs to.
            ChartSheetModel sm = model.getWorkbook().getSheet(fromChart.getGroupId());

            if (fromChart instanceof XPOIChart && sm instanceof XPOISheet)
            {
            	// changeType runs only when both instanceof checks hold.
            	result = XPOIChartFactory.changeType(toType, (XPOIChart)fromChart, (XPOISheet)sm);
            }

            XPOIChart newChart = (XPOIChart) result;
            newChart.setIdGraphic(fromChart.hashCode());
            newChart.setId(fromChart.hashCode());

            // The old chart's type element is renamed to the new type name and given to the new
            // chart through addChartType. Its existing children, the series included, stay under
            // it.
            XPOIStubObject oldType = ((XPOIChart) fromChart).getTypeChartStubObject();
            oldType.setFullName(newType);

            // The per-type steps, axes and title copying run before swapDataRefs. swapDataRefs
            // compares the getRowCount() values of both charts, and data labels are handled last.
            newChart.setChartType(-1);
            newChart.addChartType(toType, oldType);
            
            // These are the same per-type steps as in createChartOfType, in a different order and
            // with applyInvertIfNegative added. Each step clears its element first, so values left
            // over from the old type are replaced or removed.
            applyScatterStyle(toType, newChart);
            applyGrouping(toType, newChart);
            applyBarDirection(toType, newChart);
            applyPlotType(toType, newChart);
            applyOneFlag(toType, newChart);
            applyShape(toType, newChart);
            applyOverlap(toType, newChart);
            applyExplosion(toType, newChart);
            applyHoleSize(toType, newChart);
            applySeriesLine(toType, newChart);
            applyInvertIfNegative(toType, newChart);
            applyMarkerSymbols(toType, newChart);
            applyAxes(toType, newChart);
            XPOIChart noNullFromChart = (XPOIChart) fromChart;
            // Axis titles are copied only when both charts have the axis and hasTitle() on the old one is
            // true.
            if ((noNullFromChart.getCategoryAxis() != null) && (newChart.getCategoryAxis() != null) && (noNullFromChart.getCategoryAxis().hasTitle()))
            {
                ((XPOIChartAxis) newChart.getCategoryAxis()).setTitle((XPOIChartTitle) noNullFromChart.getCategoryAxis().getTitle());
            }
            if ((noNullFromChart.getValueAxis() != null) && (newChart.getValueAxis() != null) && (noNullFromChart.getValueAxis().hasTitle()))
            {
                ((XPOIChartAxis) newChart.getValueAxis()).setTitle((XPOIChartTitle) noNullFromChart.getValueAxis().getTitle());
            }
            swapDataRefs((XPOIChart) fromChart, newChart);
            applyVaryColors(toType, newChart);
            applyFirstSliceAngle(toType, newChart);
            applyGapDepth(toType, newChart);
            applyUpDownBars(toType, newChart);
            copyDataLabels(newChart);

            // The anchor from the old chart, taken through copy(), is set on the new chart and
            // then pointed at the new chart, so the changed chart keeps the old cell placement.
            newChart.setAnchor(((XPOIChart) fromChart).getAnchor().copy());
            newChart.getAnchor().setChart(newChart);

            // The old chart is unregistered only when isRemoved() is true after markRemoved. The new result is
            // always registered.
            fromChart.markRemoved();
            if (fromChart.isRemoved()) {
                ListenerRegistryHolder.getRegistry().unregister(fromChart);
            }
            ListenerRegistryHolder.getRegistry().register(result);

            newChart.markManuallyCreated();
            // lastChartId now names the changed chart, so a later onSeriesRemoved for this chart
            // can step the offset back.
            lastChartId = newChart.hashCode();
        }
        return result;
    }

    /**
     * Builds one series element for column seriesIndex of data. It writes idx and order from
     * blocIndex, an xVal reference to the first column for special types, and a val or yVal
     * reference to the series column. When isCellValid is true for the top cell of the series
     * column, the references start one row lower, leaving that cell for the name.
     */
    @Override
    protected final Cell2 addSeries(Worksheet chart, CellRange3 data, int blocIndex, int seriesIndex) {
        XPOISeries ser = new XPOISeries((XPOIChart) chart);
        ser.setFullName(ChartSpaceParser.serName);

        XPOIStubObject idx = new XPOIStubObject(ChartSpaceParser.idxName);
        // blocIndex is treated as 1-based here: blocIndex 1 writes idx and order 0, and setOrder
        // below receives the same value.
        idx.setAttribute("val", "" + (blocIndex - 1));
        XPOIStubObject order = new XPOIStubObject(ChartSpaceParser.orderName);
        order.setAttribute("val", "" + (blocIndex - 1));
        ser.addChild(idx);
        ser.addChild(order);

        // The overload that takes the series object runs before the value references are added, so
        // anything it appends comes before xVal and val.
        addSeries(chart, ser, data, blocIndex, seriesIndex);

        boolean nameExist = false;
        boolean nameInCache;

        // The same validity test decides the start row of both references; nameInCache is only a
        // copy of nameExist.
        nameExist = this.isCellValid(data.getFirstRow(), seriesIndex, data.getSheetIndex());
        nameInCache = nameExist;

        // special chart types take their x values from the first column
        if (XPOIChart.isSpecialChartType(chart.getRowCount())
            && data.getFirstCol() != data.getLastCol())
        {
            // Example: data in rows 0–9 and columns 0–3 on a sheet named S with a valid top cell
            // gives an xVal formula that runs absolutely from row 2 to row 10 of column 1,
            // prefixed by S!. A single-column range skips xVal entirely.
            XPOIStubObject kChild = new XPOIStubObject(ChartSpaceParser.xValName);
            ser.addChild(kChild);
            XPOIStubObject numRef = new XPOIStubObject(ChartSpaceParser.numRefName);
            kChild.addChild(numRef);
            XPOIStubObject f = new XPOIStubObject(ChartSpaceParser.formulaName);
            String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                               + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1 + (nameInCache ? 1 : 0),
                                                                 data.getFirstCol() + 1,
                                                                 true, true) // absolute addr
                               + ":" + CellRefs.formatCellAddress(data.getLastRow() + 1,
                                                                  data.getFirstCol() + 1,
                                                                  true, true);  // absolute addr
            f.setAttribute("text", refStr);
            numRef.addChild(f);
            XPOIStubObject numCache = new XPOIStubObject(ChartSpaceParser.numCacheName);
            numRef.addChild(numCache);
            XPOIStubObject formatCode = new XPOIStubObject(ChartSpaceParser.formatCodeName);
            formatCode.setAttribute("text", "General");
            numCache.addChild(formatCode);
            ser.setComment(refStr);

            boolean needSmooth = false;
            // smooth is written here only when the series is first created. applyInvertIfNegative
            // rewrites it when the type is changed later.
            switch (chart.getRowCount())
            {
                case 56:
                case 57:
                    needSmooth = true;
                    break;
            }
            if (needSmooth)
            {
                XPOIStubObject useSmooth = new XPOIStubObject(ChartSpaceParser.smoothName);
                useSmooth.setAttribute("val", "1");
                ser.addChild(useSmooth);
            }
        }

        // The values go under val, or under yVal when XPOIChart.isSpecialChartType is true for the chart's
        // getRowCount().
        XPOIStubObject yChild;
        if (!XPOIChart.isSpecialChartType(chart.getRowCount()))
        {
            yChild = new XPOIStubObject(ChartSpaceParser.valName);
        }
        else
        {
            yChild = new XPOIStubObject(ChartSpaceParser.yValName);
        }
        ser.addChild(yChild);
        XPOIStubObject f = new XPOIStubObject(ChartSpaceParser.numRefName);
        yChild.addChild(f);
        XPOIStubObject numRef = new XPOIStubObject(ChartSpaceParser.formulaName);
        // Example: seriesIndex 2 over rows 0–9 with a valid top cell gives a reference that spans
        // rows 2–10 of column 3. Without a valid top cell the reference starts at row 1.
        String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                           + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1 + (nameExist ? 1 : 0),
                                                             seriesIndex + 1,
                                                             true, true) // absolute addr
                           + ":" + CellRefs.formatCellAddress(data.getLastRow() + 1,
                                                              seriesIndex + 1,
                                                              true, true);  // absolute addr
        numRef.setAttribute("text", refStr);
        f.addChild(numRef);
        XPOIStubObject numCache = new XPOIStubObject(ChartSpaceParser.numCacheName);
        f.addChild(numCache);
        XPOIStubObject formatCode = new XPOIStubObject(ChartSpaceParser.formatCodeName);
        formatCode.setAttribute("text", "General");
        numCache.addChild(formatCode);
        // setText receives the value reference, the same string written to the formula element.
        ser.setText(refStr);

        ser.setOrder(blocIndex - 1);

        return ser;
    }

    /**
     * Steps nextAnchorId back by one anchor when the current selection equals the last requested
     * range and the removed chart is the last one built, so the next chart on that range reuses
     * the freed offset. Example: after charts at 1000 and 101000 the counter is 201000, and
     * removing the second chart returns it to 101000.
     */
    @Override
    public final void onSeriesRemoved(Worksheet fromChart) {
        if (model.selection.equals(lastRequest) && lastChartId == fromChart.hashCode()) {
            nextAnchorId -= 100000;
        }
    }

    /**
     * Adds a tx element to the series. It holds a strRef whose formula points at the top cell of
     * the range in column col, and a one-point string cache holding name. Example: col 2 with
     * first row 0 gives the absolute address for row 1, column 3 on the range's sheet. The same
     * reference string goes to setTitleFormula.
     */
    @Override
    protected final void setSeriesName(String name, Cell2 series, CellRange3 data, int col) {
        // set name
        XPOIStubObject nameStub = new XPOIStubObject(ChartSpaceParser.txName);

        XPOIStubObject nameRef = new XPOIStubObject(ChartSpaceParser.strRefName);

        XPOIStubObject f = new XPOIStubObject(ChartSpaceParser.formulaName);
        String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1, col + 1, true, true); // absolute addr
        f.setAttribute("text", refStr);
        nameRef.addChild(f);

        XPOIStubObject strCache = new XPOIStubObject(ChartSpaceParser.strCacheName);
        XPOIStubObject ptCount = new XPOIStubObject(ChartSpaceParser.ptCountName);
        // ptCount 1 matches the single pt with idx 0 below, so adding points means updating both.
        ptCount.setAttribute("val", "1");
        strCache.addChild(ptCount);
        XPOIStubObject pt = new XPOIStubObject(ChartSpaceParser.ptName);
        pt.setAttribute("idx", "0");
        XPOIStubObject v = new XPOIStubObject(ChartSpaceParser.valueName);
        v.setAttribute("text", name);
        pt.addChild(v);
        strCache.addChild(pt);

        nameRef.addChild(strCache);

        nameStub.addChild(nameRef);
        ((XPOISeries)series).setParseFlag((byte) 0);

        ((XPOISeries)series).setTitleFormula(refStr);
        ((XPOISeries)series).addChild(nameStub);
    }
}
