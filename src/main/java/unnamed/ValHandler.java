package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class ValHandler extends ElementHandler {

    private ChartSpaceParser owner;
    
    ValHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.valName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
            
                // Only a direct XPOISeries parent is marked. XValHandler passes 1 for
                // xVal; the two codes must stay distinct.
                if(parentObject != null && parentObject instanceof XPOISeries){
                    //this is the y values of a scatterplot seriesType
                    ((XPOISeries) parentObject).setParseFlag((byte) 2);
                }
                
            return t;
    }

}
