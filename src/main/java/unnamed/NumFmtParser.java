/*
 * Registers custom number formats. A numFmt under numFmts that carries both formatCode and
 * numFmtId is added to NumberFormatRegistry under its id. Anywhere else the element is ignored,
 * and no stub is kept either way.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class NumFmtParser extends ElementHandler {

	private static final XPOIFullName qualifiedName = XPOIFullName
			.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
					"numFmt");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject target = super.createObject(parser, xSuper);
		if (xSuper != null && xSuper.getFullName() != null &&
				xSuper.getFullName().getLocalName().equals("numFmts")) {
			String formatCode = target.getAttribute("formatCode");
			String temp = target.getAttribute("numFmtId");
			if(formatCode!=null && temp!=null) {
				// An id that fails to parse stays 0, so numFmtId="x" registers its format code
				// under 0.
				int fmtId=0;
				try {
					fmtId=Integer.parseInt(temp);
				} catch(Exception e){}
				NumberFormatRegistry.register(fmtId, formatCode);
			}
		}
		return (null);
	}
	// <numFmts count="1">
	// <numFmt numFmtId="44" formatCode="_ &quot;₨&quot;\ * #,##0.00_ ;_ &quot;₨&quot;\ * \-#,##0.00_
	// ;_ &quot;₨&quot;\ * &quot;-&quot;??_ ;_ @_ "/>
	// </numFmts>
}
