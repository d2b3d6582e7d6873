package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stub object that also records, in children2, each added child that had no parent yet.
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
    public void addChild(XPOIStubObject object) 
    {
        // Null objects are ignored. children2 is transient and is null after deserialization or
        // finishElement, so it is recreated here. Every non-null object still goes to super.addChild.
        if (object != null)
        {
            if (object.getParent() == null && object != null)
            {
                // Add object into second level tree for roundtrip container.
                if (children2 == null)
                {
                    children2 = new ArrayList<XPOIStubObject>();
                }
                children2.add(object);
            }
            super.addChild(object);
        }
    }
}
