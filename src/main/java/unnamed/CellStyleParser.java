/*
 * Reads cellStyle elements. Only when the parent is named cellStyles does the start callback
 * create a CellStyleEntry, register it with CellStyleRegistry and remember it. Under any other
 * parent the stub is dropped by returning null. The end callback then copies builtinId,
 * customBuiltin, hidden, iLevel, name and xfId from the element's attributes onto the remembered
 * entry.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class CellStyleParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName
			.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
					"cellStyle");

	/**
	 * This field is shared by all instances. It is set in createObject and read in endElement, so
	 * the entry filled in is the one most recently registered.
	 */
	private static CellStyleEntry currentStyle;

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xRet = super.createObject(parser, xSuper);
		XPOIFullName name = xSuper.getFullName();
		if (name != null && name.getLocalName().equals("cellStyles")) {
			CellStyleEntry current = new CellStyleEntry();
			// The entry is registered while it is still empty; its attributes are copied onto it
			// only later, in endElement.
			CellStyleRegistry.ensureInitialized();
			CellStyleRegistry.register(current);
			currentStyle = current;
		} else {
			xRet = null;
		}
		return xRet;
	}

	@Override
	public final void endElement(XmlPullParser parser, XPOIStubObject xSuper, XPOIStubObject xSelf) {
		if (currentStyle != null) {
			// Self's attributes are read here
			CellStyleEntry is = currentStyle;
			// <cellStyle name="Normal" xfId="0" builtinId="0"/>
			// <cellStyle name="60% - Accent4" xfId="47" builtinId="44" customBuiltin="1"/>
			// <cellStyle name="Bad" xfId="49" builtinId="27" hidden="1"/>
			String temp = xSelf.getAttribute("builtinId");
			// A numeric attribute that fails to parse is skipped and the entry keeps its earlier
			// value, so builtinId="x" leaves builtinId as it was.
			if (temp != null) {
				try {
					is.builtinId = Integer.parseInt(temp);
				} catch (NumberFormatException e) {}
			}
			temp = xSelf.getAttribute("customBuiltin");
			if (temp != null) {
				try {
					// parseBoolean accepts only "true", ignoring case, so customBuiltin="1" is
					// checked for separately.
					is.customBuiltin = "1".equals(temp) || Boolean.parseBoolean(temp);
				} catch (Exception e) {}
			}
			temp = xSelf.getAttribute("hidden");
			if (temp != null) {
				try {
					is.hidden = "1".equals(temp) || Boolean.parseBoolean(temp);
				} catch (Exception e) {}
			}
			temp = xSelf.getAttribute("iLevel");
			if (temp != null) {
				try {
					is.iLevel = Integer.parseInt(temp);
				} catch (NumberFormatException e) {}
			}
			temp = xSelf.getAttribute("name");
			if (temp != null) {
				is.name = temp;
			}
			temp = xSelf.getAttribute("xfId");
			if (temp != null) {
				try {
					is.xfId = Integer.parseInt(temp);
				} catch (NumberFormatException e) {}
			}
		}
		return;
	}
}
