package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class HyperlinkParser extends ElementHandler {

	private final static XPOIFullName qualifiedName=new XPOIFullName(
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main","hyperlink");
	
	private WorkbookDocument context;
	
	public HyperlinkParser(WorkbookDocument c) {
		this.context=c;
	}
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		// sheet stays null unless the parent's parent is an XPOISheet. The link is built
		// either way.
		XPOISheet sheet = null;
		if (xSuper!=null && xSuper.getParent()!=null && 
				xSuper.getParent() instanceof XPOISheet) { 
			sheet = (XPOISheet) xSuper.getParent();
		}
		XPOIHyperLink link = new XPOIHyperLink(parser, sheet);
		// Any failure here, including a null or non-sheet parent, is only logged. The link is
		// still returned, unregistered if the failure came before register.
		try {
			// resolve the relationship id of the link against the owning sheet's part
			link.setAddress(this.context.getDocumentPart()
					.getRelatedPart(((XPOISheet) xSuper.getParent()).getSheetId().getRelId())
					.getRelationshipManager().getTargetById(link.getRelId()));
			ContextHolder.getInstance().addHyperlink(link);
		} catch(Throwable t) {
			AppLog.logThrowable(t);
		}
		return(link);
	}
}
