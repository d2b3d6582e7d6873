/*
 * A node for a w:r element that keeps the six revisions in effect when the run opened, so
 * XPOIRProcessor.endElement can copy them onto every run it builds.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.xmlpull.v1.XmlPullParser;

class XPOIRProcessor$XPOIRStubObject extends XPOIStubObject {
    Revision delRevision;
    Revision insRevision;
    Revision moveFromRevision;
    Revision moveToRevision;
    Revision moveToRangeStartRevision;
    Revision moveFromRangeStartRevision;

    public XPOIRProcessor$XPOIRStubObject(XmlPullParser xPP) {
        super(xPP);
    }
}
