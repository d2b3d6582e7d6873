/*
 * Turns a chart part's XML into a tree of stub objects. The class declares the qualified element
 * names of the DrawingML chart and main namespaces, and its constructor registers one element
 * handler per supported element, each given this parser as its owner. Parsing itself is inherited:
 * readStream returns the resulting roots, while readCharts also calls resolveChartType on each
 * root's chart child. Handlers share this parser's fields. ChartElementParser reads partName and
 * chartIndex and stores the XPOIChart it builds in chart, so setChartIndex has to be called before
 * a read for the index to reach the charts. Read or XML errors are logged and turn into a null
 * list.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOIColorSchemeColor;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One instance holds state for one chart part across reads. partName is set by the constructor,
 * chartIndex stays at whatever setChartIndex last stored, and chart is replaced every time
 * ChartElementParser builds a chart. Because handlers write into these shared fields, two streams
 * parsed at the same time through one instance would overwrite each other's chart value.
 */
public final class ChartSpaceParser extends RecursiveNodeParser {
    /**
     * Every name here is built by XPOIFullName.valueOf from a namespace URI and a local name. All
     * of them use the DrawingML chart namespace except the fill, line, dash and effect names from
     * solidFillName to effectLstName, which use the DrawingML main namespace. This one names the
     * chartSpace element.
     */
    public static final XPOIFullName chartSpaceName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "chartSpace");
    public static final XPOIFullName pivotSourceName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "pivotSource");
    /**
     * ChartElementParser returns this name from getElementName, so each chart element is built as
     * an XPOIChart from partName and chartIndex. readCharts finds that child again by the plain
     * string chart rather than through this constant, so changing the local name here would not
     * change that lookup.
     */
    public static final XPOIFullName chartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "chart");
    public static final XPOIFullName titleName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "title");
    /**
     * plotVisOnlyName, dispBlanksAsAttrName, solidFillName, surface3DChartName and
     * surfaceChartName are private and not final, unlike the other names. Handler classes, which
     * reach names as ChartSpaceParser.chartName and the like, cannot refer to them, and code
     * inside this class could reassign them.
     */
    private static XPOIFullName plotVisOnlyName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "plotVisOnly");
    /**
     * Built from the same namespace and local name as dispBlanksAsName. That public constant is
     * the one handler classes can see, so a handler for dispBlanksAs has to use dispBlanksAsName.
     */
    private static XPOIFullName dispBlanksAsAttrName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "dispBlanksAs");
    /**
     * x, y, w and h are single-letter local names, like f and v further down. Each one identifies
     * an element only together with the chart namespace it is paired with.
     */
    public static final XPOIFullName xName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                            "x");
    public static final XPOIFullName yName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                            "y");
    public static final XPOIFullName wName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                            "w");
    public static final XPOIFullName hName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                            "h");
    public static final XPOIFullName catAxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "catAx");
    public static final XPOIFullName valAxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "valAx");
    public static final XPOIFullName serAxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "serAx");
    public static final XPOIFullName minName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "min");
    public static final XPOIFullName maxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "max");
    public static final XPOIFullName minorUnitName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "minorUnit");
    public static final XPOIFullName majorUnitName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "majorUnit");
    public static final XPOIFullName axPosName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "axPos");
    public static final XPOIFullName axIdName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "axId");
    public static final XPOIFullName tickLblPosName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "tickLblPos");
    public static final XPOIFullName markerName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "marker");
    public static final XPOIFullName symbolName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "symbol");
    public static final XPOIFullName majorGridlinesName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                         "majorGridlines");
    public static final XPOIFullName dLblsName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "dLbls");
    public static final XPOIFullName serName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "ser");
    public static final XPOIFullName catName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "cat");
    public static final XPOIFullName txName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                             "tx");
    public static final XPOIFullName valName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "val");
    public static final XPOIFullName xValName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "xVal");
    public static final XPOIFullName yValName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "yVal");
    /**
     * Local name f. ChartFormulaHandler answers with this name and turns each f element into an
     * XSSFChartWalker.FormulaNode, which is constructed with the handler and the parser before
     * parseElement reads its content.
     */
    public static final XPOIFullName formulaName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "f");
    /**
     * Local name v. ValueParser answers with this name and builds an
     * XSSFChartWalker.PointValueNode for each v element, using the same two steps.
     */
    public static final XPOIFullName valueName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "v");
    public static final XPOIFullName ptCountName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "ptCount");
    /**
     * PointParser answers with this name. Unlike f and v, a pt element becomes a plain
     * XPOIStubObject.
     */
    public static final XPOIFullName ptName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                             "pt");
    public static final XPOIFullName idxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "idx");
    public static final XPOIFullName bubbleSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "bubbleSize");
    /**
     * spPr is in the chart namespace, while the fill, line and dash elements that follow are in
     * the DrawingML main namespace. A name for one of those children must be taken from the
     * constants below, not rebuilt with the chart URI.
     */
    public static final XPOIFullName spPrName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "spPr");
    public static final XPOIFullName dPtName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                              "dPt");
    private static XPOIFullName solidFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                               "solidFill");
    public static final XPOIFullName noFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                 "noFill");
    public static final XPOIFullName blipFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                   "blipFill");
    public static final XPOIFullName gradFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                   "gradFill");
    public static final XPOIFullName grpFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                  "grpFill");
    public static final XPOIFullName pattFillName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                   "pattFill");
    public static final XPOIFullName lnName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                             "ln");
    public static final XPOIFullName prstDashName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                   "prstDash");
    public static final XPOIFullName effectLstName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main",
                                                                    "effectLst");
    /**
     * From txPr on, every name is back in the chart namespace.
     */
    public static final XPOIFullName txPrName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "txPr");
    public static final XPOIFullName extLstName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "extLst");
    public static final XPOIFullName plotAreaName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "plotArea");
    public static final XPOIFullName view3DName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "view3D");
    public static final XPOIFullName perspectiveName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "perspective");
    /**
     * area3DChart through surfaceChart name the chart-type elements. resolveChartType runs only in
     * readCharts, after the whole stream has been parsed, not while these elements are being read.
     */
    public static final XPOIFullName area3DChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "area3DChart");
    public static final XPOIFullName areaChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "areaChart");
    public static final XPOIFullName bar3DChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "bar3DChart");
    public static final XPOIFullName shapeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "shape");
    public static final XPOIFullName barChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "barChart");
    public static final XPOIFullName bubbleChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "bubbleChart");
    public static final XPOIFullName doughnutChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                        "doughnutChart");
    public static final XPOIFullName line3DChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "line3DChart");
    public static final XPOIFullName lineChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "lineChart");
    public static final XPOIFullName ofPieChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "ofPieChart");
    public static final XPOIFullName pie3DChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "pie3DChart");
    public static final XPOIFullName pieChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "pieChart");
    public static final XPOIFullName radarChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "radarChart");
    public static final XPOIFullName scatterChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "scatterChart");
    public static final XPOIFullName stockChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "stockChart");
    private static XPOIFullName surface3DChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "surface3DChart");
    private static XPOIFullName surfaceChartName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "surfaceChart");
    public static final XPOIFullName barDirName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "barDir");
    public static final XPOIFullName gapWidthName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "gapWidth");
    public static final XPOIFullName overlapName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "overlap");
    public static final XPOIFullName firstSliceAngName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                        "firstSliceAng");
    public static final XPOIFullName varyColorsName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "varyColors");
    public static final XPOIFullName explosionName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "explosion");
    public static final XPOIFullName holeSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "holeSize");
    public static final XPOIFullName splitPosName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "splitPos");
    public static final XPOIFullName splitTypeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "splitType");
    public static final XPOIFullName ofPieTypeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "ofPieType");
    public static final XPOIFullName secondPieSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                        "secondPieSize");
    public static final XPOIFullName showCatNameName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "showCatName");
    public static final XPOIFullName showPercentName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "showPercent");
    public static final XPOIFullName showSerNameName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "showSerName");
    public static final XPOIFullName showValName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "showVal");
    public static final XPOIFullName numFmtName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "numFmt");
    public static final XPOIFullName groupingName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "grouping");
    public static final XPOIFullName scatterStyleName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "scatterStyle");
    public static final XPOIFullName legendName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "legend");
    public static final XPOIFullName legendPosName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "legendPos");
    public static final XPOIFullName legendEntryName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "legendEntry");
    public static final XPOIFullName overlayName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "overlay");
    public static final XPOIFullName dispBlanksAsName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "dispBlanksAs");
    public static final XPOIFullName deleteName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "delete");
    public static final XPOIFullName orderName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "order");
    public static final XPOIFullName formatCodeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                     "formatCode");
    public static final XPOIFullName numRefName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "numRef");
    public static final XPOIFullName strRefName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "strRef");
    public static final XPOIFullName numCacheName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "numCache");
    public static final XPOIFullName strCacheName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "strCache");
    public static final XPOIFullName printSettingsName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                        "printSettings");
    public static final XPOIFullName langName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "lang");
    public static final XPOIFullName styleName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                "style");
    public static final XPOIFullName roundedCornersName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                         "roundedCorners");
    public static final XPOIFullName scalingName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "scaling");
    public static final XPOIFullName orientationName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "orientation");
    public static final XPOIFullName crossAxName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "crossAx");
    public static final XPOIFullName crossesName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "crosses");
    public static final XPOIFullName crossBetweenName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "crossBetween");
    public static final XPOIFullName autoName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                               "auto");
    public static final XPOIFullName lblAlgnName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                  "lblAlgn");
    public static final XPOIFullName lblOffsetName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "lblOffset");
    public static final XPOIFullName headerFooterName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                       "headerFooter");
    public static final XPOIFullName pageMarginsName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                      "pageMargins");
    public static final XPOIFullName pageSetupName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                    "pageSetup");
    public static final XPOIFullName smoothName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                 "smooth");
    public static final XPOIFullName serLinesName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/chart",
                                                                   "serLines");
    /**
     * Read by ChartElementParser for each chart it creates and passed to setIdGraphic before the
     * chart parses its own content. ChartElementParser only reads it. For example, after
     * setChartIndex(3), the charts that ChartElementParser builds in the next read are stamped 3.
     * The value is the int default 0 if setChartIndex was never called.
     */
    int chartIndex;
    /**
     * Written by ChartElementParser each time a chart element is met. After a read it therefore
     * holds the last chart built, not one per chart space. It is package-private so that handlers
     * in this package can assign it.
     */
    XPOIChart chart;
    /**
     * Forwarded by ChartElementParser to every XPOIChart constructor it calls. It is assigned only
     * by the constructor of this class.
     */
    String partName;
    
    /**
     * Builds the parser for one chart part. Only partName is set here: chartIndex keeps 0 and
     * chart stays null until a read creates a chart element. Construction registers handlers but
     * parses nothing.
     */
    public ChartSpaceParser(String partName) {
        this.partName = partName;
        
        // Each handler receives this parser as its owner and reports the element it serves through
        // getElementName. For example, ChartElementParser answers chartName, ChartFormulaHandler
        // formulaName, PointParser ptName and ValueParser valueName. Handing this out of the
        // constructor lets handlers reach the shared fields during a later parse. The shown
        // handlers only store the reference when they are constructed, so the fields that are
        // still unset at this point are not read yet.
        this.register(new ChartElementParser(this));
        this.register(new TitleHandler(this));
        this.register(new TextRunHandler(this));
        this.register(new LayoutXHandler(this));
        this.register(new LayoutYHandler(this));
        this.register(new LayoutHeightHandler(this));
        this.register(new LayoutWidthHandler(this));
        this.register(new SpPrHandler(this));
        this.register(new SystemColorHandler(this));
        this.register(new HslColorHandler(this));
        this.register(new PresetColorHandler(this));
        this.register(new RgbHexColorHandler(this));
        this.register(new RgbPercentColorHandler(this));
        this.register(new SchemeColorHandler(this));
        this.register(new ChartLineHandler(this));
        this.register(new PrstDashHandler(this));
        this.register(new BlipFillHandler(this));
        this.register(new GradFillHandler(this));
        this.register(new GrpFillHandler(this));
        this.register(new NoFillHandler(this));
        this.register(new PattFillHandler(this));
        this.register(new ChartPlotAreaHandler(this));
        this.register(new CatAxHandler(this));
        this.register(new ValAxHandler(this));
        this.register(new MajorGridlinesHandler(this));
        this.register(new ValueRangeMaxHandler(this));
        this.register(new ValueRangeMinHandler(this));
        this.register(new ValueRangeMinorUnitHandler(this));
        this.register(new ValueRangeMajorUnitHandler(this));
        this.register(new AxisDeleteHandler(this));
        this.register(new TickLblPosHandler(this));
        this.register(new AxPosHandler(this));
        this.register(new AxIdHandler(this));
        this.register(new ChartLegendHandler(this));
        this.register(new LegendPosHandler(this));
        this.register(new LegendOverlayHandler(this));
        this.register(new LegendTextHandler(this));
        this.register(new LegendEntryHandler(this));
        this.register(new Area3DChartHandler(this));
        this.register(new AreaChartHandler(this));
        this.register(new Bar3DChartHandler(this));
        this.register(new BarChartHandler(this));
        this.register(new BarDirHandler(this));
        this.register(new GapWidthHandler(this));
        this.register(new OverlapHandler(this));
        this.register(new BubbleChartHandler(this));
        this.register(new DoughnutChartHandler(this));
        this.register(new Line3DChartHandler(this));
        this.register(new LineChartHandler(this));
        this.register(new OfPieChartHandler(this));
        this.register(new OfPieTypeHandler(this));
        this.register(new SplitPosHandler(this));
        this.register(new SplitTypeHandler(this));
        this.register(new SecondPieSizeHandler(this));
        this.register(new Pie3DChartHandler(this));
        this.register(new PieChartHandler(this));
        this.register(new FirstSliceAngleHandler(this));
        this.register(new VaryColorsHandler(this));
        this.register(new ExplosionHandler(this));
        this.register(new HoleSizeHandler(this));
        this.register(new ShowCatNameHandler(this));
        this.register(new ShowPercentHandler(this));
        this.register(new ShowSerNameHandler(this));
        this.register(new ShowValHandler(this));
        this.register(new NumFmtHandler(this));
        this.register(new RadarChartHandler(this));
        this.register(new ScatterChartHandler(this));
        this.register(new StockChartHandler(this));
        this.register(new GroupingHandler(this));
        this.register(new ScatterStyleHandler(this));
        this.register(new SeriesHandler(this));
        this.register(new CatHandler(this));
        this.register(new FormatCodeHandler(this));
        this.register(new XValHandler(this));
        this.register(new ValHandler(this));
        this.register(new YValHandler(this));
        this.register(new BubbleSizeHandler(this));
        this.register(new PtCountHandler(this));
        // PointParser and ValueParser build the objects for pt and v. ChartFormulaHandler, two
        // lines down, builds those for f.
        this.register(new PointParser(this));
        this.register(new ValueParser(this));
        this.register(new ChartFormulaHandler(this));
        this.register(new SymbolHandler(this));
        this.register(new MarkerHandler(this));
        this.register(new DLblsHandler(this));
        this.register(new OrderHandler(this));
        this.register(new DptHandler(this));
        this.register(new IdxHandler(this));
        this.register(new DispBlanksAsHandler(this));
        
    }

    // Passes the colour on to a shape-properties or chart-line object reached from the given element.
    static void applyColor(XPOIStubObject object, XPOIColorSchemeColor color) {
        // A null object, or a null result from getParent(), makes the whole method do nothing. The
        // three checks are independent, so one call can pass the colour to more than one object.
        if (object != null && object.getParent() != null && object.getParent() instanceof XPOISpPr) {
            ((XPOISpPr) object.getParent()).setBgColor(color);
        }
        // This check fires when the direct parent is a chart line rather than shape properties.
        // For a colour element sitting directly inside a chart line, only this check sets a
        // colour, unless the great-grandparent is also a chart line, in which case the third check
        // sets that one too.
        if (object != null && object.getParent() != null && object.getParent() instanceof XPOIChartLine) {
            ((XPOIChartLine) object.getParent()).setBgColor(color);
        }
        // Also looks three getParent() steps away for a chart line. Only the first two steps are
        // null-checked here. A null at the third step simply fails instanceof, so it is skipped
        // without an exception.
        if (object != null && object.getParent() != null && object.getParent().getParent() != null
                && object.getParent().getParent().getParent() instanceof XPOIChartLine) {
            ((XPOIChartLine) object.getParent().getParent().getParent()).setBgColor(color);
        }
    }

    /**
     * Parses the stream and returns its root objects as they are. Unlike readCharts, it does not
     * resolve any chart's type.
     */
    public final List<XPOIStubObject> readStream(InputStream parser) {
        // Delegates to parseRoots. A null result therefore means the read or the XML parse failed
        // and the error has already been logged. A non-null list contains chart objects whose type
        // has not been resolved, because resolveChartType is not called on this path.
        return parseRoots(parser);
    }

    /**
     * The root objects of the stream, or null when it cannot be read or is not well-formed XML.
     */
    private List<XPOIStubObject> parseRoots(InputStream in) {
        // Only IOException and XmlPullParserException are caught. Any other exception thrown while
        // parsing, including a runtime exception from a handler, reaches the caller of readStream
        // or readCharts.
        try {
            // parse is inherited, and its list is returned as is. Closing the stream is left to
            // the caller.
            return parse(in);
        } catch (IOException e) {
            // The two catches differ only in their message, so a log entry tells a failed read
            // apart from malformed XML. Both fall through to the null return.
            AppLog.logException("can't read chart part", e);
        } catch (XmlPullParserException e) {
            AppLog.logException("can't parse chart part", e);
        }
        // Reached only after a logged exception, so callers get null instead of an exception and
        // must check for it, as readCharts does.
        return null;
    }

    /**
     * Must be called before readStream or readCharts for the value to reach the charts, because
     * ChartElementParser reads chartIndex at the moment it creates each chart. Calling it after a
     * read does not change charts already built. The value persists on this instance for later
     * reads until it is set again.
     */
    public final void setChartIndex(int chartIndex) {
        this.chartIndex = chartIndex;
    }

    /**
     * Parses the stream and then calls resolveChartType on the chart of every chart space found.
     */
    public final List<XPOIStubObject> readCharts(InputStream chartStream) {
        // Uses the same parse and error handling as readStream, so a failed read yields null here
        // too.
        List<XPOIStubObject> chartSpaces = this.parseRoots(chartStream);
        // A null list is returned unchanged, and resolveChartType is not called.
        if (chartSpaces != null) {
            // Each root is treated as a chart space holding one chart child.
            for (XPOIStubObject chartSpace : chartSpaces) {
                // The lookup uses the local name string chart on this root, not the shared chart
                // field, so each root gets its own chart even when the stream holds several. Each
                // root must have such a child and it must be an XPOIChart. Otherwise the cast
                // throws ClassCastException, or the call below throws NullPointerException on a
                // missing child.
                XPOIChart chart = (XPOIChart) chartSpace.getChildByName("chart");
                // Runs once per chart space, only after the whole stream has been parsed, so every
                // child element is already attached when resolveChartType runs.
                chart.resolveChartType();
            }
        }
        // The same list the parse produced, after resolveChartType has run on each chart.
        return chartSpaces;
    }
    
    
}
