package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

/** The one shared store of what the workbook theme part holds besides its colours: format schemes and object defaults. */
public final class ThemeRegistry {

    private static final ThemeRegistry instance = new ThemeRegistry();

    /** The format schemes (fmtScheme elements: fill, line, effect and background style lists) read. */
    public final List<XPOIStubObject> schemes = new ArrayList<XPOIStubObject>();

    /** The object defaults (objectDefaults elements: default shape, line and text styles) read. */
    public final List<XPOIStubObject> styles = new ArrayList<XPOIStubObject>();

    private ThemeRegistry() {
    }

    public static ThemeRegistry getInstance() {
        return instance;
    }
}
