package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.usermodel.FillRectangle;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.apache.poi.xslf.usermodel.Stretch;
import org.apache.poi.xslf.usermodel.Tile;
import org.apache.poi.xslf.usermodel.TileRectangle;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the picture of a picture fill (blip) and how it is placed: source rectangle, stretch,
 * fill rectangle and tile.
 */
public final class BlipStubFactory extends LeafProcessor {

    public BlipStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("blip"))
            return new Blip(xpp);
        else if (xpp.getName().equals("srcRect"))
            return new SourceRectangle(xpp);
        else if (xpp.getName().equals("fillRect"))
            return new FillRectangle(xpp);
        else if (xpp.getName().equals("stretch"))
            return new Stretch(xpp);
        else if (xpp.getName().equals("tile"))
            return new Tile(xpp);
        else if (xpp.getName().equals("tileRect"))
            return new TileRectangle(xpp);
        else
            return null;
    }
}
