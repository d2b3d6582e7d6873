/*
 * Root object for view properties: finishElement replays each stored attribute through
 * addParsedAttribute, using relationId, partName and contentType as name, value and namespace,
 * then drops the stored list.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullRoundtripInfo;

public class ViewProps extends XSLFRootObject {

	public ViewProps(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	public final void finishElement() {
		if (this.attributes != null) {
			for (FullRoundtripInfo fta : this.attributes) {
				addParsedAttribute(fta.relationId, fta.partName, fta.contentType);
			}
			attributes.clear();
			attributes = null;
		}
	}
}
