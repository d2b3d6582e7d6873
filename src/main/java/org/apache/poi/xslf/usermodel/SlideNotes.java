package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class SlideNotes extends AbstractSlide {

	private ColorSchemeMapOverride clrMapOvr;

	public SlideNotes() {
		super(SlideNames.SLIDE_NOTES);
	}

	public SlideNotes(XmlPullParser xpp) {
		super(xpp);
	}

	/**
	 * Maps from indices in the document to colors in the theme
	 */
	@Override
	public final int mapColor(String clr) {
		// Every colour maps to 0, whatever clr is.
		return 0;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// Only the common slide data, the override and the extension list are written.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (cSld != null) children.add(cSld);
		if (clrMapOvr != null) children.add(clrMapOvr);
		if (extLst != null) children.add(extLst);
		return children;
	}

	/*
	 * Retrieve the placeholder to the existing text within a note
	 */
	public final AbstractShape getBodyShape() {

		// Traverse through all frames searching for the body
		for (Frame g : cSld.getShapeTree().getFrames()) {

			// If the child is not shape, continue with the next child
			if (!(g instanceof AbstractShape)) continue;

			// If the frame is a body, it is just what we are searching for
			if ("body".equals(((AbstractShape) g).getPlaceholderType())) return (AbstractShape) g;
			// The first shape whose placeholder type is "body" or "NotesBody" wins; cSld must be
			// set.
			if ("NotesBody".equals(((AbstractShape) g).getPlaceholderType())) return (AbstractShape) g;
		}
		return null;
	}

	/**
	 * The override is kept here only and is not passed to the base class.
	 */
	@Override
	protected final void addChild2(XPOIStubObject child) {

		// Keep the colors map and add it to the children
		if (child instanceof ColorSchemeMapOverride)
			clrMapOvr = (ColorSchemeMapOverride) child;
		else
			super.addChild2(child);

	}

	@Override
	public final HashMap<String, String> getExtraProperties() {
		return clrMapOvr == null ? null : clrMapOvr.getColorMap();
	}
}
