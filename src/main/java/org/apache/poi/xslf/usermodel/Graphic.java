/*
 * Wraps a single GraphicData child, and its getters pass through to that child's main and fallback
 * objects, giving null when no GraphicData was parsed.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Graphic extends XSLFFullRoundtripContainer
{
	private GraphicData graphicData;
	
	public Graphic(XmlPullParser xpp)
	{
		super(xpp);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes()
	{
		return null;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();

		if (graphicData != null)
			list.add(graphicData);

		return list;
	}
	
	@Override
	protected final void addParsedAttribute(String localName, String value, String namespace)
	{
	}

	@Override
	protected final void addChild2(XPOIStubObject child)
	{
		if (child instanceof GraphicData)
		{
			graphicData = (GraphicData) child;
		}
	}
	
	public final XPOIStubObject getGraphicObject()
	{
		return graphicData != null ? graphicData.getObject() : null;
	}
	
	public final XPOIStubObject getFallback()
	{
		return graphicData != null ? graphicData.getFallbackObject() : null;
	}
}
