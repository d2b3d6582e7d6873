/*
 * Stub object that records the namespace declarations made on its own element and passes
 * non-roundtrip children up the tree. addChild adds each non-null child here first. If the child
 * is not an XSLFRoundtripObject, it also climbs past every XSLFRoundtripObject ancestor and adds
 * the child to the first ancestor of another type. The namespaces map is created only when the
 * element declares at least one prefixed namespace.
 */
package org.apache.poi.xslf.model;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AppLog;

@SuppressWarnings({"ForeignKeyAnnotation"})
public final class XSLFRoundtripObject extends XPOIStubObject
{
    private transient HashMap<String, String> namespaces;

    public XSLFRoundtripObject(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.

    public final HashMap<String, String> getNamespaces() {return namespaces;}

    //endregion
    
    @Override
    public final void addChild(XPOIStubObject object)
    {
        if (object != null)
        {
            super.addChild(object);
            if (!(object instanceof XSLFRoundtripObject))
            {
                XPOIStubObject parent = getParent();
                // Example: R2 sits under R1, both roundtrip objects, and R1 sits under container
                // C; a child added to R2 is then added to both R2 and C.
                while (parent instanceof XSLFRoundtripObject)
                {
                    parent = parent.getParent();
                }

                // Add non-roundtrip object into roundtrip parents.
                parent.addChild(object);
            }
        }
    }
    
    @Override
    @SuppressWarnings({"ObjectAllocationInLoop"})
    public final void parseElement(XmlPullParser element)
    {
        super.parseElement(element);
        // Get namespaces.
        try 
        {
            // getNamespaceCount is cumulative per depth, so counts of 3 at the parent depth and 5
            // at this depth select indices 3 and 4, the declarations made on this element only.
            int startIndex = element.getNamespaceCount(element.getDepth() - 1);
            int endIndex = element.getNamespaceCount(element.getDepth());
            if (startIndex < endIndex) namespaces = new HashMap<String, String>();
            for (int i = startIndex; i < endIndex; i++)
            {
                String prefix = element.getNamespacePrefix(i);
                String uri = element.getNamespaceUri(i);
                // A null prefix marks a default namespace declaration, which is not stored.
                if (prefix != null)
                {
                    namespaces.put(prefix, uri);
                }
            }
        }
        catch(XmlPullParserException ex)
        {
            AppLog.logErrorMessage("XPOIRoundtripObject parse:" + ex);
        }
    }
}
