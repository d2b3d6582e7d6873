package unnamed;

import com.qo.android.quickpoint.painter.XBlipFill;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Media;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the picture fill (blipFill) of pictures and shapes, and the media files (video, audio)
 * of media shapes.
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
        else if (xpp.getName().equals("videoFile") || xpp.getName().equals("audioFile")
                || xpp.getName().equals("wavAudioFile") || xpp.getName().equals("quickTimeFile"))
            return new Media(xpp);
        else
            return null;
    }
}
