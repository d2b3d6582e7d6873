package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Chart;
import org.apache.poi.xslf.usermodel.Graphic;
import org.apache.poi.xslf.usermodel.GraphicData;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the model of a graphic frame and its graphic content: the frame, its graphic and
 * graphic data, and a chart placed in it.
 */
public final class GraphicFrameStubFactory extends LeafProcessor {

    public GraphicFrameStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("graphicFrame"))
            return new GraphicFrame(xpp);
        else if (xpp.getName().equals("graphicData"))
            return new GraphicData(xpp);
        else if (xpp.getName().equals("graphic"))
            return new Graphic(xpp);
        else if (xpp.getName().equals("chart"))
            return new Chart(xpp);
        else
            return null;
    }
}
