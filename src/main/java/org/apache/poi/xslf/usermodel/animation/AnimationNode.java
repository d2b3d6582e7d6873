package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the elements of a slide's animation timing (timing, time node lists, to/by values,
 * media): elements read and written back with their attributes and children.
 */
public abstract class AnimationNode extends XSLFFullRoundtripContainer {

	public AnimationNode(XPOIFullName name) {
		super(name);
	}

	public AnimationNode(XmlPullParser parser) {
		super(parser);
	}
}
