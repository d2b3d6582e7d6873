/*
 * Reads a number-format element into a stub. When the element sits directly inside a data-label
 * element whose own parent is a series, its formatCode attribute goes to that series as its
 * categories format. In every other position the stub is only returned.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.xmlpull.v1.XmlPullParser;

final class NumFmtHandler extends ElementHandler {

    private ChartSpaceParser owner;

    NumFmtHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.numFmtName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
       
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
            
            // The match is on the parent's full name, so a numFmt anywhere else leaves every
            // series unchanged.
            if(parentObject != null && ChartSpaceParser.dLblsName.equals(parentObject.getFullName())){
                String formatCode = t.getAttribute("formatCode");
                
                XPOIStubObject master = parentObject.getParent();
                // Data labels whose parent is null or not a series set nothing, and the true flag
                // is passed to setCategoriesFormat unchanged.
                if(master != null && master instanceof XPOISeries){
                    //set formatCode for individual series 
                    ((XPOISeries) master).setCategoriesFormat(formatCode, true);
                }
            }

            return t;
        
    }

}
