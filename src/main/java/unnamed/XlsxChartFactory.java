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
 * Builds chart object trees for XLSX workbooks from a selected cell range. Chart types are integer
 * codes; chartTypeName says which of them are supported, and each apply* step writes the per-type
 * settings into the tree.
 */
final class XlsxChartFactory extends AbstractChartFactory {

    /**
     * Copy of the range from the last successful findSeries. It stays unchanged when creation
     * fails.
     */
    private CellRange3 lastRequest;
    /**
     * The range that createChartOfType hands to createSeriesList. findSeries sets it before
     * building the chart.
     */
    private CellRange3 request;

    /**
     * Maps a type code to the element that holds its series. Codes 1–19 and 21–61 are mapped; 20,
     * 0, negatives and anything above 61 give null. createChartOfType turns null into
     * ChartNotSupportedException, and findSeriesAt only logs it.
     */
    private static XPOIFullName chartTypeName(int chartType)
    {
        switch (chartType)
        {
            case 1:
            case 2:
            case 3:
                return ChartElements.barChart;
            case 4:
            case 5:
            case 6:
            case 7:
                return ChartElements.bar3DChart;
            case 21:
            case 22:
            case 23:
                return ChartElements.barChart;
            case 24:
            case 25:
            case 26:
                return ChartElements.bar3DChart;
            case 42:
                return ChartElements.line3DChart;
            case 43:
            case 45:
                return ChartElements.pieChart;
            case 44:
            case 46:
                return ChartElements.ofPieChart;
            case 47:
            case 48:
                return ChartElements.pie3DChart;
            case 49:
            case 50:
            case 51:
                return ChartElements.areaChart;
            case 52:
            case 53:
            case 54:
                return ChartElements.area3DChart;
            case 60:
            case 61:
                return ChartElements.doughnutChart;
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                return ChartElements.scatterChart;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                return ChartElements.lineChart;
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
                return ChartElements.bar3DChart;
        }
        // Unlisted codes end up here; callers treat null as "type not supported".
        return null;
    }

    /**
     * Passed as the last two arguments of both anchor coords, and raised by 100000 for each
     * anchor, so charts on the same range get 1000, 101000, 201000. findSeries resets it to 1000
     * when the range changes, and onSeriesRemoved can take one step back.
     */
    private int nextAnchorId = 1000;
    private int lastChartId = 0;
    /**
     * Builds a two-cell anchor from the given cell. Its size is seriesType visible columns by
     * valueType visible rows, counted past hidden ones. The frame offset and extent are written as
     * zero.
     */
    private XPOIAnchor createAnchor(XPOIChart chart, CellPosition3 position, String chartName, String chartRId)
    {
        XPOIAnchor anchor = new XPOIAnchor();
        anchor.a(DrawingHandler.twoCellAnchor);

        XPOICoord pos = new XPOICoord(position.column, position.row, nextAnchorId, nextAnchorId);
        pos.a(DrawingHandler.from);
        // walk past hidden columns and rows until enough visible ones are covered
        int sc = 0;
        int columns = 0;
        // Example: seriesType 3 with only column position.column+1 hidden. The loop sees visible,
        // hidden, visible, visible, so columns ends at 4 and not 3. When seriesType is 0 or less
        // the loop does not run and the end column equals the start column.
        while (sc < seriesType)
        {
            if (!model.isColumnHidden(position.column + columns))
            {
                sc++;
            }
            columns++;
        }
        int sr = 0;
        int rows = 0;
        while (sr < valueType)
        {
            if (!model.isRowHidden(position.row + rows))
            {
                sr++;
            }
            rows++;
        }
        // The end coord is start plus the counted columns and rows, hidden ones included.
        XPOICoord to = new XPOICoord(columns + position.column, rows + position.row, nextAnchorId, nextAnchorId);
        to.a(DrawingHandler.to);
        anchor.a(pos);
        anchor.b(to);
        anchor.a(chart);

        anchor.a((XPOIStubObject) pos);
        anchor.a((XPOIStubObject) to);

        XPOIStubObject graphicFrame = new XPOIStubObject(DrawingHandler.graphicFrame);
        graphicFrame.a("macro", "");
        anchor.a(graphicFrame);

        XPOIStubObject nvGraphicFramePr = new XPOIStubObject(DrawingHandler.nvGraphicFramePr);
        graphicFrame.a(nvGraphicFramePr);

        XPOIStubObject cNvPr = new XPOIStubObject(DrawingHandler.cNvPr);
        cNvPr.a("name", chartName);
        cNvPr.a("id", chartRId);
        nvGraphicFramePr.a(cNvPr);

        XPOIStubObject cNvGraphicFramePr = new XPOIStubObject(DrawingHandler.cNvGraphicFramePr);
        nvGraphicFramePr.a(cNvGraphicFramePr);

        XPOIStubObject sheetXfrm = new XPOIStubObject(DrawingHandler.sheetXfrm);
        graphicFrame.a(sheetXfrm);

        XPOIStubObject off = new XPOIStubObject(DrawingHandler.off);
        off.a("x", "0");
        off.a("y", "0");
        XPOIStubObject ext = new XPOIStubObject(DrawingHandler.mainExt);
        ext.a("cx", "0");
        ext.a("cy", "0");
        sheetXfrm.a(off);
        sheetXfrm.a(ext);

        XPOIStubObject graphic = new XPOIStubObject(DrawingHandler.graphic);
        graphicFrame.a(graphic);
        XPOIStubObject graphicdata = new XPOIStubObject(DrawingHandler.graphicData);
        graphicdata.a("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        graphic.a(graphicdata);
        XPOIStubObject reference = new XPOIStubObject(ChartElements.chart);
        graphicdata.a(reference);

        XPOIStubObject clientDate = new XPOIStubObject(DrawingHandler.clientData);
        anchor.a(clientDate);

        // Bumped only after both coords of this anchor have been built, so both share the same
        // value.
        nextAnchorId += 100000;
        return anchor;
    }

    /**
     * Builds an axis under the valAx element name, whatever isValAx says. isValAx only decides the
     * flag passed to a and whether majorGridlines is added. crossAxId has to equal the axId of the
     * partner axis.
     */
    private static XPOIChartAxis createAxis(String axId, String crossAxId, boolean isValAx)
    {
        XPOIChartAxis axis = new XPOIChartAxis();

        axis.b(axId);
        axis.a(isValAx);
        axis.a(ChartElements.valAx);

        XPOIStubObject axId0 = new XPOIStubObject(ChartElements.axId);
        axId0.a("val", axId);
        axis.a(axId0);

        XPOIStubObject scaling = new XPOIStubObject(ChartElements.scaling);
        XPOIStubObject axOries = new XPOIStubObject(ChartElements.orientation);
        axOries.a("val", "minMax");
        scaling.a(axOries);
        axis.a(scaling);

        XPOIStubObject axPos = new XPOIStubObject(ChartElements.axPos);
        axPos.a("val", "l");
        axis.a(axPos);

        // Only the axis built with isValAx true gets major gridlines.
        if (isValAx)
        {
            XPOIStubObject majorGridLine = new XPOIStubObject(ChartElements.majorGridlines);
            axis.a(majorGridLine);
        }

        XPOIStubObject numFormat = new XPOIStubObject(ChartElements.numFmt);
        numFormat.a("sourceLinked", "1");
        numFormat.a("formatCode", "General");
        axis.a(numFormat);

        XPOIStubObject tickLblPosition = new XPOIStubObject(ChartElements.tickLblPos);
        tickLblPosition.a("val", "nextTo");
        axis.a(tickLblPosition);

        XPOIStubObject crossAx = new XPOIStubObject(ChartElements.crossAx);
        crossAx.a("val", crossAxId);
        axis.a(crossAx);

        XPOIStubObject crosses = new XPOIStubObject(ChartElements.crosses);
        crosses.a("val", "autoZero");
        axis.a(crosses);

        XPOIStubObject crossBetween = new XPOIStubObject(ChartElements.crossBetween);
        crossBetween.a("val", "between");
        axis.a(crossBetween);

        return axis;
    }

    /**
     * Every series is passed to b with the marker name first. Types 36, 37, 38, 57 and 59 then get
     * a marker whose symbol is "none".
     */
    private static void applyMarkerSymbols(int chartType, XPOIChart chart)
    {
        for (Cell2 cell : chart.a_13())
        {
            ((XPOISeries)cell).b(ChartElements.marker);

            boolean needStubMarker = (chartType == 36) || (chartType == 37) || (chartType == 38)
                                     || (chartType == 57)  || (chartType == 59);

            if (needStubMarker) {
                XPOIStubObject stubFr = new XPOIStubObject(ChartElements.marker);
                ((XPOISeries)cell).a(stubFr);
                XPOIStubObject symbol = new XPOIStubObject(ChartElements.symbol);
                symbol.a("val", "none");
                stubFr.a(symbol);
            }

            // None of the types that got the "none" marker above is in the diamond list, so they
            // always pass "none" to f as well.
            String symbolValue;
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
            ((XPOISeries)cell).f(symbolValue);
        }
    }

    /**
     * Keeps only showVal, showCatName and showSerName from the dLbls found under chart.b_11().
     * Every series is passed to b with dLbls. When no earlier dLbls is found, no new one is added.
     */
    private static void copyDataLabels(XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            XPOIStubObject oldDLbls = typeChart.a_17(ChartElements.dLbls);
            typeChart.b(ChartElements.dLbls);

            for (Cell2 cell : chart.a_13())
            {
                ((XPOISeries)cell).b(ChartElements.dLbls);
            }

            // The kept children are added to a new dLbls under the type element, not back into the
            // old one.
            if (oldDLbls != null)
            {
                XPOIStubObject dlbls = new XPOIStubObject(ChartElements.dLbls);
                typeChart.a(dlbls);

                XPOIStubObject showValue = oldDLbls.a_17(ChartElements.showVal);
                if (showValue != null)
                {
                    dlbls.a(showValue);
                }

                XPOIStubObject showCatName = oldDLbls.a_17(ChartElements.showCatName);
                if (showCatName != null)
                {
                    dlbls.a(showCatName);
                }

                XPOIStubObject showSerName = oldDLbls.a_17(ChartElements.showSerName);
                if (showSerName != null)
                {
                    dlbls.a(showSerName);
                }
            }
        }
    }

    /**
     * Acts only when exactly one of the two charts' c_2 values passes XPOIChart.a_23. In that case
     * each series' xVal/yVal is passed cat/val, or cat/val is passed xVal/yVal the other way
     * round. When both pass or neither passes, nothing happens.
     */
    private static void swapDataRefs(XPOIChart fromChart, XPOIChart newChart)
    {
        if (XPOIChart.a_23(fromChart.c_2()) && !XPOIChart.a_23(newChart.c_2()))
        {
            for (Cell2 cell : newChart.a_13())
            {
                XPOISeries series = (XPOISeries)cell;
                XPOIStubObject xVal = series.a_17(ChartElements.xVal);
                if (xVal != null)
                {
                    xVal.a(ChartElements.cat);
                }
                XPOIStubObject yVal = series.a_17(ChartElements.yVal);
                if (yVal != null)
                {
                    yVal.a(ChartElements.val);
                }
            }
        }
        else if (!XPOIChart.a_23(fromChart.c_2()) && XPOIChart.a_23(newChart.c_2()))
        {
            // Series that lack cat or val are skipped one element at a time; the other element is
            // still handled.
            for (Cell2 cell : newChart.a_13())
            {
                XPOISeries series = (XPOISeries)cell;
                XPOIStubObject cat = series.a_17(ChartElements.cat);
                if (cat != null)
                {
                    cat.a(ChartElements.xVal);
                }
                XPOIStubObject val = series.a_17(ChartElements.val);
                if (val != null)
                {
                    val.a(ChartElements.yVal);
                }
            }
        }
    }

    /**
     * Every series is passed to b with smooth. Only types 56 and 57 then get smooth with val "1".
     * When a chart is first created, createSeries writes that smooth element instead.
     */
    private static void applyInvertIfNegative(int chartType, XPOIChart chart)
    {
        for (Cell2 cell : chart.a_13())
        {
            XPOISeries series = (XPOISeries)cell;
            series.b(ChartElements.smooth);
            // The same two codes are the ones given "smoothMarker" in applyScatterStyle.
            if (chartType == 56 || chartType == 57) {
                XPOIStubObject smooth = new XPOIStubObject(ChartElements.smooth);
                smooth.a("val", "1");
                series.a(smooth);
            }
        }
    }

    /**
     * Writes scatterStyle only for types where XPOIChart.a_23 is true. The same string goes to
     * chart.d, so the element and chart.d agree.
     */
    private static void applyScatterStyle(int chartType, XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            typeChart.b(ChartElements.scatterStyle);
            if (XPOIChart.a_23(chartType))
            {
                String style;
                // 56 and 57 share "smoothMarker", and 58 and 59 share "lineMarker". Any other code
                // that passes a_23 falls to the default.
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
                XPOIStubObject scatterStyle = new XPOIStubObject(ChartElements.scatterStyle);
                scatterStyle.a("val", style);
                typeChart.a(scatterStyle);

                chart.d(style);
            }
        }
    }

    /**
     * Pie, of-pie, pie 3D, scatter and doughnut codes return early, after b has been called, so no
     * grouping is added for them. Every other type gets the value of XPOIChart.a_22 written both
     * as the element and to chart.c.
     */
    private static void applyGrouping(int chartType, XPOIChart chart)
    {
        String grouping = null;
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            typeChart.b(ChartElements.grouping);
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
                default:
                    XPOIStubObject groupingChart = new XPOIStubObject(ChartElements.grouping);
                    grouping = XPOIChart.a_22(chartType);
                    groupingChart.a("val", grouping);
                    typeChart.a(groupingChart);
                    chart.c(grouping);
                    break;
            }
        }
    }

    /**
     * Codes 1–19 become "col" and 21–35 become "bar". These are exactly the bar and bar 3D codes
     * in chartTypeName. Every other type gets no barDir element.
     */
    private static void applyBarDirection(int chartType, XPOIChart chart)
    {
        String direction = null;
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null) {
            typeChart.b(ChartElements.barDir);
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
                XPOIStubObject dir = new XPOIStubObject(ChartElements.barDir);
                dir.a("val", direction);
                typeChart.a(dir);
            }
        }
    }

    /**
     * Only the of-pie codes get ofPieType: 46 gives "bar" and 44 gives "pie". All other types add
     * nothing after the call to b.
     */
    private static void applyPlotType(int chartType, XPOIChart chart)
    {
        String pileType = null;
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            typeChart.b(ChartElements.ofPieType);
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
                XPOIStubObject type = new XPOIStubObject(ChartElements.ofPieType);
                type.a("val", pileType);
                typeChart.a(type);
            }
        }
    }

    /**
     * varyColors val "1" is added only for the pie, of-pie, pie 3D and doughnut codes (43–48, 60,
     * 61).
     */
    private static void applyOneFlag(int chartType, XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            typeChart.b(ChartElements.varyColors);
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
                    XPOIStubObject o = new XPOIStubObject(ChartElements.varyColors);
                    o.a("val", "1");
                    typeChart.a(o);
                    break;
            }
        }
    }

    /**
     * A shape is written only for the bar 3D codes 8–19 and 27–35. The other bar 3D codes, 4–7 and
     * 24–26, get none.
     */
    private static void applyShape(int chartType, XPOIChart chart)
    {
        XPOIStubObject typeChart = chart.b_11();
        if (typeChart != null)
        {
            typeChart.b(ChartElements.shape);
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
                    XPOIStubObject shape = new XPOIStubObject(ChartElements.shape);

                    String shapeValue;
                    // Groups: 8–11 and 27–29 are cylinder, 12–15 and 30–32 are cone, 16–19 and
                    // 33–35 are pyramid.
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
                    shape.a("val", shapeValue);
                    typeChart.a(shape);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every series is passed to b with explosion, and chart.j gets 0. Only 45, 48 and 61 then get
     * explosion 25 on each series, and j is set to the same 25.
     */
    private static void applyExplosion(int chartType, XPOIChart chart)
    {
        XPOIStubObject chartXml = chart.b_11();
        if (chartXml != null)
        {
            XPOIFullName explosion = XPOIFullName.a_2("http://schemas.openxmlformats.org/drawingml/2006/chart", "explosion");
            for (Cell2 cell : chart.a_13())
            {
                ((XPOISeries)cell).b(explosion);
            }
            chart.j(0);

            if (chartType == 48 || chartType == 45 || chartType == 61)
            {
                chart.j(25);
                XPOIStubObject valStub = new XPOIStubObject(explosion);
                valStub.a("val", "25");
                for (Cell2 cell : chart.a_13())
                {
                    ((XPOISeries)cell).a(valStub);
                }
            }
        }
    }

    /**
     * chart.i gets 0 unless the type is 2, 3, 22 or 23. For those, overlap 100 is written and i
     * gets the same 100.
     */
    private static void applyOverlap(int chartType, XPOIChart chart)
    {
        XPOIStubObject chartXml = chart.b_11();
        if (chartXml != null)
        {
            XPOIFullName overlap = XPOIFullName.a_2("http://schemas.openxmlformats.org/drawingml/2006/chart", "overlap");
            chartXml.b(overlap);

            chart.i(0);
            if ((chartType == 22) || (chartType == 23) || (chartType == 2) || (chartType == 3))
            {
                chart.i(100);
                XPOIStubObject valStub = new XPOIStubObject(overlap);
                valStub.a("val", "100");
                chartXml.a(valStub);
            }
        }
    }

    /**
     * Only the doughnut codes 60 and 61 get holeSize 50. chart.k gets the written number, or 0 for
     * all other types.
     */
    private static void applyHoleSize(int chartType, XPOIChart chart) {
        XPOIStubObject chartXml = chart.b_11();
        if (chartXml != null) {
            XPOIFullName holeSize = XPOIFullName.a_2("http://schemas.openxmlformats.org/drawingml/2006/chart", "holeSize");
            chartXml.b(holeSize);
            chart.k(0);
            if (chartType == 60 || chartType == 61) {
                chart.k(50);
                XPOIStubObject valStub = new XPOIStubObject(holeSize);
                valStub.a("val", "50");
                chartXml.a(valStub);
            }
        }
    }

    /**
     * Rebuilds the axes. Pie, of-pie, pie 3D and doughnut types end with none. Every other type
     * gets the fixed ids 54433311 and 54433322, plus 54433344 for a few types. Each crossAx must
     * name the other axis's id, so changing one id means changing every place it occurs here.
     */
    private static void applyAxes(int chartType, XPOIChart chart)
    {
        XPOIStubObject chartXml = chart.b_11();
        if (chartXml != null)
        {
            // These loops run before any new axis is built. Each one ends only once a_17 returns
            // null for its name.
            while (chartXml.a_17(ChartElements.axId) != null)
            {
                chartXml.b(ChartElements.axId);
            }

            XPOIChartPlotArea area = (XPOIChartPlotArea) chart.a_12();
            while (area.a_17(ChartElements.valAx) != null)
            {
                area.b(ChartElements.valAx);
            }
            while (area.a_17(ChartElements.catAx) != null)
            {
                area.b(ChartElements.catAx);
            }
            while (area.a_17(ChartElements.serAx) != null)
            {
                area.b(ChartElements.serAx);
            }

            chart.i_2();

            boolean nonAxesType = false;

            // Same set of codes that applyOneFlag gives varyColors.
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
                // The two ids are appended to the type element in the order 54433322, then
                // 54433311.
                XPOIStubObject axId = new XPOIStubObject(ChartElements.axId);
                axId.a("val", "54433322");
                chartXml.a(axId);

                axId = new XPOIStubObject(ChartElements.axId);
                axId.a("val", "54433311");
                chartXml.a(axId);

                XPOIChartAxis valAx;
                XPOIChartAxis catAx;

                // The hand-built axis here is a catAx with axPos "b", auto, label alignment and an
                // offset of 100. The other branch builds both axes with createAxis, so both carry
                // the valAx name.
                if (!XPOIChart.a_23(chartType))
                {
                    valAx = createAxis("54433311", "54433322", true);
                    catAx = new XPOIChartAxis();
                    catAx.b("54433322");
                    catAx.a(ChartElements.catAx);
                    axId = new XPOIStubObject(ChartElements.axId);
                    axId.a("val", "54433322");
                    catAx.a(axId);
                    XPOIStubObject scaling = new XPOIStubObject(ChartElements.scaling);
                    XPOIStubObject orientation = new XPOIStubObject(ChartElements.orientation);
                    orientation.a("val", "minMax");
                    scaling.a(orientation);
                    catAx.a(scaling);
                    XPOIStubObject axPos = new XPOIStubObject(ChartElements.axPos);
                    axPos.a("val", "b");
                    catAx.a(axPos);
                    XPOIStubObject tickLblPos = new XPOIStubObject(ChartElements.tickLblPos);
                    tickLblPos.a("val", "nextTo");
                    catAx.a(tickLblPos);
                    XPOIStubObject crossAx = new XPOIStubObject(ChartElements.crossAx);
                    crossAx.a("val", "54433311");
                    catAx.a(crossAx);
                    XPOIStubObject crosses = new XPOIStubObject(ChartElements.crosses);
                    crosses.a("val", "autoZero");
                    catAx.a(crosses);
                    XPOIStubObject auto = new XPOIStubObject(ChartElements.auto);
                    auto.a("val", "1");
                    catAx.a(auto);
                    XPOIStubObject align = new XPOIStubObject(ChartElements.lblAlgn);
                    align.a("val", "ctr");
                    catAx.a(align);
                    XPOIStubObject offset = new XPOIStubObject(ChartElements.lblOffset);
                    offset.a("val", "100");
                    catAx.a(offset);

                    chart.b(valAx);
                    chart.a(catAx);
                }
                else
                {
                    // Ids are swapped between the two calls, so each axis crosses the other.
                    catAx = createAxis("54433322", "54433311", false);
                    valAx = createAxis("54433311", "54433322", true);
                    chart.b(catAx);
                    chart.b(valAx);
                }
                // All ids used above are also passed to b_13, and 54433344 is passed below when it
                // is added.
                chart.b_13("54433311");
                chart.b_13("54433322");
                area.a(catAx);
                area.a(valAx);

                boolean withSecondAxis = false;
                // Codes 9, 13, 17, 42, 52, 53 and 54 get a third axis, 54433344. It crosses
                // 54433311 and its id is appended after the other two.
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
                    XPOIChartAxis serAx = new XPOIChartAxis();
                    serAx.b("54433344");
                    serAx.a(ChartElements.serAx);
                    axId = new XPOIStubObject(ChartElements.axId);
                    axId.a("val", "54433344");
                    serAx.a(axId);
                    XPOIStubObject scaling = new XPOIStubObject(ChartElements.scaling);
                    XPOIStubObject orientation = new XPOIStubObject(ChartElements.orientation);
                    orientation.a("val", "minMax");
                    scaling.a(orientation);
                    serAx.a(scaling);
                    XPOIStubObject axPos = new XPOIStubObject(ChartElements.axPos);
                    axPos.a("val", "b");
                    serAx.a(axPos);
                    XPOIStubObject tickLblPos = new XPOIStubObject(ChartElements.tickLblPos);
                    tickLblPos.a("val", "nextTo");
                    serAx.a(tickLblPos);
                    XPOIStubObject crossAx = new XPOIStubObject(ChartElements.crossAx);
                    crossAx.a("val", "54433311");
                    serAx.a(crossAx);
                    XPOIStubObject crosses = new XPOIStubObject(ChartElements.crosses);
                    crosses.a("val", "autoZero");
                    serAx.a(crosses);

                    chart.b_13("54433344");
                    area.a(serAx);

                    axId = new XPOIStubObject(ChartElements.axId);
                    axId.a("val", "54433344");
                    chartXml.a(axId);

                }
            }
        }
    }

    /**
     * Passes view3D to chart.b first. view3D with perspective 30 is added only when is3dType is
     * true for the subtype, and the same boolean goes to chart.a.
     */
    private static void applyVaryColors(int chartSubtype, XPOIChart chart)
    {
        XPOIFullName varyColors = ChartElements.view3D;
        chart.b(varyColors);

        if (AuthoritySuffixes.is3dType(chartSubtype))
        {
            XPOIStubObject view3d = new XPOIStubObject(ChartElements.view3D);
            XPOIStubObject perspective = new XPOIStubObject(ChartElements.perspective);
            perspective.a("val", "30");
            view3d.a(perspective);
            chart.a(view3d);
        }

        chart.a(AuthoritySuffixes.is3dType(chartSubtype));
    }

    /**
     * Works on gapWidth. chart.h gets 150 by default, but for the of-pie codes 44 and 46 it gets
     * 100 and gapWidth 100 is written. Other types get no gapWidth element.
     */
    private static void applyFirstSliceAngle(int type, XPOIChart chart)
    {
        XPOIStubObject chartType = chart.b_11();
        if (chartType != null)
        {
            XPOIFullName gapWidth = ChartElements.gapWidth;
            chartType.b(gapWidth);

            chart.h(150);
            if ((type == 46) || (type == 44))
            {
                chart.h(100);
                XPOIStubObject valStub = new XPOIStubObject(gapWidth);
                valStub.a("val", "100");
                chartType.a(valStub);
            }
        }
    }

    /**
     * Works on secondPieSize. Only 44 and 46 get 75, both in the element and in chart.m; the rest
     * pass 0 to m.
     */
    private static void applyGapDepth(int type, XPOIChart chart)
    {
        XPOIStubObject chartType = chart.b_11();
        if (chartType != null)
        {
            XPOIFullName secondPieSize = ChartElements.secondPieSize;
            chartType.b(secondPieSize);

            chart.m(0);
            if ((type == 46) || (type == 44))
            {
                chart.m(75);
                XPOIStubObject valStub = new XPOIStubObject(secondPieSize);
                valStub.a("val", "75");
                chartType.a(valStub);
            }
        }
    }

    /**
     * Only 44 and 46 get an empty serLines element after the call to b.
     */
    private static void applyUpDownBars(int type, XPOIChart chart)
    {
        XPOIStubObject chartType = chart.b_11();
        if (chartType != null)
        {
            XPOIFullName serLines = ChartElements.serLines;
            chartType.b(ChartElements.serLines);

            if ((type == 46) || (type == 44))
            {
                XPOIStubObject valStub = new XPOIStubObject(serLines);
                chartType.a(valStub);
            }
        }
    }

    /**
     * Each series is passed to b with spPr and gets a null line. Type 55, the scatter type styled
     * "marker", then gets spPr with a noFill line and a new XPOIChartLine.
     */
    private static void applySeriesLine(int chartSubtype, XPOIChart chart)
    {
        for (Cell2 cell : chart.a_13())
        {
            XPOISeries series = (XPOISeries)cell;
            series.b(ChartElements.spPr);

            series.a((XPOIChartLine) null);

            if (chartSubtype == 55)
            {
                XPOIStubObject valStub = new XPOIStubObject(ChartElements.spPr);
                series.a(valStub);
                XPOIStubObject ln = new XPOIStubObject(ChartElements.ln);
                valStub.a(ln);
                XPOIStubObject none = new XPOIStubObject(ChartElements.noFill);
                ln.a(none);

                ((XPOISeries)cell).a(new XPOIChartLine());
            }
        }
    }

    /**
     * Builds a new chart tree for chartType on the range in request. An unmapped code throws
     * before the chart object is created.
     */
    @Override
    protected final Worksheet createChartOfType(int chartType, CellPosition3 anchor)
            throws ChartNotSupportedException
    {
        XPOIStubObject chartSpace = new XPOIStubObject(ChartElements.chartSpace);
        XPOIStubObject lang = new XPOIStubObject(ChartElements.lang);
        lang.a("val", "ru-RU");
        chartSpace.a(lang);

        XPOIFullName typeName = chartTypeName(chartType);
        if (typeName == null)
        {
            throw new ChartNotSupportedException(chartType);
        }
        XPOIStubObject type = new XPOIStubObject(typeName);

        XPOIChart chart = new XPOIChart(chartType, model.getDocument(), type);
        DrawingHandler.assignChartId(chart);
        
        chart.g(chartType);
        chart.a("");
        chart.a(ChartElements.chart);

        chartSpace.a(chart);


        // These two calls run before any series exists.
        applyScatterStyle(chartType, chart);
        applyVaryColors(chartType, chart);

        // Series are added before the apply* steps below. Several of those steps iterate
        // chart.a_13() and cast each entry to XPOISeries.
        for (Cell2 cell : createSeriesList(chart, request))
        {
            chart.a(cell);
            type.a((XPOISeries) cell);
        }

        // The frame is named "Chart1" for every chart, and its id is the decimal text of the
        // chart's hashCode.
        XPOIAnchor anchorChart = createAnchor(chart, anchor, "Chart1", "" + chart.hashCode());
        chart.a(anchorChart);

        XPOIChartPlotArea pa = new XPOIChartPlotArea();
        pa.a(ChartElements.plotArea);
        chart.a((XPOIStubObject) pa);
        chart.a(pa);

        XPOIStubObject layout = new XPOIStubObject(XPOIFullName.a_2("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout"));
        pa.a(layout);

        pa.a(type);

        // These steps run after the type element has been added to the plot area. Unlike
        // findSeriesAt, this list omits applyScatterStyle and applyVaryColors, which ran above,
        // and applyInvertIfNegative.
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

        XPOIChartLegend legend = new XPOIChartLegend();
        legend.a(ChartElements.legend);

        XPOIStubObject legendPos = new XPOIStubObject(ChartElements.legendPos);
        legendPos.a("val", "r");
        legend.a(legendPos);

        XPOIStubObject legendLayout = new XPOIStubObject(XPOIFullName.a_2("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout"));
        legend.a(legendLayout);

        chart.a((XPOIStubObject) legend);
        chart.a(legend);

        XPOIStubObject printSettings = new XPOIStubObject(ChartElements.printSettings);
        printSettings.a(new XPOIStubObject(ChartElements.headerFooter));
        XPOIStubObject margins = new XPOIStubObject(ChartElements.pageMargins);
        margins.a("footer", "0.3");
        margins.a("header", "0.3");
        margins.a("r", "0.7");
        margins.a("t", "0.75");
        margins.a("l", "0.7");
        margins.a("b", "0.75");
        printSettings.a(margins);
        printSettings.a(new XPOIStubObject(ChartElements.pageSetup));

        chartSpace.a(printSettings);

        return chart;
    }

    /**
     * Creates a chart of toType anchored at the start of dataRange's bottom-left cell. Returns
     * null after logging when the type is not supported; lastRequest and lastChartId are then left
     * as they were.
     */
    @Override
    public final Worksheet findSeries(int toType, CellRange3 dataRange) {
        // Must be set before createChartOfType, which reads request.
        this.request = dataRange;
        CellPosition3 anchor = dataRange.bottomLeftCell().getRange().getStart();
        // A different range starts anchor offsets again from 1000. Repeating the same range keeps
        // adding 100000.
        if (!dataRange.equals(lastRequest)) {
            this.nextAnchorId = 1000;
        }
        XPOIChart newChart = null;
        try {
            newChart = (XPOIChart) createChartOfType(toType, anchor);

            ChartFactory3.getInstance();
            newChart = (XPOIChart) ChartFactory3.attach(newChart, model.getDocument());

            newChart.g_4();

            ListenerRegistryHolder.getInstance().register(newChart);

            // A copy is kept, so later changes to dataRange do not affect the comparison on the
            // next call.
            lastRequest = new CellRange3(dataRange);
            lastChartId = newChart.hashCode();
        } catch (ChartNotSupportedException e) {
            AppLog.logErrorMessage("Can't create chart type: " + e.getChartType());
        }
        return newChart;
    }

    @Override
    protected final Worksheet finishChart(Worksheet chart) {
        ChartFactory3.getInstance();
        return ChartFactory3.attach(chart, model.getDocument());
    }

    /**
     * Changes fromChart to toType through ChartFactory3.changeType, then reapplies every per-type
     * step. An unmapped toType is only logged, and null is returned.
     */
    @Override
    public final Worksheet findSeriesAt(Worksheet fromChart, int toType) 
    {
        Worksheet result = null;

        XPOIFullName newType = chartTypeName(toType);
        if (newType == null) {
            final String msg = "Can't change chart type: " + toType;
            AppLog.logErrorMessage(msg);
        }
        else
        {

            ChartFactory3.getInstance();
            ChartSheetModel sm = model.getWorkbook().getSheet(fromChart.h());

            // changeType is called only when both the chart and the sheet have the XPOI types.
            if (fromChart instanceof XPOIChart && sm instanceof XPOISheet)
            {
            	result = ChartFactory3.changeType(toType, (XPOIChart)fromChart, (XPOISheet)sm);
            }

            XPOIChart newChart = (XPOIChart) result;
            newChart.o(fromChart.hashCode());
            newChart.p(fromChart.hashCode());

            XPOIStubObject oldType = ((XPOIChart) fromChart).b_11();
            oldType.a(newType);

            // The per-type steps, axes and title copying run before swapDataRefs. swapDataRefs
            // compares the c_2 values of both charts, and data labels are handled last.
            newChart.g(-1);
            newChart.a(toType, oldType);
            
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
            // Axis titles are copied only when both charts have the axis and b() on the old one is
            // true.
            if ((noNullFromChart.a_7() != null) && (newChart.a_7() != null) && (noNullFromChart.a_7().b()))
            {
                ((XPOIChartAxis) newChart.a_7()).a((XPOIChartTitle) noNullFromChart.a_7().a_2());
            }
            if ((noNullFromChart.b_4() != null) && (newChart.b_4() != null) && (noNullFromChart.b_4().b()))
            {
                ((XPOIChartAxis) newChart.b_4()).a((XPOIChartTitle) noNullFromChart.b_4().a_2());
            }
            swapDataRefs((XPOIChart) fromChart, newChart);
            applyVaryColors(toType, newChart);
            applyFirstSliceAngle(toType, newChart);
            applyGapDepth(toType, newChart);
            applyUpDownBars(toType, newChart);
            copyDataLabels(newChart);

            newChart.a(((XPOIChart) fromChart).a_27().a_3());
            newChart.a_27().a(newChart);

            // The old chart is unregistered only when e() is true after d_4. The new result is
            // always registered.
            fromChart.d_4();
            if (fromChart.e()) {
                ListenerRegistryHolder.getInstance().unregister(fromChart);
            }
            ListenerRegistryHolder.getInstance().register(result);

            newChart.g_4();
            lastChartId = newChart.hashCode();
        }
        return result;
    }

    /**
     * Builds one series. idx and order are both blocIndex - 1, so blocIndex 1 gives "0". Values
     * come from column seriesIndex, between the first and last data rows.
     */
    @Override
    protected final Cell2 createSeries(Worksheet chart, CellRange3 data, int blocIndex, int seriesIndex) {
        XPOISeries ser = new XPOISeries((XPOIChart) chart);
        ser.a(ChartElements.ser);

        XPOIStubObject idx = new XPOIStubObject(ChartElements.idx);
        idx.a("val", "" + (blocIndex - 1));
        XPOIStubObject order = new XPOIStubObject(ChartElements.order);
        order.a("val", "" + (blocIndex - 1));
        ser.a(idx);
        ser.a(order);

        addSeries(chart, ser, data, blocIndex, seriesIndex);

        boolean nameExist = false;
        boolean nameInCache;

        // When the cell in the first row of column seriesIndex is valid, it is taken as the series
        // name and the values start one row lower.
        nameExist = this.isCellValid(data.getFirstRow(), seriesIndex, data.getSheetIndex());
        nameInCache = nameExist;

        // special chart types take their x values from the first column
        if (XPOIChart.a_23(chart.c_2())
            && data.getFirstCol() != data.getLastCol())
        {
            XPOIStubObject kChild = new XPOIStubObject(ChartElements.xVal);
            ser.a(kChild);
            XPOIStubObject numRef = new XPOIStubObject(ChartElements.numRef);
            kChild.a(numRef);
            XPOIStubObject f = new XPOIStubObject(ChartElements.formula);
            String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                               + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1 + (nameInCache ? 1 : 0),
                                                                 data.getFirstCol() + 1,
                                                                 true, true) // absolute addr
                               + ":" + CellRefs.formatCellAddress(data.getLastRow() + 1,
                                                                  data.getFirstCol() + 1,
                                                                  true, true);  // absolute addr
            f.a("text", refStr);
            numRef.a(f);
            XPOIStubObject numCache = new XPOIStubObject(ChartElements.numCache);
            numRef.a(numCache);
            XPOIStubObject formatCode = new XPOIStubObject(ChartElements.formatCode);
            formatCode.a("text", "General");
            numCache.a(formatCode);
            ser.c(refStr);

            // Types 56 and 57 get smooth val "1" here. This happens only when there is more than
            // one column.
            boolean needSmooth = false;
            switch (chart.c_2())
            {
                case 56:
                case 57:
                    needSmooth = true;
                    break;
            }
            if (needSmooth)
            {
                XPOIStubObject useSmooth = new XPOIStubObject(ChartElements.smooth);
                useSmooth.a("val", "1");
                ser.a(useSmooth);
            }
        }

        // The values go under val, or under yVal when XPOIChart.a_23 is true for the chart's c_2.
        XPOIStubObject yChild;
        if (!XPOIChart.a_23(chart.c_2()))
        {
            yChild = new XPOIStubObject(ChartElements.val);
        }
        else
        {
            yChild = new XPOIStubObject(ChartElements.yVal);
        }
        ser.a(yChild);
        XPOIStubObject f = new XPOIStubObject(ChartElements.numRef);
        yChild.a(f);
        XPOIStubObject numRef = new XPOIStubObject(ChartElements.formula);
        // Example: firstRow 0, lastRow 9, seriesIndex 2, with a name cell. The start address gets
        // row 0+1+1 = 2, the end address gets row 10, and both get column 3.
        String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                           + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1 + (nameExist ? 1 : 0),
                                                             seriesIndex + 1,
                                                             true, true) // absolute addr
                           + ":" + CellRefs.formatCellAddress(data.getLastRow() + 1,
                                                              seriesIndex + 1,
                                                              true, true);  // absolute addr
        numRef.a("text", refStr);
        f.a(numRef);
        XPOIStubObject numCache = new XPOIStubObject(ChartElements.numCache);
        f.a(numCache);
        XPOIStubObject formatCode = new XPOIStubObject(ChartElements.formatCode);
        formatCode.a("text", "General");
        numCache.a(formatCode);
        ser.b(refStr);

        ser.b(blocIndex - 1);

        return ser;
    }

    /**
     * Steps nextAnchorId back by one 100000 step, but only when the selected range is still the
     * last requested one and fromChart is the chart created last. Example: after two charts it
     * holds 201000, and removing the second brings it back to 101000.
     */
    @Override
    public final void onSeriesRemoved(Worksheet fromChart) {
        if (model.selectedRange.equals(lastRequest) && lastChartId == fromChart.hashCode()) {
            nextAnchorId -= 100000;
        }
    }

    /**
     * Refers to the name cell in the first row of the range at column col. It stores the given
     * text as a one-point string cache.
     */
    @Override
    protected final void setSeriesName(String name, Cell2 series, CellRange3 data, int col) {
        // set name
        XPOIStubObject nameStub = new XPOIStubObject(ChartElements.tx);

        XPOIStubObject nameRef = new XPOIStubObject(ChartElements.strRef);

        XPOIStubObject f = new XPOIStubObject(ChartElements.formula);
        String refStr = model.getWorkbook().getSheetName(data.getSheetIndex())
                + "!" + CellRefs.formatCellAddress(data.getFirstRow() + 1, col + 1, true, true); // absolute addr
        f.a("text", refStr);
        nameRef.a(f);

        XPOIStubObject strCache = new XPOIStubObject(ChartElements.strCache);
        // One point with idx 0 matches ptCount 1; adding more points would need a higher ptCount.
        XPOIStubObject ptCount = new XPOIStubObject(ChartElements.ptCount);
        ptCount.a("val", "1");
        strCache.a(ptCount);
        XPOIStubObject pt = new XPOIStubObject(ChartElements.pt);
        pt.a("idx", "0");
        XPOIStubObject v = new XPOIStubObject(ChartElements.value);
        v.a("text", name);
        pt.a(v);
        strCache.a(pt);

        nameRef.a(strCache);

        nameStub.a(nameRef);
        ((XPOISeries)series).a((byte) 0);

        ((XPOISeries)series).e(refStr);
        ((XPOISeries)series).a(nameStub);
    }
}
