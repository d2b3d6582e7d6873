/*
 * Turns WordprocessingML simple and complex field markup into field-marker runs. For a fldSimple
 * element, createObject appends three runs to the enclosing paragraph: field begin, the instr text
 * and a separator. endElement then appends the field end, so the runs parsed inside the element
 * land between the separator and the end as the field result. For fldChar it builds an
 * XComplexFieldCharacter and, once the children have been read, attaches any form-field data found
 * among them.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.ElementHandler;

public final class XPOIFieldProcessor extends ElementHandler {
    /**
     * Supplies the field tracker that receives each simple-field marker run in begin, text,
     * separate, end order.
     */
    private DocumentContext runContainer;

    public XPOIFieldProcessor(DocumentContext runContainer) {
        this.runContainer = runContainer;
    }

    /**
     * The handler is registered for fldChar, fldSimple and instrText; fldChar is its own name.
     */
    @Override
    public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldChar");
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser xPP, XPOIStubObject parent) {
        XPOIStubObject result;
        if ("fldSimple".equals(xPP.getName())) {
            // A fldSimple must sit inside a paragraph; any other parent makes this cast throw
            // ClassCastException.
            XParagraph paragraph = (XParagraph) parent;

            result = new XPOIFieldProcessor.SimpleFieldStubObject(xPP, parent);
            XCharacterRun r = new XCharacterRun();
            runContainer.getFieldTracker().beginField(r);
            paragraph.appendRun(r);

            // The instruction string is registered as field text, so the tracker holds it between
            // the begin and separator markers.
            String instr = result.getAttribute("instr");
            r = new XCharacterRun(instr);
            runContainer.getFieldTracker().accumulateText(r);
            paragraph.appendRun(r);

            r = new XCharacterRun();
            runContainer.getFieldTracker().markSeparator(r);
            paragraph.appendRun(r);
        } else if ("instrText".equals(xPP.getName())) {
            result = new XPOIStubObject(xPP);
        } else if ("fldChar".equals(xPP.getName())) {
            result = new XComplexFieldCharacter(xPP);
        } else {
            // Only the three registered tags are handled; any other name is rejected.
            throw new IllegalArgumentException("tag " + xPP.getName() + " is not supported. It shouldn't be passed here");
        }
        return result;
    }

    @Override
    public final void endElement(XmlPullParser xPP, XPOIStubObject parent, XPOIStubObject element) {
        super.endElement(xPP, parent, element);
        if ("fldSimple".equals(xPP.getName())) {
            XParagraph paragraph = (XParagraph) parent;

            XCharacterRun r = new XCharacterRun();
            // Closes the field begun in createObject, after the runs of its result have been
            // appended to the paragraph.
            runContainer.getFieldTracker().endField(r);
            paragraph.appendRun(r);
        } else if ("fldChar".equals(xPP.getName())) {
            XComplexFieldCharacter fch = (XComplexFieldCharacter) element;
            List<XPOIStubObject> obj = fch.getChildren();
            if (obj != null) {
                // Each XFormFieldData child is set in turn, so when there are several the last one
                // is kept.
                for (XPOIStubObject object : obj)
                    if (object instanceof XFormFieldData)
                        fch.setFormFieldData((XFormFieldData) object);
	        }
        }
    }

    /**
     * The node of a w:fldSimple element. It is linked to its paragraph at once, so the runs read
     * inside the field can be handed to that paragraph.
     */
    public static final class SimpleFieldStubObject extends XPOIStubObject {
        public SimpleFieldStubObject(XmlPullParser xPP, XPOIStubObject parent) {
            super(xPP);
            setParent(parent);
        }
    }
}
