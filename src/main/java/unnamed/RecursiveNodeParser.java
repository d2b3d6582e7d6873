/*
 * Builds a tree of stub objects from a pull parser: for each start tag it takes a handler from
 * createHandler, attaches the object that handler creates to the parent and parses the child's
 * content by recursion. Each level stops at its own end tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecursiveNodeParser
  extends MemoryGuardedParser
{
  // Event codes: 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG, 4 = TEXT.
  private int parseChildren(XPOIStubObject parent, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    XPOIFullName thisParentName = parent.getFullName();
    int tag = 0;
    while (tag != 1)
    {
      tag = parser.next();
      if (tag == 2)
      {
        ElementHandler eh = createHandler(parser, parent);
        XPOIStubObject childNode;
        if (eh != null)
        {
          childNode = eh.createObject(parser, parent);
        }
        else
        {
          childNode = new XPOIStubObject(parser);
          childNode.parseElement(parser);
        }
        parent.addChild(childNode);
        // A null child, such as AlternateContentHandler's result for an unknown name, is not
        // descended into, so its inner events are read by this loop.
        if (childNode != null)
        {
          // Returns the child's closing event; only END_DOCUMENT ends this loop, so the child's
          // end tag never ends the parent.
          tag = parseWithMemoryCheck(childNode, parser);
          if (eh != null)
          {
            eh.endElement(parser, parent, childNode);
            continue;
          }
        }
      }
      else
      {
        if ((tag == 3) && XPOIFullName.valueOf(parser.getNamespace(), parser.getName()).equals(thisParentName)) {
          break;
        }
        if (tag == 4) {
          parent.setAttribute("text", parser.getText());
        }
      }
    }
    return tag;
  }
  
  @Override
  protected final int parseWithMemoryCheck(XPOIStubObject stubObject, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    if (cancelCheck.isLowMemory()) {
      throw new OutOfMemoryError();
    }
    return parseChildren(stubObject, parser);
  }
}
