package unnamed;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Holds the entries of a package's content types file ([Content_Types].xml): the Default and
 * Override entries, in the order they are written.
 */
public interface ContentTypesContainer {

    List<XPOIStubObject> getObjects();
}
