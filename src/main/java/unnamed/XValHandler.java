package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class XValHandler extends ElementHandler {

    private ChartSpaceParser owner;
    
    XValHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.xValName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);

                // Only a direct XPOISeries parent is marked. ValHandler passes 2 for
                // val, so keep the two codes distinct.
                if(parentObject != null && parentObject instanceof XPOISeries){
                    //this is the x values of a scatterplot seriesType
                    ((XPOISeries) parentObject).setParseFlag((byte) 1);
                }
                
              return t;
    }

}
