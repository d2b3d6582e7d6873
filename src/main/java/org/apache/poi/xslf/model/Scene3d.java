/*
 * Collects the backdrop, camera, light rig and extension list children of a 3D scene element,
 * keeping one of each, and writes them back in a fixed order; the element itself has no
 * attributes.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Scene3d extends XSLFFullRoundtripContainer {

	private Backdrop backdrop;
	private Camera camera;
	private ExtLst extLst;
	private LightRig lightRig;

	public Scene3d() {
		super(ElementNames.SCENE_3D);
	}

	public Scene3d(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected final void addChild2(XPOIStubObject object) {
		if (object instanceof Backdrop) {
			backdrop = (Backdrop) object;
		}
		if (object instanceof Camera) {
			camera = (Camera) object;
		}
		if (object instanceof ExtLst) {
			extLst = (ExtLst) object;
		}
		if (object instanceof LightRig) {
			lightRig = (LightRig) object;
		}
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// Output order is camera, light rig, backdrop, extension list, whatever order they were
		// parsed in, and absent children are skipped.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (camera != null) {
			children.add(camera);
		}
		if (lightRig != null) {
			children.add(lightRig);
		}
		if (backdrop != null) {
			children.add(backdrop);
		}
		if (extLst != null) {
			children.add(extLst);
		}
		return children;
	}

	public final Camera getCamera() {
		return camera;
	}

	public final LightRig getLightRig() {
		return lightRig;
	}

	@Override
	protected final void addParsedAttribute(String localName, String val, String vmlns) { }

}
