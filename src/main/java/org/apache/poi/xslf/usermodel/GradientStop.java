/*
 * Models one gradient stop: a pos attribute and a single colour child. Parsing fills these through
 * addParsedAttribute and addChild2, and getAttributes and getChildren2 give them back for output,
 * leaving out pos when it was never set.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class GradientStop extends XSLFFullRoundtripContainer
{
	private Integer pos;
	private Color color;
	
	public GradientStop(XmlPullParser xpp)
	{
		super(xpp);
	}
	
	public GradientStop()
	{
		super(ElementNames.GRADIENT_STOP);
	}
	
	public final float getPos()
	{
		// Returns the stored integer position widened to float.
		return pos.intValue();
	}
	
	@Override
	public final Hashtable<String, String> getAttributes()
	{
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		
		if (pos != null)
		{
			attributes.put("pos", pos.toString());
		}
		
		return attributes;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();

		if (color != null)
			list.add(color);

		return list;
	}

	public final Color getColor()
	{
		return color;
	}
	
	public final void setPos(int pos)
	{
		this.pos = pos;
	}

	@Override
	protected final void addParsedAttribute(String localName, String value, String namespace)
	{
		if (localName.equals("pos"))
		{
			// Integer.parseInt throws NumberFormatException on text that is not a plain integer.
			pos = Integer.parseInt(value);
		}
	}
	
	public final void setColor(Color color)
	{
		this.color = color;
	}

	@Override
	protected final void addChild2(XPOIStubObject child)
	{
		if (child instanceof Color)
		{
			color = (Color) child;
		}
	}
}
