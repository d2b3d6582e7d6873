package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stub object that also records, in children2, each added child whose a_20 value is null.
 */
public class XSLFRoundtripContainer extends XPOIStubObject
{
    /** Second level child collection. */
    protected transient List<XPOIStubObject> children2 = new ArrayList<XPOIStubObject>();
    
    public XSLFRoundtripContainer()
    {
        super();
    }
    
    public XSLFRoundtripContainer(XPOIFullName fullName)
    {
        super(fullName);
    }
    
    public XSLFRoundtripContainer(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.

    public List<XPOIStubObject> getChildren2() {return children2; }
    
    //endregion
    
    @Override
    public void a(XPOIStubObject object) 
    {
        // Null objects are ignored. children2 is transient and is null after deserialization or
        // a_32, so it is recreated here. Every non-null object still goes to super.a.
        if (object != null)
        {
            if (object.a_20() == null && object != null)
            {
                // Add object into second level tree for roundtrip container.
                if (children2 == null)
                {
                    children2 = new ArrayList<XPOIStubObject>();
                }
                children2.add(object);
            }
            super.a(object);
        }
    }
}
