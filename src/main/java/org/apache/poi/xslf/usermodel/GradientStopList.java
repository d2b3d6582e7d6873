/*
 * Holds a gradient's stops in parse order; addChild2 appends each parsed GradientStop and ignores
 * other children, and getChildren2 gives them back for output. getGradientStops hands out the live
 * list, so callers' changes show in output.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class GradientStopList extends XSLFFullRoundtripContainer
{
	private ArrayList<GradientStop> gradientStops = new ArrayList<GradientStop>();
	
	public GradientStopList(XmlPullParser xpp)
	{
		super(xpp);
	}
	
	public GradientStopList()
	{
		super(ElementNames.GRADIENT_STOP_LIST);
	}
	
	public final ArrayList<GradientStop> getGradientStops()
	{
		return gradientStops;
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

		// A new list is built each call, so changes to it do not reach the stored stops.
		list.addAll(gradientStops);

		return list;
	}

	@Override
	protected final void addParsedAttribute(String localName, String value, String namespace)
	{
	}

	public final void setGradientStops(ArrayList<GradientStop> gradientStops)
	{
		this.gradientStops = gradientStops;
	}
	
	@Override
	protected final void addChild2(XPOIStubObject child)
	{
		if (child instanceof GradientStop)
		{
			gradientStops.add((GradientStop) child);
		}
	}

	@Override
	public final void resetState()
	{
		// Replaces the list rather than clearing it, so a list taken earlier from getGradientStops
		// keeps its old stops.
		gradientStops = new ArrayList<GradientStop>();
	}
}
