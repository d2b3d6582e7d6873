/*
 * Parses a chart idx element, such as one with val 0, into an XPOIIdx. When the parent is a data
 * point, the node is set as that point's index.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIDpt;
import org.apache.poi.xssf.usermodel.chart.XPOIIdx;
import org.xmlpull.v1.XmlPullParser;

final class IdxHandler extends ElementHandler {

    private ChartSpaceParser context;
    IdxHandler(ChartSpaceParser context)
    {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.idxName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
        XPOIIdx i = new XPOIIdx(p);
        i.parseElement(p);

        //e.g. <c:idx val="0" />
        if(parent !=null && parent instanceof XPOIDpt)
        {
            ((XPOIDpt)parent).setIndexNode(i);
        }
        // Under any other parent the node is still returned, only without being linked to a data
        // point.
        return i;
    }

}
