package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Ext;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds extension lists and extensions (extLst, ext) of slides and drawings, kept for the
 * round trip. An ext inside a transform is the size of the shape instead and stays a plain
 * node.
 */
public final class ExtensionListStubFactory extends LeafProcessor {

    public ExtensionListStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("extLst"))
            return new ExtLst(xpp);
        else if (xpp.getName().equals("ext"))
            return parentStub instanceof Transform ? new XPOIStubObject(xpp) : new Ext(xpp);
        else
            return null;
    }
}
