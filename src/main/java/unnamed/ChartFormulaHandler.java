package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFChartWalker;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses an f element into an instance of a subclass from the chart walker.
 */
public final class ChartFormulaHandler extends ElementHandler {
    
    private ChartSpaceParser owner;

    ChartFormulaHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.formulaName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        // This handler is passed to the constructor together with the parser. parseElement(parser) is called
        // only after construction is complete.
        XPOIStubObject formula = new XSSFChartWalker.FormulaNode(this, parser);
        formula.parseElement(parser);
        return formula;
    }
    
}
