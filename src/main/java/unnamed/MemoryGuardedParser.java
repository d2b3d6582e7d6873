/*
 * Checks memory before delegating each parse to the inherited parseWithMemoryCheck, using a
 * checker shared by all instances through a static field.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemoryGuardedParser
  extends HandlerRegistry
{
  protected static CancelCheck cancelCheck;
  
  public static void setMemoryChecker(CancelCheck memoryChecker)
  {
    cancelCheck = memoryChecker;
  }
  
  @Override
  protected int parseWithMemoryCheck(XPOIStubObject stubObject, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    // setMemoryChecker must have run with a non-null checker first; a low reading aborts with
    // OutOfMemoryError.
    if (cancelCheck.isLowMemory()) {
      throw new OutOfMemoryError();
    }
    return super.parseWithMemoryCheck(stubObject, parser);
  }
}
