package unnamed;

import java.lang.reflect.Constructor;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the properties object of one element kind (page size, margins, columns, header and
 * footer references, footnote and endnote settings ...) from the class named at registration:
 * its (XmlPullParser) constructor when it has one, else its no-argument constructor followed by
 * reading the element's name and attributes.
 */
public final class PropertiesProcessor extends ElementHandler {
    private final XPOIFullName name;
    private final String className;

    public PropertiesProcessor(XPOIFullName name, String className) {
        this.name = name;
        this.className = className;
    }

    @Override
    public XPOIFullName getElementName() {
        return name;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown properties class " + className, e);
        }
        try {
            Constructor<?> withParser = type.getConstructor(XmlPullParser.class);
            return (XPOIStubObject) withParser.newInstance(xpp);
        } catch (NoSuchMethodException e) {
            // no parser constructor: fill a new object from the element below
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
        try {
            XPOIStubObject result = (XPOIStubObject) type.getConstructor().newInstance();
            result.parseElement(xpp);
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
