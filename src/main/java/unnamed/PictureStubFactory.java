package unnamed;

import com.qo.android.quickpoint.painter.XBlipFill;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the picture fill (blipFill) of pictures and shapes.
 */
public final class PictureStubFactory extends LeafProcessor {

    public PictureStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("blipFill"))
            return new XBlipFill(xpp);
        else
            return null;
    }
}
