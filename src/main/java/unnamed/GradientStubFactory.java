package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.LinearGradientFill;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds gradient fills: the fill, its stops, and the linear or path shade direction.
 */
public final class GradientStubFactory extends LeafProcessor {

    public GradientStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("gradFill"))
            return new GradientFill(xpp);
        else if (xpp.getName().equals("gsLst"))
            return new GradientStopList(xpp);
        else if (xpp.getName().equals("gs"))
            return new GradientStop(xpp);
        else if (xpp.getName().equals("lin"))
            return new LinearGradientFill(xpp);
        else if (xpp.getName().equals("fillToRect"))
            return new FillToRectangle(xpp);
        else
            return null;
    }
}
