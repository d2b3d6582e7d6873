/*
 * Holds a graphic's uri attribute, an optional RelIds child and one content child. When the
 * content is an AlternateContent, the wrapper is kept for output while the first child of its
 * first Choice becomes the object callers see and the Fallback's embedded object becomes the
 * fallback. getChildren2 writes the wrapper back instead of the unwrapped object, so both branches
 * survive a round trip.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class GraphicData extends XSLFFullRoundtripContainer
{
	private XPOIStubObject fallbackObject;
	private String uri;
	private RelIds relids;
	private XPOIStubObject object;
	private AlternateContent alternateContent;
	
	public GraphicData(XmlPullParser xpp)
	{
		super(xpp);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		
		if (uri != null)
		{
			attributes.put("uri", uri);
		}
		
		return attributes;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();

		if (relids != null)
			list.add(relids);
		
		if (alternateContent != null)
			list.add(alternateContent);
		else if (object != null)
			list.add(object);

		return list;
	}
	
	@Override
	protected final void addParsedAttribute(String localName, String value, String namespace)
	{
		if (localName.equals("uri"))
		{
			uri = value;
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child)
	{
		if (child instanceof RelIds)
		{
			relids = (RelIds) child;
		}
		else
		{
			object = child;
			// A later content child that is not AlternateContent clears the kept wrapper, so
			// output then uses the plain object.
			alternateContent = child instanceof AlternateContent ? (AlternateContent) child : null;
			if (object instanceof AlternateContent)
			{
				Fallback fallback = ((AlternateContent) object).getFallback();
				
				if (fallback != null && fallback.getEmbeddedObject() != null)
				{
					fallbackObject = fallback.getEmbeddedObject();
				}
				
				Choice choice = ((AlternateContent) object).getFirstChoice();
				if (choice != null)
				{
					XPOIStubObject first = choice.getFirst();
					if (first != null)
					{
						// If the first Choice is missing or empty, the object stays the
						// AlternateContent itself.
						object = first;
					}
				}
			}
		}
	}
	
	/**
	 * @return the object
	 */
	public final XPOIStubObject getObject()
	{
		return object;
	}
	
	public final XPOIStubObject getFallbackObject()
	{
		return fallbackObject;
	}
}
