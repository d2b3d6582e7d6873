/*
 * Creates the stub object for the AlternateContent, Choice and Fallback elements, choosing the
 * class from the parser's local name at the current start tag.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.AlternateContent;
import org.apache.poi.xslf.usermodel.Choice;
import org.apache.poi.xslf.usermodel.Fallback;
import org.xmlpull.v1.XmlPullParser;

public final class AlternateContentHandler
  extends LeafProcessor
{
  public AlternateContentHandler(XPOIFullName elementName)
  {
    super(elementName);
  }
  
  @Override
  public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
  {
    // Only the local name is compared, so the namespace plays no part; any other name yields null.
    return xpp.getName().equals("AlternateContent") ? new AlternateContent(xpp) : xpp.getName().equals("Choice") ? new Choice(xpp) : xpp.getName().equals("Fallback") ? new Fallback(xpp) : null;
  }
}
