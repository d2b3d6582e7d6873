package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The build list of a slide's timing (bldLst): how each animated shape is built (bldP, bldDgm,
 * bldOleChart, bldGraphic), by shape id (spid) and build group id (grpId).
 */
public class BuildList extends AnimationNode {

	private List<XPOIStubObject> builds = new ArrayList<XPOIStubObject>();

	public BuildList(XPOIFullName name) {
		super(name);
	}

	public BuildList(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// the build list has no attributes of its own
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		builds.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return builds;
	}

	@Override
	public void resetState() {
		super.resetState();
		builds = new ArrayList<XPOIStubObject>();
	}

	/**
	 * Removes the builds of the shape.
	 */
	public final void removeTarget(int shapeId) {
		for (Iterator<XPOIStubObject> it = builds.iterator(); it.hasNext();) {
			if (String.valueOf(shapeId).equals(it.next().getAttribute("spid"))) {
				it.remove();
			}
		}
	}

	/**
	 * Removes the build of the shape that belongs to the build group.
	 */
	public final void removeTarget(int shapeId, int groupId) {
		for (Iterator<XPOIStubObject> it = builds.iterator(); it.hasNext();) {
			XPOIStubObject build = it.next();
			if (String.valueOf(shapeId).equals(build.getAttribute("spid"))
					&& String.valueOf(groupId).equals(build.getAttribute("grpId"))) {
				it.remove();
			}
		}
	}
}
